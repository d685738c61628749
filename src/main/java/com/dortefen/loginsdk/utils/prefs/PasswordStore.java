package com.dortefen.loginsdk.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The remembered login password (stored encrypted) and the WeChat code received for a bind.
 */
public class PasswordStore {
    private static final String FILE = "loginsdk_password_store";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getPassword(Context context) {
        return prefs(context).getString("password", "");
    }

    public static void setPassword(Context context, String encryptedPassword) {
        prefs(context).edit().putString("password", encryptedPassword).apply();
    }

    public static String getWxCode(Context context) {
        return prefs(context).getString("wx_code", "");
    }

    public static void setWxCode(Context context, String code) {
        prefs(context).edit().putString("wx_code", code).apply();
    }

    public static boolean isWxAuthorized(Context context) {
        return prefs(context).getBoolean("wx_authorized", false);
    }

    public static void setWxAuthorized(Context context, boolean authorized) {
        prefs(context).edit().putBoolean("wx_authorized", authorized).apply();
    }
}
