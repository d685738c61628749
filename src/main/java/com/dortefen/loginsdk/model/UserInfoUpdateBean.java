package com.dortefen.loginsdk.model;

public class UserInfoUpdateBean extends PassportCommonBean {
    private String faceUrl;

    /** The head image URL the server keeps after an upload. */
    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
