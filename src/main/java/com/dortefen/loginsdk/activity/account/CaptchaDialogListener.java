package com.dortefen.loginsdk.activity.account;

import android.text.TextUtils;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.views.CaptchaDialog;

/**
 * Picture-code dialog of the password login: enter logs in again with the typed code and the
 * code key, refresh loads a new image.
 */
class CaptchaDialogListener implements CaptchaDialog.Listener {
    final LoginFragment loginFragment;

    CaptchaDialogListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onEnter(Object obj) {
        LegoClientLog.writeClientLog(loginFragment.getActivity(), "picturecode", "enter", LoginConstants.source);
        String input = loginFragment.captchaDialog.getInputText();
        if (TextUtils.isEmpty(input)) {
            loginFragment.captchaDialog.showError(true, "请输入图片验证码");
            return;
        }
        loginFragment.captchaDialog.dismiss();
        loginFragment.loadingView.showLoading(loginFragment.getString(R.string.login_wait_alert));
        UserCenter.getInstance(loginFragment.getActivity()).addListener(loginFragment.userCenterListener);
        UserCenter.getInstance(loginFragment.getActivity()).login(loginFragment.username, loginFragment.password,
                input, LoginFragment.captchaKey);
    }

    @Override
    public void onRefresh(Object obj) {
        loginFragment.showCaptchaDialog();
    }

    @Override
    public void onCancel(Object obj) {
        LegoClientLog.writeClientLog(loginFragment.getActivity(), "picturecode", "cancel", LoginConstants.source);
        loginFragment.captchaDialog.dismiss();
    }

    @Override
    public void onDismiss(Object obj) {
        // Nothing to undo: the loading view was hidden before the dialog was shown.
    }
}
