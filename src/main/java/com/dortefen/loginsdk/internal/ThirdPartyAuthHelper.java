/*
 * Runs a third-party authorization flow for a host activity through one AuthController. start
 * stores the listener and picks the flow by operate code. AuthCallbackAdapter then relays the
 * controller's results to that listener while the activity is alive. The host must forward
 * onActivityResult, pause and resume to this helper.
 */
package com.dortefen.loginsdk.internal;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.login.AuthController;

import java.lang.ref.WeakReference;

/**
 * 第三方授权登录相关帮助类
 */
public class ThirdPartyAuthHelper {
    /**
     * This is set by start and read by AuthCallbackAdapter on each result, so results can only
     * reach a listener after start has been called.
     */
    public AuthListener listener;
    // weak
    WeakReference<Activity> activityRef;

    private AuthController authController;

    /**
     * A single adapter is created with this helper as its owner and is reused for every start
     * call.
     */
    AuthController.Callback loginCallback = new AuthCallbackAdapter(this);

    public ThirdPartyAuthHelper(Activity host) {
        activityRef = new WeakReference<Activity>(host);
        authController = new AuthController(host);
    }

    /**
     * 调起第三方授权流程
     *
     * @param request 调起流程所需用户请求，不能为空
     * @param listener 授权流程回调监听器
     */
    public void start(Request request, AuthListener listener) {
        this.listener = listener;
        // Operate 17 calls startWechatAuthorize and 18 calls startQqAuthorize. Any other value,
        // including 19, goes to startSinaAuthorize.
        if (request.getOperate() == 17) {
            authController.startWechatAuthorize(loginCallback);
        } else if (request.getOperate() == 18){
            authController.startQqAuthorize(loginCallback);
        }  else {
            authController.startSinaAuthorize(loginCallback);
        }
    }

    /**
     * 第三方授权结果处理方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity's result is passed through unchanged. AuthController completes the
        // flow and reports through loginCallback.
        authController.onActivityResult(requestCode, resultCode, data);
    }

    public void pause() {
        if (authController != null) {
            authController.pause();
        }
    }

    public void resume() {
        if (authController != null) {
            authController.resume();
        }
    }

    /**
     * 授权结果通知接口
     */
    public interface AuthListener {
        void onAuthSuccess();
        void onAuthFailure();
        void onAuthCancel();
    }
}
