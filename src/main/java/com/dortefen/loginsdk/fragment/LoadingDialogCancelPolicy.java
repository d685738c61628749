/*
 * Back-press handler for the fragment's loading dialog; onBack always returns false and never
 * reads the fragment it holds.
 */
package com.dortefen.loginsdk.fragment;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class LoadingDialogCancelPolicy implements RequestLoadingDialog.OnBackListener {

    final RegisterFragment fragment;

    LoadingDialogCancelPolicy(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBack() {
        return false;
    }
}
