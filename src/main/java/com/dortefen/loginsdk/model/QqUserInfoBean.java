/*
 * A QQ user-info reply: the common passport fields plus the nickname QQ returns.
 */
package com.dortefen.loginsdk.model;

public class QqUserInfoBean extends PassportCommonBean {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
