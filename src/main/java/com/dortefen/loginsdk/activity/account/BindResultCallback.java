/*
 * Receives the outcome of a third-party bind request sent through UserCenter and turns it into
 * logs, stored flags, a handler message and UI changes. On success it writes a log keyed by the
 * static login type, records QQ or WeChat as bound according to the static account name, posts
 * message 1001 carrying the login type, hides the loading view and fires the success listener. On
 * an error reply or an exception it posts 1002 and shows a toast. Each path detaches the
 * controller's bind request callback from UserCenter, so a later bind must add it again before
 * sending.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Message;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

/**
 * 绑定结果回调：记录埋点、保存绑定状态并通知结果
 */
class BindResultCallback implements UserCenter.RequestListener {

    final SocialBindController controller;

    BindResultCallback(SocialBindController controller) {
        this.controller = controller;
    }

    @Override
    public void doRequestSuccess(PassportCommonBean bean) {
        // The login type picks the success log event, and a type other than qq, sina or weixin
        // writes no log.
        if (SocialBindController.loginType.equals("qq")) {
            LegoClientLog.writeClientLog(controller.activity, "loginmain", "qqsuc", LoginConstants.source);
        } else if (SocialBindController.loginType.equals("sina")) {
            LegoClientLog.writeClientLog(controller.activity, "loginmain", "weibosuc", LoginConstants.source);
        } else if (SocialBindController.loginType.equals("weixin")) {
            LegoClientLog.writeClientLog(controller.activity, "loginmain", "weixinsuc", LoginConstants.source);
        }
        // The account name is the label set during auth ("QQ" from the QQ listener). Only QQ and
        // 微信 have a stored bound flag, so other names change no preference.
        if (SocialBindController.bindAccountName.equals("QQ")) {
            LoginPrefs.setQQBound(true);
            LegoClientLog.writeClientLog(controller.activity, "loginpersonal", "qqbindsuc", LoginConstants.source);
        } else if (SocialBindController.bindAccountName.equals("微信")) {
            LoginPrefs.setWxBound(true);
            LegoClientLog.writeClientLog(controller.activity, "loginpersonal", "weixinbindsuc", LoginConstants.source);
        }
        if (controller.handler != null) {
            // The message carries the login type as obj, so the receiving handler can tell which
            // platform succeeded.
            Message message = controller.handler.createMessage(1001);
            message.what = 1001;
            message.obj = SocialBindController.loginType;
            message.sendToTarget();
        }
        controller.loadingView.hideLoading();
        if (controller.activity != null) {
            if (controller.bindSuccessListener != null) {
                controller.bindSuccessListener.onBindSuccess();
            }
            // The QQ and captcha flows add this callback again before each request, so removing it
            // after one reply pairs each add with one remove.
            UserCenter.getInstance(controller.activity).removeListener(controller.bindRequestCallback);
        }
    }

    @Override
    public void doRequestWrong(PassportCommonBean passportCommonBean) {
        controller.handler.createMessage(1002).sendToTarget();
        controller.loadingView.hideLoading();
        if (controller.activity != null) {
            UserCenter.getInstance(controller.activity).removeListener(controller.bindRequestCallback);
            // A null bean gets a generic failure toast; otherwise the server's own message is
            // shown.
            if (passportCommonBean == null) {
                ToastUtils.showToast(controller.activity, "绑定失败");
            } else {
                ToastUtils.showToast(controller.activity, passportCommonBean.getMsg());
            }
        }
    }

    @Override
    public void doRequestWithException(Exception exception) {
        controller.handler.createMessage(1002).sendToTarget();
        controller.loadingView.hideLoading();
        UserCenter.getInstance(controller.activity).removeListener(controller.bindRequestCallback);
        // Any non-null exception shows the same network-unavailable text, without the exception's
        // detail.
        if (exception != null) {
            ToastUtils.showToast(controller.activity, R.string.network_login_unuseable);
        }
    }
}
