/*
 * Dialog button handler that only dismisses the dialog it belongs to, making no change to the
 * fragment it holds.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

class WxUninstallCancelListener implements DialogInterface.OnClickListener {
    final BindStateFragment fragment;

    WxUninstallCancelListener(final BindStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
