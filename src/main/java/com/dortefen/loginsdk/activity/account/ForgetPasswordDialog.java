/*
 * Builds a plain Dialog whose content is a FrameLayout with the message centred in it. Taps on the
 * frame go to one listener and taps on the message to another, and the caller's listener runs
 * whenever the dialog is dismissed.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Notice shown by the password reset page: a tap outside the message closes it, a tap on the
 * message does nothing.
 */
class ForgetPasswordDialog {

    final ContentDialog contentDialog;

    ForgetPasswordDialog(Activity activity, String message, DialogInterface.OnDismissListener onClose) {
        contentDialog = new ContentDialog(activity);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setPadding(48, 48, 48, 48);
        // With its own click listener the TextView consumes taps on the message, so they do not
        // fall through to the frame's listener behind it.
        messageView.setOnClickListener(new ForgetPasswordNoopListener(this));
        FrameLayout root = new FrameLayout(activity);
        root.addView(messageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.setOnClickListener(new ForgetPasswordClickListener(this));
        contentDialog.setContentView(root);
        contentDialog.setOnDismissListener(onClose);
    }

    void show() {
        contentDialog.show();
    }

    static class ContentDialog extends Dialog {

        ContentDialog(Context context) {
            super(context);
        }

        /**
         * Package-level wrapper over dismiss(), which also triggers the OnDismissListener set in
         * the constructor.
         */
        void close() {
            dismiss();
        }
    }
}
