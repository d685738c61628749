/*
 * Receives a refreshed captcha reply from UserCenter and passes it to the dialog handler that was
 * given with it, which updates its dialog from that reply.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.views.CaptchaDialogHandler;

/**
 * 验证码对话框结果回调：用新结果刷新对话框
 */
class VerifyDialogResultCallback implements UserCenter.VerifyCodeRefreshCallback {

    final SocialBindController controller;

    VerifyDialogResultCallback(SocialBindController controller) {
        this.controller = controller;
    }

    @Override
    public void onVerifyCodeRefresh(PassportCommonBean bean, CaptchaDialogHandler dialogHandler) {
        dialogHandler.refresh(bean);
    }
}
