/*
 * Activity shown as a share panel: onCreate reads intent extras, builds a share title, description
 * and link according to the integer SHARE_TYPE, and fills a grid whose items ShareAdapter builds
 * from the report, delete and remark flags. Tapping an item either hands a UMWeb card to the
 * chosen platform through ShareAction, opens the report or remark screen, or runs the delete flow.
 * Share outcomes arrive in umShareListener, which toasts, records analytics for the remembered
 * shareType on success and closes the panel. Deletion calls MemedaModel with this activity as its
 * OnStringListener, so onSuccess and onError close the loading dialog that the delete confirmation
 * opened.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.user.RemarkFragmentActivity;
import com.selrelix.kongxia.adapter.ShareAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.widget.LoadingDialog;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.rong.imkit.RongIM;

import java.util.Random;

public class SharePopupWindow extends Activity implements AdapterView.OnItemClickListener, OnStringListener {

    private static final String TAG = "分享窗口";

    private GridView gv_list;
    private Button btn_cancel;
    private LinearLayout layout;
    /**
     * Default title, kept only by branches of onCreate that never assign shareTitle, such as
     * SHARE_TYPE 5.
     */
    private String shareTitle = "空虾";
    private String shareContent;
    private String imageUrl;
    private String shareUrl = "";
    /**
     * Label of the last tapped grid item, kept so setEventUM can name the platform once the share
     * callback reports success.
     */
    private String shareType = "";
    private String mmdId;
    private String nickName;
    private String userId;
    private String fromUserId;
    private String fromNickName;
    /**
     * Selects how onCreate builds the share link and text; 5 also switches deletion and reporting
     * to the moment variants.
     */
    private int UrlType;
    private boolean needReport;
    private boolean needDel;
    private boolean needRemark;
    private boolean isAnonymous;
    private boolean isTo;
    private boolean canDel;
    private String dialogTxt;
    private MemedaModel memedaModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindowns_share);

        gv_list = (GridView) findViewById(R.id.popwin_gridview);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        layout = (LinearLayout) findViewById(R.id.pop_layout);

        // Reporting is offered unless the caller turns it off, while deleting is hidden unless
        // asked for; remarks are always off here.
        needReport = getIntent().getBooleanExtra("NEED_REPORT", true);
        needDel = getIntent().getBooleanExtra("SHOW_DEL", false);
        Log.d(TAG, "needDel: " + needDel);
        needRemark = false;

        //要分享的用户
        nickName = getIntent().getStringExtra("NICKNAME");
        UrlType = getIntent().getIntExtra("SHARE_TYPE", 0);

        if (UrlType == 1) {

            userId = getIntent().getStringExtra("USER_ID");
            fromUserId = getIntent().getStringExtra("FROM_USER_ID");
            fromNickName = getIntent().getStringExtra("FROM_USER_NAME");
            mmdId = getIntent().getStringExtra("MMD_ID");
            Log.d(TAG, "userId: " + userId + "\tfromUserId: " + fromUserId + "\tfromNickName: " + fromNickName + "\tmmdId: " + mmdId);

            // Without an answer id no link can be built, so the panel closes; the return stops the
            // rest of onCreate from running on a finishing activity.
            if (!StringUtils.isNotNullOrEmpty(mmdId)) {
                ToastManager.showLongToast("分享出错");
                finish();
                return;
            }
            // CONTENT carries the question text here; a missing extra yields the literal "null"
            // after the prefix.
            shareTitle = "么么答｜" + getIntent().getStringExtra("CONTENT");
            shareContent = nickName + "在「空虾」用视频回答了这个问题，快去看看";
            shareUrl = Constants.SHARE_URL + "/mmd/" + mmdId + "/page";

        } else if (UrlType == 2) {

            userId = getIntent().getStringExtra("USER_ID");
            if (!StringUtils.isNotNullOrEmpty(userId)) {
                ToastManager.showLongToast("分享出错");
                finish();
                return;
            }
            // Title and description are chosen at random from four templates, so the user id only
            // feeds the link.
            randomContent();
            shareUrl = Constants.SHARE_URL + "/user/" + userId + "/mmd/page";

        } else if (UrlType == 3) {

            // The label id is stored in userId, so the group link below and any report target both
            // use it.
            userId = getIntent().getStringExtra("LABEL_ID");

            shareTitle = "么么答集合" + nickName;
            shareContent = "有趣好玩的么么答 " + nickName + "，快来看看吧";
            shareUrl = Constants.SHARE_URL + "/group/" + userId + "/mmds/page";

        } else if (UrlType == 4) {

            shareTitle = getIntent().getStringExtra("SHARE_TITLE");
            shareUrl = getIntent().getStringExtra("SHARE_LINK_URL");
            shareContent =  getIntent().getStringExtra("CONTENT");
            // A caller-supplied title and link are used as given; only the description gets a
            // fallback.
            if (!StringUtils.isNotNullOrEmpty(shareContent)){
                shareContent = "分享详情";
            }

        }
        else if (UrlType == 5) {

            userId = getIntent().getStringExtra("USER_ID");
            mmdId = getIntent().getStringExtra("MMD_ID");
            if (!StringUtils.isNotNullOrEmpty(mmdId)) {
                ToastManager.showLongToast("分享出错");
                finish();
                return;
            }
            // With CONTENT "hi" the description ends with ":hi"; without it the colon and text are
            // dropped.
            if(StringUtils.isNotNullOrEmpty(getIntent().getStringExtra("CONTENT"))) {
                shareContent = nickName + "在【空虾】发布了新的瞬间:" + getIntent().getStringExtra("CONTENT");
            }else{
                shareContent = nickName + "在【空虾】发布了新的瞬间";
            }
            shareUrl = Constants.SHARE_URL + "/sk/" + mmdId + "/page";  // 瞬间

        } else if (UrlType == 6) {
        } else if (UrlType == 7) {

            // The group id is kept in userId, which the group link and the report target both
            // read.
            userId = getIntent().getStringExtra("GROUP_ID");

            shareTitle = nickName;
            if(StringUtils.isNotNullOrEmpty(getIntent().getStringExtra("CONTENT"))) {
                shareContent = getIntent().getStringExtra("CONTENT");
            }else {
                shareContent = "赶紧来参与话题吧！";
            }
            shareUrl = Constants.SHARE_URL + "/group/" + userId + "/videos/page";
        }
        else {
            // Any SHARE_TYPE not handled above, including 0 when the extra is absent, builds a
            // user profile link and needs USER_ID.
            userId = getIntent().getStringExtra("USER_ID");
            if (!StringUtils.isNotNullOrEmpty(userId)) {
                ToastManager.showLongToast("分享出错");
                finish();
                return;
            }
            shareTitle = nickName + "正在「空虾」分享自己的特长或技能";
            shareContent = "空虾国民经纪人，赶紧来邀约" + nickName;
            shareUrl = Constants.SHARE_URL + "/1.3/user/" + userId + "/page";

        }
        // Every share uses a thumbnail; when the caller sends none, a fixed image address is used
        // instead.
        imageUrl = getIntent().getStringExtra("SHARE_IMAGE");
        if (!StringUtils.isNotNullOrEmpty(imageUrl)) {
            imageUrl = "http://cdn.app.example/kefu.png";
        }

        // The adapter decides which grid items appear, and onItemClick matches the labels it
        // returns.
        ShareAdapter adapter = new ShareAdapter(this, needReport, needDel, needRemark);
        gv_list.setAdapter(adapter);
        gv_list.setOnItemClickListener(this);

        memedaModel = new MemedaModel();
        // These extras only matter for the delete item: canDel chooses between the confirm dialog
        // and the notice dialog built from dialogTxt.
        isAnonymous = getIntent().getBooleanExtra("is_anonymous", false);
        isTo = getIntent().getBooleanExtra("is_to", false);
        canDel = getIntent().getBooleanExtra("can_del", false);
        Log.d(TAG, "onCreate: " + canDel);
        dialogTxt = getIntent().getStringExtra("dialog_txt");

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // progressDialog is normally still null here, so a loading dialog is made up front with
        // the generic wait text.
        if (null == progressDialog) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setContent(SharePopupWindow.this.getString(R.string.dlg_please_wait));
        }

    }

    /**
     * Touches that reach the activity itself, outside the child views, close the panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UMImage image = new UMImage(this, imageUrl);//网络图片

        // The adapter items are label strings, so the chosen action is found by comparing the
        // label text.
        String item = (String) parent.getAdapter().getItem(position);
        shareType = item;
        // The same web card with link, title, description and thumbnail goes to each social
        // platform; only the SHARE_MEDIA target differs.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);//标题
        web.setDescription(shareContent);
        web.setThumb(image);
        if ("朋友圈".equals(item)) {
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        } else if ("微信".equals(item)) {
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        } else if ("QQ".equals(item)) {
            // The QQ SDK is told permission is granted before the share call is made.
            Tencent.setIsPermissionGranted(true);
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        } else if ("QQ空间".equals(item)) {
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).share();
        } else if ("微博".equals(item)) {
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        } else if ("举报".equals(item)) {

            // Reporting needs a signed-in user; otherwise the login screen opens and this panel
            // stays open.
            if (RMApplication.isLogin()) {
                MobclickAgent.onEvent(this, "click_report");
                Intent intent = new Intent(this, ReportFragmentActivity.class);
                intent.putExtra("targetId", userId);
                if (StringUtils.isNotNullOrEmpty(mmdId)) {
                    intent.putExtra("MMD_ID", mmdId);
                }
                // Moment reports are flagged so the report screen can tell them apart from
                // answers, which share the MMD_ID extra.
                if (UrlType == 5) {
                    intent.putExtra("IS_MOMENT", true);
                }
                startActivity(intent);
                finish();
            } else {
                RMApplication.goUserLogin(this);
            }

        } else if ("删除".equals(item)) {
            Log.d(TAG, "onItemClick: 删除么么答");
            MobclickAgent.onEvent(this, "click_mmd_detai_delete");
            // When the caller allows deletion a confirmation follows; otherwise only dialogTxt is
            // shown, with a chat option unless the question was anonymous.
            if (canDel) {
                Log.d(TAG, "可以删除");
                canDelDialog();
            } else {
                Log.d(TAG, "onItemClick: ");
                if (isAnonymous){
                    Log.d(TAG, "onItemClick: 匿名提问");
                    DialogUtils.createDialog(this, "提示", dialogTxt, "", "确定", true, null);
                } else {
                    Log.d(TAG, "onItemClick: 非匿名");
                    DialogUtils.createDialog(this, "提示", dialogTxt, "联系对方", "取消", false, new DialogUtils.OnDiaLogClickListener() {
                        @Override
                        public void onDiaLogClick(View view) {

                            // Opening the chat needs the RongIM instance; without it an error is
                            // thrown instead of starting the chat.
                            if (RongIM.getInstance() == null) {
                                throw new ExceptionInInitializerError("开启会话失败");
                            }
                            // The chat goes to the FROM_USER_ID and FROM_USER_NAME extras, which
                            // only SHARE_TYPE 1 reads, so other types pass null here.
                            String toUserId = fromUserId;
                            String toNickName = fromNickName;
                            RongIM.getInstance().startPrivateChat(SharePopupWindow.this, toUserId, toNickName);
                        }
                    });
                }
            }
        } else if ("备注".equals(item)) {
            Intent intent = new Intent(this, RemarkFragmentActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Overwrites the dialogTxt from the intent with a warning chosen by content type and isTo,
     * then asks for confirmation.
     */
    private void canDelDialog() {
        if (UrlType == 5) {
            dialogTxt = "确认删除本条瞬间后,该操作将无法撤销！";
        } else {
            if (isTo) {
                dialogTxt = "确认删除本么么答后,将对提问者进行通知。该操作无法撤销！";
            } else {
                dialogTxt = "确认删除本么么答后,将对回答者进行通知。该操作无法撤销！";
            }
        }
        // Confirming shows the loading dialog and starts the matching delete request; its outcome
        // returns through onSuccess or onError.
        DialogUtils.createDialog(this, "删除该条视频", dialogTxt, "确认删除", "取消", false, new DialogUtils.OnDiaLogClickListener() {
            @Override
            public void onDiaLogClick(View view) {
                showProgressDialog("正在删除...");
                if (UrlType == 5) {
                    memedaModel.delMoment(mmdId, SharePopupWindow.this);
                } else {
                    memedaModel.delMemeda(mmdId, SharePopupWindow.this);
                }
            }
        });
    }

    /**
     * Every result except onStart closes the panel; only onResult records an analytics event.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            ToastManager.showLongToast("分享成功啦");
            LogUtil.d("plat", "platform" + platform);
            setEventUM();
            finish();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastManager.showLongToast("分享失败啦");
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastManager.showLongToast("分享取消了");
            finish();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

    };

    /**
     * Platform SDKs return through this activity, and forwarding to UMShareAPI is what lets
     * umShareListener receive their results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the stored label to an analytics event name; labels such as report or delete send
     * nothing.
     */
    private void setEventUM() {
        if ("朋友圈".equals(shareType)) {
            MobclickAgent.onEvent(this, "share_to_friendcircle");
        } else if ("微信".equals(shareType)) {
            MobclickAgent.onEvent(this, "share_to_wechat");
        } else if ("QQ".equals(shareType)) {
            MobclickAgent.onEvent(this, "share_to_qq");
        } else if ("QQ空间".equals(shareType)) {
            MobclickAgent.onEvent(this, "share_to_qq_zone");
        } else if ("微博".equals(shareType)) {
            MobclickAgent.onEvent(this, "share_to_weibo");
        }
    }

    private void randomContent() {

        // nextInt(4) gives 0 to 3, one template pair each; for example 2 sets the third title and
        // the "快去提问吧" description.
        int position = new Random().nextInt(4);

        switch (position) {
            case 0 :

                shareTitle = "么么答，你敢红包提问，我就敢视频接招！";
                shareContent = nickName + "在「空虾」开通了么么答，快去挖料吧";
                break;
            case 1 :

                shareTitle = "么么答，红包真心话大冒险，想来挑战吗？";
                shareContent = nickName + "在「空虾」开通了么么答，快去提问吧";
                break;
            case 2 :

                shareTitle = "么么答，能赚钱的短视频问答，等你来玩~";
                shareContent = nickName + "在「空虾」开通了么么答，快去提问吧";
                break;
            case 3 :
                shareTitle = "么么答，邀请你来玩有趣有料的视频问答~";
                shareContent = nickName + "开通了「么么答」，想知道TA更多猛料？抓紧时间来问！";
                break;
            default:
                break;

        }

    }

    /**
     * Every exit, including failed setup in onCreate, closes with the bottom slide animations.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onDestroy() {
        closeProgressDialog();
        super.onDestroy();
    }

    /**
     * Created in onCreate and reused by showProgressDialog; onDestroy dismisses it if it is still
     * showing.
     */
    private LoadingDialog progressDialog;

    /**
     * A null content falls back to a default wait text; show is called only when the dialog is not
     * already visible.
     */
    public void showProgressDialog(String content) {

        if (!isFinishing() || progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (null == content) {
            content = "请稍侯.....";
        }
        progressDialog.setContent(content);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Result code 5 tells the opener that the item was deleted.
     */
    @Override
    public void onSuccess(String str) {
        Log.d(TAG, "onSuccess: ");
        closeProgressDialog();
        setResult(5);
        finish();
    }

    /**
     * On failure the panel stays open, so the user can try deleting again.
     */
    @Override
    public void onError() {
        Log.d(TAG, "onError: ");
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常!");
    }

}
