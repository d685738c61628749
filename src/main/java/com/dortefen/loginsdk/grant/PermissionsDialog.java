/*
 * Builds and shows an alert whose text depends on the style. Cancel only closes it. The positive
 * button opens this package's system app-details page in a new task.
 */
package com.dortefen.loginsdk.grant;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dortefen.loginsdk.R;

/**
 * Tells the user that a refused permission must be turned on by hand, with a button to the app's
 * settings page.
 */
public class PermissionsDialog {

    public enum PermissionsStyle {
        CAMERA, STORAGE
    }

    private final Context context;
    private final PermissionsStyle style;

    public PermissionsDialog(Context context, PermissionsStyle style) {
        this.context = context;
        this.style = style;
    }

    public void showDialog() {
        // With no context there is nothing to build the dialog on, so the call does nothing.
        if (context == null) {
            return;
        }
        // Any style other than CAMERA, including null, gets the storage text.
        int message = style == PermissionsStyle.CAMERA
                ? R.string.loginsdk_permission_camera : R.string.loginsdk_permission_storage;
        new AlertDialog.Builder(context)
                .setTitle(R.string.loginsdk_permission_title)
                .setMessage(message)
                .setNegativeButton(R.string.loginsdk_dialog_cancel, null)
                .setPositiveButton(R.string.loginsdk_permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI names this app, so settings opens its own details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        // Needed because the context may not be an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Only a missing settings screen is caught.
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No settings screen: the dialog just closes.
                        }
                    }
                })
                .show();
    }
}
