package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.os.Bundle;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.IntentFactory;
import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.model.UserCenter;

/**
 * Auth login (operate 6): a signed-in user is reported as logged in at once; otherwise the account
 * login page opens for the same request. Either way this page finishes.
 */
public class AuthLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Request request = LoginHelper.getRequestFromIntent(getIntent());
        if (UserCenter.getInstance(this).isLoggedIn()) {
            LoginHelper.onLoginSuccess(this, "登录成功", request);
        } else {
            startActivity(IntentFactory.createAccountIntent(this, request));
        }
        finish();
    }
}
