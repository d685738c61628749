package com.dortefen.loginsdk.login.network;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Device parameters sent along with requests and written as cookies for the web pages.
 */
public class NetworkParamsManager {

    private static NetworkParamsManager instance;

    public static synchronized NetworkParamsManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkParamsManager();
        }
        return instance;
    }

    /**
     * A new map on every call, so callers may add to it.
     */
    public Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("os", "android");
        params.put("osv", Build.VERSION.RELEASE);
        return params;
    }

    public Map<String, String> getCommonParams(Context context) {
        Map<String, String> params = getBaseParams();
        params.put("model", Build.MODEL);
        params.put("packagename", context.getPackageName());
        return params;
    }
}
