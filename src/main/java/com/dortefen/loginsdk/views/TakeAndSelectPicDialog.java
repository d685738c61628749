/*
 * Builds a plain Dialog holding a vertical column of three buttons (camera, album, cancel) in the
 * constructor. Each button's click handler reports its ItemType to the listener given at
 * construction and then closes the dialog through dismissDialog, so a caller only needs showDialog
 * and does not have to dismiss after a choice.
 */
package com.dortefen.loginsdk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dortefen.loginsdk.R;

/**
 * Asks where the new head image comes from: camera, album, or cancel. The choice goes to the
 * listener, then the dialog closes.
 */
public class TakeAndSelectPicDialog {

    public enum ItemType {
        Camera, Album, Cancel
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ItemType itemType);
    }

    private final Dialog dialog;
    private final OnItemSelectedListener listener;

    public TakeAndSelectPicDialog(Context context, OnItemSelectedListener listener) {
        this.listener = listener;
        dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(item(context, R.string.loginsdk_pic_camera, ItemType.Camera));
        content.addView(item(context, R.string.loginsdk_pic_album, ItemType.Album));
        content.addView(item(context, R.string.loginsdk_pic_cancel, ItemType.Cancel));
        dialog.setContentView(content);
    }

    /**
     * Builds one row. The type is final so the anonymous click handler can capture it, and a null
     * listener still lets the button close the dialog.
     */
    private Button item(Context context, int textId, final ItemType type) {
        Button button = new Button(context);
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(type);
                }
                dismissDialog();
            }
        });
        return button;
    }

    public void showDialog() {
        dialog.show();
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    /**
     * Dismisses only while showing, so a second call, or a call after a click has already closed
     * the dialog, does nothing.
     */
    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
