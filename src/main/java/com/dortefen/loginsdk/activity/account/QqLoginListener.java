/*
 * Drives the QQ side of social binding. The loading view shows when authorization starts and hides
 * when it ends, whether auth succeeded or failed. A successful auth with a non-null bean sets the
 * account name to QQ, registers the controller's result and conflict callbacks on UserCenter, and
 * sends the bind request with the QQ access token and openid. A failed auth posts message 1002.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.model.QqInfoBean;
import com.dortefen.loginsdk.model.UserCenter;

/**
 * QQ 授权回调：授权成功后以 QQ 账号发起绑定
 */
class QqLoginListener implements SsoLogin.QqAuthCallback {

    final SocialBindController controller;

    QqLoginListener(SocialBindController controller) {
        this.controller = controller;
    }

    @Override
    public void onAuthSuccess(QqInfoBean qqBean) {
        controller.loadingView.hideLoading();
        Logger.logTagged("SSOLoginController", "qqBean = " + qqBean);
        if (qqBean != null) {
            SocialBindController.bindAccountName = "QQ";
            Logger.logTagged("SSOLoginController", "QQ_openid = " + qqBean.getOpenId());
            // Both callbacks are added before the request goes out, so its reply has listeners in
            // place when it arrives.
            UserCenter.getInstance(controller.activity).addListener(controller.bindRequestCallback);
            UserCenter.getInstance(controller.activity).addListener(controller.bindConflictCallback);
            UserCenter.getInstance(controller.activity).bindThirdAccount("QQ", qqBean.getAccessToken(), "", qqBean.getOpenId(), LoginConstants.QQ_BIND_APP_ID, "bind");
        }
    }

    @Override
    public void onAuthStart(Activity activity) {
        controller.loadingView.showLoading();
    }

    @Override
    public void onAuthFailed(int i, QqInfoBean qqBean) {
        controller.loadingView.hideLoading();
        controller.handler.createMessage(1002).sendToTarget();
    }
}
