/*
 * Turns third-party auth outcomes into success, error or cancel reports on the activity's request
 * and then closes the activity.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.internal.ThirdPartyAuthHelper;

class ThirdLoginNoUICallback implements ThirdPartyAuthHelper.AuthListener {
    final ThirdLoginNoUIActivity activity;

    ThirdLoginNoUICallback(ThirdLoginNoUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthSuccess() {
        // Each handler returns early once the activity is finishing or destroyed, so a late
        // callback neither reports nor finishes it again.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LoginHelper.onLoginSuccess(activity, "登录成功", activity.request);
        activity.finish();
    }

    @Override
    public void onAuthFailure() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LoginHelper.onLoginError("登录失败", activity.request);
        activity.finish();
    }

    @Override
    public void onAuthCancel() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LoginHelper.onLoginCancelled("登录取消", activity.request);
        activity.finish();
    }
}
