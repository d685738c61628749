package com.dortefen.loginsdk.activity.account;

public class AccountConstants {

    /**
     * Where nickname and head changes are posted.
     */
    public static final String UPDATE_URL = "https://passport.example/user/info/update";
}
