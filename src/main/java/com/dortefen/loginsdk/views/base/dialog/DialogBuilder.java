/*
 * Thin fluent wrapper over AlertDialog.Builder: each setter forwards to the wrapped builder and
 * returns this so calls chain, and create returns the built AlertDialog as a plain Dialog. Nothing
 * is shown here; the caller calls show on the result.
 */
package com.dortefen.loginsdk.views.base.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the SDK's title / message / two-button prompt. A button click runs its listener and
 * closes the dialog.
 */
public class DialogBuilder {

    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * The int overloads take a string resource id and the String overloads take the text itself. A
     * later call for the same button replaces the earlier one.
     */
    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public Dialog create() {
        return builder.create();
    }
}
