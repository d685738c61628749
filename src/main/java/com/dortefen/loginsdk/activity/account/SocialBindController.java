/*
 * Runs the bind itself for each provider. QQ goes through SsoLogin, Sina through the Weibo
 * SsoHandler and UserCenter.bindThirdAccount, and WeChat through a WxBindTask calling
 * PassportApi.wechatLogin. UserCenter replies reach the listeners registered before each bind,
 * while the WeChat and rebind tasks feed dispatch, which sorts a reply the same way. The
 * loadingView is laid over the host's content, and release removes the listeners, cancels running
 * tasks and closes the conflict dialog.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.AuthController;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.service.ServiceHandler;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Binds a QQ, WeChat or Sina Weibo account to the logged-in passport. Results go to handler as
 * message 1001 (obj = loginType) or 1002; a conflict asks before rebinding, a captcha reply opens
 * the captcha dialog.
 */
class SocialBindController {

    /**
     * Static, so the values set by the latest bind are shared with every instance; bindQQ sets
     * only loginType.
     */
    static String bindAccountName;
    static String loginType;

    Activity activity;
    ServiceHandler handler;
    RequestLoadingView loadingView;
    Dialog conflictDialog;
    BindSuccessListener bindSuccessListener;
    /**
     * Cleared when the task finishes or when cancelTasks runs.
     */
    BindTask bindTask;
    String bindToken;
    UserCenter.RequestListener bindRequestCallback = new BindResultCallback(this);
    UserCenter.BindConflictCallback bindConflictCallback = new RebindConfirmCallback(this);
    UserCenter.VerifyCodeRefreshCallback verifyCodeCallback = new VerifyDialogResultCallback(this);
    private final UserCenter.VerifyCodeRequiredCallback captchaCallback = new CaptchaRequiredCallback(this);
    private OnFinishListener refreshListener;
    private WxBindTask wxBindTask;

    interface BindSuccessListener {
        void onBindSuccess();
    }

    interface OnFinishListener {
        void onFinish();
    }

    SocialBindController(Activity activity, ServiceHandler handler) {
        this.activity = activity;
        this.handler = handler;
        loadingView = new RequestLoadingView(activity);
        // Added full-screen over the host's content, so showLoading covers the whole page.
        activity.addContentView(loadingView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Optional; when set, it runs after each rebind task ends, whatever the outcome.
     */
    void setRefreshListener(OnFinishListener listener) {
        this.refreshListener = listener;
    }

    void bindQQ() {
        loginType = "qq";
        // Only the captcha listener is added at this point.
        UserCenter.getInstance(activity).addListener(captchaCallback);
        new SsoLogin(activity).loginQQ(new QqLoginListener(this));
    }

    void bindSina() {
        loginType = "sina";
        bindAccountName = "新浪微博";
        new SsoHandler(activity, AuthController.SINA_APP_KEY).authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                String token = values.getString("access_token");
                String uid = values.getString("uid");
                // Either value missing ends the bind as failure 1002 without calling the server.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
                    handler.createMessage(1002).sendToTarget();
                    return;
                }
                UserCenter userCenter = UserCenter.getInstance(activity);
                // All three listeners are added before bindThirdAccount so none of its replies is
                // missed; detachCallback removes them.
                userCenter.addListener(bindRequestCallback);
                userCenter.addListener(bindConflictCallback);
                userCenter.addListener(captchaCallback);
                userCenter.bindThirdAccount("SINA", token, "", uid, AuthController.SINA_APP_KEY, "bind");
            }
        });
    }

    /**
     * Binds WeChat with the authorization code from WXCallbackEntryActivity.
     */
    void bindWx(String code, String urlType) {
        loginType = "weixin";
        bindAccountName = "微信";
        // Hidden again in dispatch when the task's reply arrives.
        loadingView.showLoading();
        wxBindTask = new WxBindTask();
        wxBindTask.executeConcurrently(code, urlType);
    }

    /**
     * QQ authorization answers through the host's onActivityResult; nothing else is expected here.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logTagged("SSOLoginController", "onActivityResult " + requestCode + "/" + resultCode);
    }

    /**
     * The captcha dialog was closed without a submit: the bind ends as a failure.
     */
    void onVerifyDialogClosed(Activity activity) {
        // Listeners are removed first, so a late reply for this bind is not handled after the
        // failure was reported.
        detachCallback();
        loadingView.hideLoading();
        handler.createMessage(1002).sendToTarget();
    }

    /** Stops listening for bind replies from UserCenter. */
    void detachCallback() {
        UserCenter userCenter = UserCenter.getInstance(activity);
        userCenter.removeListener(bindRequestCallback);
        userCenter.removeListener(bindConflictCallback);
        userCenter.removeListener(verifyCodeCallback);
        userCenter.removeListener(captchaCallback);
    }

    /** Drops the tasks still running so their replies no longer reach the host. */
    void cancelTasks() {
        if (wxBindTask != null) {
            // A cancelled AsyncTask does not reach onPostExecute, so dispatch is not called for
            // it.
            wxBindTask.cancel(true);
            wxBindTask = null;
        }
        if (bindTask != null) {
            bindTask.cancel(true);
            bindTask = null;
        }
    }

    void release(Activity activity) {
        detachCallback();
        cancelTasks();
        // Dismissed only if it is showing; the field is cleared either way.
        if (conflictDialog != null && conflictDialog.isShowing()) {
            conflictDialog.dismiss();
        }
        conflictDialog = null;
    }

    /** Passes a bind reply on the way UserCenter does for QQ and Sina binds. */
    private void dispatch(PassportCommonBean bean, Exception e) {
        loadingView.hideLoading();
        // A null bean means the call threw or returned null; e holds the exception, or null in the
        // second case.
        if (bean == null) {
            bindRequestCallback.doRequestWithException(e);
        } else if (bean.getCode() == 0) {
            bindRequestCallback.doRequestSuccess(bean);
        } else if (bean.getCode() == UserCenter.CODE_BIND_CONFLICT) {
            bindConflictCallback.onBindConflict(bean);
        } else if (bean.getCode() == UserCenter.CODE_VERIFY_CODE_REQUIRED) {
            captchaCallback.onVerifyCodeRequired(bean);
        } else {
            bindRequestCallback.doRequestWrong(bean);
        }
    }

    private class WxBindTask extends ConcurrentAsyncTask<String, Void, PassportCommonBean> {
        private Exception error;

        @Override
        protected PassportCommonBean doInBackground(String... params) {
            try {
                return PassportApi.wechatLogin(params[0], params[1]);
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(PassportCommonBean result) {
            // Cleared before dispatch, so the controller no longer counts the task as running.
            wxBindTask = null;
            dispatch(result, error);
        }
    }

    /**
     * Confirmed rebind: moves the third-party account named by the conflict token to this user.
     */
    class BindTask extends ConcurrentAsyncTask<String, Void, PassportCommonBean> {
        private Exception error;

        void start(String[] params) {
            loadingView.showLoading();
            executeConcurrently(params);
        }

        @Override
        protected PassportCommonBean doInBackground(String... params) {
            try {
                // params[0] carries the token that names the account to move.
                return PassportApi.checkThirdBindChange(params[0]);
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(PassportCommonBean result) {
            bindTask = null;
            dispatch(result, error);
            // Called after dispatch, so the listener sees the state the reply left.
            if (refreshListener != null) {
                refreshListener.onFinish();
            }
        }
    }
}
