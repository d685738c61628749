package com.dortefen.loginsdk.login;

import android.os.CountDownTimer;

import com.dortefen.loginsdk.base.ResultCallback;

/**
 * Counts down in whole seconds and reports the seconds left to the callback, then 0 when done.
 * Ticks reach the callback only while a target is bound.
 */
public class CountdownTimer {

    private Object target;
    private ResultCallback<Integer> callback;
    private CountDownTimer timer;

    public CountdownTimer() {
    }

    public void bindTarget(Object target) {
        this.target = target;
    }

    public void unbindTarget() {
        this.target = null;
    }

    public void setCountdownCallback(ResultCallback<Integer> callback) {
        this.callback = callback;
    }

    /**
     * Starts a new countdown of the given length; a running one is cancelled first.
     */
    public void start(long millis) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                report((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                report(0);
            }
        };
        timer.start();
    }

    private void report(int seconds) {
        if (target != null && callback != null) {
            callback.onResult(seconds);
        }
    }
}
