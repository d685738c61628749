/*
 * Back listener for the register screen's loading dialog; its onBack returns false in every case.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

/**
 * 加载对话框取消点击监听器
 */
class LoadingCancelListener implements RequestLoadingDialog.OnBackListener {

    final FinanceRegisterFragment fragment;

    LoadingCancelListener(FinanceRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBack() {
        return false;
    }

}
