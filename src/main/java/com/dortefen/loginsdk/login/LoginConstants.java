package com.dortefen.loginsdk.login;

/**
 * Values the login module sends to the passport server and its analytics.
 */
public class LoginConstants {
    /**
     * The app source sent with every passport request and client log.
     */
    public static final String source = "loginsdk-android";

    /**
     * Cookie domain the passport cookies are copied to.
     */
    public static final String DOMAIN = "passport.example";

    /**
     * WeChat open-platform app id.
     */
    public static final String WX_APP_ID = "wx0000000000000000";

    /**
     * App id sent when a QQ account is bound to the logged-in user.
     */
    public static final String QQ_BIND_APP_ID = "1";
}
