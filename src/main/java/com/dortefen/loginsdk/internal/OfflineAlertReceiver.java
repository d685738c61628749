package com.dortefen.loginsdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.loginsdk.activity.OfflineAlertActivity;

/**
 * Receives OfflineAlertUtils' offline broadcast and opens the alert with the same extras.
 */
public class OfflineAlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent alert = new Intent(context, OfflineAlertActivity.class);
        alert.putExtras(intent);
        alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alert);
    }
}
