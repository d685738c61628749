/*
 * Reports QQ authorisation results through the TYPE_QQ_AUTH callback and closes the activity in
 * each case. Success sends the info as JSON, a closed loading dialog sends false with an empty
 * message, and an error sends false with the info's JSON.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;

import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.model.QqInfoBean;

class ThirdinfoAuthCallback implements SsoLogin.SsoLoginListener {
    final ThirdinfoAuthActivity activity;

    ThirdinfoAuthCallback(ThirdinfoAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QqInfoBean qqBean) {
        // On success a null bean is replaced with an empty one, so qqBeanToJson still receives an
        // object.
        if (qqBean == null) {
            Logger.logTagged(ThirdinfoAuthActivity.TAG, "qqCallBackqqBean == null true");
            qqBean = new QqInfoBean();
        }
        Logger.logTagged(ThirdinfoAuthActivity.TAG, "qqCallBacktrue qqBean.toJason()");
        LoginHelper.notifyCallback(LoginHelper.TYPE_QQ_AUTH, true, activity.qqBeanToJson(qqBean));
        activity.finish();
    }

    @Override
    public void onLoadingDialogClosed(Activity activity) {
        LoginHelper.notifyCallback(LoginHelper.TYPE_QQ_AUTH, false, "");
        Logger.logTagged(ThirdinfoAuthActivity.TAG, "loadingDialogCallBackfalse");
        // The parameter shadows the field, so this.activity is needed to close this screen.
        this.activity.finish();
    }

    @Override
    public void onError(int errorCode, QqInfoBean qqBean) {
        Logger.logTagged(ThirdinfoAuthActivity.TAG, "errortrue qqBean.toJason()");
        LoginHelper.notifyCallback(LoginHelper.TYPE_QQ_AUTH, false, activity.qqBeanToJson(qqBean));
        activity.finish();
    }
}
