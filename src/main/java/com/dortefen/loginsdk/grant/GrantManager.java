package com.dortefen.loginsdk.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests from a fragment. Permissions already held are answered at once;
 * otherwise the system asks, and the fragment's onRequestPermissionsResult must hand the answer to
 * notifyPermissionsChange. One request is pending at a time; a new one replaces it.
 */
public class GrantManager {

    private static final int REQUEST_CODE = 0x47;
    private static GrantManager instance;

    private PermissionsResultCallback pending;

    public static synchronized GrantManager getInstance() {
        if (instance == null) {
            instance = new GrantManager();
        }
        return instance;
    }

    public void requestPermissions(Fragment fragment, String[] permissions, PermissionsResultCallback callback) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        pending = callback;
        fragment.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    public void notifyPermissionsChange(Activity activity, String[] permissions, int[] grantResults) {
        PermissionsResultCallback callback = pending;
        // An empty answer means the request was interrupted: nothing was decided.
        if (callback == null || permissions.length == 0) {
            return;
        }
        pending = null;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied(permissions[i]);
                return;
            }
        }
        callback.onGranted();
    }
}
