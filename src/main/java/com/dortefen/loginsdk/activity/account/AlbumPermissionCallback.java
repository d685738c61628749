/*
 * Reacts to the outcome of a storage permission request made for the bind-state fragment. On grant
 * it opens the system picker for any image type. On denial it shows a dialog asking the user to
 * enable storage access by hand.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Intent;

import com.dortefen.loginsdk.grant.PermissionsDialog;
import com.dortefen.loginsdk.grant.PermissionsResultCallback;
import com.dortefen.loginsdk.log.Logger;

class AlbumPermissionCallback extends PermissionsResultCallback {
    final BindStateFragment fragment;

    AlbumPermissionCallback(final BindStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        Logger.logTagged("PermissionsManager", "Permission granted");
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Because the fragment's own startActivityForResult is used, the picked image comes back
        // to the fragment's onActivityResult under REQUEST_PICK_IMAGE.
        fragment.startActivityForResult(intent, BindStateFragment.REQUEST_PICK_IMAGE);
    }

    @Override
    public void onDenied(String permission) {
        Logger.logTagged("PermissionsManager", "Permissin Denid:" + permission);
        // 提示用户手动打开权限
        new PermissionsDialog(fragment.getActivity(), PermissionsDialog.PermissionsStyle.STORAGE).showDialog();
    }
}
