/*
 * Back button handler for the bind-state screen: it ends the binding flow on the fragment, then
 * records a "goback" client-log event tagged with the current login source.
 */
package com.dortefen.loginsdk.activity.account;

import android.view.View;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.login.LoginConstants;

class BackClickListener implements View.OnClickListener {
    final BindStateFragment fragment;

    BackClickListener(final BindStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishBinding();
        LegoClientLog.writeClientLog(fragment.getActivity(),"loginpersonal","goback", LoginConstants.source);
    }
}
