/*
 * Switches the password field between visible and masked input as the checkbox changes, with
 * checked meaning visible text.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.InputType;
import android.widget.CompoundButton;

class PhoneRegisterPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PhoneRegisterFragment fragment;

    PhoneRegisterPasswordToggleListener(PhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int inputType = isChecked ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        fragment.passwordEdit.setInputType(inputType);
        // Places the cursor after the last character, e.g. at index 8 for an 8-character password,
        // once the input type has changed.
        fragment.passwordEdit.setSelection(fragment.passwordEdit.getText().length());
    }
}
