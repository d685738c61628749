/*
 * Holds a parsed SMS-code reply. SmsResponseParser fills every field, reading captchaToken from
 * the reply's "vcodekey" key, and the caller reads them back.
 */
package com.dortefen.loginsdk.model;

/**
 * The mobile/getcode reply: token ties the SMS code to the next request; on code 785 captchaToken
 * is the key of the image captcha to show.
 */
public class SmsResponseBean {

    private int code;
    private String msg;
    private String token;
    /**
     * Set from "vcodekey", the key PassportCommonBean keeps as vcodekey; stays null when the reply
     * has no such key or holds null there.
     */
    private String captchaToken;
    private String session;
    private String passwordFlag;
    /**
     * An int rather than a boolean: the parser reads it with optInt, so a missing key gives 0.
     */
    private int needUserName;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCaptchaToken() {
        return captchaToken;
    }

    public void setCaptchaToken(String captchaToken) {
        this.captchaToken = captchaToken;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getPasswordFlag() {
        return passwordFlag;
    }

    public void setPasswordFlag(String passwordFlag) {
        this.passwordFlag = passwordFlag;
    }

    public int getNeedUserName() {
        return needUserName;
    }

    public void setNeedUserName(int needUserName) {
        this.needUserName = needUserName;
    }
}
