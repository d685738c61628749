package com.dortefen.loginsdk.internal;

import android.content.Context;
import android.util.Pair;

import com.dortefen.loginsdk.callback.ResultCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;

/**
 * 手机号登录流程回调处理，
 * 登录成功时转发至{@link LoginHelper#onLoginSuccess(Context, String, com.dortefen.loginsdk.external.Request)}，
 * 失败时转发至对应回调
 */
class PhoneLoginResultCallback implements ResultCallback<Pair<Boolean, PassportCommonBean>> {
    final PhoneLoginController controller;

    PhoneLoginResultCallback(PhoneLoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Pair<Boolean, PassportCommonBean> result) {
        // A true flag reads user info through the host activity. A false flag forwards the server
        // result, and a null result or bean becomes a generic error. All three use a default operate-1
        // request.
        boolean success = result != null && result.first;
        if (success) {
            LoginHelper.onLoginSuccess(controller.activityRef.get(), "登录成功",
                    controller.createDefaultRequest());
        } else if (result != null && result.second != null) {
            LoginHelper.onLoginFailure(result.second,
                    controller.createDefaultRequest());
        } else {
            LoginHelper.onLoginError("登录失败",
                    controller.createDefaultRequest());
        }
    }
}
