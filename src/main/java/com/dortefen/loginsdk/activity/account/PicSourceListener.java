/*
 * Routes the choice made in the take-or-select picture dialog. Camera starts the camera flow and
 * closes the dialog if it is still showing. Album starts the album flow, and cancel only logs a
 * client event.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.views.TakeAndSelectPicDialog;

class PicSourceListener implements TakeAndSelectPicDialog.OnItemSelectedListener {
    final BindStateFragment fragment;

    PicSourceListener(final BindStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(TakeAndSelectPicDialog.ItemType itemType) {
        if (TakeAndSelectPicDialog.ItemType.Camera == itemType) {
            fragment.openCamera();
            // picDialog may be null or already closed, so dismissal is guarded; the album branch
            // does not dismiss it here.
            if (fragment.picDialog != null && fragment.picDialog.isDialogShowing()) {
                fragment.picDialog.dismissDialog();
            }
        }
        if (TakeAndSelectPicDialog.ItemType.Album == itemType) {
            fragment.openAlbum();
        }
        if (TakeAndSelectPicDialog.ItemType.Cancel == itemType) {
            LegoClientLog.writeClientLog(fragment.getActivity(),"loginpersonal","cancel",LoginConstants.source);
        }
    }
}
