/*
 * Confirm button of the rebind-conflict dialog. It creates a new BindTask on the controller,
 * starts it with the token from the conflict reply as its only argument, then closes the dialog.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

import com.dortefen.loginsdk.model.PassportCommonBean;

/**
 * 重复绑定确认监听器：用户确认后启动绑定任务
 */
class RebindConfirmListener implements DialogInterface.OnClickListener {

    final RebindConfirmCallback parent;
    final PassportCommonBean bean;

    RebindConfirmListener(RebindConfirmCallback parent, PassportCommonBean bean) {
        this.parent = parent;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.controller.bindTask = parent.controller.new BindTask();
        parent.controller.bindTask.start(new String[]{bean.getToken()});
        dialogInterface.dismiss();
    }
}
