/*
 * Wraps one WebView behind a SoftReference and gives it a fixed setup. JavaScript, DOM storage,
 * file access and wide viewport are on, app cache is off, mixed content is blocked from Lollipop
 * on, and the two clients below are attached. Callers build the helper with buildInstance, call
 * init to apply the settings, then loadUrl, and finally release when the host is destroyed. Every
 * method reads the WebView through the reference; once it is cleared or collected, init, goBack
 * and release do nothing, while loadUrl and clearCache need it to still be present.
 */
package com.sollavio.unity.sdk.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.SoftReference;

/**
 * ============================================================
 * 通用的WebView辅助类
 * ============================================================
 */
public class DeveWebvHelper {

    /**
     * The soft reference does not keep the WebView strongly reachable, and after release clears
     * it, get returns null.
     */
    private SoftReference<WebView> webvSr;
    /**
     * Leaves URL loading to the WebView itself and ignores page start and finish events.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        // Confirms every JavaScript alert at once and returns true. No dialog is shown and the
        // page script goes on as if OK had been pressed.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }
    };

    /**
     * The only path that sets the reference, because the default constructor leaves webvSr null; a
     * helper made with new and never given a WebView throws on any method.
     */
    public static DeveWebvHelper buildInstance(WebView webv) {
        DeveWebvHelper helper = new DeveWebvHelper();
        helper.inputWebView(webv);
        return helper;
    }

    /**
     * Returns this so construction and setup can chain, as in buildInstance(webv).init().
     */
    public DeveWebvHelper init() {
        if (webvSr.get() != null) initWebView(webvSr.get());
        return this;
    }

    private void initWebView(WebView webView) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(false);//不使用缓存数据
        webSettings.setJavaScriptEnabled(true); //开启js
        webSettings.setBlockNetworkImage(false);//显示网络图像
        webSettings.setUseWideViewPort(true);//设置大视点
        webSettings.setAllowFileAccess(true);//允许访问文件
        webSettings.setDomStorageEnabled(true);//激活webStorage
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, hence the version check; older devices keep
        // their platform default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
    }

    public void loadUrl(String url) {
        webvSr.get().loadUrl(url);
    }

    /**
     * Clears cookies, Web Storage, the WebView disk cache and back history. Lollipop and later use
     * removeSessionCookies and flush, which writes the change to disk; older versions use the
     * older calls plus CookieSyncManager.sync. createInstance must run first, since
     * CookieSyncManager.getInstance throws if no instance exists.
     */
    public void clearCache(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);//移除
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        WebStorage.getInstance().deleteAllData();
        // Loading an empty page first moves off the current document before cache and history are
        // cleared.
        webvSr.get().loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webvSr.get().clearCache(true);
        webvSr.get().clearHistory();
    }

    /**
     * Blanks the page, drops history and destroys the WebView, then clears the reference so later
     * calls see null. A second call does nothing.
     */
    public void release() {
        if (webvSr.get() != null) {
            webvSr.get().loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webvSr.get().clearHistory();
            webvSr.get().destroy();
            webvSr.clear();
        }
    }

    /**
     * Returns true in every case, whether or not there was history to go back to.
     */
    public boolean goBack() {
        if (webvSr.get() != null) webvSr.get().goBack();
        return true;
    }

    private void inputWebView(WebView webView) {
        webvSr = new SoftReference<WebView>(webView);
    }
}
