/*
 * Fills the about screen with the installed app version and wires up three actions: dialing the
 * support number, copying the public account text shown on screen to the clipboard, and opening a
 * Weibo profile through its app URI scheme. Each failure path is handled locally: the version
 * falls back to "0.0", and a missing Weibo app produces a toast.
 */
package com.selrelix.kongxia.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.util.ToastManager;

/**
 * 关于我们界面
 */
public class AboutFragmentActivity extends BaseFragmentActivity {
    private TextView mTvWechatAccount;
    private ImageView mIvCopyWechatAccount;
    private TextView tv_version;
    private TextView tv_kefu_phone;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_about);
        // The title text is passed as a literal string, not a resource.
        setTitleBarView(true, "关于空虾");
    }

    @Override
    protected void findViewById() {
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_kefu_phone = (TextView) findViewById(R.id.tv_kefu_phone);
        mIvCopyWechatAccount = (ImageView) findViewById(R.id.iv_click_to_copy);
        mTvWechatAccount = (TextView) findViewById(R.id.tv_wechat_public_account);
    }

    @Override
    protected void initData() {
        // getVersion never returns null, so the label always shows either the real versionName or
        // "0.0".
        tv_version.setText("空虾 V" + getVersion());
    }

    @Override
    protected void setListener() {
        tv_kefu_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent();
                intent2.addCategory(Intent.CATEGORY_DEFAULT);
                // ACTION_DIAL only opens the dialer with the number filled in; the call itself is
                // left to the user.
                intent2.setAction(Intent.ACTION_DIAL);
                intent2.setData(Uri.parse("tel:4000-000-000"));
                startActivity(intent2);
            }
        });
        mIvCopyWechatAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前的剪切板
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //复制内容到剪切板
                cm.setText(mTvWechatAccount.getText());
                // The confirmation uses a plain Toast here, unlike the ToastManager used in
                // goWeiBo.
                Toast.makeText(AboutFragmentActivity.this, "微信公众号已复制到剪切板", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 打开微博主页
     */
    public void goWeiBo(View v) {
        // startActivity throws when no installed app handles the sinaweibo scheme, and the catch
        // turns that into the "not installed" toast.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("sinaweibo://userinfo?uid=WEIBO_UID"));
            startActivity(intent);
        } catch (Exception e) {
            ToastManager.showLongToast("打开微博失败,请确认是否已安装！");
        }
    }

    /**
     * 获取当前版本号
     */
    public String getVersion() {
        // Looks up the versionName of this app's own package; any lookup failure is logged and
        // replaced by "0.0".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(),
                    0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = "0.0";
        }
        return version;
    }

}
