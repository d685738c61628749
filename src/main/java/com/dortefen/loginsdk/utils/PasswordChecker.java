package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.InputValidator;

import java.io.UnsupportedEncodingException;

/**
 * Input checks for the register screens. Each check shows a toast with the reason when it fails.
 */
public class PasswordChecker {

    public static boolean isPhoneValid(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, R.string.loginsdk_check_phone_empty);
            return false;
        }
        if (!InputValidator.isPhoneNumber(phone)) {
            ToastUtils.showToast(context, R.string.loginsdk_check_phone_invalid);
            return false;
        }
        return true;
    }

    /**
     * Same rules as the login screen's account name: 2 to 50 GBK bytes, no special characters.
     */
    public static boolean isUserNameValid(Context context, String userName) {
        int message = 0;
        try {
            if (TextUtils.isEmpty(userName)) {
                message = R.string.login_check_format_5;
            } else if (userName.getBytes("GBK").length > 50) {
                message = R.string.login_check_1;
            } else if (userName.getBytes("GBK").length < 2) {
                message = R.string.login_check_2;
            } else if (InputValidator.containsSpecialChar(userName)) {
                message = R.string.login_check_3;
            }
        } catch (UnsupportedEncodingException e) {
            message = R.string.login_check_3;
        }
        if (message != 0) {
            ToastUtils.showToast(context, message);
            return false;
        }
        return true;
    }

    /**
     * True when the password must be refused: empty, not 6 to 16 characters, one repeated
     * character, a run of consecutive characters, or underscores only.
     */
    public static boolean isPasswordInvalid(Context context, String password) {
        int message = 0;
        if (TextUtils.isEmpty(password)) {
            message = R.string.reg_check_format_6;
        } else if (!password.matches("^(.){6,16}$")) {
            message = R.string.login_check_4;
        } else if (InputValidator.isSameChar(password)) {
            message = R.string.loginsdk_check_password_same;
        } else if (InputValidator.isSequentialChars(password)) {
            message = R.string.loginsdk_check_password_sequential;
        } else if (InputValidator.isUnderscores(password)) {
            message = R.string.loginsdk_check_password_underscores;
        }
        if (message != 0) {
            ToastUtils.showToast(context, message);
            return true;
        }
        return false;
    }
}
