package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class NestedLoadingDialogListener implements RequestLoadingDialog.OnButtonClickListener {
    final BindStateFragment.LoadBindInfoTask holder;

    NestedLoadingDialogListener(BindStateFragment.LoadBindInfoTask holder) {
        this.holder = holder;
    }

    /**
     * The right button only closes the loading dialog, while the left one retries by loading bind
     * info again.
     */
    @Override
    public void onRightButtonClick(RequestLoadingDialog.State state, Object data) {
        holder.fragment.loadingDialog.hideDialog();
    }

    @Override
    public void onLeftButtonClick(RequestLoadingDialog.State state, Object data) {
        holder.fragment.loadBindInfo();
    }
}
