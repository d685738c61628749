package com.dortefen.loginsdk.utils;

import java.util.Map;

public class UrlUtils {

    /**
     * Joins base and path with exactly one "/" between them.
     */
    public static String join(String base, String path) {
        String head = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        String tail = path.startsWith("/") ? path.substring(1) : path;
        return head + "/" + tail;
    }

    /**
     * Appends the fields URL-encoded to the query; a null value is sent empty.
     */
    public static String appendParams(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(separator).append(EncodeUtils.encode(entry.getKey()))
                    .append('=').append(EncodeUtils.encode(entry.getValue()));
            separator = '&';
        }
        return builder.toString();
    }
}
