/*
 * A WebView subclass that configures its own settings and client in loadPage and exposes passport
 * results through WebCallback. Results travel from LoginWebViewClient through CallbackAdapter to
 * webCallback. The receiver can therefore be set before or after loadPage, but it must be set
 * before a passport URL is requested.
 */
package com.dortefen.loginsdk.activity.account.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

public class LoginWubaWebview extends WebView {

    LoginWebViewClient webViewClient;
    ProgressChromeClient chromeClient;
    WebCallback webCallback;
    /**
     * Built once per view during field initialization, before any constructor body runs; every
     * client that loadPage creates shares it.
     */
    private LoginWebViewClient.ResultCallback clientCallback = new CallbackAdapter(LoginWubaWebview.this);

    public LoginWubaWebview(Context context) {
        super(context);
    }

    public LoginWubaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWubaWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadPage(String newUrl, RequestLoadingView loadingView) {
        WebSettingsConfigurator config = new WebSettingsConfigurator(getSettings());
        config.applyDefaults();
        config.setHighRenderPriority();

        // Each call makes a fresh client that replaces any earlier one, so the loading view passed
        // last is the one that gets driven.
        webViewClient = new LoginWebViewClient();
        webViewClient.setCallback(clientCallback);
        webViewClient.setLoadingView(loadingView);
        setWebViewClient(webViewClient);
        chromeClient = new ProgressChromeClient();
        loadUrl(newUrl);
    }

    public interface WebCallback {
        void onResult(PassportCommonBean resultBean);
    }

    public void setWebCallback(WebCallback callback) {
        this.webCallback = callback;
    }
}
