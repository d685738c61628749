/*
 * Starts a social-account bind from the request's operate value and hands the work to
 * SocialBindController, whose replies go to BindResultHandler. QQ and Sina are started directly.
 * WeChat first checks that the app is installed, launches WXCallbackEntryActivity and continues in
 * onActivityResult with the stored authorization code. The controller is released in onDestroy.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.InputValidator;
import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.utils.prefs.PasswordStore;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.views.base.dialog.DialogBuilder;
import com.dortefen.loginsdk.wxapi.WXCallbackEntryActivity;

/**
 * Binds a social account to the logged-in user: operate 9 QQ, 10 Sina Weibo, 11 and 12 WeChat.
 * BindResultHandler reports the outcome (callback type 8) and finishes the page.
 */
public class SocialBindActivity extends Activity {

    private static final int REQUEST_WX_BIND = 101;

    RequestLoadingView loadingView;
    /**
     * Operate value of the request: 9 and 10 pick QQ and Sina, and any other value picks WeChat.
     */
    int requestType;
    String callBack;
    private SocialBindController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestType = LoginHelper.getRequestFromIntent(getIntent()).getOperate();
        callBack = getIntent().getStringExtra("call_back");
        controller = new SocialBindController(this, new BindResultHandler(this));
        loadingView = controller.loadingView;
        // A recreated page returns here, so the bind is not started a second time.
        if (savedInstanceState != null) {
            return;
        }
        switch (requestType) {
            case 9:
                controller.bindQQ();
                break;
            case 10:
                controller.bindSina();
                break;
            default:
                bindWx();
                break;
        }
    }

    private void bindWx() {
        if (!InputValidator.isWXAppAvailable(getApplicationContext())) {
            DialogBuilder builder = new DialogBuilder(this);
            builder.setTitle("提示").setMessage(R.string.third_wx_not_installed)
                    .setNegativeButton("确定", new BindCancelListener(this));
            Dialog dialog = builder.create();
            // Any way of closing the notice finishes the page.
            dialog.setOnDismissListener(new ActivityFinishOnDismissListener(this));
            dialog.show();
            return;
        }
        if (!WXCallbackEntryActivity.launch(this, REQUEST_WX_BIND)) {
            // A failed launch is reported as a bind failure (1002).
            controller.handler.createMessage(1002).sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the controller first, whatever the request code.
        controller.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WX_BIND) {
            String code = PasswordStore.getWxCode(this);
            if (PasswordStore.isWxAuthorized(this) && !TextUtils.isEmpty(code)) {
                // The flag is cleared before binding, so a later return to this page does not
                // reuse the same code.
                PasswordStore.setWxAuthorized(this, false);
                controller.bindWx(code, "bind");
            } else {
                // A missing authorization or an empty code ends the bind as a failure.
                controller.handler.createMessage(1002).sendToTarget();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.release(this);
    }
}
