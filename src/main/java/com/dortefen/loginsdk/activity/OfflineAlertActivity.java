/*
 * Shows the offline notice in a Dialog built on top of this activity. The message comes from the
 * intent, and cancel, optional login and dismiss are handed to listener classes that receive this
 * activity (and the dialog for the buttons).
 */
package com.dortefen.loginsdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.loginsdk.R;

/**
 * Tells the user the login went offline (extra "offline_msg"). With "confirm_to_login" the dialog
 * also offers to log in again.
 */
public class OfflineAlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.loginsdk_offline_alert);
        ((TextView) dialog.findViewById(R.id.offline_msg)).setText(getIntent().getStringExtra("offline_msg"));
        dialog.findViewById(R.id.offline_cancel).setOnClickListener(new OfflineAlertCancelListener(this, dialog));
        Button login = (Button) dialog.findViewById(R.id.offline_login);
        // Without "confirm_to_login" the login button is removed from the layout (GONE), so only
        // cancel remains.
        if (getIntent().getBooleanExtra("confirm_to_login", false)) {
            login.setOnClickListener(new OfflineAlertLoginListener(this, dialog));
        } else {
            login.setVisibility(View.GONE);
        }
        // Any dismissal of the dialog, by a button or otherwise, reaches this listener with the
        // activity.
        dialog.setOnDismissListener(new OfflineAlertDismissListener(this));
        dialog.show();
    }
}
