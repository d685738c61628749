/*
 * Negative-button handler for the dialog shown when the Weixin client is missing; a tap only
 * dismisses that dialog.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final LoginFragment loginFragment;

    DismissDialogListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
