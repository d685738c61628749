/*
 * Keeps login cookies in the WebView CookieManager for LoginConstants.DOMAIN and a second fixed
 * domain, reads the PPU and www58com values back, and writes device and common-parameter cookies
 * for a domain taken from a page URL. Each writer builds a string of the form name="value";
 * domain=...;path="/";expires="..." using the shared cookieExpireDate, then calls
 * CookieSyncManager.sync(). Any PPU value written from a list or map is also saved with
 * LoginPrefs.savePpu. The static lastExpireTime controls checkCookieExpire, which broadcasts a
 * cookie-expire action once ten hours have passed since the stored time.
 */
package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.network.NetworkParamsManager;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.utils.device.DeviceInfoHelper;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.cookie.Cookie;

public class LoginCookieUtils {
    private static final String PLATFORM_NAME = "android";
    /**
     * Computed once at class load as now plus 365 days, so every cookie written during the process
     * gets the same fixed expiry.
     */
    private static String cookieExpireDate = buildCookieExpireDate();
    /**
     * Zero means nothing is recorded yet, and checkCookieExpire does nothing until
     * setLastExpireTime stores a non-zero value.
     */
    private static long lastExpireTime = 0L;

    public LoginCookieUtils() {
    }

    /**
     * Writes the list to both domains, then reads each domain's header and rewrites the whole list
     * to any domain whose header lacks the text PPU. A null or empty list does nothing, and the
     * check is a plain substring test.
     */
    public static void syncCookies(Context context, List<Cookie> cookies) {
        String cookieString = null;
        String domain = LoginConstants.DOMAIN;
        if (cookies != null && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            writeCookieList(context, domain, cookies, cookieManager);
            writeCookieList(context, "58v5.cn", cookies, cookieManager);
            cookieString = cookieManager.getCookie(domain);
            String v5CookieString = cookieManager.getCookie("58v5.cn");
            if (cookieString == null || !cookieString.contains("PPU")) {
                writeCookieList(context, domain, cookies, cookieManager);
            }

            if (v5CookieString == null || !v5CookieString.contains("PPU")) {
                writeCookieList(context, "58v5.cn", cookies, cookieManager);
            }
        }

    }

    /**
     * Per-cookie setCookie failures are logged and the loop goes on. An exception outside that
     * inner try, such as a null list, ends the write and skips sync. Example: name PPU and value
     * abc on domain d gives PPU="abc"; domain=d;path="/";expires="<cookieExpireDate>".
     */
    private static void writeCookieList(Context context, String domain, List<Cookie> cookies, CookieManager cookieManager) {
        try {
            CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
            Iterator<Cookie> iterator = cookies.iterator();

            while (iterator.hasNext()) {
                Cookie cookie = iterator.next();
                StringBuffer buffer = new StringBuffer();
                buffer.append(cookie.getName()).append("=\"").append(cookie.getValue())
                        .append("\"; domain=" + domain)
                        .append(";path=\"/\";expires=\"" + cookieExpireDate + "\"");

                try {
                    cookieManager.setCookie(domain, buffer.toString());
                } catch (Exception e) {
                    Logger.logAltError("Exception", "", e);
                }

                // The name match is case-sensitive, so a cookie named ppu is written but not saved
                // to prefs.
                if (!"PPU".equals(cookie.getName())) {
                    continue;
                }

                LoginPrefs.savePpu(cookie.getValue());
            }

            syncManager.sync();
        } catch (Exception e) {
            Logger.logTagged("debug_login", "异常");
            Logger.logAltError("Exception", "", e);
        }
    }

    /**
     * Map counterpart of syncCookies. It also writes the entries to LoginConstants.DOMAIN a second
     * time through writeDomainCookies, which never syncs. Entry order follows HashMap iteration
     * and is unspecified.
     */
    public static void syncCookieMap(Context context, HashMap<String, String> cookies) {
        String cookieString = null;
        String domain = LoginConstants.DOMAIN;
        if (cookies != null && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            writeCookieMap(context, domain, cookies, cookieManager);
            writeCookieMap(context, "58v5.cn", cookies, cookieManager);
            cookieString = cookieManager.getCookie(domain);
            // This runs after cookieString is read, so the PPU check below sees that domain as it
            // was before this extra write.
            writeDomainCookies(domain, cookies);
            String v5CookieString = cookieManager.getCookie("58v5.cn");
            if (cookieString == null || !cookieString.contains("PPU")) {
                writeCookieMap(context, domain, cookies, cookieManager);
            }

            if (v5CookieString == null || !v5CookieString.contains("PPU")) {
                writeCookieMap(context, "58v5.cn", cookies, cookieManager);
            }
        }

    }

    /**
     * Uses the same format and PPU handling as writeCookieMap but creates no CookieSyncManager and
     * never calls sync. A null map is skipped.
     */
    private static void writeDomainCookies(String domain, HashMap<String, String> cookies) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookies != null) {
                Iterator<Map.Entry<String, String>> iterator = cookies.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();

                    String key = entry.getKey();
                    String value = entry.getValue();
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(key).append("=\"").append(value).append("\"; domain=" + domain)
                            .append(";path=\"/\";expires=\"" + cookieExpireDate + "\"");
                    try {
                        cookieManager.setCookie(domain, buffer.toString());
                    } catch (Exception e) {
                        Logger.logAltError("Exception", "", e);
                    }

                    if (!"PPU".equals(key)) {
                        continue;
                    }

                    LoginPrefs.savePpu(value);
                }
            }
        } catch (Exception e) {
            Logger.logAltError("debug_login", "cookie-exception", e);
        }
    }

    /**
     * A null value is appended by StringBuffer as the text null. sync runs only when the map is
     * non-null.
     */
    private static void writeCookieMap(Context context, String domain, HashMap<String, String> cookies, CookieManager cookieManager) {
        try {
            CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
            if (cookies != null) {
                Iterator<Map.Entry<String, String>> iterator = cookies.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();

                    String key = entry.getKey();
                    String value = entry.getValue();
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(key).append("=\"").append(value).append("\"; domain=" + domain)
                            .append(";path=\"/\";expires=\"" + cookieExpireDate + "\"");

                    try {
                        cookieManager.setCookie(domain, buffer.toString());
                    } catch (Exception e) {
                        Logger.logAltError("Exception", "", e);
                    }

                    if (!"PPU".equals(key)) {
                        continue;
                    }

                    LoginPrefs.savePpu(value);
                }

                syncManager.sync();
            }
        } catch (Exception e) {
            Logger.logTagged("debug_login", "异常");
            Logger.logAltError("Exception", "", e);
        }
    }

    /**
     * Each device value starts as -1 and is replaced only when lookup and URL encoding succeed. An
     * exception while writing, even partway through the parameter loop, stops the remaining writes
     * and skips sync.
     */
    private static void setDeviceCookies(Context context, String domain) {
        String imei = "-1";

        try {
            imei = nullToEmpty(URLEncoder.encode(DeviceInfoHelper.getImei(context)));
        } catch (Exception e) {
        }

        String appVer = "-1";

        try {
            appVer = nullToEmpty(URLEncoder.encode(DeviceInfoHelper.getAppVersion(context), "utf-8"));
        } catch (Exception e) {
        }

        try {
            CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            Map<String, String> params = NetworkParamsManager.getInstance(context).getCommonParams(context);
            // This shared suffix closes the quoted value, so each cookie reads key="value";
            // domain=d; path="/";expires="...".
            String commonParams = "\"; domain=" + domain + "; path=\"/\";expires=\"" + cookieExpireDate + "\"";
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                cookieManager.setCookie(domain, key + "=\"" + value + commonParams);
            }
            cookieManager.setCookie(domain, "cimei=\"" + imei + commonParams);
            cookieManager.setCookie(domain, "cversion=\"" + appVer + commonParams);
            syncManager.sync();
        } catch (Exception e) {
            Logger.logAltError("Exception", "", e);
        }

    }

    /**
     * url must be non-null because startsWith is outside the try. Any failure or empty match falls
     * back to writing device cookies for both fixed domains.
     */
    public static void saveWhiteListCookie(Context context, String url) {
        if (!url.startsWith("file://")) {
            try {
                // Extracts the registrable domain (e.g. "host.com") from the URL
                String regex = "(?<=http://|\\.)[^.]*?\\.(com.cn|com|cn|net|org|biz|info|cc|tv)";
                Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                Matcher matcher = p.matcher(url);
                // The result of find() is ignored. With no match, group() throws
                // IllegalStateException and the catch uses the defaults.
                matcher.find();
                String domain = matcher.group();
                Logger.logTagged("cookiemanager", "saveWhiteListCookie domain = " + domain);
                if (TextUtils.isEmpty(domain)) {
                    setDefaultCookies(context);
                } else {
                    setDeviceCookies(context, domain);
                }

            } catch (Exception e) {
                setDefaultCookies(context);
            }
        }
    }

    public static void setDefaultCookies(Context context) {
        setDeviceCookies(context, LoginConstants.DOMAIN);
        setDeviceCookies(context, "58v5.cn");
    }

    /**
     * Each cookie is written to both domains only when its argument is non-empty, and sync runs
     * even if both arguments are empty.
     */
    public static void setOperateSource(Context context, String operate, String source) {
        String domain = LoginConstants.DOMAIN;

        try {
            CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            if (!TextUtils.isEmpty(operate)) {
                cookieManager.setCookie(domain, "operate=\"" + operate + "\"; domain=" + domain + "; path=\"/\";expires=\"" + cookieExpireDate + "\"");
                cookieManager.setCookie("58v5.cn", "operate=\"" + operate + "\"; domain=58v5.cn; path=\"/\";expires=\"" + cookieExpireDate + "\"");
            }

            if (!TextUtils.isEmpty(source)) {
                cookieManager.setCookie(domain, "source=\"" + source + "\"; domain=" + domain + "; path=\"/\";expires=\"" + cookieExpireDate + "\"");
                cookieManager.setCookie("58v5.cn", "source=\"" + source + "\"; domain=58v5.cn; path=\"/\";expires=\"" + cookieExpireDate + "\"");
            }

            syncManager.sync();
        } catch (Exception e) {
            Logger.logAltError("Exception", "", e);
        }
    }

    public static void logCookie(Context context, String domain) {
        Logger.logPlain("LoginCookiesManager", "COOKIE=" + CookieManager.getInstance().getCookie(domain));
    }

    /**
     * Adds X-Wap-Proxy-Cookie=none to the map returned by getBaseParams and returns that same map.
     */
    public static Map<String, String> getNetworkParams(Context context) {
        Map<String, String> params = NetworkParamsManager.getInstance(context).getBaseParams();
        params.put("X-Wap-Proxy-Cookie", "none");
        return params;
    }

    /**
     * An exception on the first domain skips the second domain and the device cookies, and is only
     * logged.
     */
    public static void expireCookies(Context context) {
        try {
            clearPpuCookie(context, LoginConstants.DOMAIN);
            clearPpuCookie(context, "58v5.cn");
            setDefaultCookies(context);
        } catch (Exception e) {
            Logger.logAltError("Exception", "", e);
        }

    }

    /**
     * Overwrites PPU with an empty unquoted value and the usual far expiry, so the cookie stays
     * present but empty. Exceptions pass to the caller.
     */
    private static void clearPpuCookie(Context context, String domain) throws Exception {
        CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        StringBuffer buffer = new StringBuffer();
        String cookieKey = "PPU";
        buffer.append(cookieKey).append("=").append("").append("; domain=" + domain)
                .append(";path=\"/\";expires=\"" + cookieExpireDate + "\"");
        cookieManager.setCookie(domain, buffer.toString());
        syncManager.sync();
    }

    /**
     * Reads only LoginConstants.DOMAIN and returns the text after the first ppu= or PPU= up to the
     * next semicolon. It returns an empty string when the cookie is absent or an error occurs.
     * Example: a=1; PPU=xyz; b=2 returns xyz.
     */
    public static String getPpuCookie(Context context) {
        String ppuCookie = "";

        try {
            CookieSyncManager.createInstance(context);
            String cookie = CookieManager.getInstance().getCookie(LoginConstants.DOMAIN);
            if (!TextUtils.isEmpty(cookie)) {
                String regex = "(ppu=|PPU=)[^;]*";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(cookie);
                if (m.find()) {
                    ppuCookie = m.group();
                }

                // Upper-casing only locates the prefix. The substring comes from the original
                // text, and 4 is the length of PPU=.
                if (!TextUtils.isEmpty(ppuCookie) && ppuCookie.toUpperCase().contains("PPU=")) {
                    int index = ppuCookie.toUpperCase().indexOf("PPU=");
                    ppuCookie = ppuCookie.substring(index + 4);
                }
            }
        } catch (Exception e) {
            Logger.logAltError("Exception", "", e);
        }


        return ppuCookie;
    }

    /**
     * Same extraction as getPpuCookie for www58com, where 9 is the length of www58com=.
     */
    public static String getWww58comCookie(Context context) {
        String www58comCookie = "";

        try {
            CookieSyncManager.createInstance(context);
            String cookie = CookieManager.getInstance().getCookie(LoginConstants.DOMAIN);
            if (!TextUtils.isEmpty(cookie)) {
                String regex = "(www58com=)[^;]*";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(cookie);
                if (m.find()) {
                    www58comCookie = m.group();
                }

                if (!TextUtils.isEmpty(www58comCookie) && www58comCookie.contains("www58com=")) {
                    int index = www58comCookie.indexOf("www58com=");
                    www58comCookie = www58comCookie.substring(index + 9);
                }
            }
        } catch (Exception e) {
            Logger.logAltError("Exception", "", e);
        }

        return www58comCookie;
    }

    private static String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static long getLastExpireTime() {
        return LoginCookieUtils.lastExpireTime;
    }

    public static void setLastExpireTime(long lastExpireTime) {
        LoginCookieUtils.lastExpireTime = lastExpireTime;
    }

    /**
     * Integer division counts whole hours, so 9 h 59 min gives 9 and nothing happens, while 10 h
     * gives 10 and the broadcast is sent. The time is reset before sending, so an immediate second
     * call does not fire again.
     */
    public static void checkCookieExpire(Context context) {
        long now = System.currentTimeMillis();
        long lastTime = getLastExpireTime();
        if (lastTime != 0 && (now - lastTime) / 3600000L >= 10L) {
            setLastExpireTime(System.currentTimeMillis());
            Intent intent = new Intent("com.dortefen.android.intent.ACTION_COOKIE_EXPIRE");

            Logger.logTagged("58", context + "cookie过期了，开始重新登陆");
            context.getApplicationContext().sendBroadcast(intent);
        }

    }

    /**
     * Calendar uses local time, and toGMTString formats the instant in GMT for the expires
     * attribute.
     */
    private static String buildCookieExpireDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 365);
        return calendar.getTime().toGMTString();
    }

    /**
     * Returns the active network's type name; for MOBILE it returns the extra info, or the type
     * plus #[] when that is null. It returns an empty string when no network is available, or the
     * extra info read so far if an exception occurs.
     */
    public static final String getNetworkName(Context context) {
        String extra = null;
        String netName;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                String type = networkInfo.getTypeName();
                netName = type;
                if ("MOBILE".equalsIgnoreCase(type)) {
                    extra = networkInfo.getExtraInfo();
                    if (extra == null) {
                        netName = type + "#[]";
                    } else {
                        netName = extra;
                    }
                }
            } else {
                netName = null;
            }
        } catch (Exception e) {
            netName = extra;
        }

        return netName == null ? "" : netName;
    }
}
