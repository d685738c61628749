/*
 * Reacts to the result of the camera permission request for the bind-state fragment. On grant it
 * makes sure the fragment has a temporary capture file in the external cache and passes that file
 * to the camera as the output target. It then starts capture under REQUEST_TAKE_PHOTO. On denial
 * it picks the dialog that matches the refused permission.
 */
package com.dortefen.loginsdk.activity.account;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dortefen.loginsdk.grant.PermissionsDialog;
import com.dortefen.loginsdk.grant.PermissionsResultCallback;
import com.dortefen.loginsdk.log.Logger;

import java.io.File;

class CameraPermissionCallback extends PermissionsResultCallback {
    final BindStateFragment fragment;

    CameraPermissionCallback(final BindStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        Logger.logTagged("PermissionsManager", "Permission granted");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动照相机
        // The file is built once and kept on the fragment, so every later capture reuses the same
        // takePhotoTemp.png path.
        if (fragment.photoFile == null) {
            try {
                fragment.photoFile = new File(fragment.getContext().getExternalCacheDir(), "takePhotoTemp.png");
            } catch (Exception e) {
                Logger.logTagged("BindStateFragment", "mPicFile isn't exist");
                // Detached from its activity: there is no file to write to and no camera to start.
                return;
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.photoFile));
        Logger.logPlain(BindStateFragment.TAG, fragment.photoFile.getAbsolutePath());
        fragment.startActivityForResult(intent, BindStateFragment.REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onDenied(String permission) {
        Logger.logTagged("PermissionsManager", "Permissin Denid:" + permission);
        // 提示用户手动打开权限
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            new PermissionsDialog(fragment.getActivity(), PermissionsDialog.PermissionsStyle.STORAGE).showDialog();
        } else {
            new PermissionsDialog(fragment.getActivity(), PermissionsDialog.PermissionsStyle.CAMERA).showDialog();
        }
    }
}
