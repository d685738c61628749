package com.dortefen.loginsdk.activity.account.webview;

import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.loginsdk.parser.PassportUrlParser;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

public class LoginWebViewClient extends WebViewClient {

    private static final String PASSPORT_SCHEME = "passport://";
    private RequestLoadingView loadingView;
    public ResultCallback callback;

    public void setLoadingView(RequestLoadingView view) {
        this.loadingView = view;
    }

    public interface ResultCallback {
        void onResult(PassportCommonBean resultBean);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadingView.showLoading("加载中...");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadingView.hideLoading();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Hides the loading view on errors too, so a failed load does not leave it showing.
        loadingView.hideLoading();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads every navigation in this same WebView and returns true, telling the WebView the
        // host has handled the URL.
        view.loadUrl(url);
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (!handlePassportUrl(url)) {
            return super.shouldInterceptRequest(view, url);
        }
        // A handled passport URL returns null, which leaves the WebView to load the request
        // itself; the callback has already fired by this point.
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // This is the overload used on newer API levels; it converts the request URL to a string
        // and checks it the same way.
        if (!handlePassportUrl(request.getUrl().toString())) {
            return super.shouldInterceptRequest(view, request);
        }
        return null;
    }

    private boolean handlePassportUrl(String url) {
        if (url.contains(PASSPORT_SCHEME)) {
            try {
                // WebView calls shouldInterceptRequest off the UI thread, and this log records
                // whether the call is on the main looper. The callback below runs on that same
                // thread, so receivers must switch threads before touching views.
                Logger.logTagged("webCallback", url + "mainlooper:" + (Looper.myLooper() == Looper.getMainLooper()));
                PassportCommonBean result = new PassportUrlParser().parse(url);
                callback.onResult(result);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
