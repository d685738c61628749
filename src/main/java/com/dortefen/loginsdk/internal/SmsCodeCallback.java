/*
 * Handles the result of an SMS code request. On success it stores the response token on the
 * controller for a later loginWithCode, then reports the send through
 * LoginHelper.notifySmsCodeSent.
 */
package com.dortefen.loginsdk.internal;

import android.util.Pair;

import com.dortefen.loginsdk.callback.ResultCallback;
import com.dortefen.loginsdk.model.SmsResponseBean;

/**
 * 短信验证码请求回调类
 */
class SmsCodeCallback implements ResultCallback<Pair<Boolean, SmsResponseBean>> {
    final PhoneLoginController controller;

    SmsCodeCallback(PhoneLoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Pair<Boolean, SmsResponseBean> result) {
        // Success requires both a true flag and a non-null bean. On failure the message is fixed,
        // session is empty, and code is -1 when no bean came back.
        if (result.first && result.second != null) {
            controller.smsToken = result.second.getToken();
            LoginHelper.notifySmsCodeSent(true, result.second.getMsg(),
                    result.second.getCode(), result.second.getSession());
        } else {
            LoginHelper.notifySmsCodeSent(false, "发送短信失败",
                    result.second != null ? result.second.getCode() : -1, "");
        }
    }
}
