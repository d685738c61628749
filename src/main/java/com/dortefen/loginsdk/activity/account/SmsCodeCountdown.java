/*
 * Drives the get-code button from a CountdownTimer. start disables the button and runs the timer,
 * and each tick arrives in onResult, which shows the seconds left or, at zero, re-enables the
 * button with the retry text.
 */
package com.dortefen.loginsdk.activity.account;

import android.widget.Button;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.base.ResultCallback;
import com.dortefen.loginsdk.login.CountdownTimer;

/**
 * The get-code button of the SMS pages: disabled during the 60 s countdown that follows a sent code,
 * offered again when it ends.
 */
class SmsCodeCountdown implements ResultCallback<Integer> {
    private final CountdownTimer timer = new CountdownTimer();
    private Button button;
    /**
     * Read by the host to ignore get-code taps while true; it is cleared only by the zero tick.
     */
    boolean counting;

    SmsCodeCountdown() {
        timer.setCountdownCallback(this);
    }

    /**
     * Must be called before start, which uses the bound button.
     */
    void bind(Object target, Button button) {
        this.button = button;
        timer.bindTarget(target);
    }

    void unbind() {
        timer.unbindTarget();
    }

    void start() {
        counting = true;
        button.setEnabled(false);
        timer.start(60000L);
    }

    @Override
    public void onResult(Integer seconds) {
        if (seconds.intValue() == 0) {
            counting = false;
            button.setEnabled(true);
            button.setText(R.string.sms_request_retry);
        } else {
            button.setText(button.getResources().getString(R.string.sms_request_counting, seconds));
        }
    }
}
