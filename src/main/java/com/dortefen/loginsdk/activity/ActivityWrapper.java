/*
 * Helper that an Activity owns and calls from its own lifecycle callbacks. onResume checks cookie
 * expiry. Both showToast overloads share a single Toast, which onPause cancels. onFinish and
 * onStartActivityForResult apply the SDK's close and open transition animations. Hosts build it in
 * onCreate and call each hook after their super call, so the activity reference is set before any
 * other method runs.
 */
package com.dortefen.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.utils.LoginCookieUtils;

public class ActivityWrapper {

    private Activity activity;
    /**
     * Shared by both showToast overloads so a new message replaces the visible one instead of
     * stacking; null until first use and again after cancelToast.
     */
    private Toast toast;

    public ActivityWrapper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    private void startDirectService() {

        Intent intent = new Intent();
        intent.setAction("com.dortefen.loginsdk.service.DIRECT_COMMOND");
        try {
            activity.startService(intent);
        } catch (Exception e) {
        }

    }

    public void onSaveState(Bundle outState) {

    }

    public void onResume() {

        LoginCookieUtils.checkCookieExpire(activity);

        if (this.paused) {
            this.paused = false;
        }

    }

    private boolean paused;

    public void onPause() {
        this.paused = true;
        cancelToast();
    }

    public void onStop() {

    }

    /**
     * 显示Toast
     */
    public final void showToast(String message, int duration) {
        // A null or empty message shows nothing and leaves any current toast as it is.
        if (!TextUtils.isEmpty(message)) {

            if (toast == null) {
                toast = Toast.makeText(activity, message, duration);
            } else {
                toast.setText(message);
            }

            toast.show();
        }
    }

    /**
     * 显示Toast
     */
    public final void showToast(View view, int duration) {

        // When the text overload already created the toast, only the view is swapped, so its
        // earlier duration and default gravity stay in effect.
        if (toast == null) {
            toast = new Toast(activity);
            toast.setView(view);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setView(view);
        }

        toast.show();
    }

    /**
     * 取消Toast显示
     */
    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Dropping the reference makes the next showToast build a fresh toast rather than
            // reshow a cancelled one.
            toast = null;
        }
    }

    public void onFinish() {
        // Hosts call this after super.finish(), so this close animation is the one requested for
        // the exit.
        activity.overridePendingTransition(R.anim.loginsdk_activity_close_enter, R.anim.loginsdk_activity_close_exit);
    }

    public void onStartActivityForResult(Intent intent, int requestCode) {
        activity.overridePendingTransition(R.anim.loginsdk_activity_open_enter, R.anim.loginsdk_activity_open_exit);
    }


}
