/*
 * Builds the explicit Intents for each login page, and LoginHelper.buildIntent picks one of these
 * methods by the request's operate code. Almost every method targets a fixed activity and attaches
 * the Request as the Parcelable extra "request". Two methods first check login state through
 * UserCenter, and they may change the target. createWechatIntent can return null.
 * createBindStateIntent can swap in a new request.
 */
package com.dortefen.loginsdk.internal;

import android.content.Context;
import android.content.Intent;

import com.dortefen.loginsdk.activity.account.AuthLoginActivity;
import com.dortefen.loginsdk.activity.account.BindStateActivity;
import com.dortefen.loginsdk.activity.account.PhoneBindOrUnbindActivity;
import com.dortefen.loginsdk.activity.account.SocialBindActivity;
import com.dortefen.loginsdk.activity.account.ThirdLoginActivity;
import com.dortefen.loginsdk.activity.account.ThirdLoginNoUIActivity;
import com.dortefen.loginsdk.activity.account.ThirdinfoAuthActivity;
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity;
import com.dortefen.loginsdk.activity.account.UserPhoneFragmentActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

/**
 * 登录模块各页面Intent构建器<br/>
 * 用于{@link LoginHelper#buildIntent(Context, Request)}时构造Intent
 */
public class IntentFactory {
    public static Intent createAccountIntent(Context context, Request request) {
        // The extra key "request" is the one LoginHelper.getRequestFromIntent reads back, so every
        // factory method must use the same key.
        Intent i = new Intent(context, UserAccountFragmentActivity.class);
        i.putExtra("request", request);
        return i;
    }

    public static Intent createRegisterIntent(Context context, Request request) {
        // This targets the same activity as createAccountIntent. The only difference is the extra
        // "tag" with the value "register".
        Intent i = new Intent(context, UserAccountFragmentActivity.class);
        i.putExtra("request", request);
        i.putExtra("tag", "register");
        return i;
    }

    public static Intent createPhoneBindIntent(Context context, Request request) {
        Intent i = new Intent(context, PhoneBindOrUnbindActivity.class);
        // Operate 3 gives "bind" and any other operate gives "unbind". Through buildIntent, the
        // only other operate that reaches this method is 5.
        if(3 == request.getOperate()) {
            i.putExtra("BIND","bind");
        } else {
            i.putExtra("BIND","unbind");
        }
        i.putExtra("request", request);
        return i;
    }

    public static Intent createSocialBindIntent(Context context, Request request) {
        Intent i = new Intent(context, SocialBindActivity.class);
        i.putExtra("request", request);
        return i;
    }

    public static Intent createAuthLoginIntent(Context context, Request request) {
        Intent i = new Intent(context, AuthLoginActivity.class);
        i.putExtra("request", request);
        return i;
    }

    public static Intent createWechatIntent(Context context, Request request) {
        // There are three outcomes. Logged in and already bound shows a toast and returns null, so
        // LoginHelper.launch returns false. Logged in and not bound opens SocialBindActivity with
        // a "from_login" extra. Not logged in opens ThirdLoginActivity with "login_type" set to
        // "wechat".
        boolean isBinded = LoginPrefs.isWxBound();
        boolean isLogined = UserCenter.getInstance(context).isLoggedIn();
        Intent intent = null;
        if (isLogined) {
            if(isBinded) {
                // intent stays null on this path, so no page opens and only the toast appears.
                ToastUtils.showToast(context, "该用户已经绑定过微信");
            } else {
                intent = new Intent(context, SocialBindActivity.class);
                intent.putExtra("from_login", "com.dortefen.activity.account.BindWXActivity");
                intent.putExtra("request", request);
            }

        } else {
            intent = new Intent(context, ThirdLoginActivity.class);
            intent.putExtra("login_type", "wechat");
            intent.putExtra("request", request);
        }
        return intent;
    }

    public static Intent createBindStateIntent(Context context, Request request) {
        Intent intent;
        // A logged-out user goes to the account page instead. The caller's request, with all its
        // params, is replaced by a new operate-1 request.
        if (!UserCenter.getInstance(context).isLoggedIn()){
            intent = new Intent(context, UserAccountFragmentActivity.class);
            intent.putExtra("request", new Request.Builder().setOperate(1).create());
        } else {
            // The original request is passed through unchanged only when the user is logged in.
            intent = new Intent(context, BindStateActivity.class);
            intent.putExtra("request", request);
        }

        return intent;
    }

    public static Intent createThirdinfoAuthIntent(Context context, Request request) {
        Intent i = new Intent(context, ThirdinfoAuthActivity.class);
        i.putExtra("request", request);
        return i;
    }

    public static Intent createUserPhoneIntent(Context context, Request request) {
        Intent i = new Intent(context, UserPhoneFragmentActivity.class);
        i.putExtra("request", request);
        return i;
    }

    /**
     * 无界面三方登录页面
     */
    public static Intent createThirdLoginNoUiIntent(Context context, Request request) {
        // LoginHelper.buildIntent sends operates 17, 18 and 19 here. ThirdPartyAuthHelper.start
        // later treats 17 and 18 specially and sends anything else to the third branch.
        Intent intent = new Intent(context, ThirdLoginNoUIActivity.class);
        intent.putExtra("request", request);
        return intent;
    }
}
