/*
 * Runs the formless WeChat login. onCreate checks that WeChat is installed and launches
 * WXCallbackEntryActivity, and onActivityResult reads the code it stored in LoginPrefs and calls
 * PassportApi.wechatLogin on a worker thread. Success stores the passport in UserCenter and sends
 * 1001, and a no-account reply switches the page to PhoneRegisterFragment. Any other reply or an
 * exception sends 1002. The registration outcome arrives through a UserCenter listener added
 * before the fragment is shown.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.InputValidator;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.dialog.DialogBuilder;
import com.dortefen.loginsdk.wxapi.WXCallbackEntryActivity;

/**
 * WeChat login with no login form (operate 11 while logged out): gets a WeChat code, exchanges it
 * for a passport login and reports through ThirdLoginHandler (1001 success, 1002 failure). A WeChat
 * account with no passport user (reply CODE_NO_ACCOUNT) registers or binds a phone in
 * PhoneRegisterFragment, reported as message 0.
 */
public class ThirdLoginActivity extends FragmentActivity {
    static final int CODE_NO_ACCOUNT = 1;


    Request request;
    CountDownTimer dismissTimer;
    ThirdLoginHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = LoginHelper.getRequestFromIntent(getIntent());
        handler = new ThirdLoginHandler(this);
        if (!InputValidator.isWXAppAvailable(getApplicationContext())) {
            showWxUninstallDialog();
        } else if (!WXCallbackEntryActivity.launch(this, WXCallbackEntryActivity.REQUEST_LOGIN)) {
            // A launch that fails is reported straight away as a failure.
            handler.createMessage(1002).sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the WeChat login request continues; other results are ignored.
        if (requestCode != WXCallbackEntryActivity.REQUEST_LOGIN) {
            return;
        }
        final String code = LoginPrefs.getWeixinCode();
        // The pending flag is cleared before the code is checked, so an empty code also ends the
        // pending login.
        LoginPrefs.setWeixinLoginPending(false);
        // An empty code is treated as a cancel, and the page closes without calling the server.
        if (TextUtils.isEmpty(code)) {
            LoginHelper.onLoginCancelled("微信登录取消", request);
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as failure, so a null bean, any other code or an exception all send 1002.
                int what = 1002;
                try {
                    PassportCommonBean bean = PassportApi.wechatLogin(code, "login");
                    if (bean != null && bean.getCode() == 0) {
                        // Stored before 1001 is sent, so the handler sees the new passport.
                        UserCenter.getInstance(getApplicationContext()).updatePassport(bean);
                        what = 1001;
                    } else if (bean != null && bean.getCode() == CODE_NO_ACCOUNT) {
                        // The fragment swap has to run on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPhoneRegister(code);
                            }
                        });
                        // Returning here skips the 1002 message; the outcome now comes from the
                        // registration page.
                        return;
                    }
                } catch (Exception e) {
                    Logger.logThrowable("wechat login failed", e);
                }
                handler.createMessage(what).sendToTarget();
            }
        }).start();
    }

    /**
     * PhoneRegisterFragment ends with UserCenter.saveRegisteredUser (success) or notifyError (left
     * without one).
     */
    void showPhoneRegister(String accessToken) {
        UserCenter.getInstance(this).addListener(new UserCenter.RequestListener() {
            @Override
            public void doRequestSuccess(PassportCommonBean bean) {
                // Each path removes this listener first, so it answers only one registration
                // outcome.
                UserCenter.getInstance(getApplicationContext()).removeListener(this);
                Message msg = handler.createMessage(0);
                msg.obj = Boolean.TRUE;
                // Handled directly rather than sent, so message 0 runs synchronously inside the
                // UserCenter callback.
                handler.handleMessage(msg);
            }

            @Override
            public void doRequestWrong(PassportCommonBean bean) {
                // A refused registration is treated the same as an error: the login is reported as
                // cancelled.
                doRequestWithException(null);
            }

            @Override
            public void doRequestWithException(Exception e) {
                UserCenter.getInstance(getApplicationContext()).removeListener(this);
                LoginHelper.onLoginCancelled("注册取消", request);
            }
        });
        // commitAllowingStateLoss lets the swap go through even if the activity state was already
        // saved while the request ran.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, PhoneRegisterFragment.newInstance(accessToken))
                .commitAllowingStateLoss();
    }

    private void showWxUninstallDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setTitle("提示").setMessage(R.string.third_wx_not_installed)
                .setPositiveButton("确定", new WxNotInstalledOkListener(this));
        Dialog dialog = dialogBuilder.create();
        // Without WeChat there is nothing to do here: closing the dialog cancels the login.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                LoginHelper.onLoginCancelled("未安装微信", request);
                finish();
            }
        });
        dialog.show();
    }
}
