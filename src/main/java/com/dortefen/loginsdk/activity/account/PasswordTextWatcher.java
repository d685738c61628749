/*
 * Recomputes the login button on every change of the watched text by calling the fragment's
 * updateLoginButton from onTextChanged. The before and after hooks do nothing.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final LoginFragment loginFragment;

    PasswordTextWatcher(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        loginFragment.updateLoginButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
