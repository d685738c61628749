/*
 * Clickable span on the login screen's protocol text: a tap starts the activity named by
 * LoginFragment.protocolActivityName inside the host app's package, and the span draws underlined
 * in the login text colour.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dortefen.loginsdk.R;

class ProtocolSpan extends ClickableSpan {
    final LoginFragment loginFragment;

    ProtocolSpan(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        // The class name comes from the launch request and must name an activity in this app's
        // package.
        intent.setClassName(loginFragment.getActivity().getPackageName(), loginFragment.protocolActivityName);
        loginFragment.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
        ds.setColor(loginFragment.getResources().getColor(R.color.loginsdk_account_newlogin_edittext));
    }
}
