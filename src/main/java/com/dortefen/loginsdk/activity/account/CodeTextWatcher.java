/*
 * Re-runs the register button check on each edit, since the fragment attaches this one watcher to
 * both the SMS code field and the password field.
 */
package com.dortefen.loginsdk.activity.account;

class CodeTextWatcher extends PhoneRegisterFragment.SimpleTextWatcher {
    final PhoneRegisterFragment fragment;

    CodeTextWatcher(PhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.updateRegisterButton();
    }
}
