/*
 * Toggles password visibility from the checkbox. Checked gives plain text input, and unchecked
 * adds the password variation so the text is masked.
 */
package com.dortefen.loginsdk.fragment;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    final RegisterFragment fragment;

    PasswordToggleListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int standardType = InputType.TYPE_CLASS_TEXT;
        int inputType =
                isChecked ? (standardType) : (standardType | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        fragment.passwordEdit.setInputType(inputType);
        // Puts the cursor back at the end of the text after the input type is changed.
        fragment.passwordEdit.setSelection(fragment.passwordEdit.getText().length());
    }
}
