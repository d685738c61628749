/*
 * Back-key hook for the fragment's loading dialog, returning false for every back press and doing
 * nothing else.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class LoadingDialogBackListener implements RequestLoadingDialog.OnBackListener {
    final BindStateFragment fragment;

    LoadingDialogBackListener(final BindStateFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onBack() {
        return false;
    }
}
