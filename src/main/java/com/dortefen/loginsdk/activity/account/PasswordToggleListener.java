/*
 * Switches LoginFragment's password field between plain and masked text as the show-password
 * checkbox changes.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final LoginFragment loginFragment;

    PasswordToggleListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            loginFragment.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            loginFragment.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        loginFragment.passwordEdit.setSelection(loginFragment.passwordEdit.getText().length());
    }
}
