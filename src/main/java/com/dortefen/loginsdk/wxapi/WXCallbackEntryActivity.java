package com.dortefen.loginsdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.utils.prefs.PasswordStore;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat entry page: sends the WeChat sign-in request and receives its auth code. For a login
 * (request code REQUEST_LOGIN) the code goes to LoginPrefs with the login marked pending; for any
 * other request code (a bind) it goes to PasswordStore, marked authorized. The page then finishes
 * with RESULT_OK, or RESULT_CANCELED when no code came back.
 */
public class WXCallbackEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final int REQUEST_LOGIN = 258;
    static final String EXTRA_REQUEST_CODE = "wx_request_code";

    private int requestCode;

    /**
     * Starts this page for a result under requestCode. Returns false if nothing was started.
     */
    public static boolean launch(Activity activity, int requestCode) {
        if (activity == null) {
            return false;
        }
        if (requestCode == REQUEST_LOGIN) {
            LoginPrefs.setWeixinCode("");
            LoginPrefs.setWeixinLoginPending(true);
        } else {
            PasswordStore.setWxCode(activity, "");
            PasswordStore.setWxAuthorized(activity, false);
        }
        Intent intent = new Intent(activity, WXCallbackEntryActivity.class);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            Logger.logThrowable("start wechat entry failed", e);
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, REQUEST_LOGIN);
        IWXAPI api = WXAPIFactory.createWXAPI(this, LoginConstants.WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(requestCode);
        if (!api.sendReq(req) || !api.handleIntent(getIntent(), this)) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        String code = "";
        if (resp.errCode == BaseResp.ERR_OK && resp instanceof SendAuth.Resp) {
            code = ((SendAuth.Resp) resp).code;
        }
        if (requestCode == REQUEST_LOGIN) {
            LoginPrefs.setWeixinCode(code);
        } else {
            PasswordStore.setWxCode(this, code);
            PasswordStore.setWxAuthorized(this, !TextUtils.isEmpty(code));
        }
        setResult(TextUtils.isEmpty(code) ? RESULT_CANCELED : RESULT_OK);
        finish();
    }
}
