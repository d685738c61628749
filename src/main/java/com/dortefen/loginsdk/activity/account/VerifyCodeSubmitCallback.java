/*
 * Handles the captcha dialog's buttons during a bind. Submit stores the server token on the
 * controller, registers the result and captcha-refresh callbacks, and resends the bind with both
 * captcha entries and the dialog's key. Close hands off to the controller.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.views.CaptchaDialogHandler;

/**
 * 验证码提交回调：用户点击"确定"后提交验证码
 */
class VerifyCodeSubmitCallback implements CaptchaDialogHandler.OnVerifyListener {

    final CaptchaRequiredCallback parent;
    final PassportCommonBean bean;

    VerifyCodeSubmitCallback(CaptchaRequiredCallback parent, PassportCommonBean bean) {
        this.parent = parent;
        this.bean = bean;
    }

    @Override
    public void onSubmit(String inputCaptcha, String lastCaptcha, CaptchaDialogHandler handler) {
        parent.controller.bindToken = bean.getToken();
        String captchaKey = handler.getVcodekey();
        UserCenter.getInstance(parent.controller.activity).addListener(parent.controller.bindRequestCallback);
        UserCenter.getInstance(parent.controller.activity).addListener(parent.controller.verifyCodeCallback);
        // The dialog handler is passed along so that a refresh reply can update this same dialog
        // through VerifyDialogResultCallback.
        UserCenter.getInstance(parent.controller.activity).bindWithVerifyCode(parent.controller.bindToken, inputCaptcha, lastCaptcha, captchaKey, handler);
        parent.controller.loadingView.hideLoading();
    }

    @Override
    public void onClose() {
        parent.controller.onVerifyDialogClosed(parent.controller.activity);
    }
}
