/*
 * Countdown for a "get verification code" button. While it runs, the button is disabled and shows
 * the seconds left in a counting color. When it ends, the button is re-enabled, its label and
 * color are restored, and the callback is told the countdown ended.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.dortefen.loginsdk.R;

public class VerifyCodeTimer extends CountDownTimer {

    private Button button;

    private Activity activity;

    private TimerFinishCallback finishCallback;

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, Button button, Activity activity,TimerFinishCallback finishCallback) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.activity = activity;
        this.finishCallback = finishCallback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows "(59)重新获取".
        button.setText("(" + String.valueOf(millisUntilFinished / 1000) + ")重新获取");
        button.setEnabled(false);
        int colorCounting = activity.getResources().getColor(R.color.phone_get_verify);
        button.setTextColor(colorCounting);
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        int colorWait = activity.getResources().getColor(R.color.home_top_ad_fill_color);
        button.setText("获取验证码");
        button.setTextColor(colorWait);
        // The callback always receives true, and only after the button has been restored.
        finishCallback.onFinished(true);
    }


    interface TimerFinishCallback{
        void onFinished(boolean isFinish);
    }

}
