/*
 * Confirms a submitted report and lets the user copy a service WeChat id. initData reads the id
 * from the private "wechat" preferences under "wechatService" and displays it, and the copy button
 * puts that same value on the clipboard.
 */
package com.selrelix.kongxia.activity.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.util.ToastManager;

/**
 * 交换微信 举报成功，复制微信账号提示
 */
public class WeChatReportSuccessActivity extends BaseFragmentActivity {

    private TextView copyBtn, tvWechatService;
    private String wechatService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_we_chat_report_success);
        setTitleBarView(true, getResources().getString(R.string.have_recourse_to_add_wechat));
    }

    @Override
    protected void findViewById() {
        copyBtn = (TextView) findViewById(R.id.copy_wechat);
        tvWechatService = (TextView) findViewById(R.id.tv_service_wechat);

    }

    @Override
    protected void initData() {
        SharedPreferences preferences = getSharedPreferences("wechat", MODE_PRIVATE);
        // If nothing has been stored, this is an empty string, and copying then places empty text
        // on the clipboard.
        wechatService = preferences.getString("wechatService", "");
        tvWechatService.setText(wechatService);

    }

    @Override
    protected void setListener() {
        copyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.copy_wechat:
                copyWeChat();
                break;
        }

    }

    /**
     * 复制微信号
     */
    private void copyWeChat() {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Copies the value read in initData, so the clipboard matches the displayed id.
        cm.setText(wechatService);
        ToastManager.showLongToast("复制成功，请前往微信添加");
    }

}
