package com.dortefen.loginsdk.utils;

import android.app.Activity;

/**
 * Activity transition helper.
 */
public class TransitionUtils {

    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        if (activity != null) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
