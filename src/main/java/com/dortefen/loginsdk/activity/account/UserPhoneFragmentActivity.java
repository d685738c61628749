/*
 * Hosts the phone register and SMS login pages and reports their results to LoginHelper with the
 * request read from the launching intent. Operate 16 opens the login page first and any other
 * operate opens the register page. Back presses go to the current page before the default
 * handling.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.LoginBaseFragmentActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoadingHandler;
import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * Phone register / login screen for operate 15 (register page) and 16 (login page). The pages
 * report through showLoading: 0 success, 1 failure, 2 closed.
 */
public class UserPhoneFragmentActivity extends LoginBaseFragmentActivity implements LoadingHandler {

    /**
     * A page that handles the back press itself returns true.
     */
    public interface BackPressHandler {
        boolean handleBackPressed();
    }

    /**
     * Set in onCreate before showPage runs; showPage reads its params and showLoading passes it to
     * LoginHelper.
     */
    private Request request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_user_phone_activity);
        request = LoginHelper.getRequestFromIntent(getIntent());
        // Only a fresh start adds a page; after re-creation the restored page stays.
        if (savedInstanceState == null) {
            showPage(request.getOperate() == 16 ? "login" : "register");
        }
    }

    /**
     * Shows "login" (SMS-code login) or "register"; the request's params become the page arguments.
     */
    public void showPage(String page) {
        // Any value other than "login", including null, gives the register page.
        Fragment fragment = "login".equals(page) ? new PhoneDynamicLoginFragment() : new FinanceRegisterFragment();
        fragment.setArguments(request.getParams());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.container);
        // Only a page that implements BackPressHandler and returns true consumes the press.
        if (page instanceof BackPressHandler && ((BackPressHandler) page).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showLoading(int status, String message, RequestLoadingView... requestLoadingView) {
        if (status == RESULT_SUCCESS) {
            LoginSDKBean bean = LoginHelper.onLoginSuccess(this, message, request);
            // The returned timer is not kept here.
            LoginHelper.dismissUiAfterLogin(this, bean, request, requestLoadingView);
        } else if (status == RESULT_FAILURE) {
            LoginHelper.onLoginError(message, request);
        } else if (status == RESULT_CLOSED) {
            LoginHelper.onLoginCancelled(message, request);
            // Of the three outcomes, only a close also finishes the screen, right after the cancel
            // is reported.
            finish();
        }
    }
}
