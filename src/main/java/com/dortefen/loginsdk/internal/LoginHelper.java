/*
 * Entry point and result hub of the login module. launch turns a Request into an Intent through
 * buildIntent and IntentFactory, then starts it. The pages it opens report back through the static
 * notify and onLogin* methods. Those methods fan each result out to the LoginCallback weak
 * references held by LoginClient, so callbacks must be registered before launch or the results are
 * only logged. dismissUiAfterLogin then closes the finished page through UiDismisser, either at
 * once or after WAIT_DELAY_MS through DismissTimer, depending on the request's
 * EXTRA_WAIT_BEFORE_FINISH flag.
 */
package com.dortefen.loginsdk.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.CheckResult;
import android.support.annotation.UiThread;

import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.model.LoginResultBuilder;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;

/**
 * 登录模块辅助类，主要用于转发回调等逻辑
 */
public class LoginHelper {
    /**
     * The TYPE_* values select which LoginCallback method notifyCallback calls. No constant uses
     * 6. TYPE_OTHER (9) has no case in the switch, so notifying with it reaches no callback.
     */
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_LOGOUT = 1;
    public static final int TYPE_CHECK_PPU = 2;
    public static final int TYPE_BIND_PHONE = 3;
    public static final int TYPE_UNBIND_PHONE = 4;
    public static final int TYPE_FETCH_USER_INFO = 5;
    public static final int TYPE_RESET_PASSWORD = 7;
    public static final int TYPE_SOCIAL_BOUND = 8;
    public static final int TYPE_OTHER = 9;
    public static final int TYPE_QQ_AUTH = 10;


    /**
     * 延迟关闭登录页面的时间（毫秒）
     */
    public static final long WAIT_DELAY_MS = 1000;


    /**
     * 使用提供的context调起登录模块
     *
     * @param context 调用内部activity所需的上下文,
     * @param request 内部activity生成request和内部逻辑需要的一次登录请求
     * @return boolean {@code true} if success else {@code false}
     */
    public static boolean launch(Context context, Request request) {
        // launch returns false in three cases: the request is null, buildIntent returns null, or
        // startActivity throws. A thrown exception is logged and not rethrown.
        boolean result = false;
        if (request == null) {
            return result;
        }
        // This runs before buildIntent because the operate-11 branch, createWechatIntent, reads
        // LoginPrefs.isWxBound().
        LoginPrefs.init(context);
        Intent i = buildIntent(context, request);
        // i can be null for an unsupported operate, and also when createWechatIntent finds a user
        // already bound. Either way, result stays false.
        if (i != null) {
            try {
                context.startActivity(i);
                result = true;
            } catch (Exception e) {
                Logger.logThrowable("调起内部activity发生异常：", e);
            }
        }
        return result;
    }


    /**
     * 构造启动登录内部模块的Intent
     *
     * @return Intent if request supported else 'null'
     */
    @SuppressLint("SwitchIntDef")
    private static Intent buildIntent(Context context, Request request) {
        Intent i = null;
        // Operates 4, 7 and 8, and any value below 1 or above 19, fall through to default and
        // yield null. For example, operate 7 makes launch log "Request no supported yet" and
        // return false.
        switch (request.getOperate()) {
            case 1:
                i = IntentFactory.createAccountIntent(context, request);
                break;
            case 2:
                i = IntentFactory.createRegisterIntent(context, request);
                break;
            case 3:
            case 5:
                i = IntentFactory.createPhoneBindIntent(context, request);
                break;
            case 6:
                i = IntentFactory.createAuthLoginIntent(context, request);
                break;
            case 9:
            case 10:
            case 12:
                i = IntentFactory.createSocialBindIntent(context, request);
                break;
            case 11:
                i = IntentFactory.createWechatIntent(context, request);
                break;
            case 13:
                i = IntentFactory.createBindStateIntent(context, request);
                break;
            case 14:
                i = IntentFactory.createThirdinfoAuthIntent(context, request);
                break;
            case 15:
            case 16:
                i = IntentFactory.createUserPhoneIntent(context, request);
                break;
            //三方登录
            case 17:
            case 18:
            case 19:
                i = IntentFactory.createThirdLoginNoUiIntent(context, request);
                break;
            default:
                // do nothing
                break;
        }
        if (i == null) {
            Logger.log("Request no supported yet:@" + request.toString());
        } else {
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK. Without it, startActivity throws, and launch would
            // catch that and return false. setFlags replaces any flags the factory set.
            if (!(context instanceof Activity)) {
                // Add flags for non-activity context
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            }
        }
        return i;
    }

    /**
     * 从Intent参数中获取{@link Request}参数<br>
     * 如果Request不存在则返回默认的账号登录请求<br>
     * 不应该调用此函数判断是否存在Request参数
     *
     * @param intent
     * @return Request instance, cannot be null
     */
    public static Request getRequestFromIntent(Intent intent) {
        Request request = null;
        try {
            // A failure to unmarshal the Parcelable is caught here. So is a null intent, which
            // throws NullPointerException. Both cases fall through to the default request below.
            request = intent.getParcelableExtra("request");
        } catch (Exception e) {
            Logger.logThrowable("get Request from intent failed,", e);
        }
        // The fallback is a new operate-1 request, so the return value is never null. That is why
        // it cannot be used to test whether a request was passed.
        if (request == null) {
            Logger.log("Illegal request found, create default request for safety");
            request = new Request.Builder().setOperate(1).create();
        }
        return request;
    }

    /**
     * 通知所有注册过的回调实例登录模块处理结束的一些消息
     *
     * @param type    错误类型/请求类型，对应不同请求类型常量
     * @param success 请求是否成功，成功为{@code true}，否则为{@code false}
     * @param msg     错误消息，如果{@code success == true},一般为null/空字符串
     * @deprecated 请调用{@link #notifyCallback(int, boolean, String, LoginSDKBean)}
     * @see #TYPE_LOGIN
     * @see #TYPE_LOGOUT
     * @see #TYPE_CHECK_PPU
     * @see #TYPE_BIND_PHONE
     * @see #TYPE_UNBIND_PHONE
     * @see #TYPE_FETCH_USER_INFO
     * @see #TYPE_RESET_PASSWORD
     * @see #TYPE_SOCIAL_BOUND
     * @see #TYPE_OTHER
     */
    @Deprecated
    @UiThread
    public static void notifyCallback(int type, boolean success, String msg) {
        // The bean is passed as null, so the callbacks that take a bean (login, check PPU, fetch
        // user info) receive null through this overload.
        notifyCallback(type, success, msg, null);
    }

    /**
     * 通知所有注册过的回调实例登录模块处理结束的一些消息
     *
     * @param type    错误类型/请求类型，对应不同请求类型常量
     * @param success 请求是否成功，成功为{@code true}，否则为{@code false}
     * @param msg     错误消息，如果{@code success == true},一般为null/空字符串
     * @param bean    请求成功时常用bean
     * @see #TYPE_LOGIN
     * @see #TYPE_LOGOUT
     * @see #TYPE_CHECK_PPU
     * @see #TYPE_BIND_PHONE
     * @see #TYPE_UNBIND_PHONE
     * @see #TYPE_FETCH_USER_INFO
     * @see #TYPE_RESET_PASSWORD
     * @see #TYPE_SOCIAL_BOUND
     * @see #TYPE_OTHER
     */
    @SuppressLint("SwitchIntDef")
    @UiThread
    public static void notifyCallback(int type, boolean success, String msg, LoginSDKBean bean) {
        Logger.log("notifyCallback:type=" + type + ",success=" + success + ",msg=" + msg);
        // Each entry is a weak reference, so a callback whose owner has been garbage-collected is
        // skipped without notice. Callbacks are invoked in array order.
        WeakReference<LoginCallback>[] callbacks = LoginClient.getRegisteredCallback();
        if (callbacks == null || callbacks.length == 0) {
            Logger.log("no registered callback can be found, "
                    + "please make use you've registered SimpleLoginCallback before LoginClient.launch");
            return;
        }
        for (WeakReference<LoginCallback> weak : callbacks) {
            if (weak == null || weak.get() == null) {
                continue;
            }
            LoginCallback cb = weak.get();
            // Only TYPE_LOGIN, TYPE_CHECK_PPU and TYPE_FETCH_USER_INFO forward the bean. The other
            // handled types pass only success and msg.
            switch (type) {
                case TYPE_LOGIN:
                    cb.onLogin58Finished(success, msg, bean);
                    break;
                case TYPE_LOGOUT:
                    cb.onLogoutFinished(success, msg);
                    break;
                case TYPE_CHECK_PPU:
                    cb.onCheckPPUFinished(success, msg, bean);
                    break;
                case TYPE_BIND_PHONE:
                    cb.onBindPhoneFinished(success, msg);
                    break;
                case TYPE_UNBIND_PHONE:
                    cb.onUnBindPhoneFinished(success, msg);
                    break;
                case TYPE_FETCH_USER_INFO:
                    cb.onFetchUserInfoFinished(success, msg, bean);
                    break;
                case TYPE_RESET_PASSWORD:
                    cb.onResetPasswordFinished(success, msg);
                    break;
                case TYPE_SOCIAL_BOUND:
                    cb.onSocialAccountBound(success, msg);
                    break;
                case TYPE_QQ_AUTH:
                    cb.onQQAuthCallback(success, msg);
                    break;
                default:
                    // do nothing
                    break;
            }
        }
    }

    /**
     * 根据一定策略关闭ui
     *
     * @param activity      被关闭的activity
     * @param request       login request
     * @param loadingViews  需要自动隐藏的dialog
     * @return CountDownTimer 如果延时关闭，则返回Timer，否则返回Null
     */
    @CheckResult
    public static CountDownTimer dismissUiAfterLogin(Activity activity, LoginSDKBean bean,
                                                     Request request,
                                                     RequestLoadingView... loadingViews) {
        // timer is non-null only on the delayed path. Because of @CheckResult, the caller is
        // expected to keep it. Calling cancel() on it stops onFinish, so the activity is then not
        // finished.
        CountDownTimer timer = null;
        // Only the first loading view is used. Any further arguments are ignored, and passing none
        // means no loading view gets hidden.
        final RequestLoadingView loading = loadingViews.length > 0 ? loadingViews[0] : null;
        UiDismisser dismisser = new UiDismisser(activity, loading, request, bean);
        // If the flag is absent, the UI closes at once.
        if (request.getParams().getBoolean(
                ExtraKeys.EXTRA_WAIT_BEFORE_FINISH, false)) {
            Logger.log("dismiss ui after one second");
            // After about WAIT_DELAY_MS (1000 ms), DismissTimer.onFinish calls the same
            // dismisser.dismiss() used by the immediate branch.
            timer = new DismissTimer(dismisser);
            timer.start();
        } else {
            dismisser.dismiss();
        }
        return timer;
    }

    @UiThread
    public static LoginSDKBean onLoginSuccess(Context context, String msg, Request request) {
        Logger.log("login success:" + request.toString());
        // User info is read from the UserCenter singleton through the application context, so the
        // result does not depend on which context the caller passes.
        UserCenter uc = UserCenter.getInstance(context.getApplicationContext());
        PassportCommonBean pcb = uc.getUserInfo();
        // The bean built from the stored user info and the request is sent to the callbacks. The
        // same instance is also returned to the caller.
        LoginSDKBean loginSDKBean = LoginResultBuilder.build(pcb, request);
        notifyCallback(TYPE_LOGIN, true, msg, loginSDKBean);
        return loginSDKBean;
    }

    @UiThread
    public static void onLoginFailure(PassportCommonBean result, Request request) {
        // result is dereferenced for its message, so it must be non-null. PhoneLoginResultCallback
        // checks result.second before calling this method.
        notifyCallback(TYPE_LOGIN, false, result.getMsg(), LoginResultBuilder.build(result, request));
    }

    @UiThread
    public static void onLoginError(String msg, Request request) {
        // A plain message with no server bean is turned into a failure bean, so TYPE_LOGIN
        // callbacks still receive a non-null bean.
        notifyCallback(TYPE_LOGIN, false, msg, LoginResultBuilder.build(msg, request));
    }

    @UiThread
    public static void onLoginCancelled(String msg, Request request) {
        Logger.log("login cancelled:" + request.toString());
        // A cancel is reported as an unsuccessful TYPE_LOGIN. Only the buildCancelled bean marks
        // it apart from a failure.
        notifyCallback(TYPE_LOGIN, false, msg, LoginResultBuilder.buildCancelled(msg, request));
    }

    @UiThread
    public static void notifySmsCodeSent(boolean success, String msg, int code, String session) {
        Logger.log("notifySMSCodeSent:" + success + "|" + msg + "|" + session);
        // This uses the same weak-reference fan-out as notifyCallback, but always calls
        // onSMSCodeSendFinished. code and session are forwarded exactly as given.
        WeakReference<LoginCallback>[] callbacks = LoginClient.getRegisteredCallback();
        if (callbacks == null || callbacks.length == 0) {
            Logger.log("no registered callback can be found, "
                    + "please make use you've registered SimpleLoginCallback before LoginClient.launch");
            return;
        }
        for (WeakReference<LoginCallback> weak : callbacks) {
            if (weak == null || weak.get() == null) {
                continue;
            }
            weak.get().onSMSCodeSendFinished(success, msg, code, session);
        }
    }

    // 标注回调类型参数
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD})
    public @interface CallbackType {
    }

    /**
     * 根据需求延时一秒之后关闭activity
     * <p>
     * 延时后的操作：隐藏Loading框，并且完成Ui逻辑后的跳转
     */
    private static class DismissTimer extends CountDownTimer {
        /**
         * This timer holds the dismisser strongly, but the activity only through the dismisser's
         * weak reference.
         */
        UiDismisser dismisser;

        public DismissTimer(UiDismisser dismisser) {
            // The total time and the interval are both WAIT_DELAY_MS, so the countdown is a single
            // 1000 ms wait. onTick is ignored, and only onFinish does work.
            super(WAIT_DELAY_MS, WAIT_DELAY_MS);
            this.dismisser = dismisser;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // do nothing with ticks
        }

        @Override
        public void onFinish() {
            // If the activity has been collected by now, dismiss does nothing.
            dismisser.dismiss();
        }
    }

}
