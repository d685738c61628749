/*
 * Launch description passed between components as a Parcelable. Callers build it with Builder,
 * which starts from defaults that enable every control. The operate code and the params Bundle are
 * written to and read from a Parcel in the same order.
 */
package com.dortefen.loginsdk.external;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.loginsdk.internal.ExtraKeys;

/**
 * One launch of the login module: the operate code picks the page, the params carry the
 * {@link com.dortefen.loginsdk.internal.ExtraKeys} options.
 */
public class Request implements Parcelable {
    /**
     * Chosen by the caller; Builder leaves it 0 if setOperate is never called.
     */
    private final int operate;
    private final Bundle params;

    private Request(int operate, Bundle params) {
        this.operate = operate;
        this.params = params;
    }

    public int getOperate() {
        return operate;
    }

    public Bundle getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "Request{operate=" + operate + ", params=" + params + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: createFromParcel reads the int first, then the Bundle.
        dest.writeInt(operate);
        dest.writeBundle(params);
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel source) {
            int operate = source.readInt();
            // The class loader lets the Bundle rebuild any Parcelable values it carries.
            return new Request(operate, source.readBundle(Request.class.getClassLoader()));
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    public static class Builder {
        private int operate;
        /**
         * Starts from the defaults, so a Builder without setParams still enables every control.
         */
        private Bundle params = defaultParams();

        public Builder setOperate(int operate) {
            this.operate = operate;
            return this;
        }

        /**
         * Options read under the ExtraKeys names, laid over the defaults: every control shown.
         */
        public Builder setParams(Bundle params) {
            // Fresh defaults on each call, so a second setParams keeps no keys from the first.
            // Caller keys override the defaults: EXTRA_CLOSE_ENABLE false turns off only that
            // option.
            this.params = defaultParams();
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        private static Bundle defaultParams() {
            Bundle defaults = new Bundle();
            defaults.putBoolean(ExtraKeys.EXTRA_CLOSE_ENABLE, true);
            defaults.putBoolean(ExtraKeys.EXTRA_LOGIN_REGISTER_ENABLE, true);
            defaults.putBoolean(ExtraKeys.EXTRA_LOGIN_LOGIN_ENABLE, true);
            defaults.putBoolean(ExtraKeys.EXTRA_FORGET_PWD_ENABLE, true);
            defaults.putBoolean(ExtraKeys.EXTRA_SOCIAL_ENTRANCE_ENABLE, true);
            return defaults;
        }

        public Request create() {
            return new Request(operate, params);
        }
    }
}
