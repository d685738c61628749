/*
 * Click handler for the offline alert's login button. It launches the SDK login flow from the
 * alert activity, then dismisses the dialog and finishes the activity.
 */
package com.dortefen.loginsdk.activity;

import android.app.Dialog;
import android.view.View;

import com.dortefen.loginsdk.external.LoginClient;

/**
 * 离线弹框登录按钮监听器
 */
class OfflineAlertLoginListener implements View.OnClickListener {

    final Dialog dialog;

    final OfflineAlertActivity activity;

    OfflineAlertLoginListener(OfflineAlertActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LoginClient.launch(activity, 1);
        dialog.dismiss();
        activity.finish();
    }
}
