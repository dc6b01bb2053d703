package com.selrelix.kongxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The in-app web page drawn full screen, under a see-through status bar ("WEB_URL", optional
 * "WEB_TITLE"; without it the page's own title shows). "zwmscheme://{json}" links open the screen
 * that android.actname names, old package names mapped to this one.
 */
public class RentMeWebViewFull extends BaseCompatActivity {

    private WebView webView;
    private View errorPage;
    private LoadingDialog loadingDialog;
    private String title;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_full);
        title = getIntent().getStringExtra("WEB_TITLE");
        setTitleBarView(true, title);
        webView = (WebView) findViewById(R.id.web_view);
        errorPage = findViewById(R.id.error_page);
        errorPage.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setContent("加载中...");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    txtTitleMiddle.setText(pageTitle);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return url != null && url.contains("zwmscheme://") && openScheme(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!isFinishing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    errorPage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));
    }

    private boolean openScheme(String url) {
        try {
            JSONObject target = new JSONObject(url.substring(url.indexOf("{"))).getJSONObject("android");
            String actName = target.getString("actname").replace("com.selrelix.rentme", "com.selrelix.kongxia");
            startActivity(new Intent(this, Class.forName(actName)));
            return true;
        } catch (JSONException | ClassNotFoundException | StringIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        } else if (v.getId() == R.id.error_page) {
            errorPage.setVisibility(View.GONE);
            webView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        webView.destroy();
        super.onDestroy();
    }
}
