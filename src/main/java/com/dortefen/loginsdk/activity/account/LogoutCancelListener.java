/*
 * Negative button of the logout confirmation dialog: it sets the fragment's needRefresh back to
 * true so the logout row can open the dialog again, then dismisses it.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
    final ItemClickListener itemListener;

    LogoutCancelListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        itemListener.fragment.needRefresh = true;
        dialog.dismiss();
    }
}
