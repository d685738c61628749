/*
 * Lets the logged-in user change the nickname. The field starts with UserCenter's current value,
 * and a tap sends the trimmed text with the unchanged head URL to PassportApi.updateUserInfo on a
 * concurrent task. The reply either updates UserCenter and closes the page or shows a toast. The
 * submit button is disabled for the length of the request.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.UserInfoUpdateBean;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.utils.ToastUtils;

/**
 * Edits the nickname (request 73 from the profile). On success the new nickname is stored in
 * UserCenter and the page finishes with RESULT_OK.
 */
public class ResetNickNameActivity extends Activity implements View.OnClickListener {

    /** updateUserInfo type for a nickname change. */
    private static final int TYPE_NICKNAME = 2;

    private EditText nicknameEdit;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_reset_nickname);
        nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        nicknameEdit.setText(UserCenter.getInstance(this).getNickname());
        submitButton = (Button) findViewById(R.id.nickname_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Whitespace alone counts as empty after the trim, so "  " shows the empty-nickname toast.
        String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToast(this, R.string.loginsdk_nickname_empty);
            return;
        }
        submitButton.setEnabled(false);
        // The current head URL is sent as it is, so only the nickname changes.
        new UpdateTask().executeConcurrently(nickname, UserCenter.getInstance(this).getHeadUrl());
    }

    private class UpdateTask extends ConcurrentAsyncTask<String, Void, UserInfoUpdateBean> {
        private String nickname;

        @Override
        protected UserInfoUpdateBean doInBackground(String... params) {
            // Kept for onPostExecute, which stores exactly the value that was sent.
            nickname = params[0];
            try {
                return PassportApi.updateUserInfo(TYPE_NICKNAME, nickname, params[1], LoginConstants.source);
            } catch (Exception e) {
                Logger.logTaggedError("ResetNickNameActivity", "update failed", e);
                // A thrown call becomes null, which onPostExecute shows as the network message.
                return null;
            }
        }

        @Override
        protected void onPostExecute(UserInfoUpdateBean result) {
            // Once the page is closing, no view or result is touched.
            if (isFinishing()) {
                return;
            }
            submitButton.setEnabled(true);
            if (result != null && result.getCode() == 0) {
                // UserCenter is updated only on code 0, so a refused change leaves the stored
                // nickname as it was.
                UserCenter.getInstance(ResetNickNameActivity.this).setNickname(nickname);
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtils.showToast(ResetNickNameActivity.this, result == null
                        ? getString(R.string.network_login_unuseable) : result.getMsg());
            }
        }
    }
}
