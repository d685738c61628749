/*
 * Static checks for login form input. They cover forbidden characters, mainland-style mobile
 * numbers, and weak-password patterns: sequential characters, one repeated character, or only
 * letters, digits or underscores. A weakly cached WeChat API object backs the WeChat availability
 * check. The shared lengthFilter instance is the 50-unit LengthInputFilter for text fields.
 */
package com.dortefen.loginsdk.activity;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.LoginConstants;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class InputValidator {

    private static final int MAX_LENGTH = 50;

    public static boolean containsSpecialChar(String pwd) {
        // True when any character of the bracketed set, for example &, ', =, a slash or a
        // backslash, occurs anywhere in the string; the .* on both sides lets the match fall
        // anywhere.
        String format = ".*" + "[*|>|<|&|||(|)|?|'|%|=|\\\\|\\|/]" + ".*";

        Pattern pattern = Pattern.compile(format);
        return pattern.matcher(pwd).matches();
    }

    /**
     * 判断用户输入的是否为合法的手机号码
     */
    public static boolean isPhoneNumber(String phone) {
        // Accepts exactly 11 digits whose first digit is 1 and whose second is 3 through 9;
        // spaces, a leading + or a country code make it fail.
        Pattern pattern = Pattern.compile("^1(3|4|5|6|7|8|9)\\d{9}$");

        return pattern.matcher(phone).matches();
    }

    public static boolean isSequentialChars(String string) {

        // Null, empty and one-character strings are never called sequential.
        if (TextUtils.isEmpty(string) || string.length() == 1) {

            return false;
        }

        char[] chars = string.toCharArray();

        char current = chars[0];
        // The first pair fixes the direction; every later step must then move by exactly one in
        // that direction. "abc" and "321" give true, "abd" and "aba" give false, and "aa" gives
        // false because a delta of 0 matches neither case.
        boolean increase = (chars[1] - current > 0) ? true : false;

        for (int i = 1; i < chars.length; i++) {

            int delta = chars[i] - current;

            if (delta == 1) {

                if (increase) {

                    current = chars[i];
                    continue;
                }

            } else if (delta == -1) {

                if (!increase) {

                    current = chars[i];
                    continue;
                }
            }

            return false;
        }

        return true;

    }

    public static boolean isLetters(String text) {
        return (text != null && !text.equals("")) ? text.matches("[a-zA-Z]+") : false;
    }

    public static boolean isUnderscores(String text) {
        return (text != null && !text.equals("")) ? text.matches("[_]+") : false;
    }

    public static boolean isSameChar(String text) {

        char[] chars = text.toLowerCase().toCharArray();

        // '\0' marks that no character has been seen yet. Comparison ignores case, so "aAa" gives
        // true, and an empty string also gives true. The argument must not be null.
        char current = '\0';

        for (char aChar : chars) {

            if (aChar == current || current == '\0') {

                current = aChar;

                continue;
            }
            return false;
        }

        return true;
    }

    /**
     * 判断是否为数字
     */
    public static boolean isDigits(String text) {
        return (text != null && !text.equals("")) ? text.matches("[\\d]+") : false;
    }

    static WeakReference<IWXAPI> wxApiRef;

    /**
     * The weak reference lets the API object be collected; a new one is created from the
     * application context when the reference is missing or cleared.
     */
    public static IWXAPI getWXApi(Context context) {
        if (wxApiRef == null || wxApiRef.get() == null) {
            wxApiRef = new WeakReference<IWXAPI>(WXAPIFactory.createWXAPI(
                    context.getApplicationContext(), LoginConstants.WX_APP_ID));
        }

        return wxApiRef.get();
    }

    public static boolean isWXAppAvailable(Context context) {
        boolean weixinAvailable = false;
        IWXAPI api = InputValidator.getWXApi(context);
        try {
            // Both conditions must hold. Any exception from these calls is logged and the method
            // reports false.
            if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                weixinAvailable = true;
            } else {
                weixinAvailable = false;
            }
        } catch (Exception e) {
            Logger.logTagged("LOGIN_SDK", "weixin is not install");
        }
        return weixinAvailable;
    }

    /**
     * One shared filter instance; it keeps no state between calls, so every field can use it.
     */
    public static InputFilter lengthFilter = new LengthInputFilter();
}
