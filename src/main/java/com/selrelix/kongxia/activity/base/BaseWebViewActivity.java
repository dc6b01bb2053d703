package com.selrelix.kongxia.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebViewActivity extends BaseActivity {

    private String url;
    private WebView webView;

    private String title;

    private ImageView errorPage;
    private String rightTitle;

    /**
     * Log tag taken from the runtime class, so subclasses log under their own name.
     */
    private final String TAG = getClass().getSimpleName();

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setWebView reads the url field and webView, which initData and getIntentData fill in, so
        // both must have run before this line.
        setWebView(url);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void setWebView(String url) {
        // JavaScript is enabled while file access and file-URL cross access are switched off;
        // caching is set to LOAD_NO_CACHE, so pages are fetched from the network.
        WebSettings settings = webView.getSettings();
        //去掉缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持访问数据
        settings.setAllowContentAccess(true);
        //支持内容重新布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 此方法可以在webView初始化后调用，如果html里面没有定义meta，则这个方法可以定义头部的一些属性，如果设置true，则玩呢面缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        //允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持js
        settings.setJavaScriptEnabled(true);
        //禁止文件访问
        settings.setAllowFileAccess(false);
        //support zoom,This method uses the term zoom for the preferred term zoom control.
        settings.setSupportZoom(true);
        //support wider viewport ,must both be true.Whether to use a wide viewport.When the value of the setting is false, the layout width is always set to the width of the WebView control in device-independent (CSS) pixels.
        settings.setUseWideViewPort(true);
        //able to zoom out the whole screen,can be set false,The display is adjusted to the default zoom level.
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // The clients are installed before loadUrl so the first load already goes through their
        // callbacks.
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(webChromeClient);

        //加载页面
        webView.loadUrl(url);
    }


    private WebViewClient mWebViewClient = new WebViewClient() {
        //拦截网页加载--是否在WebView内加载新页面
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading: 19 " + url);
            // A scheme link is consumed when parseURL returns true; if parsing fails the result is
            // false and the WebView handles the URL itself.
            if (!TextUtils.isEmpty(url) && url.contains("zwmscheme://")) {
                return parseURL(url);
            } else if (!TextUtils.isEmpty(url) && url.equals("https://www.site.example/user/priority/rankkx.html") && !TextUtils.isEmpty(rightTitle) && rightTitle.equals("\u6392\u540d\u89c4\u5219")) {
                setTitleBarView(true, rightTitle);
                txtTitleRight.setVisibility(View.GONE);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 21+ overload carrying the same logic as the string version above.
            Log.d(TAG, "shouldOverrideUrlLoading: 21 " + " method: " + request.getMethod() + " url: " + request.getUrl());
            String url = request.getUrl().toString();
            if (!TextUtils.isEmpty(url) && url.contains("zwmscheme://")) {
                return parseURL(url);
            } else {
                String url1 = request.getUrl().toString();
                if (!TextUtils.isEmpty(url1) && url1.equals("https://www.site.example/user/priority/rankkx.html") && !TextUtils.isEmpty(rightTitle) && rightTitle.equals("\u6392\u540d\u89c4\u5219")) {
                    setTitleBarView(true, rightTitle);
                    txtTitleRight.setVisibility(View.GONE);
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown on every page start and dismissed in onPageFinished; the null check covers
            // callbacks that arrive after onDestroy has cleared the dialog.
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d(TAG, "onReceivedError: 1");
            // Sub-resource failures such as images or scripts are ignored, so only a failed main
            // page shows the error image.
            if (!request.isForMainFrame()) {
                return;
            }
            errorPage.setVisibility(View.VISIBLE);
        }

        //(已废弃)
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older overload makes no frame check and always shows the error image.
            Log.d(TAG, "onReceivedError: 2");
            errorPage.setVisibility(View.VISIBLE);
        }

        //HTTP 错误时显示错误页
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // The status code is only logged; any main-frame HTTP error status shows the error
            // image.
            int statusCode = errorResponse.getStatusCode();
            Log.d(TAG, "onReceivedHttpError: " + statusCode);
            if (!request.isForMainFrame()) {
                return;
            }
            errorPage.setVisibility(View.VISIBLE);
        }

        //证书校验失败时中止加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load and nothing is shown from that response.
            handler.cancel();
        }

    };

    /**
     * Empty chrome client; dialogs and progress keep the WebView defaults.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

    };

    @Override
    protected void onDestroy() {
        // Loading stops before destroy, and the fields are cleared afterwards.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        webView = null;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
    }

    @Override
    protected void setLayoutRes() {
        setContentView(R.layout.base_web_view);
    }

    @Override
    protected void initData() {
        // setTitleBarView inside getIntentData needs the layout from setLayoutRes to be in place
        // already.
        webView = findViewById(R.id.web_view);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setContent("\u52a0\u8f7d\u4e2d...");
        errorPage = findViewById(R.id.error_page);
        getIntentData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewWithData() {

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("WEB_TITLE");
            if (TextUtils.isEmpty(title)) {
                // A null title is passed through, which leaves the title text empty.
                setTitleBarView(true, null);
            } else {
                setTitleBarView(true, title);
            }
            // The right image becomes a close icon, and initListener makes it finish the activity.
            imgTitleRight.setImageResource(R.mipmap.moment_close);
            url = intent.getStringExtra("WEB_URL");
            rightTitle = intent.getStringExtra("WEB_TITLE_RIGHT");
            String rightWebUrl = intent.getStringExtra("WEB_TITLE_RIGHT_URL");
            // Right text is shown only when that extra is non-empty, and it becomes clickable only
            // if a URL is given as well. A tap loads the URL in the same WebView, shows rightTitle
            // as the title and hides the right text.
            if (!TextUtils.isEmpty(rightTitle)) {
                setTitleRightText(rightTitle);
                if (!TextUtils.isEmpty(rightWebUrl)) {
                    setRightTextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl(rightWebUrl);
                            setTitleBarView(true, rightTitle);
                            txtTitleRight.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void setTitleBarView(boolean isBack, String message) {
        super.setTitleBarView(isBack, message);
        // Every call rebinds the back image to onBackPressed, so web history is walked before the
        // activity closes.
        imgTitleBack.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void initListener() {
        errorPage.setOnClickListener(view -> {
            // Going back covers a failed link followed from a loaded page; with no history the
            // failed page is reloaded.
            errorPage.setVisibility(View.GONE);
            if (webView.canGoBack())
                webView.goBack();
            else webView.reload();
        });

        imgTitleRight.setOnClickListener(view -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the current page is always reloaded.
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // Leaving the fixed page through history brings the right text back, and the original
        // title is restored on every back step. With no history, the activity closes.
        if (webView.canGoBack()) {
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url) && url.equals("https://www.site.example/user/priority/rankkx.html")) {
                txtTitleRight.setVisibility(View.VISIBLE);
            }
            webView.goBack();
            if (TextUtils.isEmpty(title)) {
                setTitleBarView(true, null);
            } else {
                setTitleBarView(true, title);
            }
        } else super.onBackPressed();
    }

    //parse url
    private boolean parseURL(String url) {
        int start = url.indexOf("{");
        if (start < 0) {
            return false;
        }
        url = url.substring(start);
        Log.d(TAG, "parseURL: " + url);
        try {
            JSONObject jsonObject = new JSONObject(url);
            JSONObject targetJson = jsonObject.getJSONObject("android");
            String targetActivity = targetJson.getString("actname");
            toTargetActivity(targetActivity);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The package prefix in the name is rewritten to the current one, and the class is loaded by
     * reflection. An unknown class is only logged, and parseURL has already returned true by then.
     */
    private void toTargetActivity(String targetActivity) {
        Intent intent = new Intent();
        if ("com.selrelix.rentme.activity.moment.RecordVideoActivity".equals(targetActivity)) {
            String targetActivityNew = targetActivity.replace("com.selrelix.rentme", "com.selrelix.kongxia");
            // The recording screen is started only from inside the record-permission callback,
            // never directly.
            PermissionUtils.getInstance().checkRecordPermissions(this, list -> {
                try {
                    intent.setClass(BaseWebViewActivity.this, Class.forName(targetActivityNew));
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            });
        } else {
            try {
                if (targetActivity.contains("com.selrelix.rentme")){
                    targetActivity = targetActivity.replace("com.selrelix.rentme", "com.selrelix.kongxia");
                }
                intent.setClass(BaseWebViewActivity.this, Class.forName(targetActivity));
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a View so it can be used as a click handler; it just finishes the activity.
     */
    public void back(View view) {
        finish();
    }
}
