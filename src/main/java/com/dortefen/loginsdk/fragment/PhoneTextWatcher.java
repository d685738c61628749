/*
 * Re-evaluates both buttons on every phone edit, because both the SMS button and the register
 * button depend on the phone entry being exactly 11 characters.
 */
package com.dortefen.loginsdk.fragment;

class PhoneTextWatcher extends RegisterFragment.EmptyTextWatcher {

    final RegisterFragment fragment;

    PhoneTextWatcher(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.updateSmsButton();
        fragment.updateRegisterButton();
    }

}
