/*
 * Finishes the offline alert activity whenever its dialog is dismissed by any means, so the screen
 * never outlives the dialog.
 */
package com.dortefen.loginsdk.activity;

import android.content.DialogInterface;

/**
 * 离线弹框自取消监听器
 */
class OfflineAlertDismissListener implements DialogInterface.OnDismissListener {
    
    final OfflineAlertActivity activity;
    
    OfflineAlertDismissListener(OfflineAlertActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
