/*
 * Shared by the SMS-code and password fields, so an edit to either one re-checks whether the
 * register button may be enabled.
 */
package com.dortefen.loginsdk.fragment;

class SmsCodeTextWatcher extends RegisterFragment.EmptyTextWatcher {

    final RegisterFragment fragment;

    SmsCodeTextWatcher(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.updateRegisterButton();
    }
}
