/*
 * Handles the SMS-code response. A successful response with a body stores its token for the later
 * register request and starts the 60-second countdown, which locks the SMS button. A body whose
 * code equals dynLoginErrorCode opens the confirm dialog offering dynamic login. The body's
 * needUserName flag shows or hides the extra user-name field.
 */
package com.dortefen.loginsdk.fragment;

import android.util.Pair;
import android.view.View;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.callback.ResultCallback;
import com.dortefen.loginsdk.model.SmsResponseBean;

class SendCodeCallback implements ResultCallback<Pair<Boolean, SmsResponseBean>> {

    final RegisterFragment fragment;

    SendCodeCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Pair<Boolean, SmsResponseBean> pair) {
        // Results that arrive after the activity is gone or finishing are dropped, because the
        // branches below use the activity and its views.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (pair.first && (pair.second != null)) {
            fragment.token = pair.second.getToken();
            // countdownMillis gives a 60 s countdown.
            fragment.countdownTimer.start(fragment.countdownMillis);
            fragment.isCounting = true;
            fragment.updateSmsButton();
        }
        // This check is independent of the success flag, so the dialog can appear for either
        // outcome.
        if ((pair.second != null) && (pair.second.getCode() == fragment.dynLoginErrorCode)) {
            fragment.loadingDialog.showDialog("",
                    fragment.getActivity().getString(R.string.register_jump_dynlogin), "取消", "确定");
        }
        if (pair.second != null) {
            // Only a value of 1 shows the field; any other value removes it.
            fragment.extraUserNameLayout
                    .setVisibility(pair.second.getNeedUserName() == 1 ? View.VISIBLE
                            : View.GONE);
        }
    }
}
