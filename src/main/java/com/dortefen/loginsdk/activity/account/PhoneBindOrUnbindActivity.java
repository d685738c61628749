/*
 * PictureCodePresenter requests the SMS code, and its successful result stores a token and starts
 * the countdown. Submit sends phone, code, token and action to PassportApi.bindOrUnbindMobile on a
 * background task. On success the local prefs are updated, the callback is notified and the page
 * finishes with RESULT_OK. On failure the message is toasted and reported while the page stays
 * open.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.base.ResultCallback;
import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.login.PictureCodePresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.SmsResponseBean;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

/**
 * Binds (extra BIND = "bind", operate 3) or unbinds ("unbind", operate 5) the account's mobile:
 * phone, SMS code with countdown, submit. The outcome goes to the callbacks as type 3 / 4.
 */
public class PhoneBindOrUnbindActivity extends Activity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button codeButton;
    private Button submitButton;
    private String action;
    /**
     * Token from the last successful SMS request; submit is refused until it is set.
     */
    private String smsToken;
    private PictureCodePresenter smsRequester;
    private final SmsCodeCountdown countdown = new SmsCodeCountdown();

    /**
     * A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, hence the check.
     */
    static void start(Context context, String action) {
        Intent intent = new Intent(context, PhoneBindOrUnbindActivity.class);
        intent.putExtra("BIND", action);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_phone_bind);
        // Any value other than "unbind", including a missing extra, is treated as "bind".
        action = "unbind".equals(getIntent().getStringExtra("BIND")) ? "unbind" : "bind";
        ((TextView) findViewById(R.id.title)).setText("bind".equals(action)
                ? R.string.loginsdk_phone_bind_title : R.string.loginsdk_phone_unbind_title);
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        codeEdit = (EditText) findViewById(R.id.edt_sms_code);
        codeButton = (Button) findViewById(R.id.btn_sms_code);
        submitButton = (Button) findViewById(R.id.phone_bind_submit);
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Tied to this activity and the code button here and released again in onDestroy.
        countdown.bind(this, codeButton);
        smsRequester = new PictureCodePresenter(this);
        smsRequester.bindTarget(this);
        smsRequester.setResultCallback(new ResultCallback<Pair<Boolean, SmsResponseBean>>() {
            @Override
            public void onResult(Pair<Boolean, SmsResponseBean> result) {
                // A failed or empty response leaves the token and countdown untouched, so the user
                // can ask again.
                if (result.first && result.second != null) {
                    smsToken = result.second.getToken();
                    countdown.start();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The phone is checked before the button is identified, so an empty number blocks both
        // sending the code and submitting.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.loginsdk_phone_empty);
            return;
        }
        if (v.getId() == R.id.btn_sms_code) {
            // While the countdown runs, taps on the code button send nothing.
            if (!countdown.counting) {
                smsRequester.requestCode(phone, "0");
            }
        } else if (v.getId() == R.id.phone_bind_submit) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code) || smsToken == null) {
                ToastUtils.showToast(this, R.string.loginsdk_sms_code_empty);
                return;
            }
            // Stays disabled until onPostExecute, so a second tap cannot start a parallel submit.
            submitButton.setEnabled(false);
            // doInBackground reads these back by position: phone, code, token.
            new SubmitTask().executeConcurrently(phone, code, smsToken);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        smsRequester.unbindTarget();
        countdown.unbind();
    }

    private class SubmitTask extends ConcurrentAsyncTask<String, Void, PassportCommonBean> {
        private String phone;

        @Override
        protected PassportCommonBean doInBackground(String... params) {
            // Kept for onPostExecute, which stores it as the mobile after a successful bind.
            phone = params[0];
            try {
                return PassportApi.bindOrUnbindMobile(LoginConstants.source, phone, params[1], params[2], action);
            } catch (Exception e) {
                Logger.logTaggedError("PhoneBindOrUnbindActivity", action + " failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(PassportCommonBean result) {
            // A result arriving while the page is closing is dropped, and the callback is not
            // notified.
            if (isFinishing()) {
                return;
            }
            submitButton.setEnabled(true);
            // Callback type 3 reports a phone bind, 4 an unbind.
            int type = "bind".equals(action) ? LoginHelper.TYPE_BIND_PHONE : LoginHelper.TYPE_UNBIND_PHONE;
            if (result != null && result.getCode() == 0) {
                boolean bound = "bind".equals(action);
                LoginPrefs.setPhoneBound(bound);
                // An unbind clears the stored mobile to the empty string.
                LoginPrefs.setMobile(bound ? phone : "");
                LoginHelper.notifyCallback(type, true, result.getMsg());
                setResult(RESULT_OK);
                finish();
            } else {
                // A null result means the request threw, so the generic network message is used
                // instead.
                String msg = result == null ? getString(R.string.network_login_unuseable) : result.getMsg();
                ToastUtils.showToast(PhoneBindOrUnbindActivity.this, msg);
                LoginHelper.notifyCallback(type, false, msg);
            }
        }
    }
}
