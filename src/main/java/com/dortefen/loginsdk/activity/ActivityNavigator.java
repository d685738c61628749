package com.dortefen.loginsdk.activity;

import android.app.Activity;

import com.dortefen.loginsdk.R;

/**
 * Closes an SDK screen with the SDK's close transition.
 */
public class ActivityNavigator {

    public static void finish(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(R.anim.loginsdk_activity_close_enter, R.anim.loginsdk_activity_close_exit);
    }
}
