/*
 * Maps page load progress onto a RequestLoadingView: a value of exactly 100 hides it, and any
 * other value shows it again. loadingView must be assigned from within this package before
 * progress events arrive.
 */
package com.dortefen.loginsdk.activity.account.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dortefen.loginsdk.views.base.RequestLoadingView;

public class ProgressChromeClient extends WebChromeClient {
    
    RequestLoadingView loadingView;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if(newProgress == 100) {
            loadingView.hideLoading();
        } else {
            loadingView.showLoading("加载中...");
        }
        super.onProgressChanged(view, newProgress);
    }

}
