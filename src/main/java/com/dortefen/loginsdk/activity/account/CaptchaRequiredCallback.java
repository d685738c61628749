/*
 * Reacts to the server asking for a captcha during a bind. While the activity is still live, it
 * posts message 1004 to the controller's handler. It then shows a captcha dialog built from the
 * server reply, and that dialog's submissions go to a VerifyCodeSubmitCallback holding the same
 * reply.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.views.CaptchaDialogHandler;

/**
 * 需要验证码时的回调：弹出验证码对话框
 */
class CaptchaRequiredCallback implements UserCenter.VerifyCodeRequiredCallback {

    final SocialBindController controller;

    CaptchaRequiredCallback(SocialBindController controller) {
        this.controller = controller;
    }

    @Override
    public void onVerifyCodeRequired(PassportCommonBean passportCommonBean) {
        if (controller.activity != null && !controller.activity.isFinishing()) {
            controller.handler.createMessage(1004).sendToTarget();
            new CaptchaDialogHandler(passportCommonBean).show(controller.activity, new VerifyCodeSubmitCallback(this, passportCommonBean));
        }
    }
}
