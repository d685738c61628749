/*
 * Holds one parsed passport reply: parsers set its fields and callers read them back with no
 * checks, so any field the reply lacked stays null.
 */
package com.dortefen.loginsdk.model;

import org.apache.http.cookie.Cookie;

import java.util.List;

/**
 * A passport reply: code 0 is success, msg the server's text; a login also carries ppu, userid
 * and token, a captcha demand its vcodekey.
 */
public class PassportCommonBean {

    /**
     * 0 means success. PassportCommonParser.fill sets it from the required "code" key, while
     * QqUserInfoParser sets it from QQ's "ret".
     */
    private int code;
    private String msg;
    private String ppu;
    private String userId;
    private String token;
    private String vcodekey;
    /**
     * The setter keeps the caller's list object itself rather than a copy.
     */
    private List<Cookie> cookies;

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

    public String getPpu() {
        return ppu;
    }

    public void setPpu(String ppu) {
        this.ppu = ppu;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVcodekey() {
        return vcodekey;
    }

    public void setVcodekey(String vcodekey) {
        this.vcodekey = vcodekey;
    }

    public List<Cookie> getCookies() {
        return cookies;
    }

    public void setCookies(List<Cookie> cookies) {
        this.cookies = cookies;
    }
}
