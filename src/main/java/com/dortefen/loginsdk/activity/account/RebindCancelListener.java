/*
 * Cancel button of the rebind-conflict dialog. It closes the dialog and posts message 1002 to the
 * controller's handler, reaching the controller through the conflict callback that built the
 * dialog.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

/**
 * 重复绑定取消监听器：用户取消后发送绑定失败消息
 */
class RebindCancelListener implements DialogInterface.OnClickListener {

    final RebindConfirmCallback parent;

    RebindCancelListener(RebindConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        parent.controller.handler.createMessage(1002).sendToTarget();
    }
}
