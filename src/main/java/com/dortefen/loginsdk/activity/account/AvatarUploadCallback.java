/*
 * Handles the result of an avatar upload for the bind-state fragment. On success it refreshes the
 * shown head image from the user center's stored URL, and either way it shows a short toast.
 */
package com.dortefen.loginsdk.activity.account;

import android.net.Uri;
import android.widget.Toast;

import com.dortefen.loginsdk.model.UserCenter;

class AvatarUploadCallback implements HeadImageUploader.UploadCallback {
    final BindStateFragment fragment;

    AvatarUploadCallback(final BindStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // The image shown is whatever head URL UserCenter holds at the moment this runs, parsed
        // into a Uri.
        fragment.updateHead(Uri.parse(UserCenter.getInstance(fragment.getActivity()).getHeadUrl()));
        fragment.headPending = true;
        Toast.makeText(fragment.getActivity(), "头像上传成功！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure() {
        Toast.makeText(fragment.getActivity(), "头像上传失败！", Toast.LENGTH_SHORT).show();
    }
}
