/*
 * Runs the forgotten-password page. A get-code tap asks PictureCodePresenter for an SMS code, and
 * its reply stores the token and starts SmsCodeCountdown. A submit tap posts the phone, new
 * password, code and that token to PassportApi.resetPassword on a worker thread. The reply comes
 * back on the UI thread to onResetResult, which reports it and then shows either the success
 * dialog or a toast. Presenter and countdown are bound in onCreate and unbound in onDestroy.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.callback.ResultCallback;
import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.login.PictureCodePresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.SmsResponseBean;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.device.DeviceUtils;

/**
 * Forgotten password: phone, SMS code and new password, sent to PassportApi.resetPassword. The
 * outcome is reported as LoginHelper.TYPE_RESET_PASSWORD; on success the page returns RESULT_OK.
 */
public class PhoneRetrievePasswordActivity extends Activity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private Button getCodeButton;
    private PictureCodePresenter smsPresenter;
    /**
     * Owns the get-code button state; its counting flag is what keeps a second code request from
     * going out during the countdown.
     */
    private final SmsCodeCountdown countdown = new SmsCodeCountdown();
    /**
     * SMS token from the last successful code request; it stays null if submit is tapped before
     * any code was sent, and is then passed on as null.
     */
    private String token;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhoneRetrievePasswordActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_retrieve_password);
        phoneEdit = (EditText) findViewById(R.id.retrieve_phone);
        codeEdit = (EditText) findViewById(R.id.retrieve_code);
        passwordEdit = (EditText) findViewById(R.id.retrieve_password);
        getCodeButton = (Button) findViewById(R.id.retrieve_get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.retrieve_submit).setOnClickListener(this);
        findViewById(R.id.retrieve_close).setOnClickListener(this);

        // Bound before the presenter callback is set, because start uses the bound button.
        countdown.bind(this, getCodeButton);
        smsPresenter = new PictureCodePresenter(this);
        smsPresenter.bindTarget(this);
        smsPresenter.setResultCallback(new ResultCallback<Pair<Boolean, SmsResponseBean>>() {
            @Override
            public void onResult(Pair<Boolean, SmsResponseBean> result) {
                // A failed request keeps the old token and starts no countdown, so the button
                // stays usable for a retry.
                if (result.first && result.second != null) {
                    token = result.second.getToken();
                    countdown.start();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Close is handled first so it works whatever the phone field holds.
        if (v.getId() == R.id.retrieve_close) {
            finish();
            return;
        }
        final String phone = phoneEdit.getText().toString().trim();
        // The 11-character check applies to both get-code and submit; for example, a 10-digit
        // entry shows the invalid-phone toast and nothing is sent.
        if (phone.length() != 11) {
            ToastUtils.showToast(this, R.string.account_phone_invalid);
            return;
        }
        if (!DeviceUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.net_unavailable_exception_msg);
            return;
        }
        if (v.getId() == R.id.retrieve_get_code) {
            // Taps during the countdown are ignored; release clears the presenter's previous
            // request before the new one starts.
            if (!countdown.counting) {
                smsPresenter.release();
                smsPresenter.requestCode(phone, "0");
            }
        } else if (v.getId() == R.id.retrieve_submit) {
            final String code = codeEdit.getText().toString().trim();
            final String password = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast(this, R.string.account_code_empty);
            } else if (!password.matches("^(.){6,16}$")) {
                ToastUtils.showToast(this, R.string.login_check_4);
            } else {
                // The submit button stays disabled until the reply is handled, so one tap sends
                // one reset request.
                v.setEnabled(false);
                resetPassword(phone, password, code, v);
            }
        }
    }

    private void resetPassword(final String phone, final String password, final String code, final View submit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when the call throws, which onResetResult treats as a failure.
                PassportCommonBean bean = null;
                try {
                    bean = PassportApi.resetPassword(LoginConstants.source, phone, password, code, token);
                } catch (Exception e) {
                    Logger.logThrowable("reset password failed", e);
                }
                final PassportCommonBean result = bean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, where the view may be touched; the button comes
                        // back whatever the outcome.
                        submit.setEnabled(true);
                        onResetResult(result);
                    }
                });
            }
        }).start();
    }

    final void onResetResult(PassportCommonBean result) {
        boolean success = result != null && result.getCode() == 0;
        // A non-empty server message wins; otherwise the local success or failure string is used.
        String msg = result != null && !TextUtils.isEmpty(result.getMsg()) ? result.getMsg()
                : getString(success ? R.string.account_reset_success : R.string.account_reset_failed);
        // Reported before the finishing check, so the caller hears the outcome even if the page is
        // already closing.
        LoginHelper.notifyCallback(LoginHelper.TYPE_RESET_PASSWORD, success, msg, null);
        if (isFinishing()) {
            return;
        }
        if (success) {
            // Set before the dialog, so the result is already in place when dismissing the dialog
            // finishes the page.
            setResult(RESULT_OK);
            new ForgetPasswordDialog(this, getString(R.string.account_reset_success), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            }).show();
        } else {
            ToastUtils.showToast(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        smsPresenter.unbindTarget();
        countdown.unbind();
    }
}
