/*
 * Receives the outcome of registerByPhone for FinanceRegisterFragment. Each of the three handlers
 * removes the fragment's listener from UserCenter, hides the loading view and makes the register
 * button clickable again. Each then reports to the host LoadingHandler when there is one, with its
 * own toast: success, the server message for a wrong reply, or a network message for an exception.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.internal.LoadingHandler;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;

/**
 * 注册监听器
 */
class RegisterResultListener implements UserCenter.RequestListener {

    final FinanceRegisterFragment fragment;

    RegisterResultListener(FinanceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doRequestSuccess(PassportCommonBean response) {
        // 注册成功
        LegoClientLog.writeClientLog(this.fragment.getActivity(), "loginmoneymobiregi", "entersuc",
                LoginConstants.source);
        // This removal pairs with the addListener call in submitRegister, so the listener is
        // registered only for the duration of one attempt.
        UserCenter.getInstance(this.fragment.getActivity().getApplicationContext()).removeListener(this.fragment.registerListener);
        fragment.loadingView.hideLoading();
        fragment.registerButton.setClickable(true);

        ToastUtils.showToast(fragment.getActivity(), "注册成功");
        if (fragment.registerHost != null) {
            // Success passes the loading view. A wrong reply reports a failure without it; an
            // exception reports a failure with it.
            fragment.registerHost.showLoading(LoadingHandler.RESULT_SUCCESS, "注册成功", fragment.loadingView);
        }
    }

    @Override
    public void doRequestWrong(PassportCommonBean response) {
        // The loading view keeps its context after the fragment is detached from its activity.
        UserCenter.getInstance(fragment.loadingView.getContext()).removeListener(fragment.registerListener);
        fragment.loadingView.hideLoading();
        fragment.registerButton.setClickable(true);

        // The toast and the host report are skipped once the fragment has no activity, although
        // the cleanup above still runs. A null response falls back to the generic check-failed
        // string.
        if (fragment.getActivity() != null) {
            if (response == null) {
                ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.login_check_fail));
            } else {
                ToastUtils.showToast(fragment.getActivity(), response.getMsg());
            }
            if (fragment.registerHost != null) {
                fragment.registerHost.showLoading(LoadingHandler.RESULT_FAILURE, "注册失败");
            }
        }
    }

    @Override
    public void doRequestWithException(Exception e) {
        UserCenter.getInstance(fragment.getActivity().getApplicationContext()).removeListener(fragment.registerListener);
        fragment.loadingView.hideLoading();
        if (fragment.registerHost != null) {
            fragment.registerHost.showLoading(LoadingHandler.RESULT_FAILURE, "注册异常", fragment.loadingView);
        }
        fragment.registerButton.setClickable(true);

        // The network toast is shown only when an exception object is actually passed.
        if (e != null) {
            ToastUtils.showToast(fragment.getActivity(), R.string.network_login_unuseable);
        }
    }

}
