/*
 * Turns a message string from the code-login presenter into a login error through LoginHelper. The
 * error is paired with the controller's default operate-1 request.
 */
package com.dortefen.loginsdk.internal;

import com.dortefen.loginsdk.callback.ResultCallback;

/**
 * 登录过程中错误信息回调处理
 */
class LoginMessageCallback implements ResultCallback<String> {
    final PhoneLoginController controller;

    LoginMessageCallback(PhoneLoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(String msg) {
        LoginHelper.onLoginError(msg, controller.createDefaultRequest());
    }
}
