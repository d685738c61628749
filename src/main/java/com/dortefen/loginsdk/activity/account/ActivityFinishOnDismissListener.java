/*
 * Closes the bind activity whenever the dialog this listener is attached to goes away, whether the
 * user picked a button, pressed back or the code dismissed it.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

/**
 * 对话框消失时关闭页面
 */
class ActivityFinishOnDismissListener implements DialogInterface.OnDismissListener {

    final SocialBindActivity socialBindActivity;

    /**
     * @param socialBindActivity 外部类实例
     */
    ActivityFinishOnDismissListener(SocialBindActivity socialBindActivity) {
        this.socialBindActivity = socialBindActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        socialBindActivity.finish();
    }
}
