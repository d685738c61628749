/*
 * Bridges LoginWebViewClient results to the owning LoginWubaWebview. It reads that view's
 * webCallback field when each result is delivered, not when the adapter is built.
 */
package com.dortefen.loginsdk.activity.account.webview;

import com.dortefen.loginsdk.model.PassportCommonBean;

class CallbackAdapter implements LoginWebViewClient.ResultCallback {

    final LoginWubaWebview webView;

    CallbackAdapter(LoginWubaWebview webView) {
        this.webView = webView;
    }

    @Override
    public void onResult(PassportCommonBean resultBean) {
        webView.webCallback.onResult(resultBean);
    }
}
