package com.dortefen.loginsdk.internal;

/**
 * 内部通过{@link com.dortefen.loginsdk.external.Request#getParams()}传递的额外信息key
 */
public interface ExtraKeys {
    /**
     * Every key is BASE_KEY plus a suffix, e.g. EXTRA_CLOSE_ENABLE is
     * "com.dortefen:loginsdk:is_close_enable". UiDismisser reuses EXTRA_LOGIN_FINISH_JUMP as the
     * extra key for the result bean.
     */
    String BASE_KEY = "com.dortefen:loginsdk";

    /**
     * Logo DrawableRes
     */
    String EXTRA_LOGO_RES = BASE_KEY + ":logo_res";

    /**
     * 业务安全参数
     */
    String EXTRA_BUSINESS_SHIELD_PARAMS = BASE_KEY + ":business_shield_params";

    /**
     * 是否显示关闭按钮
     */
    String EXTRA_CLOSE_ENABLE = BASE_KEY + ":is_close_enable";

    /**
     * 是否显示登录页面注册按钮
     */
    String EXTRA_LOGIN_REGISTER_ENABLE = BASE_KEY + ":is_login_register_enable";

    /**
     * 是否显示登录页面登录按钮
     */
    String EXTRA_LOGIN_LOGIN_ENABLE = BASE_KEY + ":is_login_login_enable";

    /**
     * 是否显示忘记密码按钮
     */
    String EXTRA_FORGET_PWD_ENABLE = BASE_KEY + ":is_login_forget_pwd_enable";

    /**
     * 是否显示快捷登录入口按钮
     */
    String EXTRA_SOCIAL_ENTRANCE_ENABLE = BASE_KEY + ":is_social_entrance_enable";

    /**
     * 登录协议
     */
    String EXTRA_LOGIN_PROTOCOL = BASE_KEY + ":login_protocol";

    /**
     * 登录成功之后跳转的Activity类名<br/>
     * Type: String <br/>
     */
    String EXTRA_LOGIN_FINISH_JUMP = BASE_KEY + ":login_finish_jump";

    /**
     * 是否一秒后关闭UI <br/>
     * Type: boolean <br/>
     * Default: <code>false</code><br/>
     */
    String EXTRA_WAIT_BEFORE_FINISH = BASE_KEY + ":is_is_wait_seconds_before_finish_ui";

    /**
     * 理财登录页广告banner链接
     */
    String EXTRA_FINANCE_LOGIN_AD_URL = BASE_KEY + ":finance_login_adurl";

    /**
     * 理财注册页广告banner链接
     */
    String EXTRA_FINANCE_REGISTER_AD_URL = BASE_KEY + ":finance_reigst_adurl";

    /**
     * 内外参数传递
     */
    String EXTRA_BUNDLE = BASE_KEY + ":extra";
}
