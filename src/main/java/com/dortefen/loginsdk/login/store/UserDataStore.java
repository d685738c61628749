package com.dortefen.loginsdk.login.store;

import android.content.Context;

import com.dortefen.loginsdk.utils.device.DeviceInfoHelper;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

/**
 * Device and user data the passport requests and the profile screen read.
 */
public class UserDataStore {

    public static String getImei(Context context) {
        return DeviceInfoHelper.getImei(context);
    }

    public static String getUserId(Context context) {
        LoginPrefs.init(context);
        return LoginPrefs.getUserId();
    }

    /**
     * Stores the basic info from P/user/info for the logged-in user; gender and birthday are not
     * kept.
     */
    public static void saveUserInfo(Context context, String userName, String mobile, String nickName,
                                    String faceUrl, String gender, String birthday) {
        LoginPrefs.init(context);
        LoginPrefs.setUserName(userName);
        LoginPrefs.setMobile(mobile);
        LoginPrefs.setNickname(nickName);
        LoginPrefs.setHeadUrl(faceUrl);
    }
}
