package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final BindStateFragment fragment;

    DismissDialogListener3(final BindStateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only closes the dialog; the held fragment is not used.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
