/*
 * Answers a bind conflict reported by UserCenter with a confirm dialog warning that rebinding
 * loses existing data. Confirm goes to RebindConfirmListener along with the server reply, and
 * cancel goes to RebindCancelListener.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.views.base.dialog.DialogBuilder;

/**
 * 重复绑定确认回调：弹窗确认后执行绑定
 */
class RebindConfirmCallback implements UserCenter.BindConflictCallback {

    final SocialBindController controller;

    RebindConfirmCallback(SocialBindController controller) {
        this.controller = controller;
    }

    @Override
    public void onBindConflict(PassportCommonBean passportCommonBean) {
        DialogBuilder alertDialogBuilder = new DialogBuilder(controller.activity);
        alertDialogBuilder.setTitle("提示").setMessage("您的" + SocialBindController.bindAccountName + "已绑定过，重新绑定后原有信息（已发布的帖子、商城的金币等）会丢失，是否继续？").setPositiveButton("确定", new RebindConfirmListener(this, passportCommonBean)).setNegativeButton("取消", new RebindCancelListener(this));
        // The dialog is stored on the controller so it stays reachable after this callback
        // returns. Touching outside cannot dismiss it, so the user must pick one of the two
        // buttons.
        controller.conflictDialog = alertDialogBuilder.create();
        controller.conflictDialog.setCanceledOnTouchOutside(false);
        controller.conflictDialog.show();
    }
}
