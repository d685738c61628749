/*
 * Wraps QQ login in two levels. loginQQ starts the QQ SDK login and turns its JSON reply into a
 * QqInfoBean, reporting failure with code -1 when the token or openid is missing. authQQ shows a
 * cancelable progress dialog and runs loginQQ. It then asks PassportApi for the QQ user info on a
 * worker thread and posts the outcome back to the main thread. Once the user has cancelled the
 * dialog, a late user-info reply is dropped.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.QqInfoBean;
import com.dortefen.loginsdk.model.QqUserInfoBean;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * QQ single sign-on through the QQ SDK. loginQQ hands the QQ token and openid to a QqAuthCallback;
 * authQQ also checks them against QQ's user-info service under a loading dialog and adds the QQ
 * nickname it returns.
 */
public class SsoLogin {
    public static final String QQ_APP_ID = "100000001";
    static final String QQ_SCOPE = "get_user_info";

    final Activity activity;

    public SsoLogin(Activity activity) {
        this.activity = activity;
    }

    /**
     * onAuthStart runs before the SDK login starts, so the callback can prepare its UI first.
     */
    public void loginQQ(final QqAuthCallback callback) {
        callback.onAuthStart(activity);
        Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext()).login(activity, QQ_SCOPE, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                QqInfoBean qqBean = null;
                // Any reply that is not a JSONObject leaves qqBean null, which is passed to
                // onAuthFailed.
                if (response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;
                    qqBean = new QqInfoBean();
                    qqBean.setAccessToken(json.optString("access_token"));
                    qqBean.setOpenId(json.optString("openid"));
                }
                // Both values must be present; for example, a reply with a token but an empty
                // openid fails with -1.
                if (qqBean == null || TextUtils.isEmpty(qqBean.getAccessToken()) || TextUtils.isEmpty(qqBean.getOpenId())) {
                    callback.onAuthFailed(-1, qqBean);
                } else {
                    callback.onAuthSuccess(qqBean);
                }
            }
        });
    }

    public void authQQ(final SsoLoginListener listener) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.login_wait_alert));
        // Cancelling the dialog reports the close right away; the pending request keeps running.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onLoadingDialogClosed(activity);
            }
        });
        dialog.show();
        loginQQ(new QqAuthCallback() {
            // The dialog is already showing, so there is nothing to do at start.
            @Override
            public void onAuthStart(Activity activity) {
            }

            @Override
            public void onAuthFailed(int errorCode, QqInfoBean qqBean) {
                dialog.dismiss();
                listener.onError(errorCode, qqBean);
            }

            @Override
            public void onAuthSuccess(final QqInfoBean qqBean) {
                // Bound to the main looper, so the outcome is handled on the UI thread while the
                // request runs on its own thread.
                final Handler main = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Stays -1 when the call throws or returns null, so only a reply with code
                        // 0 counts as success.
                        int code = -1;
                        try {
                            QqUserInfoBean info = new PassportApi().getQqUserInfo(qqBean.getAccessToken(), QQ_APP_ID, qqBean.getOpenId());
                            if (info != null) {
                                code = info.getCode();
                                // The nickname is copied even when the code is not 0, and the bean
                                // then goes to onError with it.
                                qqBean.setNickname(info.getNickname());
                            }
                        } catch (Exception e) {
                            Logger.logThrowable("get qq user info failed", e);
                        }
                        final int result = code;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // A closed dialog has already reported the outcome.
                                if (!dialog.isShowing()) {
                                    return;
                                }
                                dialog.dismiss();
                                if (result == 0) {
                                    listener.onSuccess(qqBean);
                                } else {
                                    listener.onError(result, qqBean);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    public interface QqAuthCallback {
        void onAuthStart(Activity activity);

        void onAuthSuccess(QqInfoBean qqBean);

        void onAuthFailed(int errorCode, QqInfoBean qqBean);
    }

    public interface SsoLoginListener {
        void onSuccess(QqInfoBean qqBean);

        void onError(int errorCode, QqInfoBean qqBean);

        void onLoadingDialogClosed(Activity activity);
    }
}
