/*
 * Dialog button handler kept by the login page: it closes the dialog, then starts a view intent
 * for the download page through the fragment.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dortefen.loginsdk.log.Logger;

/**
 * "Yes" on the WeChat-not-installed dialog of the login page: opens the WeChat download page.
 */
class WxInstallClickListener implements DialogInterface.OnClickListener {
    final LoginFragment loginFragment;

    WxInstallClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog closes even if the launch fails.
        dialog.dismiss();
        try {
            // Any exception here, such as no app able to open the link, is only logged.
            loginFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://weixin.qq.com/")));
        } catch (Exception e) {
            Logger.logThrowable("open wechat download failed", e);
        }
    }
}
