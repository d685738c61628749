/*
 * Closes the WeChat-not-installed dialog of the third-party login screen when its button is
 * pressed, leaving the screen as it was.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

/**
 * 关闭Dialog监听器
 */
class WxNotInstalledOkListener implements DialogInterface.OnClickListener {
    final ThirdLoginActivity activity;

    WxNotInstalledOkListener(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog whichever button was pressed.
        dialog.dismiss();
    }
}
