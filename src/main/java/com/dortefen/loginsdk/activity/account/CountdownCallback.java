/*
 * Receives each tick of the register screen's SMS countdown and updates the get-code button: it
 * shows the seconds left while counting, and at zero shows the retry label and clears the counting
 * flag.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.callback.ResultCallback;

/**
 * 倒计时回调
 */
class CountdownCallback implements ResultCallback<Integer> {

    final FinanceRegisterFragment fragment;

    CountdownCallback(FinanceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer seconds) {
        // Zero ends the countdown. counting must be cleared before updateGetCodeButton, because
        // that method keeps the button disabled while counting is true.
        if (seconds.intValue() == 0) {
            fragment.counting = false;
            fragment.getCodeButton.setText(R.string.sms_request_retry);
            fragment.updateGetCodeButton();
        } else {
            String countdownText = fragment.getResources().getString(R.string.sms_request_counting, seconds);
            fragment.getCodeButton.setText(countdownText);
        }
    }

}
