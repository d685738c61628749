/*
 * Carries the result of one finished request to a host as a Parcelable, so it can cross an Intent
 * or Binder. Its fields are package-private, so code in the same package sets them and hosts only
 * read them.
 */
package com.dortefen.loginsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a host's LoginCallback receives about a finished request.
 */
public class LoginSDKBean implements Parcelable {
    int operate;
    int code;
    String msg;
    String userId;
    String ppu;
    boolean cancelled;

    LoginSDKBean() {
    }

    public int getOperate() {
        return operate;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }

    public String getPpu() {
        return ppu;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel field by field, so a
        // new field has to be appended to both.
        dest.writeInt(operate);
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(userId);
        dest.writeString(ppu);
        // The flag travels as an int, 1 for true and 0 for false, and createFromParcel takes only
        // 1 as true.
        dest.writeInt(cancelled ? 1 : 0);
    }

    public static final Creator<LoginSDKBean> CREATOR = new Creator<LoginSDKBean>() {
        @Override
        public LoginSDKBean createFromParcel(Parcel source) {
            LoginSDKBean bean = new LoginSDKBean();
            bean.operate = source.readInt();
            bean.code = source.readInt();
            bean.msg = source.readString();
            bean.userId = source.readString();
            bean.ppu = source.readString();
            bean.cancelled = source.readInt() == 1;
            return bean;
        }

        @Override
        public LoginSDKBean[] newArray(int size) {
            return new LoginSDKBean[size];
        }
    };
}
