/*
 * Re-checks both buttons on each phone edit, since the phone length gates the send button and the
 * register button alike.
 */
package com.dortefen.loginsdk.activity.account;

class PhoneTextWatcher extends PhoneRegisterFragment.SimpleTextWatcher {
    final PhoneRegisterFragment fragment;

    PhoneTextWatcher(PhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.updateSendSmsButton();
        fragment.updateRegisterButton();
    }
}
