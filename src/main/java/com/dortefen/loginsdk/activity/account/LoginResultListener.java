/*
 * Each callback first unregisters this listener from UserCenter, so it hears at most one result
 * per registration. Failures and errors hide the fragment's loading view and report to LoginHelper
 * with the fragment's request, unless the fragment is already detached.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.TextUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;

/**
 * Result of the account + password login. A success goes to the host's handler (1001); a request
 * for an image code (785, or 786 for a wrong one) opens the picture-code dialog.
 */
class LoginResultListener implements UserCenter.LoginListener {
    final LoginFragment loginFragment;

    LoginResultListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onLoginSuccess(PassportCommonBean bean) {
        UserCenter.getInstance(loginFragment.getActivity()).removeListener(this);
        // The password is saved before the host is told, even when the activity is not a
        // UserAccountFragmentActivity.
        loginFragment.savePassword();
        if (loginFragment.getActivity() instanceof UserAccountFragmentActivity) {
            ((UserAccountFragmentActivity) loginFragment.getActivity()).handler.createMessage(1001).sendToTarget();
        }
    }

    @Override
    public void onLoginFailure(PassportCommonBean bean) {
        UserCenter.getInstance(loginFragment.getActivity()).removeListener(this);
        // getActivity() is null once the fragment is detached; nothing is then shown or reported.
        if (loginFragment.getActivity() == null) {
            return;
        }
        loginFragment.loadingView.hideLoading();
        if (bean.getCode() == UserCenter.CODE_VERIFY_CODE_REQUIRED || bean.getCode() == UserCenter.CODE_VERIFY_CODE_WRONG) {
            // A response without a key keeps the previous static captchaKey, which the next enter
            // sends back.
            if (!TextUtils.isEmpty(bean.getVcodekey())) {
                LoginFragment.captchaKey = bean.getVcodekey();
            }
            loginFragment.showCaptchaDialog();
            // For 786 the dialog opens with an error already shown; for 785 it opens without one.
            if (bean.getCode() == UserCenter.CODE_VERIFY_CODE_WRONG) {
                loginFragment.captchaDialog.showError(true, "验证码填写错误");
            }
            return;
        }
        ToastUtils.showToast(loginFragment.getActivity(), bean.getMsg());
        // Any other failure code toasts the server message and passes the bean on with the
        // original request.
        LoginHelper.onLoginFailure(bean, loginFragment.request);
    }

    @Override
    public void onLoginError(Exception e) {
        UserCenter.getInstance(loginFragment.getActivity()).removeListener(this);
        if (loginFragment.getActivity() == null) {
            return;
        }
        loginFragment.loadingView.hideLoading();
        ToastUtils.showToast(loginFragment.getActivity(), R.string.network_login_unuseable);
        LoginHelper.onLoginError(loginFragment.getString(R.string.network_login_unuseable), loginFragment.request);
    }
}
