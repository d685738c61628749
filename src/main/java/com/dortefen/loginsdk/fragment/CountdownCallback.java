/*
 * Receives ticks from the fragment's CountdownTimer and rewrites the SMS button label with the
 * seconds remaining; at zero it clears isCounting, shows the retry label and lets updateSmsButton
 * re-enable the button if the phone entry is complete.
 */
package com.dortefen.loginsdk.fragment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.callback.ResultCallback;

class CountdownCallback implements ResultCallback<Integer> {

    final RegisterFragment fragment;

    CountdownCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer secondsLeft) {
        if (secondsLeft == 0) {
            fragment.isCounting = false;
            fragment.smsCodeButton.setText(R.string.sms_request_retry);
            fragment.updateSmsButton();
        } else {
            String smsCountDownStr = fragment.getResources()
                    .getString(R.string.sms_request_counting, secondsLeft);
            fragment.smsCodeButton.setText(smsCountDownStr);
        }
    }
}
