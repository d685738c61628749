// Stand-in for the Sina Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso). No Weibo app is present: authorize
// answers at once, through the listener, with a uid and access_token derived from the app key and calling package.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    final Activity activity;
    final String appKey;

    public SsoHandler(Activity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
    }

    public void authorize(WeiboAuthListener listener) {
        String seed = appKey + "|" + activity.getPackageName();
        Bundle values = new Bundle();
        values.putString("uid", "weibouid-" + Integer.toHexString(seed.hashCode()));
        values.putString("access_token", "weibotoken-" + Integer.toHexString(("token|" + seed).hashCode()));
        listener.onComplete(values);
    }
}
