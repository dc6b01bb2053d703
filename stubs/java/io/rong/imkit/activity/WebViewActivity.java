/*
 * Part of the RongCloud IM stand-in (written from the app's callers): the page that a link tapped in a message
 * opens through the intent action io.rong.imkit.intent.action.webview, with the address in the "url" extra.
 */
package io.rong.imkit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        page.setWebViewClient(new WebViewClient());
        setContentView(page);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            page.loadUrl(url);
        }
    }
}
