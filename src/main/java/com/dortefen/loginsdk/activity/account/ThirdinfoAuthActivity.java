package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.os.Bundle;

import com.dortefen.loginsdk.model.QqInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ authorisation for the caller (operate 14): SsoLogin signs in to QQ and checks the token with
 * QQ's user-info service; ThirdinfoAuthCallback hands the result to the callbacks as JSON.
 */
public class ThirdinfoAuthActivity extends Activity {
    static final String TAG = "ThirdinfoAuthActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SsoLogin(this).authQQ(new ThirdinfoAuthCallback(this));
    }

    /**
     * A null bean gives an empty string.
     */
    String qqBeanToJson(QqInfoBean qqBean) {
        if (qqBean == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", qqBean.getAccessToken());
            json.put("openid", qqBean.getOpenId());
            json.put("nickname", qqBean.getNickname());
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
