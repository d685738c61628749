package com.dortefen.loginsdk.utils.crypto;

import android.util.Base64;

/**
 * Plain Base64 codec on android.util.Base64.
 */
public class Base64Util {

    public static byte[] decode(char[] data) {
        return Base64.decode(new String(data), Base64.DEFAULT);
    }
}
