/*
 * Runs at most one image load per ImageLoader. display cancels the previous task before starting a
 * new one, the background step fetches the bitmap through ImageLoaderUtils, and the main-thread
 * step sets it on the view only if both still exist. A failed load is logged and leaves the view's
 * current image in place.
 */
package com.dortefen.loginsdk.login.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.utils.ImageLoaderUtils;

import java.lang.ref.WeakReference;

/**
 * Loads an image from a URL on a pool thread and shows it in an ImageView on the main thread.
 */
public class ImageLoader {
    private LoadTask task;

    public void display(ImageView view, String url) {
        // Cancelling first keeps an older, slower load from overwriting the image for this newer
        // URL.
        release();
        task = new LoadTask(view);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Drops a load still running; its image is not shown.
     */
    public void release() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    private static class LoadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Weak so that a pending load does not keep the view alive; a view that was collected is
         * simply skipped.
         */
        private final WeakReference<ImageView> viewRef;

        LoadTask(ImageView view) {
            this.viewRef = new WeakReference<ImageView>(view);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                return ImageLoaderUtils.getInstance().loadBitmap(Uri.parse(params[0]), true);
            } catch (Exception e) {
                Logger.logThrowable("load image failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView view = viewRef.get();
            if (bitmap != null && view != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
