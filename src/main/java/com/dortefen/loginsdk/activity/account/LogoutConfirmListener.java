/*
 * Positive button of the logout confirmation dialog. It clears the stored login preferences and
 * the user center's user info, and logs a "logoutsuc" event. It then shows a logout-success toast
 * and finishes the host activity with RESULT_OK.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final ItemClickListener itemListener;

    LogoutConfirmListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginPrefs.clearLoginInfo();
        LegoClientLog.writeClientLog(itemListener.fragment.getActivity(), "loginpersonal", "logoutsuc",LoginConstants.source);
        String ssouid = UserCenter.getInstance(itemListener.fragment.getActivity()).getSsoUid();
        if (TextUtils.isEmpty(ssouid)) {
        }

        UserCenter.getInstance(itemListener.fragment.getActivity()).clearUserInfo();
        dialog.dismiss();
        //弹出注销成功
        Toast.makeText(itemListener.fragment.getActivity(), itemListener.fragment.getString(R.string.login_cancel_success), Toast.LENGTH_SHORT).show();
        // needRefresh is restored here as on the cancel path, so the fragment's logout guard is
        // not left cleared.
        itemListener.fragment.needRefresh = true;
        // The result code has to be set before finish() so that it is delivered to the activity
        // that started this one.
        itemListener.fragment.getActivity().setResult(Activity.RESULT_OK);
        itemListener.fragment.getActivity().finish();
    }
}
