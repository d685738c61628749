/*
 * Drives phone-number login for one host activity: sending an SMS code, logging in with a
 * password, and logging in with a code. Each action lazily creates its own presenter, binds it to
 * this controller and attaches callback objects. Those callbacks (SmsCodeCallback,
 * PhoneLoginResultCallback, LoginMessageCallback) read back smsToken, activityRef and
 * createDefaultRequest, then forward results to LoginHelper. sendPhoneCode must succeed before
 * loginWithCode, so that smsToken is set. release detaches the activity and unbinds every
 * presenter.
 */
package com.dortefen.loginsdk.internal;

import android.app.Activity;
import android.util.Pair;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.callback.ResultCallback;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.CodeLoginPresenter;
import com.dortefen.loginsdk.login.MobileLoginPresenter;
import com.dortefen.loginsdk.login.PictureCodePresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;

import java.lang.ref.WeakReference;

/**
 * 手机账号登录逻辑处理类<br>
 * 处理手机号登录、验证码请求等情况
 */
public class PhoneLoginController {
    /**
     * The activity is held weakly so this controller does not keep it alive. release sets this
     * field to null, after which isActivityValid is false and every request method returns early.
     */
    WeakReference<Activity> activityRef;

    private PictureCodePresenter smsPresenter;
    private MobileLoginPresenter phoneLoginPresenter;
    private CodeLoginPresenter codeLoginPresenter;
    /** Token of the last SMS code sent, needed by code login. */
    String smsToken;

    /**
     * 使用宿主activity实例化登录逻辑处理类
     */
    public PhoneLoginController(Activity host) {
        activityRef = new WeakReference<Activity>(host);
    }

    public void sendPhoneCode(String phone) {
        Logger.log("call phone code:" + phone);
        if (!isActivityValid()) {
            Logger.log("skip phone code for invalid activity");
            return;
        }
        // The presenter is created once per controller. On later calls the existing one has
        // release() called before the new request, and is then reused with the same callbacks.
        if (smsPresenter == null) {
            smsPresenter = new PictureCodePresenter(activityRef.get());
            smsPresenter.bindTarget(this);
            smsPresenter.setResultCallback(new SmsCodeCallback(this));
        } else {
            smsPresenter.release();
        }
        smsPresenter.requestCode(phone, "0");
    }

    public void loginWithPhone(String phone, String password, String checkcode) {
        Logger.log("call login with phone:" + phone);
        if (!isActivityValid()) {
            Logger.log("skip login for invalid activity");
            return;
        }
        if (phoneLoginPresenter == null) {
            phoneLoginPresenter = new MobileLoginPresenter(activityRef.get());
            phoneLoginPresenter.bindTarget(this);
            // The password presenter gets only the login callback. Unlike codeLoginPresenter, it
            // has no message callback.
            phoneLoginPresenter.setLoginCallback(createLoginCallback());
        } else {
            phoneLoginPresenter.release();
        }
        phoneLoginPresenter.requestMobileLogin(phone, password, checkcode);

    }

    /**
     * 短信验证码登录
     */
    public void loginWithCode(String phone, String code) {
        Logger.log("call login with phone:" + phone);
        if (!isActivityValid()) {
            Logger.log("skip login for invalid activity");
            return;
        }
        if (codeLoginPresenter == null) {
            codeLoginPresenter = new CodeLoginPresenter(activityRef.get());
            codeLoginPresenter.bindTarget(this);
            codeLoginPresenter.setLoginCallback(createLoginCallback());
            // Code login also gets a message callback, which reports plain-text errors through
            // LoginHelper.onLoginError.
            codeLoginPresenter.setResultCallback(createMessageCallback());
        } else {
            codeLoginPresenter.release();
        }
        // smsToken is null until SmsCodeCallback records a token from a successful send. Calling
        // this method before that passes null through.
        codeLoginPresenter.requestLogin(phone, code, smsToken);
    }

    private ResultCallback<Pair<Boolean, PassportCommonBean>> createLoginCallback() {
        return new PhoneLoginResultCallback(this);
    }

    private ResultCallback<String> createMessageCallback() {
        return new LoginMessageCallback(this);
    }

    /**
     * 构造默认账号登录操作的Request
     */
    final Request createDefaultRequest() {
        // All results from this controller's flows are reported with this fresh operate-1 request
        // rather than the request the host was launched with.
        return new Request.Builder()
                .setOperate(1)
                .create();
    }

    /**
     * 判断目标activity是否为空
     * @return Boolean
     */
    public boolean isActivityValid() {
        // This is false both after release, when the reference itself is null, and after the
        // activity has been collected.
        return activityRef != null && activityRef.get() != null;
    }

    /**
     * The presenters are unbound but not cleared. Because activityRef is now null, later calls to
     * the request methods return before reaching them.
     */
    public void release() {
        //解除Activity的引用
        activityRef = null;
        //解绑所有presenter
        if (smsPresenter != null) {
            smsPresenter.unbindTarget();
        }
        if (phoneLoginPresenter != null) {
            phoneLoginPresenter.unbindTarget();
        }
        if (codeLoginPresenter != null) {
            codeLoginPresenter.unbindTarget();
        }
    }
}
