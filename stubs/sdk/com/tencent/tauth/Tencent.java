// Stand-in for the QQ Connect SDK's Tencent (com.tencent.tauth). No QQ app is present: login answers at once,
// through the listener, with a JSON object holding an access_token and openid derived from the app id, the
// calling package and the scope.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    final String appId;

    Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String seed = appId + "|" + activity.getPackageName() + "|" + scope;
        JSONObject reply = new JSONObject();
        try {
            reply.put("ret", 0);
            reply.put("openid", "qqopenid-" + Integer.toHexString(seed.hashCode()));
            reply.put("access_token", "qqtoken-" + Integer.toHexString(("token|" + seed).hashCode()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(reply);
        return 0;
    }
}
