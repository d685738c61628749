/*
 * Turns bind result messages into the activity's final result. Message 1001 reports success to the
 * LoginHelper callback and 1002 reports failure; both then store the result intent and finish the
 * activity. Any other code only hides the loading view.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.service.ServiceHandler;

/**
 * 绑定结果 Handler
 */
class BindResultHandler extends ServiceHandler {

    final SocialBindActivity socialBindActivity;

    /**
     * @param socialBindActivity 外部类实例
     */
    BindResultHandler(SocialBindActivity socialBindActivity) {
        this.socialBindActivity = socialBindActivity;
    }

    /**
     * Reports the activity's finishing state to the ServiceHandler base class.
     */
    @Override
    public boolean isHostFinishing() {
        return socialBindActivity.isFinishing();
    }

    @Override
    public void onHandleMessage(Message message) {
        // Messages that arrive after the activity began finishing, and null messages, are dropped,
        // leaving the loading view and result untouched.
        if (socialBindActivity.isFinishing() || message == null) {
            return;
        }
        socialBindActivity.loadingView.hideLoading();
        switch (message.what) {
            case 1001:
                LoginHelper.notifyCallback(LoginHelper.TYPE_SOCIAL_BOUND, true, "绑定成功");
                // The launching intent is reused as the result data, so any extras it arrived with
                // travel back to the caller as well.
                Intent successIntent = socialBindActivity.getIntent();
                // RESULT_OK is set for both outcomes. login_status 0 or 1 tells success from
                // failure, and call_back is passed back unchanged.
                socialBindActivity.setResult(Activity.RESULT_OK, successIntent.putExtra("login_status", 0).putExtra("call_back", socialBindActivity.callBack));
                socialBindActivity.finish();
                break;
            case 1002:
                LoginHelper.notifyCallback(LoginHelper.TYPE_SOCIAL_BOUND, false, "绑定失败");
                Intent failedIntent = socialBindActivity.getIntent();
                socialBindActivity.setResult(Activity.RESULT_OK, failedIntent.putExtra("login_status", 1).putExtra("call_back", socialBindActivity.callBack));
                socialBindActivity.finish();
                break;
        }
    }
}
