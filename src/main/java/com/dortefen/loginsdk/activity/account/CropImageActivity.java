/*
 * Decodes the source image downsampled, cuts the largest centred rectangle with the requested
 * aspect ratio and writes it as PNG to the output path. The whole crop runs synchronously inside
 * onCreate, which then finishes at once and reports only success or failure.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.dortefen.loginsdk.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crops the image at extra "uri" to the aspectX:aspectY ratio (centred) and writes it as PNG to
 * extra "output". RESULT_OK on success; otherwise RESULT_CANCELED with "soucceType" echoed back so
 * the caller can reopen the album or camera.
 */
public class CropImageActivity extends Activity {

    /**
     * Upper bound in pixels for either side of the decoded bitmap.
     */
    private static final int MAX_SIDE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent result = new Intent();
        result.putExtra("soucceType", intent.getIntExtra("soucceType", -1));
        if (crop(intent)) {
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }

    private boolean crop(Intent intent) {
        String src = intent.getStringExtra("uri");
        String out = intent.getStringExtra("output");
        if (src == null || out == null) {
            return false;
        }
        try {
            Uri uri = Uri.parse(src);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so no pixels are allocated for a large
            // image.
            options.inJustDecodeBounds = true;
            decode(uri, options);
            int sample = 1;
            // The sample size doubles until both sides fit. For a 4000x3000 image: 4000/1 and
            // 4000/2=2000 are too big, 4000/4=1000 and 3000/4=750 fit, so the sample is 4 and
            // about 1000x750 is decoded.
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = decode(uri, options);
            if (bitmap == null) {
                return false;
            }
            // Values below 1 are clamped to 1, which keeps the divisions below from dividing by
            // zero.
            int aspectX = Math.max(1, intent.getIntExtra("aspectX", 1));
            int aspectY = Math.max(1, intent.getIntExtra("aspectY", 1));
            int width = bitmap.getWidth();
            // Starts from the full width and switches to the full height when the derived height
            // does not fit. For 1000x750 at 1:1, height 1000 > 750, so 750x750 is cut from x
            // offset 125, y offset 0.
            int height = width * aspectY / aspectX;
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = height * aspectX / aspectY;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            // Only the path of the output URI is used, so it has to name a local file.
            File file = new File(Uri.parse(out).getPath());
            FileOutputStream os = new FileOutputStream(file);
            try {
                return cropped.compress(Bitmap.CompressFormat.PNG, 100, os);
            } finally {
                os.close();
            }
        } catch (Exception e) {
            // Any failure, from an unreadable URI to a write error, returns false and ends as
            // RESULT_CANCELED.
            Logger.logTaggedError("CropImageActivity", "crop failed", e);
            return false;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
