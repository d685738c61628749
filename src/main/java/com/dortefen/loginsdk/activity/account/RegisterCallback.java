/*
 * Handles the registration result. It first clears the loading view and restores the register
 * button. On success it saves the user once and closes the activity, then shows the server
 * message, or a failure text when there is no bean.
 */
package com.dortefen.loginsdk.activity.account;

import android.util.Pair;

import com.dortefen.loginsdk.callback.ResultCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;

class RegisterCallback implements ResultCallback<Pair<Boolean, PassportCommonBean>> {
    final PhoneRegisterFragment fragment;

    RegisterCallback(PhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Pair<Boolean, PassportCommonBean> result) {
        fragment.loadingView.hideLoading();
        fragment.registerButton.setClickable(true);

        if (result.first && result.second != null) {
            // Clearing shouldSaveUser after the save makes onDestroyView skip its null-error
            // notification once registration has completed.
            if (fragment.shouldSaveUser) {
                UserCenter.getInstance(fragment.getActivity()).saveRegisteredUser(result.second, fragment.phone, fragment.password);
                fragment.shouldSaveUser = false;
            }
            fragment.getActivity().finish();
        }
        // This toast runs on both the success and the failure path, after finish on success.
        ToastUtils.showToast(fragment.getActivity(), result.second != null ? result.second.getMsg() : "注册失败");
    }
}
