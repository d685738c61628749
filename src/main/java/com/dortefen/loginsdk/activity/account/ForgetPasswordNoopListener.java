/*
 * A click listener for the forget-password dialog whose onClick does nothing; it keeps a reference
 * to that dialog.
 */
package com.dortefen.loginsdk.activity.account;

import android.view.View;

/**
 * 忘记密码对话框中不做处理的点击监听器
 */
class ForgetPasswordNoopListener implements View.OnClickListener {

    final ForgetPasswordDialog dialog;

    ForgetPasswordNoopListener(ForgetPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        
    }

}
