/*
 * Keeps at most one upload task and one progress dialog: upload() cancels the previous one,
 * optionally shows a dialog and starts a concurrent task that calls updateFace off the main
 * thread. onPostExecute clears the task, closes the dialog, saves the returned face URL on success
 * and then calls the listener.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.ProgressDialog;
import android.content.Context;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.UserInfoUpdateBean;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.model.task.TaskManager;
import com.dortefen.loginsdk.upload.UploadFile;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a new head image through PassportApi.updateFace and reports the outcome to its
 * UploadCallback on the main thread.
 */
class HeadImageUploader {

    interface UploadCallback {
        void onSuccess();

        void onFailure();
    }

    private final Context context;
    /**
     * While this is null, finished uploads are dropped without saving the new head URL.
     */
    private UploadCallback listener;
    private UploadTask task;
    private ProgressDialog progressDialog;

    HeadImageUploader(Context context) {
        this.context = context;
    }

    void setUploadListener(UploadCallback listener) {
        this.listener = listener;
    }

    /**
     * @param showProgress shows a progress dialog while the upload runs
     */
    void upload(UploadFile file, String source, boolean showProgress) {
        // Cancelling first makes a second call replace the running upload and its dialog instead
        // of running both.
        cancel();
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, null, "头像上传中...");
        }
        Map<String, String> params = new HashMap<>();
        // Only the source goes as a form parameter; the image travels as the UploadFile.
        params.put("source", source);
        task = new UploadTask(file, params);
        task.executeConcurrently();
    }

    void cancel() {
        if (task != null) {
            TaskManager.cancel(task);
            task = null;
        }
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when not showing, so a later call never touches a stale dialog.
        progressDialog = null;
    }

    private class UploadTask extends ConcurrentAsyncTask<Void, Void, UserInfoUpdateBean> {
        private final UploadFile file;
        private final Map<String, String> params;

        UploadTask(UploadFile file, Map<String, String> params) {
            this.file = file;
            this.params = params;
        }

        @Override
        protected UserInfoUpdateBean doInBackground(Void... voids) {
            try {
                // Any exception becomes null, which onPostExecute treats as a failure, like a
                // non-zero code.
                return PassportApi.updateFace(params, file);
            } catch (Exception e) {
                Logger.logTaggedError("HeadImageUploader", "upload failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(UserInfoUpdateBean result) {
            // Clearing the field first makes a later cancel() skip this finished task.
            task = null;
            dismissProgress();
            if (listener == null) {
                return;
            }
            // Success needs both a response and code 0; anything else goes to onFailure.
            if (result != null && result.getCode() == 0) {
                // the callback reads the new head URL back from UserCenter
                LoginPrefs.setHeadUrl(result.getFaceUrl());
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
    }
}
