package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.os.Bundle;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.webview.LoginWubaWebview;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * Risk-account verification page: loads extra "url"; the passport:// result the page returns is
 * stored through DangerWebviewCallback, which closes the page.
 */
public class UserDangerWebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_danger_webview);
        LoginWubaWebview webview = (LoginWubaWebview) findViewById(R.id.danger_webview);
        webview.setWebCallback(new DangerWebviewCallback(this));
        webview.loadPage(getIntent().getStringExtra("url"),
                (RequestLoadingView) findViewById(R.id.request_loading));
    }
}
