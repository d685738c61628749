/*
 * Each start method records the callback and hands the user to the platform. WeChat answers
 * through onActivityResult, while QQ and Sina answer through their own listeners. The passport
 * exchange runs on a new thread, then posts to the main looper, where the login is stored and the
 * result delivered or held. The host must pass on onActivityResult, onPause and onResume; resume()
 * runs any held result.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dortefen.loginsdk.activity.InputValidator;
import com.dortefen.loginsdk.activity.account.SsoLogin;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.QqInfoBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.wxapi.WXCallbackEntryActivity;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Third-party sign-in without a screen: startWechatAuthorize uses WeChat, startQqAuthorize QQ and
 * startSinaAuthorize Sina Weibo. The platform token is exchanged for a passport login, which is
 * stored in UserCenter before the callback hears of it. Results that arrive while the host is
 * paused are held until resume().
 */
public class AuthController {
    /**
     * Passed as the app key to SsoHandler and as the appId of the Sina passport call.
     */
    public static final String SINA_APP_KEY = "200000001";

    final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the most recent start call; WeChat and passport results go to this field.
     */
    private Callback callback;
    /**
     * Set from the host's lifecycle; while true, deliver stores results instead of running them.
     */
    private boolean paused;
    /**
     * At most one result waits; a newer one replaces an older one.
     */
    private Runnable heldResult;

    public AuthController(Activity activity) {
        this.activity = activity;
    }

    public void startWechatAuthorize(Callback callback) {
        this.callback = callback;
        // WeChat missing or the entry screen failing to launch is reported as failure straight
        // away, not held even when paused.
        if (!InputValidator.isWXAppAvailable(activity.getApplicationContext())
                || !WXCallbackEntryActivity.launch(activity, WXCallbackEntryActivity.REQUEST_LOGIN)) {
            callback.onAuthFailure();
        }
    }

    public void startQqAuthorize(final Callback callback) {
        this.callback = callback;
        new SsoLogin(activity).loginQQ(new SsoLogin.QqAuthCallback() {
            @Override
            public void onAuthStart(Activity activity) {
            }

            @Override
            public void onAuthSuccess(QqInfoBean qqBean) {
                // QQ's access token and openid, with the QQ app id, go to the passport call under
                // channel "QQ".
                passportLogin("QQ", qqBean.getAccessToken(), qqBean.getOpenId(), SsoLogin.QQ_APP_ID);
            }

            @Override
            public void onAuthFailed(int errorCode, QqInfoBean qqBean) {
                // Reported at once rather than through deliver, so it is not held while paused.
                callback.onAuthFailure();
            }
        });
    }

    public void startSinaAuthorize(final Callback callback) {
        this.callback = callback;
        new SsoHandler(activity, SINA_APP_KEY).authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                String token = values.getString("access_token");
                String uid = values.getString("uid");
                // Either value missing or empty counts as failure, and no passport call is made.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
                    callback.onAuthFailure();
                } else {
                    passportLogin("SINA", token, uid, SINA_APP_KEY);
                }
            }
        });
    }

    /**
     * WXCallbackEntryActivity answers startWechatAuthorize here; an empty code means the user backed
     * out.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are not this controller's; before any start call, callback is null
        // and there is no one to tell.
        if (requestCode != WXCallbackEntryActivity.REQUEST_LOGIN || callback == null) {
            return;
        }
        final String code = LoginPrefs.getWeixinCode();
        // The pending flag is cleared whether or not a code came back.
        LoginPrefs.setWeixinLoginPending(false);
        // A null or empty code goes through deliver as a cancel, so it waits while the host is
        // paused.
        if (TextUtils.isEmpty(code)) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onAuthCancel();
                }
            });
            return;
        }
        passportLogin(null, code, null, null);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (heldResult != null) {
            Runnable result = heldResult;
            // Cleared before running, so the held result runs only once.
            heldResult = null;
            result.run();
        }
    }

    /**
     * A null channel means WeChat, where token is the WeChat code.
     */
    private void passportLogin(final String channel, final String token, final String openId, final String appId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PassportCommonBean bean = null;
                try {
                    // WeChat exchanges the code; other channels send token, openid and appId, with
                    // an empty string as the fourth argument.
                    if (channel == null) {
                        bean = PassportApi.wechatLogin(token, "login");
                    } else {
                        bean = PassportApi.thirdPartyLogin(channel, token, openId, "", appId, "login");
                    }
                } catch (Exception e) {
                    // An exception leaves bean null, which the main thread treats as failure.
                    Logger.logThrowable("third party login failed", e);
                }
                final PassportCommonBean result = bean;
                // Posted to the main looper so UserCenter, deliver and the callback run on the
                // main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 is success; a null result or any other code, e.g. 1, leads
                        // to onAuthFailure.
                        if (result != null && result.getCode() == 0) {
                            // Stored before delivering, even when the delivery is held, so
                            // UserCenter has the login at once.
                            UserCenter.getInstance(activity).updatePassport(result);
                            deliver(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onAuthSuccess();
                                }
                            });
                        } else {
                            deliver(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onAuthFailure();
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    private void deliver(Runnable result) {
        // Runs now unless paused.
        if (paused) {
            heldResult = result;
        } else {
            result.run();
        }
    }

    public interface Callback {
        void onAuthSuccess();

        void onAuthFailure();

        void onAuthCancel();
    }
}
