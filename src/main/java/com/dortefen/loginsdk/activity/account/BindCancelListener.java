/*
 * Handles the bind dialog's cancel button. The dialog always closes, and unless the activity was
 * opened with request type 55, the social-bound callback hears of a cancelled bind and the
 * activity finishes.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

import com.dortefen.loginsdk.internal.LoginHelper;

/**
 * 绑定对话框取消按钮监听器
 */
class BindCancelListener implements DialogInterface.OnClickListener {

    final SocialBindActivity socialBindActivity;

    /**
     * @param socialBindActivity 外部类实例
     */
    BindCancelListener(SocialBindActivity socialBindActivity) {
        this.socialBindActivity = socialBindActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (socialBindActivity.requestType != 55) {
            LoginHelper.notifyCallback(LoginHelper.TYPE_SOCIAL_BOUND, false, "微信绑定取消");
            socialBindActivity.finish();
        }
    }
}
