/*
 * Keeps one shared instance with a single HTTP client and a small bitmap cache. loadBitmap fetches
 * an address, checks the status, decodes the bytes and can cache the result; getImageDir and
 * deleteFile handle image files on external storage.
 */
package com.dortefen.loginsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.LruCache;

import com.dortefen.loginsdk.model.exception.CommException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;

/**
 * Loads images over HTTP (on the calling thread) and owns the folder for image files.
 */
public class ImageLoaderUtils {

    private static ImageLoaderUtils instance;

    private final CloseableHttpClient client = HttpClients.createSystem();
    /**
     * This LruCache counts entries because sizeOf is not overridden, so it holds at most 8 bitmaps
     * and drops the least recently used one.
     */
    private final LruCache<Uri, Bitmap> cache = new LruCache<Uri, Bitmap>(8);

    public static synchronized ImageLoaderUtils getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtils();
        }
        return instance;
    }

    /**
     * Returns null when the reply is not an image. With useCache an earlier load of the same
     * address is returned without a request.
     */
    public Bitmap loadBitmap(Uri uri, boolean useCache) throws CommException, IOException {
        if (useCache && cache.get(uri) != null) {
            return cache.get(uri);
        }
        // The request runs on the calling thread, so this must not be called from the main thread,
        // where Android blocks network access.
        CloseableHttpResponse response = client.execute(new HttpGet(uri.toString()));
        byte[] bytes;
        try {
            int status = response.getStatusLine().getStatusCode();
            if (status != 200) {
                throw new CommException("HTTP " + status);
            }
            bytes = EntityUtils.toByteArray(response.getEntity());
        } finally {
            // Closing in finally releases the connection even when a non-200 status throws.
            response.close();
        }
        // decodeByteArray returns null for bytes that are not an image, which is where the
        // documented null result comes from.
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (useCache && bitmap != null) {
            cache.put(uri, bitmap);
        }
        return bitmap;
    }

    public File getImageDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), ".loginsdk/image");
        dir.mkdirs();
        return dir;
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
