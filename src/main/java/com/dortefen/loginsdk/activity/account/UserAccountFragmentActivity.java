/*
 * Hosts the account pages and turns their outcomes into LoginHelper calls. Pages report password
 * or register results through showLoading. QQ and Sina sign-ins run through AuthController, and
 * WeChat through a background passport call; each ends in either a 1001 message to
 * UserAccountHandler or onThirdLoginFailed. The request read in onCreate is used by the pages as
 * their arguments and by each report back to LoginHelper. Back presses go to the current page
 * first, and onResume/onPause reach AuthController so results held while paused arrive once the
 * screen is visible.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.LoginBaseFragmentActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.fragment.RegisterFragment;
import com.dortefen.loginsdk.internal.LoadingHandler;
import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.AuthController;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * Account screen for operate 1 (login page) and 2 (intent extra tag "register": register page).
 * The pages report through showLoading: 0 success, 1 failure, 2 closed.
 */
public class UserAccountFragmentActivity extends LoginBaseFragmentActivity implements LoadingHandler {

    /**
     * A page that handles the back press itself returns true.
     */
    public interface BackPressedHandler {
        boolean onBackPressed();
    }

    /**
     * Hides the page's loading view when the activity state is refreshed.
     */
    public interface LoadingListener {
        void hideLoading();
    }

    /**
     * Read from the launching intent in onCreate; switchFragment reads its params, so it is set
     * before the first page is shown.
     */
    Request request;
    /**
     * Timer returned by LoginHelper.dismissUiAfterLogin after a success; onDestroy cancels it so
     * it does not run on after the screen is gone.
     */
    CountDownTimer dismissTimer;
    /**
     * Both third-party success paths send it message 1001.
     */
    final UserAccountHandler handler = new UserAccountHandler(this);
    private LoadingListener loadingListener;
    private AuthController authController;
    /**
     * Shared by the QQ and Sina sign-ins. Success is handed on as message 1001, failure takes the
     * same path as a failed WeChat login, and a cancel only hides the loading view.
     */
    private final AuthController.Callback authCallback = new AuthController.Callback() {
        @Override
        public void onAuthSuccess() {
            handler.createMessage(1001).sendToTarget();
        }

        @Override
        public void onAuthFailure() {
            onThirdLoginFailed();
        }

        @Override
        public void onAuthCancel() {
            updateState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_user_account_activity);
        request = LoginHelper.getRequestFromIntent(getIntent());
        authController = new AuthController(this);
        // Only a fresh start adds a page; after re-creation the fragment manager restores the page
        // that was showing, and replacing it would drop the page the user had reached.
        if (savedInstanceState == null) {
            // Any tag other than "register", including no extra at all, opens the login page.
            switchFragment("register".equals(getIntent().getStringExtra("tag")) ? "register" : "login");
        }
    }

    /**
     * Shows "register" or "login"; the request's params become the page arguments.
     */
    public void switchFragment(String tag) {
        Fragment fragment = "register".equals(tag) ? new RegisterFragment() : new LoginFragment();
        fragment.setArguments(request.getParams());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    /**
     * The login page registers itself here. Only one listener is kept and a later call replaces
     * it; with null, updateState does nothing.
     */
    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /**
     * Hides the login page's loading view.
     */
    void updateState() {
        if (loadingListener != null) {
            loadingListener.hideLoading();
        }
    }

    public void loginWithQQ() {
        authController.startQqAuthorize(authCallback);
    }

    public void loginWithSina() {
        authController.startSinaAuthorize(authCallback);
    }

    /**
     * The passport call runs on a new thread, and a thrown exception leaves bean null. Back on the
     * UI thread, null or any non-zero code counts as failure. Success stores the passport in
     * UserCenter before message 1001 is sent. This path does not go through AuthController, so its
     * result is not held while paused.
     */
    public void loginWithWeixinCode(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PassportCommonBean bean = null;
                try {
                    bean = PassportApi.wechatLogin(code, "login");
                } catch (Exception e) {
                    Logger.logThrowable("wechat login failed", e);
                }
                final PassportCommonBean result = bean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.getCode() == 0) {
                            UserCenter.getInstance(getApplicationContext()).updatePassport(result);
                            handler.createMessage(1001).sendToTarget();
                        } else {
                            onThirdLoginFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Hides the loading view and shows a toast only while the screen is not finishing. The error
     * is reported to LoginHelper with the request in every case.
     */
    private void onThirdLoginFailed() {
        updateState();
        if (!isFinishing()) {
            ToastUtils.showToast(this, "登录失败");
        }
        LoginHelper.onLoginError("登录失败", request);
    }

    @Override
    public void showLoading(int status, String message, RequestLoadingView... requestLoadingView) {
        // A status other than 0, 1 or 2 is ignored.
        if (status == RESULT_SUCCESS) {
            LoginSDKBean bean = LoginHelper.onLoginSuccess(this, message, request);
            // The timer is kept so onDestroy can cancel it.
            dismissTimer = LoginHelper.dismissUiAfterLogin(this, bean, request, requestLoadingView);
        } else if (status == RESULT_FAILURE) {
            LoginHelper.onLoginError(message, request);
        } else if (status == RESULT_CLOSED) {
            LoginHelper.onLoginCancelled(message, request);
        }
    }

    @Override
    public void onBackPressed() {
        // The page in the container gets the first chance. Default handling stops only when that
        // page implements BackPressedHandler and returns true.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.container);
        if (page instanceof BackPressedHandler && ((BackPressedHandler) page).onBackPressed()) {
            return;
        }
        // Leaving the first page closes the screen: reported as a cancel, like the close button.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            LoginHelper.onLoginCancelled("登录取消", request);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets AuthController hand over any result it held while this screen was paused.
        authController.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until resume, AuthController holds results instead of delivering them.
        authController.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
    }
}
