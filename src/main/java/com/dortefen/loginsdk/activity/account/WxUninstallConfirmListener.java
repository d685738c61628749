/*
 * Dialog button handler kept by the bind-state page: it closes the dialog, then starts a view
 * intent for the download page through the fragment.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dortefen.loginsdk.log.Logger;

/**
 * "Yes" on the WeChat-not-installed dialog of the bind-state page: opens the WeChat download page.
 */
class WxUninstallConfirmListener implements DialogInterface.OnClickListener {
    final BindStateFragment fragment;

    WxUninstallConfirmListener(BindStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            // Any exception from the launch, such as no app able to open the link, is only logged,
            // and the page stays as it is.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://weixin.qq.com/")));
        } catch (Exception e) {
            Logger.logThrowable("open wechat download failed", e);
        }
    }
}
