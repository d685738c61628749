/*
 * Exposes the user fields of the reply's data JSON object through typed getters. Text getters
 * return null when data is missing or the key is absent or JSON null. Flag getters return false in
 * those cases and for any value optBoolean does not read as true.
 */
package com.dortefen.loginsdk.model;

import org.json.JSONObject;

/**
 * The user/info reply; the user's fields are read from its data object.
 */
public class BasicInfo extends PassportCommonBean {

    private JSONObject data;

    public Object getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getUserName() {
        return text("username");
    }

    public String getMobile() {
        return text("mobile");
    }

    public String getNickname() {
        return text("nickname");
    }

    public String getHeadUrl() {
        return text("headurl");
    }

    public String getGender() {
        return text("gender");
    }

    public String getBirthday() {
        return text("birthday");
    }

    public boolean hasPassword() {
        return flag("haspassword");
    }

    public boolean isVerified() {
        return flag("verified");
    }

    public boolean isPhoneBound() {
        return flag("phonebound");
    }

    public boolean isQQBound() {
        return flag("qqbound");
    }

    public boolean isWxBound() {
        return flag("wxbound");
    }

    public boolean isSinaBound() {
        return flag("sinabound");
    }

    private String text(String name) {
        // isNull covers both an absent key and a JSON null, so neither becomes the string "null".
        return data == null || data.isNull(name) ? null : data.optString(name);
    }

    private boolean flag(String name) {
        return data != null && data.optBoolean(name);
    }
}
