/*
 * Dispatches taps on the rows of the bind-state fragment's account list and logs a client event
 * for each handled row. The logout row opens a confirmation dialog whose two buttons reach back to
 * the fragment through this listener's fragment field. The fragment's needRefresh flag guards that
 * dialog: it is cleared when the dialog appears and set again by either button.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.views.base.dialog.DialogBuilder;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final BindStateFragment fragment;

    ItemClickListener(final BindStateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Positions map to actions: 0 picks a photo, 1 edits the nickname under REQUEST_NICKNAME, 7
     * logs out; other positions do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            LegoClientLog.writeClientLog(fragment.getActivity(),"loginpersonal","photo",LoginConstants.source);
            fragment.showPicDialog();
        } else if (position == 1) {
            LegoClientLog.writeClientLog(fragment.getActivity(),"loginpersonal","nickname",LoginConstants.source);
            Intent intent = new Intent(fragment.getActivity(), ResetNickNameActivity.class);
            fragment.startActivityForResult(intent, BindStateFragment.REQUEST_NICKNAME);
        } else if (position == 7) {
            // While needRefresh is false, taps on row 7 do nothing, so repeated taps cannot open a
            // second dialog before a button resets the flag.
            if(fragment.needRefresh) {
                LegoClientLog.writeClientLog(fragment.getActivity(),"loginpersonal","logout",LoginConstants.source);

                DialogBuilder dialogBuilder = new DialogBuilder(fragment.getActivity());
                dialogBuilder.setTitle("提示").setMessage(R.string.login_cancel_confirm).setPositiveButton(R.string.logout_ok, new LogoutConfirmListener(this)).setNegativeButton(R.string.logout_cancel, new LogoutCancelListener(this));
                Dialog dialog = dialogBuilder.create();

                // Outside touches do not close the dialog; its buttons are what set needRefresh
                // back to true.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                fragment.needRefresh = false;
            }
        }
    }
}
