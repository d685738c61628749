/*
 * Handles service messages for the account screen: 1001 reports login success and keeps the
 * returned dismiss timer, and 1004 refreshes the activity state.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Message;

import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.service.ServiceHandler;

class UserAccountHandler extends ServiceHandler {
    final UserAccountFragmentActivity activity;

    UserAccountHandler(UserAccountFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isHostFinishing() {
        // Each host check calls updateState before reading isFinishing, so the answer reflects the
        // refreshed state.
        boolean finishing;
        if (this == null) {
            finishing = true;
        } else {
            activity.updateState();
            finishing = activity.isFinishing();
        }
        return finishing;
    }

    @Override
    public void onHandleMessage(Message msg) {

        // Messages are dropped once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == 1001) {// 登录成功
            LoginSDKBean data = LoginHelper.onLoginSuccess(activity, "登录成功", activity.request);
            activity.dismissTimer = LoginHelper.dismissUiAfterLogin(activity, data, activity.request);
        } else if (msg.what == 1004) {
            activity.updateState();
        }
    }
}
