/*
 * Closes a finished login page. It hides the loading view, optionally opens a follow-up activity,
 * then finishes the activity. The activity is held weakly, so if it has already been collected
 * nothing at all happens. LoginHelper.dismissUiAfterLogin calls dismiss either directly or from a
 * timer.
 */
package com.dortefen.loginsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

import java.lang.ref.WeakReference;

public class UiDismisser {
    WeakReference<Activity> activityRef;

    RequestLoadingView loadingView;
    Request request;
    LoginSDKBean bean;

    /**
     * @param activity    被关闭的Activity
     * @param loadingView 被隐藏的Dialog
     * @param request     LoginRequest
     */
    public UiDismisser(Activity activity, RequestLoadingView loadingView, Request request, LoginSDKBean bean) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.loadingView = loadingView;
        this.request = request;
        this.bean = bean;
    }

    /**
     * 隐藏Loading框，执行登录完成后的跳转并关闭Activity
     */
    public void dismiss() {
        // If the activity is gone, the loading view is not hidden either, because every step sits
        // inside this check.
        if (activityRef.get() != null) {
            Logger.log("dismiss ui components");
            if (loadingView != null) {
                loadingView.hideLoading();
            }
            // 使用全路径类名跳转
            String jumpTo = request.getParams().getString(ExtraKeys.EXTRA_LOGIN_FINISH_JUMP);
            Logger.log("check finshJumpProtocal:" + jumpTo);
            // A missing or empty jump class skips the follow-up launch, but the activity is still
            // finished.
            if (!TextUtils.isEmpty(jumpTo)) {
                try {
                    Intent intent = new Intent();
                    // The class name is resolved inside the host's own package, so only a full
                    // class name from that package can be started.
                    intent.setClassName(activityRef.get().getPackageName(), jumpTo);
                    // The login bean goes under the same key that carries the jump class name in
                    // the request params.
                    intent.putExtra(ExtraKeys.EXTRA_LOGIN_FINISH_JUMP,bean);
                    activityRef.get().startActivity(intent);
                    Logger.log("login success jump:" + jumpTo);
                } catch (Exception e) {
                    Logger.logThrowable("login success jump with exception", e);
                }
            }
            activityRef.get().finish();
        }
    }
}
