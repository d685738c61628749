package com.dortefen.loginsdk.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortefen.loginsdk.utils.device.DeviceInfoHelper;

/**
 * The logged-in user and the login module's flags, kept in one SharedPreferences file.
 * {@link #init(Context)} must run first; LoginHelper.launch and UserCenter.getInstance do it.
 */
public class LoginPrefs {
    private static final String FILE = "loginsdk_login_prefs";

    private static Context appContext;
    private static SharedPreferences prefs;

    public static synchronized void init(Context context) {
        if (prefs == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            prefs = appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        }
    }

    private static String getString(String key) {
        return prefs.getString(key, "");
    }

    private static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    private static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static String getDeviceId() {
        return DeviceInfoHelper.getImei(appContext);
    }

    // the logged-in user

    public static String getPpu() {
        return getString("ppu");
    }

    public static void savePpu(String ppu) {
        putString("ppu", ppu);
    }

    public static String getUserId() {
        return getString("user_id");
    }

    public static void setUserId(String userId) {
        putString("user_id", userId);
    }

    public static String getToken() {
        return getString("token");
    }

    public static void setToken(String token) {
        putString("token", token);
    }

    public static String getUserName() {
        return getString("user_name");
    }

    public static void setUserName(String userName) {
        putString("user_name", userName);
    }

    public static String getNickname() {
        return getString("nickname");
    }

    public static void setNickname(String nickname) {
        putString("nickname", nickname);
    }

    public static String getHeadUrl() {
        return getString("head_url");
    }

    public static void setHeadUrl(String headUrl) {
        putString("head_url", headUrl);
    }

    public static String getMobile() {
        return getString("mobile");
    }

    public static void setMobile(String mobile) {
        putString("mobile", mobile);
    }

    /**
     * Drops the logged-in user and the bind info; the saved user name and phone stay.
     */
    public static void clearLoginInfo() {
        prefs.edit().remove("ppu").remove("user_id").remove("token").remove("user_name")
                .remove("nickname").remove("head_url").remove("mobile").remove("bind_info_loaded")
                .remove("phone_bound").remove("qq_bound").remove("wx_bound").remove("sina_bound")
                .remove("has_password").remove("verified").apply();
    }

    // bind info of the profile screen

    public static boolean isBindInfoLoaded() {
        return getBoolean("bind_info_loaded");
    }

    public static void setBindInfoLoaded(boolean loaded) {
        putBoolean("bind_info_loaded", loaded);
    }

    public static boolean isPhoneBound() {
        return getBoolean("phone_bound");
    }

    public static void setPhoneBound(boolean bound) {
        putBoolean("phone_bound", bound);
    }

    public static boolean isQQBound() {
        return getBoolean("qq_bound");
    }

    public static void setQQBound(boolean bound) {
        putBoolean("qq_bound", bound);
    }

    public static boolean isWxBound() {
        return getBoolean("wx_bound");
    }

    public static void setWxBound(boolean bound) {
        putBoolean("wx_bound", bound);
    }

    public static void setSinaBound(boolean bound) {
        putBoolean("sina_bound", bound);
    }

    public static void setHasPassword(boolean hasPassword) {
        putBoolean("has_password", hasPassword);
    }

    public static void setVerified(boolean verified) {
        putBoolean("verified", verified);
    }

    // login page

    public static String getSavedUsername() {
        return getString("saved_username");
    }

    public static void setSavedUsername(String username) {
        putString("saved_username", username);
    }

    public static boolean isRememberPassword() {
        return getBoolean("remember_password");
    }

    public static void setRememberPassword(boolean remember) {
        putBoolean("remember_password", remember);
    }

    /**
     * Phone number handed from the register pages to the SMS-code login.
     */
    public static String getUserPhone() {
        return getString("user_phone");
    }

    public static void setUserPhone(String phone) {
        putString("user_phone", phone);
    }

    // WeChat login: the code WXCallbackEntryActivity received and whether a login waits for it

    public static String getWeixinCode() {
        return getString("weixin_code");
    }

    public static void setWeixinCode(String code) {
        putString("weixin_code", code);
    }

    public static boolean isWeixinLoginPending() {
        return getBoolean("weixin_login_pending");
    }

    public static void setWeixinLoginPending(boolean pending) {
        putBoolean("weixin_login_pending", pending);
    }
}
