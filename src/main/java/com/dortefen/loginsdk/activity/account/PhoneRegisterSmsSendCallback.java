/*
 * Handles the SMS code request result. On success it stores the token later sent with
 * registration, starts the 60-second countdown, disables the send button and shows or hides the
 * password row.
 */
package com.dortefen.loginsdk.activity.account;

import android.util.Pair;
import android.view.View;

import com.dortefen.loginsdk.callback.ResultCallback;
import com.dortefen.loginsdk.model.SmsResponseBean;

class PhoneRegisterSmsSendCallback implements ResultCallback<Pair<Boolean, SmsResponseBean>> {
    final PhoneRegisterFragment fragment;

    PhoneRegisterSmsSendCallback(PhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Pair<Boolean, SmsResponseBean> result) {
        // A result that arrives when there is no activity, or the activity is finishing, is
        // dropped.
        if (fragment.getActivity() == null
                || fragment.getActivity().isFinishing()) {
            return;
        }

        // A failed request changes nothing, so the send button keeps its current state.
        if (result.first && result.second != null) {
            fragment.smsToken = result.second.getToken();
            fragment.countdownTimer.start(PhoneRegisterFragment.COUNTDOWN_MILLIS);
            fragment.isCountingDown = true;
            fragment.updateSendSmsButton();
            // A flag of "0" means a password is required; any other value, null included, hides
            // the row.
            fragment.isPasswordRequired = "0".equals(result.second.getPasswordFlag());
            if (fragment.isPasswordRequired) {
                fragment.passwordLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.passwordLayout.setVisibility(View.GONE);
            }
        }
    }
}
