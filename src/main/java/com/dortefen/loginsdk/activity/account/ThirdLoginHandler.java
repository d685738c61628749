/*
 * Handles service messages for the third-party login screen and ignores them once the activity is
 * finishing. Message 0 sets a result whose login_status comes from the boolean payload, reports
 * success and keeps the dismiss timer. Messages 1001 and 1002 report success or failure and then
 * close the activity.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.os.Message;

import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.service.ServiceHandler;

class ThirdLoginHandler extends ServiceHandler {
    final ThirdLoginActivity activity;

    ThirdLoginHandler(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isHostFinishing() {
        return activity.isFinishing();
    }

    @Override
    public void onHandleMessage(Message msg) {
        if (activity.isFinishing() || msg == null) {
            return;
        }
        if (msg.what == 0) {// 注册成功
            // msg.obj must hold a Boolean here. true gives login_status 0 and false gives 1, both
            // with RESULT_OK.
            if ((Boolean) msg.obj) {
                activity.setResult(Activity.RESULT_OK,
                        activity.getIntent().putExtra("login_status", 0));
            } else {
                activity.setResult(Activity.RESULT_OK,
                        activity.getIntent().putExtra("login_status", 1));
            }
            LoginSDKBean data = LoginHelper.onLoginSuccess(activity, "注册成功", activity.request);
            // Nothing here finishes the activity. dismissTimer keeps what dismissUiAfterLogin
            // returned.
            activity.dismissTimer = LoginHelper.dismissUiAfterLogin(activity, data, activity.request);
        } else if (msg.what == 1001) {
            LoginHelper.onLoginSuccess(activity, "微信登录成功", activity.request);
            activity.finish();
        } else if (msg.what == 1002) {
            LoginHelper.onLoginError("微信登录失败", activity.request);
            activity.finish();
        }
    }
}
