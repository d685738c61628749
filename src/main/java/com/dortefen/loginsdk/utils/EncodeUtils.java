/*
 * URL-encodes values for request parameters.
 */
package com.dortefen.loginsdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtils {

    /**
     * URL-encodes as UTF-8; null gives "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only rethrows a checked exception
            // that cannot occur in practice.
            throw new IllegalStateException(e);
        }
    }
}
