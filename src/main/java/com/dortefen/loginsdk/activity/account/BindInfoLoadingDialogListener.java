/*
 * Button handler for the loading dialog shown while bind information loads. The right button only
 * hides the dialog, while the left button asks the fragment to load again. It reaches the fragment
 * through the task's fragment field.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

class BindInfoLoadingDialogListener implements RequestLoadingDialog.OnButtonClickListener {
    final BindStateFragment.LoadBindInfoTask task;

    BindInfoLoadingDialogListener(BindStateFragment.LoadBindInfoTask task) {
        this.task = task;
    }

    @Override
    public void onRightButtonClick(RequestLoadingDialog.State state, Object data) {
        task.fragment.loadingDialog.hideDialog();
    }

    @Override
    public void onLeftButtonClick(RequestLoadingDialog.State state, Object data) {
        task.fragment.loadBindInfo();
    }
}
