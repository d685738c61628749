/*
 * Handles the registration result. It hides the loading view and makes the register button
 * clickable again, then reports success or failure with the server message to the hosting
 * LoadingHandler, if there is one. On failure it also shows that message as a toast.
 */
package com.dortefen.loginsdk.fragment;

import android.util.Pair;

import com.dortefen.loginsdk.callback.ResultCallback;
import com.dortefen.loginsdk.internal.LoadingHandler;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.utils.ToastUtils;

class RegisterCallback implements ResultCallback<Pair<Boolean, PassportCommonBean>> {

    final RegisterFragment fragment;

    RegisterCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Pair<Boolean, PassportCommonBean> pair) {
        fragment.loadingView.hideLoading();
        fragment.registerButton.setClickable(true);

        String message;
        // With no response bean, the message falls back to a fixed failure text.
        if (pair.second != null) {
            message = pair.second.getMsg();
        } else {
            message = "注册失败";
        }
        if (fragment.callback != null) {
            fragment.callback
                    .showLoading(pair.first ? LoadingHandler.RESULT_SUCCESS : LoadingHandler.RESULT_FAILURE,
                            message);
        }
        if (!pair.first) {
            ToastUtils.showToast(fragment.getActivity(), message);
        }
    }
}
