/*
 * Handles the web page result: the returned passport data is stored in the shared user center
 * first, then the activity closes, so whatever opens next can read the updated state.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.activity.account.webview.LoginWubaWebview;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;

class DangerWebviewCallback implements LoginWubaWebview.WebCallback {
    final UserDangerWebviewActivity activity;

    DangerWebviewCallback(UserDangerWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PassportCommonBean passportCommonBean) {
        UserCenter.getInstance(activity).updatePassport(passportCommonBean);
        activity.finish();
    }
}
