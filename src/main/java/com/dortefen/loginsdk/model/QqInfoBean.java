/*
 * Plain holder for the access token, open id and nickname of a QQ authorisation; it does not
 * extend the passport beans and sets nothing on its own, so unset fields stay null.
 */
package com.dortefen.loginsdk.model;

/**
 * What a QQ authorisation hands back.
 */
public class QqInfoBean {

    private String accessToken;
    private String openId;
    private String nickname;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
