/*
 * Runs a third-party sign-in from an activity that sets no layout. The Request comes from the
 * launching intent, and a ThirdPartyAuthHelper bound to this activity does the sign-in. Activity
 * results, pause and resume are passed on so the helper sees them.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.internal.ThirdPartyAuthHelper;

/**
 * Third-party login with no screen of its own (operate 17, 18, 19): ThirdPartyAuthHelper runs the
 * sign-in and ThirdLoginNoUICallback reports it and finishes this page.
 */
public class ThirdLoginNoUIActivity extends Activity {
    Request request;
    private ThirdPartyAuthHelper authHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = LoginHelper.getRequestFromIntent(getIntent());
        authHelper = new ThirdPartyAuthHelper(this);
        // The helper is created here, before any of the calls passed on to it, so
        // onActivityResult, onPause and onResume can use it without a null check.
        authHelper.start(request, new ThirdLoginNoUICallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        authHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        authHelper.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        authHelper.resume();
    }
}
