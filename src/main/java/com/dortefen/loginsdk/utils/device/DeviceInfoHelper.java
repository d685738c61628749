package com.dortefen.loginsdk.utils.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Device and app facts sent with the login cookies.
 */
public class DeviceInfoHelper {

    /**
     * The device id: the IMEI is out of reach without a phone permission, so the Android id
     * stands in for it. Never null.
     */
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The host app's versionName, or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
