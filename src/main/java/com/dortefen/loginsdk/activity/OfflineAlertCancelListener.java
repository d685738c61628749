/*
 * Click handler for the offline alert's cancel button: it dismisses the dialog and finishes the
 * host activity.
 */
package com.dortefen.loginsdk.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 离线弹框取消按钮监听器
 */
class OfflineAlertCancelListener implements View.OnClickListener {
    
    final Dialog dialog;

    final OfflineAlertActivity activity;

    OfflineAlertCancelListener(OfflineAlertActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
