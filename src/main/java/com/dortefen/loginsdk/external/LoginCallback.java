package com.dortefen.loginsdk.external;

import com.dortefen.loginsdk.model.LoginSDKBean;

/**
 * Results of the login module, registered through {@link LoginClient#register(LoginCallback)}.
 * Every method does nothing here; a host overrides the ones it needs.
 */
public abstract class LoginCallback {

    public void onLogin58Finished(boolean success, String msg, LoginSDKBean bean) {
    }

    public void onLogoutFinished(boolean success, String msg) {
    }

    public void onCheckPPUFinished(boolean success, String msg, LoginSDKBean bean) {
    }

    public void onBindPhoneFinished(boolean success, String msg) {
    }

    public void onUnBindPhoneFinished(boolean success, String msg) {
    }

    public void onFetchUserInfoFinished(boolean success, String msg, LoginSDKBean bean) {
    }

    public void onResetPasswordFinished(boolean success, String msg) {
    }

    public void onSocialAccountBound(boolean success, String msg) {
    }

    public void onQQAuthCallback(boolean success, String msg) {
    }

    public void onSMSCodeSendFinished(boolean success, String msg, int code, String session) {
    }
}
