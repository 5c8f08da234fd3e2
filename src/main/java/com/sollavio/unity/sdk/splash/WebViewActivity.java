/*
 * Shows one fixed web page in a WebView set up by DeveWebvHelper, with a back button that closes
 * the screen; the helper is released in onDestroy.
 */
package com.sollavio.unity.sdk.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.sollavio.sdk.R;

public class WebViewActivity extends Activity {
    private DeveWebvHelper webvHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xy_webview);
        WebView webv = findViewById(R.id.wv_show);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
        // init must run before loadUrl so the settings and clients apply to the first page.
        webvHelper = DeveWebvHelper.buildInstance(webv).init();
        webvHelper.loadUrl("https://www.app-site.example/game/yszc_together");//网页版链接
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webvHelper.release();
        webvHelper = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back-key press closes the activity at once instead of going back through WebView
        // history; key repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // goBack returns true in every case, so this path asks the WebView to navigate back and
        // then returns.
        if (!webvHelper.goBack()) finish();
    }
}
