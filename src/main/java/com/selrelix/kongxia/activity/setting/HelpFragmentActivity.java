/*
 * Shows a help page in a WebView with JavaScript and file access turned off, plus a link that
 * opens FeedBackFragmentActivity. A progress dialog opens when a page starts loading and closes
 * when it finishes. MyWebChromeClient also has a file-picking path. openFileChooser stores the
 * page's callback and starts a system chooser under FILECHOOSER_RESULTCODE. onActivityResult then
 * passes the picked Uri, or null, to that callback and clears it.
 */
package com.selrelix.kongxia.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public class HelpFragmentActivity extends BaseFragmentActivity {
    /**
     * Request code that lets onActivityResult tell a file-chooser result from other results.
     */
    private final static int FILECHOOSER_RESULTCODE = 123;
    private WebView webView;
    /**
     * Kept in a field so onActivityResult can reach the pending upload callback.
     */
    public MyWebChromeClient webChromeClient;
    private TextView tv_feedback;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_help);
        setTitleBarView(true,"帮助与反馈");
    }

    @Override
    protected void findViewById() {
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void initData() {
        webView.loadUrl("http://www.app-help.example/mmd/index.html");
    }

    @Override
    protected void setListener() {
        WebSettings webSettings = webView.getSettings();

        // Script, file access and cross-origin file URL access are all disabled, so the page is
        // shown as plain content.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示滚动条
        webView.setVerticalScrollBarEnabled(true);// 垂直显示滚动条

        webChromeClient = new MyWebChromeClient();
        // 设置setWebChromeClient对象
        webView.setWebChromeClient(webChromeClient);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // Pairs with the dialog opened in onPageStarted; each page load opens and closes
                // it once.
                closeProgressDialog();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgressDialog(null);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default behaviour for every URL.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        tv_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 用户点击"反馈"
                MobclickAgent.onEvent(HelpFragmentActivity.this.appContext, "click_helpAndFeedback_feedback");
                Intent intent = new Intent(appContext, FeedBackFragmentActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on its own request code and only when a callback is waiting, so other results
        // pass through.
        if (requestCode == FILECHOOSER_RESULTCODE && webChromeClient != null
                && webChromeClient.getmUploadMessage() != null) {
            // A cancelled pick or missing data yields null, which still has to be delivered so the
            // page's callback finishes.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            webChromeClient.getmUploadMessage().onReceiveValue(result);
            // Cleared after delivery so the same callback is not invoked twice.
            webChromeClient.mUploadMessage = null;
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        /**
         * Pending callback from the page; null when no file pick is in progress.
         */
        ValueCallback<Uri> mUploadMessage;

        /**
         * The shorter overloads fill in empty accept type and capture values and all end in the
         * three-argument form.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMessage) {
            openFileChooser(uploadMessage, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // Accepts any MIME type; the acceptType and capture arguments are not used in building
            // the intent.
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);
        }

        public ValueCallback<Uri> getmUploadMessage() {
            return mUploadMessage;
        }

    }
}
