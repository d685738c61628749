/*
 * Button handler for the fragment's retry dialog. Both buttons hide the dialog, and the right
 * button also opens the phone unbind screen when the fragment's resumed flag allows it.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class LoadingDialogListener implements RequestLoadingDialog.OnButtonClickListener {
    final BindStateFragment fragment;

    LoadingDialogListener(final BindStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftButtonClick(RequestLoadingDialog.State state, Object data) {
        fragment.retryDialog.hideDialog();
    }

    @Override
    public void onRightButtonClick(RequestLoadingDialog.State state, Object data) {
        fragment.retryDialog.hideDialog();
        // Clearing resumed after the launch means the unbind screen opens at most once until the
        // fragment sets the flag again.
        if (fragment.resumed) {
            PhoneBindOrUnbindActivity.start(fragment.getActivity(), "unbind");
            fragment.resumed = false;
        }
    }
}
