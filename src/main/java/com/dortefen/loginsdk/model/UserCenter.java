package com.dortefen.loginsdk.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.utils.LoginCookieUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.CaptchaDialogHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The logged-in user (kept in {@link LoginPrefs}) and the passport calls that change it. Each call
 * runs on a worker thread; its result reaches the registered listeners of the matching type on
 * the main thread.
 */
public class UserCenter {
    /**
     * Reply code of a bind whose third-party account already belongs to another user.
     */
    public static final int CODE_BIND_CONFLICT = 787;

    /**
     * Reply code asking for an image captcha (and the password) before the bind goes on.
     */
    public static final int CODE_VERIFY_CODE_REQUIRED = 785;

    /**
     * Reply code of a wrong captcha.
     */
    public static final int CODE_VERIFY_CODE_WRONG = 786;

    /**
     * Results of login, register and bind requests.
     */
    public interface RequestListener {
        void doRequestSuccess(PassportCommonBean bean);

        void doRequestWrong(PassportCommonBean bean);

        void doRequestWithException(Exception e);
    }

    /**
     * Result of the account + password login.
     */
    public interface LoginListener {
        void onLoginSuccess(PassportCommonBean bean);

        /**
         * The server refused; code {@link #CODE_VERIFY_CODE_REQUIRED} asks for an image captcha.
         */
        void onLoginFailure(PassportCommonBean bean);

        void onLoginError(Exception e);
    }

    public interface BindConflictCallback {
        void onBindConflict(PassportCommonBean bean);
    }

    public interface VerifyCodeRequiredCallback {
        void onVerifyCodeRequired(PassportCommonBean bean);
    }

    public interface VerifyCodeRefreshCallback {
        void onVerifyCodeRefresh(PassportCommonBean bean, CaptchaDialogHandler handler);
    }

    private static UserCenter instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

    private UserCenter(Context context) {
        this.context = context;
    }

    public static synchronized UserCenter getInstance(Context context) {
        if (instance == null) {
            LoginPrefs.init(context);
            instance = new UserCenter(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Takes any of the listener and callback types above; each hears the results meant for it.
     */
    public void addListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    private <T> List<T> listenersOf(Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (Object listener : listeners) {
            if (type.isInstance(listener)) {
                result.add(type.cast(listener));
            }
        }
        return result;
    }

    // the logged-in user

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(LoginPrefs.getPpu());
    }

    public PassportCommonBean getUserInfo() {
        PassportCommonBean bean = new PassportCommonBean();
        bean.setCode(0);
        bean.setUserId(LoginPrefs.getUserId());
        bean.setPpu(LoginPrefs.getPpu());
        bean.setToken(LoginPrefs.getToken());
        return bean;
    }

    public String getSsoUid() {
        return LoginPrefs.getUserId();
    }

    public String getToken() {
        return LoginPrefs.getToken();
    }

    public String getUserName() {
        return LoginPrefs.getUserName();
    }

    public void setUserName(String userName) {
        LoginPrefs.setUserName(userName);
    }

    public String getNickname() {
        return LoginPrefs.getNickname();
    }

    public void setNickname(String nickname) {
        LoginPrefs.setNickname(nickname);
    }

    public String getHeadUrl() {
        return LoginPrefs.getHeadUrl();
    }

    /**
     * Keeps the ppu, user id and token of a successful reply and copies its cookies to the WebView.
     */
    public void updatePassport(PassportCommonBean bean) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getPpu())) {
            LoginPrefs.savePpu(bean.getPpu());
        }
        if (!TextUtils.isEmpty(bean.getUserId())) {
            LoginPrefs.setUserId(bean.getUserId());
        }
        if (!TextUtils.isEmpty(bean.getToken())) {
            LoginPrefs.setToken(bean.getToken());
        }
        LoginCookieUtils.syncCookies(context, bean.getCookies());
        LoginCookieUtils.setDefaultCookies(context);
        LoginCookieUtils.setLastExpireTime(System.currentTimeMillis());
    }

    /**
     * A finished registration logs the new user in; the phone becomes the saved user name. The
     * request listeners hear of it at once, the counterpart of {@link #notifyError(Exception)}.
     */
    public void saveRegisteredUser(PassportCommonBean bean, String phone, String password) {
        updatePassport(bean);
        LoginPrefs.setMobile(phone);
        LoginPrefs.setSavedUsername(phone);
        for (RequestListener l : listenersOf(RequestListener.class)) {
            l.doRequestSuccess(bean);
        }
    }

    /**
     * Tells the host the stored user info changed (callback type fetch-user-info).
     */
    public void notifyUserInfoChanged() {
        LoginHelper.notifyCallback(LoginHelper.TYPE_FETCH_USER_INFO, true, "",
                LoginResultBuilder.build(getUserInfo(), null));
    }

    /**
     * Drops the cookies of the logged-in user and tells the host of the logout: every logout
     * goes through here.
     */
    public void clearUserInfo() {
        LoginCookieUtils.expireCookies(context);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoginHelper.notifyCallback(LoginHelper.TYPE_LOGOUT, true, "");
            }
        });
    }

    public void logout() {
        LoginPrefs.clearLoginInfo();
        clearUserInfo();
    }

    /**
     * Ends the wait of the request listeners with an error.
     */
    public void notifyError(final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RequestListener l : listenersOf(RequestListener.class)) {
                    l.doRequestWithException(e);
                }
            }
        });
    }

    // passport calls

    /**
     * A passport call run off the main thread.
     */
    private interface Call {
        PassportCommonBean run() throws Exception;
    }

    private void runRequest(final Call call) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PassportCommonBean bean = null;
                Exception error = null;
                try {
                    bean = call.run();
                    if (bean != null && bean.getCode() == 0) {
                        updatePassport(bean);
                    }
                } catch (Exception e) {
                    Logger.logThrowable("passport request failed", e);
                    error = e;
                }
                final PassportCommonBean result = bean;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(call, result, failure);
                    }
                });
            }
        });
    }

    private void dispatch(Call call, PassportCommonBean bean, Exception e) {
        if (call instanceof LoginCall) {
            for (LoginListener l : listenersOf(LoginListener.class)) {
                if (bean == null) {
                    l.onLoginError(e);
                } else if (bean.getCode() == 0) {
                    l.onLoginSuccess(bean);
                } else {
                    l.onLoginFailure(bean);
                }
            }
            return;
        }
        if (bean != null && bean.getCode() == CODE_BIND_CONFLICT && call instanceof BindCall) {
            for (BindConflictCallback l : listenersOf(BindConflictCallback.class)) {
                l.onBindConflict(bean);
            }
            return;
        }
        if (bean != null && bean.getCode() == CODE_VERIFY_CODE_REQUIRED && call instanceof BindCall) {
            for (VerifyCodeRequiredCallback l : listenersOf(VerifyCodeRequiredCallback.class)) {
                l.onVerifyCodeRequired(bean);
            }
            return;
        }
        if (bean != null && call instanceof VerifyCall && (bean.getCode() == CODE_VERIFY_CODE_REQUIRED
                || bean.getCode() == CODE_VERIFY_CODE_WRONG)) {
            for (VerifyCodeRefreshCallback l : listenersOf(VerifyCodeRefreshCallback.class)) {
                l.onVerifyCodeRefresh(bean, ((VerifyCall) call).handler);
            }
            return;
        }
        for (RequestListener l : listenersOf(RequestListener.class)) {
            if (bean == null) {
                l.doRequestWithException(e);
            } else if (bean.getCode() == 0) {
                l.doRequestSuccess(bean);
            } else {
                l.doRequestWrong(bean);
            }
        }
    }

    private abstract static class LoginCall implements Call {
    }

    private abstract static class BindCall implements Call {
    }

    private abstract static class VerifyCall implements Call {
        final CaptchaDialogHandler handler;

        VerifyCall(CaptchaDialogHandler handler) {
            this.handler = handler;
        }
    }

    /**
     * Account + password login; a success also saves the user name for the login page.
     */
    public void login(final String username, final String password, final String captcha, final String captchaKey) {
        runRequest(new LoginCall() {
            @Override
            public PassportCommonBean run() throws Exception {
                PassportCommonBean bean = PassportApi.doLogin(username, password,
                        LoginPrefs.isRememberPassword(), captcha, captchaKey);
                if (bean != null && bean.getCode() == 0) {
                    LoginPrefs.setSavedUsername(username);
                }
                return bean;
            }
        });
    }

    public void mobileLogin(final String mobile, final String mobileCode, final String token) {
        runRequest(new Call() {
            @Override
            public PassportCommonBean run() throws Exception {
                return PassportApi.mobileLogin(mobile, mobileCode, token);
            }
        });
    }

    public void register(String source, String mobile, String password, String code, String token) {
        registerWithExtra(source, mobile, password, code, token, null);
    }

    public void registerByPhone(String source, String mobile, String code, String password, String token) {
        registerWithExtra(source, mobile, password, code, token, null);
    }

    /**
     * Registration with a user name; a null name is left out of the request.
     */
    public void registerWithExtra(final String source, final String mobile, final String password,
                                  final String code, final String token, final String userName) {
        runRequest(new Call() {
            @Override
            public PassportCommonBean run() throws Exception {
                PassportCommonBean bean = PassportApi.mobileRegister(source, mobile, code, password, token, userName);
                if (bean != null && bean.getCode() == 0) {
                    LoginPrefs.setMobile(mobile);
                }
                return bean;
            }
        });
    }

    /**
     * Binds (type "bind") or logs in with (type "login") a QQ or Sina account.
     */
    public void bindThirdAccount(final String channel, final String accessToken, final String nickname,
                                 final String openId, final String appId, final String type) {
        runRequest(new BindCall() {
            @Override
            public PassportCommonBean run() throws Exception {
                return PassportApi.thirdPartyLogin(channel, accessToken, openId, nickname, appId, type);
            }
        });
    }

    /**
     * Goes on with a bind that asked for a captcha: the password and the captcha typed in the
     * dialog. A new captcha request reaches the VerifyCodeRefreshCallbacks with the same dialog.
     */
    public void bindWithVerifyCode(final String token, final String password, final String captcha,
                                   final String captchaKey, CaptchaDialogHandler handler) {
        runRequest(new VerifyCall(handler) {
            @Override
            public PassportCommonBean run() throws Exception {
                return PassportApi.confirmThirdAppPassword(token, password, captcha, captchaKey);
            }
        });
    }
}
