/*
 * Closes the forget-password dialog's content dialog whenever the view it is attached to is
 * clicked.
 */
package com.dortefen.loginsdk.activity.account;

import android.view.View;

/**
 * 忘记密码对话框的点击监听器
 */
class ForgetPasswordClickListener implements View.OnClickListener {

    final ForgetPasswordDialog dialog;

    ForgetPasswordClickListener(ForgetPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.contentDialog.close();
    }

}
