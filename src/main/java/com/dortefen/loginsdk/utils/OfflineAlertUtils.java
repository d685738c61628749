/*
 * Turns login error codes into an offline alert: codes -1, 1 and 9 broadcast with confirm_to_login
 * false, and 6 broadcasts with it true. Any other code sends nothing. The broadcast is an explicit
 * intent to OfflineAlertReceiver carrying the message, code and flag as extras. logoutIfOffline
 * runs the same check and also logs out through UserCenter whenever a broadcast was sent.
 */
package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.content.Intent;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.internal.OfflineAlertReceiver;
import com.dortefen.loginsdk.model.UserCenter;

public class OfflineAlertUtils {
    public OfflineAlertUtils() {
    }

    /**
     * Returns true exactly when a broadcast was sent.
     */
    public static boolean shouldNotifyOffline(Context context, int errorCode, String errorMsg) {
        Logger.log("OfflineAlertUtils:check notifyOffline:" + errorCode + ", msg=" + errorMsg);
        boolean confirmToLogin;
        switch (errorCode) {
            case -1:
            case 1:
            case 9:
                confirmToLogin = false;
                sendOfflineBroadcast(context, errorCode, errorMsg, confirmToLogin);
                return true;
            case 6:
                confirmToLogin = true;
                sendOfflineBroadcast(context, errorCode, errorMsg, confirmToLogin);
                return true;
            default:
                return false;
        }
    }

    public static void logoutIfOffline(Context context, int errorCode, String errorMsg) {
        if (shouldNotifyOffline(context, errorCode, errorMsg)) {
            Logger.log("auto logout for invalid ppu, error code=" + errorCode);
            UserCenter.getInstance(context).logout();
        }

    }

    private static void sendOfflineBroadcast(Context context, int errorCode, String errorMsg, boolean confirmToLogin) {
        Intent offlineAlert = new Intent(context, OfflineAlertReceiver.class);
        offlineAlert.putExtra("offline_msg", errorMsg);
        offlineAlert.putExtra("error_code", errorCode);
        offlineAlert.putExtra("confirm_to_login", confirmToLogin);
        context.sendBroadcast(offlineAlert);
    }
}
