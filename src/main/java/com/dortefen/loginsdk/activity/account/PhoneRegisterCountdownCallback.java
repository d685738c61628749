/*
 * Receives countdown ticks for the SMS button. A nonzero value shows the remaining seconds as
 * button text, and zero ends the countdown.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.callback.ResultCallback;

class PhoneRegisterCountdownCallback implements ResultCallback<Integer> {
    final PhoneRegisterFragment fragment;

    PhoneRegisterCountdownCallback(PhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer result) {
        // The flag must be cleared before updateSendSmsButton, which keeps the button disabled
        // while it is set; the button is then re-enabled only if the phone field holds 11
        // characters.
        if (result == 0) {
            fragment.isCountingDown = false;
            fragment.sendSmsButton.setText(R.string.sms_request_retry);
            fragment.updateSendSmsButton();
        } else {
            String second = fragment.getResources().getString(R.string.sms_request_counting, result);
            fragment.sendSmsButton.setText(second);
        }
    }
}
