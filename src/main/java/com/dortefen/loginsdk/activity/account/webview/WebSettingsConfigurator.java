/*
 * Wraps one WebSettings instance and applies groups of settings to it. Each method writes straight
 * to the wrapped object, so a later call overrides an earlier one for the same setting.
 */
package com.dortefen.loginsdk.activity.account.webview;

import android.os.Build;
import android.webkit.WebSettings;

public class WebSettingsConfigurator {

    private final WebSettings settings;

    public WebSettingsConfigurator(WebSettings setting) {
        settings = setting;
    }

    /**
     * 应用默认的 WebView 设置
     */
    public void applyDefaults() {
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
            settings.setAllowContentAccess(true);
        }
        // Plugin state and the saved-password setting are touched in this block only below API 18
        // (JELLY_BEAN_MR2).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setSavePassword(false);
        }
        // The test is strictly greater than LOLLIPOP, so it covers API 22 and up; API 21 keeps the
        // WebView's default mixed-content handling.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        //设置失能本地缓存
        settings.setAppCacheEnabled(false);
        // LOAD_NO_CACHE always fetches from the network. enableAppCache switches this back, but
        // only if it is called after applyDefaults.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setGeolocationEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * 高渲染优先
     */
    public void setHighRenderPriority() {
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /**
     * cache开启
     */
    public void enableAppCache() {
        // LOAD_CACHE_ELSE_NETWORK serves cached content even when stale and goes to the network
        // only on a cache miss.
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /**
     * 缩放开关
     */
    public void enableZoom() {
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
    }
}
