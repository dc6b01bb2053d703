package com.selrelix.kongxia.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.event.FetchUnreadEvent;
import com.selrelix.kongxia.event.UpdateUnreadMsgEvent;
import com.selrelix.kongxia.fastrent.FastRentActivity;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.greendao.YJPercent;
import com.selrelix.kongxia.model.ConfigurationModel;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.CommentLabel;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.MMDInfo;
import com.selrelix.kongxia.model.bean.MmdDetailBean;
import com.selrelix.kongxia.model.bean.OrderUnReadBean;
import com.selrelix.kongxia.model.bean.SystemConfigBean;
import com.selrelix.kongxia.model.i_view.OnMmdDetailListener;
import com.selrelix.kongxia.model.i_view.OnSystemConfigListener;
import com.selrelix.kongxia.model.i_view.OnUnReadListener;
import com.selrelix.kongxia.mvp.view.VideoChatViewActivity;
import com.selrelix.kongxia.mvp.view.member.SuccessOpenMemberActivity;
import com.selrelix.kongxia.receiver.VideoChatReceiver;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.EmulatorUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.SystemBarUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.UpdateUtils;
import com.selrelix.kongxia.util.UserUtils;
import com.selrelix.kongxia.util.VideoUtils;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yongchun.library.utils.FileUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.MD5;
import io.rong.imlib.model.Conversation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabHostMainActivity extends CustomTabActivity implements View.OnClickListener, OnUnReadListener {

    private int index;
    private int hisIndex;
    private static TabHostMainActivity tabHostMainActivity;
    private TabHost mTabHost;
    private static final String TAG_HOMEPAGE = "tag_homepage";//底部tab 的标示
    private static final String TAG_DISCOVER = "tag_discover";//底部tab 的标示
    private static final String TAG_MSG_CENTER = "tag_msgcenter";//底部tab 的标示
    private static final String TAG_USER_CENTER = "tag_usercenter";//底部tab 的标示
    private boolean isPublish;
    private Context mContext;
    private View bottomBar;//消息角标展示区

    private RelativeLayout tabs;
    private ImageView ivHome;
    private ImageView ivDiscover;
    private ImageView ivMsg;
    private ImageView ivUser;
    private ImageView ivPublish;//发布按钮
    private Intent mHomeIntent;//首页
    private Intent mDiscoverIntent;//发现
    private Intent mMsgIntent;//消息
    private Intent mUserIntent;//我的
    public static boolean refreshMmdList;
    public static CommentLabel commentLabel;
    public static boolean refreshOrderList;

    public static boolean IsUpdate;
    public static boolean firstStartApp;
    public static List<String> mmdIdList = new ArrayList<>();

    public static boolean isLooping;
    public static boolean isDownModels;//是否正在下载或正在初始化模型
    public static boolean isUploadVideo;//是否正在上传视频
    private MemedaModel memedaModel;
    public static boolean isFDFragment =false;
    public static boolean refreshRecommendVideoList;
    public static boolean showAutoStart=true;
    public static String partnerRemindUserRentList="";
    public static String partnerRemindUserWechatList = "";//提醒用户发布微信的id列表
    public static boolean isShowFastRent=false;//是否显示快速接单通知

    public static String skillName;//当前技能名字
    public static boolean isOrderUpdate;
    public static boolean isConversationUpdate;

    private long firstBackPressedMillis;//记录第一次点击返回键的时间戳


    private static final int INSTALL_PERMISS_CODE = 1002;

    public static int hourNum;
    public static String startTimeStr;//开始时间
    public static String endTime;//结束时间
    public static String beginTime;//开始时间
    public static int labelVer;//标签版本
    public static LocBean locBean;

    public static String locationStr;//地理位置

    public static boolean showHideTip = false;//是否显示用户身份token过期提示

    public static String systemContent;//系统消息内容

    public static String targetId;

    /** ================================================ getter and setter ============================================= */

    public int getSelectIndex() {
        return index;
    }


    public static TabHostMainActivity getInstance() {
        return tabHostMainActivity;
    }


    /**
     * 底部一级目录进行展示
     */
    public void setSelectIndexNew(int index) {
        this.index = index;
        if (this.index == 0) {
            imgHomeCheck.setVisibility(View.VISIBLE);
            imgDisCheck.setVisibility(View.GONE);
            imgMsgCheck.setVisibility(View.GONE);
            imgUcCheck.setVisibility(View.GONE);

            isPublish =false;

        } else if (this.index == 1) {
            imgHomeCheck.setVisibility(View.GONE);
            imgDisCheck.setVisibility(View.VISIBLE);
            imgMsgCheck.setVisibility(View.GONE);
            imgUcCheck.setVisibility(View.GONE);

            isPublish =false;
        } else if (this.index == 2) {
            imgHomeCheck.setVisibility(View.GONE);
            imgDisCheck.setVisibility(View.GONE);
            imgMsgCheck.setVisibility(View.VISIBLE);
            imgUcCheck.setVisibility(View.GONE);

            isPublish =false;
        } else if (this.index == 3) {
            imgHomeCheck.setVisibility(View.GONE);
            imgDisCheck.setVisibility(View.GONE);
            imgMsgCheck.setVisibility(View.GONE);
            imgUcCheck.setVisibility(View.VISIBLE);

            isPublish =false;
        } else if (this.index == 4) {
            imgHomeCheck.setVisibility(View.GONE);
            imgDisCheck.setVisibility(View.GONE);
            imgMsgCheck.setVisibility(View.GONE);
            imgUcCheck.setVisibility(View.GONE);
        }
        setButtonSelected(this.index);

        if (this.index != 4) {
            mTabHost.setCurrentTab(this.index);
            UnreadUtils.fetchUnread();
            Log.d("匹配未读数", getClass().getName() + "onChatOrderInfoSuccess: ");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Aria.download(this).register();
        AppManager.getAppManager().addActivity(this);
        SystemBarUtil.setStatusBarTint(this, R.color.title_bg, true);
        EventBus.getDefault().register(this);

        initView();
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        mTabHost.setCurrentTab(index);
        tabHostMainActivity = this;
        isUploadVideo = false;
        mContext = getApplicationContext();

        File fileTemp = new File(VideoUtils.VIDEO_PATH);
        if (!fileTemp.exists()) {
            fileTemp.mkdirs();
        }
        deleteLocalVideos();

        schemeAction();
        memedaModel = new MemedaModel();

        registerReceiver();

        getIMAndOtherUnread(); //获取未读消息

        ConfigurationModel.getInstance().getSystemConfig(onSystemConfigListener); //获取系统配置

        ConfigurationModel.getInstance().getPriceConfig(null);

        firstStartApp = true; //第一次进入App
        showHideTip = true; //第一次进入App显示过期提示
        //1. 判断是否存在su命令（是否有root权限）

        if (checkSuExists()) {
            ToastManager.showLongToast("检测到su命令");
            finish();
        }else if(detectTestKeys()){//2. 判断系统编译构建是否是test-keys版本 一般ROM没有
            Toast.makeText(getApplicationContext(), "Test Keys", Toast.LENGTH_SHORT).show();
            finish();
        }else if(!doNormalSignCheck()){//3. 判断apk签名是否改变
            Toast.makeText(getApplicationContext(), "签名校验不一致", Toast.LENGTH_SHORT).show();
            finish();
        } else if(Debug.isDebuggerConnected()){//4. 判断是否连接上了调试器
            Toast.makeText(getApplicationContext(), "连接调试", Toast.LENGTH_SHORT).show();
            finish();
        }else {

            //检测Magisk二进制文件
            checkForBinary("magisk");

            //检测su文件
            checkForBinary("su");

            //检测busybox二进制文件
            checkForBinary("busybox");


        }

        if(isChromeInstalled() && !isChromeInstalledAndVersionGreaterThan65()){
            Toast.makeText(getApplicationContext(), "Google Chrome版本过低", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 检测是否安装chrome且主版本号大于65
     * @return
     */
    private boolean isChromeInstalledAndVersionGreaterThan65() {
        boolean isChromeInstalledAndVersionGreaterThan65 = false;
        PackageManager pm=getPackageManager();
        PackageInfo pinfo= null;
        try {
            pinfo = pm.getPackageInfo("com.android.chrome", 0);
            if (pinfo == null){
                return isChromeInstalledAndVersionGreaterThan65;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return isChromeInstalledAndVersionGreaterThan65;
        }
        int pos=pinfo.versionName.indexOf(".");
        if(Integer.parseInt(pinfo.versionName.substring(0, pos))>65){
            isChromeInstalledAndVersionGreaterThan65 = true;
        }

        return isChromeInstalledAndVersionGreaterThan65;
    }

    private boolean isChromeInstalled() {
        try {
            return getPackageManager().getPackageInfo("com.android.chrome", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 签名校验
     * @return
     */
    private boolean doNormalSignCheck() {

        String realSign = null;

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();

            String base64Cert = Base64.encodeToString(cert, Base64.DEFAULT);
            realSign = MD5.encrypt(base64Cert);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            realSign = "";
        }

        String tempcheck = realSign;
        if ("A368525572570EC6370C73BE7E57CB8F".equalsIgnoreCase(tempcheck)) {
            return true;
        }
        return false;
    }

    // --------------------------------------------- 底层命令结果检测 ------------------------------------------------

    private String[] mountReader() {
        try {
            InputStream inputStream = Runtime.getRuntime().exec("mount").getInputStream();

            if (inputStream == null) return null;
            String propVal = new Scanner(inputStream).useDelimiter("\\A").next();
            return propVal.split("\n");
        } catch (IOException | NoSuchElementException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        return null;
    }

    /**
     * 1. 判断系统编译构建是否是test-keys版本 一般ROM并没有编译
     * @return
     */
    public boolean detectTestKeys() {
        /*
        *   Build.TAGS这个属性的值实际上是此build的一些标签，这些标签存在系统配置文件中，使用getprop 可以看到
        *   大部分时候此值为release-keys，表示该版本为release版本（正式版），如果是test-keys的话那么系统中将会出现很多app的证书沾上前缀test-keys
        *   test-keys版本意味者该版本为调试版本，具有获取root权限等调试版本，更加容易被破解，所以任何系统中存在test-keys则系统不安全
        * */

        String buildTags = android.os.Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        return false;
    }

    // -------------------------- 检测root ------------------------------

    /*
    *   2.检测一些系统目录是否以可写(rw)方式挂载，比如/system/bin,/etc 等目录在非root手机上是不可写的，检测到可写那么可能已经是root手机
    * */
    public void checkForRWPaths() {
        String[] lines = mountReader();
        if (lines == null) {
            // Could not read, assume false;
            return;
        }

        int sdkInt = Build.VERSION.SDK_INT;

        for (String line : lines) {
            String[] pathPoints = line.split(" ");

            if ((sdkInt <= 23 && pathPoints.length < 4) || (sdkInt > 23 && pathPoints.length < 6)) {
                // If we don't have enough options per line, skip this and show an error
                Toast.makeText(getApplicationContext(), "Error formatting mount line: " + line + line, Toast.LENGTH_LONG).show();
                continue;
            }

            String mountPoint;
            String mountOptions;

            if (sdkInt > 23) {
                mountPoint = pathPoints[2];
                mountOptions = pathPoints[5];
            } else {
                mountPoint = pathPoints[1];
                mountOptions = pathPoints[3];
            }

            for (String pathToBeWriteable : pathsThatShouldNotBeWritable) {
                if (mountPoint.equalsIgnoreCase(pathToBeWriteable)) {

                    if (Build.VERSION.SDK_INT > 23) {
                        mountOptions = mountOptions.replace("(", "").replace(")", "");
                    }
                    String[] mountOptionsArray = mountOptions.split(",");
                    for (String mo : mountOptionsArray) {
                        if (mo.equalsIgnoreCase("rw")) {
                            Toast.makeText(getApplicationContext(), pathToBeWriteable + " 路径以rw权限挂载! " + line, Toast.LENGTH_LONG).show();
                            finish();
                        }

                    }
                }
            }
        }
    }

    //不应以可写方式挂载的系统路径
    private String[] pathsThatShouldNotBeWritable = {
            "/system",
            "/system/bin",
            "/system/sbin",
            "/system/xbin",
            "/vendor/bin",
            "/sbin",
            "/etc",
            "/sys",
            "/proc",
            "/dev",
    };

    //命令路径
    private static final String[] suPaths = {"/data/local/",
            "/data/local/bin/",
            "/data/local/xbin/",
            "/sbin/",
            "/su/bin/",
            "/system/bin/",
            "/system/bin/.ext/",
            "/system/bin/failsafe/",
            "/system/sd/xbin/",
            "/system/usr/we-need-root/",
            "/system/xbin/",
            "/cache/",
            "/data/",
            "/dev/"};


    /**
     * 3.Check for some binaries that come with root packages - 检测可能与Root相关的二进制文件
     * @param filename
     */
    public void checkForBinary(String filename) {
        //检测这些路径下是否存在该文件
        String[] pathsArray = getPaths();

        for (String path : pathsArray) {
            if (new File(path, filename).exists()) {
                Toast.makeText(getApplicationContext(), "检测到非法的二进制文件: " + path + filename, Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }

    /**
     * @return boolean - true - if ro.build.selinux is "1"
     */
    private boolean isSelinuxFlagInEnabled() {
        boolean enabled = false;
        try{
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            String state = (String) method.invoke(clazz, "ro.build.selinux");
            enabled = "1".equals(state);
        }catch (Exception e){
            //不需要处理这个异常的
        }
        return enabled;
    }

    /**
     * 获取root权限相关的可能的路径
     * Access the PATH list from the environment and adds several standard locations.
     *
     * @return list of paths to check
     */
    private String[] getPaths() {

        //添加一些标准的位置
        final ArrayList<String> suList = new ArrayList<>(Arrays.asList(suPaths));
        final String pathEnv = System.getenv("PATH");
        if (pathEnv != null && !"".equals(pathEnv)) {
            for (String path : pathEnv.split(":")) {
                if (!path.endsWith("/")) {
                    path = path + '/';
                }
                //构建有su命令的可能路径
                if (!suList.contains(path)) {
                    suList.add(path);
                }
            }
        }
        return suList.toArray(new String[0]);
    }

    // ----------------------------------- 基本检测 -----------------------------------

    /**
     * 4.检测是否存在su命令
     * @return
     */
    public boolean checkSuExists() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("direct_access", false)) {
            PermissionUtils.getInstance().checkVideoChatPermission(this, permissionList -> {
                intent.setClass(TabHostMainActivity.this, VideoChatReceiver.class);
                intent.addCategory("video_chat");
                sendBroadcast(intent);
            });
        } else if (intent.getData() != null && intent.getData().getPath().contains("/conversation/")) {
            Intent intent1 = new Intent(this, ConversationActivity.class);
            intent1.setData(Uri.parse(intent.getData().toString().replace("rong:", "zwm:")));
            startActivity(intent1);
        }
    }

    private void openFastRent(Intent intent) {
        boolean openFastRent = intent.getBooleanExtra("fast_rent", false);
        if (openFastRent) {
            startActivity(new Intent(this, FastRentActivity.class));
        }
    }

    private void initView() {
        RelativeLayout rl_homepage = (RelativeLayout) findViewById(R.id.rl_homepage);
        RelativeLayout rl_discover = (RelativeLayout) findViewById(R.id.rl_discover);
        RelativeLayout rl_msgcenter = (RelativeLayout) findViewById(R.id.rl_msgcenter);
        RelativeLayout rl_usercenter = (RelativeLayout) findViewById(R.id.rl_usercenter);
        rl_homepage.setOnClickListener(this);
        rl_discover.setOnClickListener(this);
        rl_msgcenter.setOnClickListener(this);
        rl_usercenter.setOnClickListener(this);

        ivHome = (ImageView) findViewById(R.id.iv_homepage);
        ivDiscover = (ImageView) findViewById(R.id.iv_discover);
        ivMsg = (ImageView) findViewById(R.id.iv_msgcenter);
        ivUser = (ImageView) findViewById(R.id.iv_usercenter);
        RelativeLayout rl_publish = (RelativeLayout) findViewById(R.id.rl_publish);
        ivPublish = (ImageView) findViewById(R.id.iv_publish);
        rl_publish.setOnClickListener(this);
        bottomBar = findViewById(R.id.tab_bottom);
        tabs = (RelativeLayout)findViewById(R.id.rl_tabs);//底部按钮容器

        initBottomTab();//初始化底部容器

        imgMsgCheck = (ImageView)findViewById(R.id.img_msg_check);
        imgUcCheck = (ImageView) findViewById(R.id.img_uc_check);
        imgHomeCheck = (ImageView) findViewById(R.id.img_home_check);
        imgDisCheck = (ImageView) findViewById(R.id.img_dis_check);
        index = 0;
        if (PreferencesSaver.getBooleanAttr("action.select_discover")) {
            PreferencesSaver.setBooleanAttr("action.select_discover", false);
            index =1;
        }

        setButtonSelected(index);
    }

    private void deleteLocalVideos() {
        List<VideoInfo> mVideoList = DBManager.getInstance(mContext).getAllVideos();
        if (mVideoList != null && mVideoList.size() > 0) {
            for (int i = 0; i < mVideoList.size(); i++) {
                VideoInfo videoInfo = mVideoList.get(i);
                if (!StringUtils.isNotNullOrEmpty(videoInfo.getVideoPath())
                        || !com.selrelix.kongxia.util.FileUtils.isFolderExists(videoInfo.getVideoPath())) {
                    DBManager.getInstance(getApplicationContext()).deleteVideo(videoInfo);
                }
                if (videoInfo.getOverTimes() < System.currentTimeMillis()) {
                    com.selrelix.kongxia.util.FileUtils.deleteFile(videoInfo.getPicPath());
                    com.selrelix.kongxia.util.FileUtils.deleteFile(videoInfo.getVideoPath());
                    DBManager.getInstance(getApplicationContext()).deleteVideo(videoInfo);
                }
            }
        }
    }


    private void schemeAction() {
        Intent intent = getIntent();
        String scheme = intent.getScheme();

        if (scheme == null) return;
        Uri uri = intent.getData();
        switch (scheme) {
            case "rong":
                //当前页面切换到消息中心
                getInstance().setSelectIndexNew(2);
                if (intent.getData() != null && intent.getData().getPath().contains("/conversation/")) {
                    Intent intent1 = new Intent(this, ConversationActivity.class);
                    intent1.setData(Uri.parse(intent.getData().toString().replace("rong:", "zwm:")));
                    startActivity(intent1);
                }
                break;
            case "zwm":
                if (uri != null && "zuwome.com".equals(uri.getHost())) {
                    if (!RMApplication.isLogin()) {
                        UserUtils.login();
                    } else {
                        webToActivity(uri);
                    }
                }
                break;
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.select_discover");
        registerReceiver(myReceiver1, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("action.answer_mmd_dialog");
        registerReceiver(myReceiver2, filter2);

        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("action.home_position");
        registerReceiver(myReceiver3, filter3);
    }

    private void getIMAndOtherUnread() {
        getUnreadMsgCount(); //获取订单等红点未读
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadMessageObserver,
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.CUSTOMER_SERVICE );
    }

    IUnReadMessageObserver unReadMessageObserver = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int i) {
            if (PreferencesSaver.getIntAttr("rong_cloud_message_count_num") != i) {
                PreferencesSaver.setIntAttr("rong_cloud_message_count_num", i);
                UnreadUtils.fetchUnread();
            }
        }
    };

    /**
     * 初始化底部项
     */
    private void initBottomTab() {
        mHomeIntent = new Intent(this, TabHomePageActivity.class);
        mDiscoverIntent = new Intent(this, TabDiscover2Activity.class);
        mMsgIntent = new Intent(this, TabMsgCenter2Activity.class);
        mUserIntent = new Intent(this, TabUserCenterActivity.class);

        addTabIntent();

        AppManager.getAppManager().removeActivity(TabHomePageActivity.class);
        AppManager.getAppManager().removeActivity(TabDiscover2Activity.class);
        AppManager.getAppManager().removeActivity(TabMsgCenter2Activity.class);
        AppManager.getAppManager().removeActivity(TabUserCenterActivity.class);
    }


    private void setButtonSelected(int index) {
        //选中首页和发现时隐藏tabs
        boolean idHideTab = (index == 0 || index == 1);
        tabs.setVisibility(idHideTab ? View.GONE : View.VISIBLE);

        ivHome.setSelected(index == 0);
        ivDiscover.setSelected(index == 1);
        ivMsg.setSelected(index == 2);
        ivUser.setSelected(index == 3);
        ivPublish.setSelected(index == 4);
    }

    private void webToActivity(Uri uri) {
        if ("/RentalDetails".equals(uri.getPath())) {
            MobclickAgent.onEvent(this, "go_user_detail");
            Intent intent = new Intent();
            intent.setClass(this, RentalDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ISNORMAL", false);
            intent.putExtra("USER_ID", uri.getQueryParameter("id"));
            TabHostMainActivity.this.startActivity(intent);
        }
    }

    private void getUnreadMsgCount() {
        String receive =PreferencesSaver.getStringAttr("pd_receive");

        OrderModel.getOrderModelInstance().getUnRead(receive, this);
    }


    /**
     * 将底部tab 传递到TabHost
     */
    private void addTabIntent() {
        mTabHost = getTabHost();
        mTabHost.addTab(buildTabSpec(TAG_HOMEPAGE, R.drawable.tab_home_new, mHomeIntent));
        mTabHost.addTab(buildTabSpec(TAG_DISCOVER, R.drawable.tab_dis_new, mDiscoverIntent));
        mTabHost.addTab(buildTabSpec(TAG_MSG_CENTER, R.drawable.tab_msg_new, mMsgIntent));
        mTabHost.addTab(buildTabSpec(TAG_USER_CENTER, R.drawable.tab_uc_new, mUserIntent));
    }

    /**
     * 将对应的tab intent 传递到mTabhost
     *
     * @param tag Intent对应的TAG 唯一标识
     * @param drawable Icon
     * @param content Intent Activity界面
     */
    private TabHost.TabSpec buildTabSpec(String tag, int drawable, Intent content) {
        Drawable image = ContextCompat.getDrawable(this, drawable);
        return mTabHost.newTabSpec(tag).setIndicator(null, image).setContent(content);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchUnread(FetchUnreadEvent event) {
        new UnreadUtils().setUnreadSpot(bottomBar);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUnread(UpdateUnreadMsgEvent event) {
        getUnreadMsgCount();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (new EmulatorUtils().isEmulator(this) && !isFinishing() && !isDestroyed()) {
            final Dialog dialog = (new AlertDialog.Builder(this))
                    .setMessage("您在疑似非手机设备中使用\"空虾\"，即将退出APP")
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes_i_knew, (DialogInterface di, int which) -> finish()).show();
            new Handler().postDelayed(() -> {
                if (dialog != null) dialog.dismiss();
                finish();
            }, 6000);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (firstBackPressedMillis == 0) {
                firstBackPressedMillis = System.currentTimeMillis();
                Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
                return true;
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - firstBackPressedMillis >= Constants.BACK_THRESHOLD_MILLIS) {
                firstBackPressedMillis = currentTimeMillis;
                Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
                return true;
            }

            firstBackPressedMillis = 0;
            RongIM.getInstance().disconnect();
            AppManager.getAppManager().exitAPP(getApplicationContext());
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3) {
            index = hisIndex;
            setSelectIndexNew(index);
        }
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == INSTALL_PERMISS_CODE) {
            UpdateUtils.installApp(this);
        }

    }

    /** ================================================ OnClick ============================================= */

    @Override
    public void onClick(View v) {
        if (ClickUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_homepage://首页
                if(isPublish) {
                    isPublish = false;
                    index = hisIndex;
                }
                MobclickAgent.onEvent(this, "click_home_tab");
                index = 0;
                break;
            case R.id.rl_discover://发现
                if(isPublish) {
                    isPublish = false;
                    index = hisIndex;
                }
                MobclickAgent.onEvent(this, "click_discovery_tab");
                index = 1;
                break;
            case R.id.rl_msgcenter://消息中心
                if(isPublish) {
                    isPublish = false;
                    index = hisIndex;
                }
                if(RMApplication.isLogin()) {
                    MobclickAgent.onEvent(this, "click_chat_tab");
                    index = 2;
                } else {
                    UserUtils.login();
                    return;
                }
                break;
            case R.id.rl_usercenter://个人中心
                if(isPublish) {
                    isPublish = false;
                    index = hisIndex;
                }
                if(RMApplication.isLogin()) {
                    MobclickAgent.onEvent(this, "click_me_tab");
                    index = 3;
                } else {
                    UserUtils.login();
                    return;
                }
                break;
            case R.id.rl_publish://发布
                MobclickAgent.onEvent(this, "click_menu_tab");
                if(RMApplication.isLogin()) {
                    if (isDownModels) {
                        ToastManager.showLongToast("正在初始化,请稍后再试!");
                        return;
                    }
                    if (!VideoChatViewActivity.isOnVideoChat) {
                        PermissionUtils.getInstance().checkRecordPermissions(this, permissionList -> {
                            hisIndex = index;
                            index = 4;
                            startActivityForResult(new Intent(TabHostMainActivity.this, RecordVideoActivity.class), 3);
                        });
                    } else {
                        ToastManager.showLongToast("正在视频通话，不能使用该功能");
                        return;
                    }
                } else {
                    UserUtils.login();
                    return;
                }
                break;
        }
        setSelectIndexNew(index);
    }

    /** ================================================ UI ============================================= */

    private ImageView imgHomeCheck;//点击首页显示图标
    private ImageView imgDisCheck;//点击发现显示图标
    private ImageView imgMsgCheck;//点击消息显示图标
    private ImageView imgUcCheck;//点击我的显示图标


    /** ================================================ 网络请求部分 ============================================= */
    private OnSystemConfigListener onSystemConfigListener = new OnSystemConfigListener() {
        @Override
        public void onSystemConfigSuccess(SystemConfigBean systemConfigBean) {
            if (systemConfigBean == null) return;
            SystemConfigBean.SystemConfig systemConfig =systemConfigBean.getData();

            if (systemConfigBean.getError() == null) {

                SystemConfigBean.SystemConfig.MmdBean mmdBean =systemConfig.getMmd();
                if (mmdBean != null) {
                    String privatePrice = mmdBean.getPrivateMinPrice();
                    String publicPrice =mmdBean.getPublicMinPrice();
                    String tipPrice=mmdBean.getTipMinPrice();

                    PreferencesSaver.setStringAttr("private_min_price", privatePrice);
                    PreferencesSaver.setStringAttr("public_min_price", publicPrice);
                    PreferencesSaver.setStringAttr("tip_min_price", tipPrice);
                }

                if (systemConfig.getYj() != null) {
                    YJPercent yjPercent = systemConfig.getYj();
                    DBManager dbManager = DBManager.getInstance(getApplicationContext());
                    dbManager.deletePlatformCommission();
                    dbManager.insertPlatformCommission(yjPercent);
                }

                if (systemConfig.getComments()!=null){
                    commentLabel=			systemConfig.getComments();
                }

                if (systemConfig.getSk()!=null){
                    systemContent = systemConfig.getSk().getContent();
                }

                if (systemConfigBean.getData()!=null) {
                    SpHelper.setWechatNewVersion(systemConfigBean.getData().isWechatNewVersion());
                }
                labelVer =			systemConfig.getGroupVersion();

                SpHelper.saveWeChatProfit((float)systemConfig.getWechatPrice());
                SpHelper.saveWeChatProfitGet((float)systemConfig.getWechatPriceGet());
                //mcoin
                SpHelper.saveWeChatMcoinProfit(systemConfig.getWechat_price_mcoin_android());

                if (systemConfig.getChatForbiddenWords() != null && systemConfig.getChatForbiddenWords().size() > 0) {
                    RMApplication.BAD_WORD_LIST= new ArrayList<>();
                    RMApplication.BAD_WORD_LIST = systemConfig.getChatForbiddenWords();
                }

                if (systemConfig.getVersion().isHaveNewVersion()) {
                    String des = systemConfig.getVersion().getNewVersion().getDes();

                    String path = FileUtils.getFileRoot(RMApplication.getContext()) + File.separatorChar + "kongxia" + File.separatorChar + "apk";
                    File del =new File(path);
                    del.delete();

                    String link = systemConfig.getVersion().getNewVersion().getLink();

                    UpdateUtils.createUpdateDialogDownload(TabHostMainActivity.this, des, link);
                }

                SpHelper.saveMinWithdrawMoney(systemConfig.getMinWithdrawAmount());
                SpHelper.saveMaxWithdrawMonty(systemConfig.getMaxWithdrawAmount());
                SystemConfigBean.SystemConfig.FastChatConfig fastChatConfig = systemConfig.getFastChatConfig();
                if (fastChatConfig != null) {
                    SpHelper.saveFastChatIntraduction(fastChatConfig.getTip());
                    SpHelper.saveFastChatNeedIDVerify(fastChatConfig.isNeedIDCardVerify());
                    SpHelper.saveIsShowFastChatComment(fastChatConfig.isShowComment());
                }

                SpHelper.saveIsSkipFaceId(systemConfig.isSkipFaceIdentificationEnable());
                SpHelper.saveIsSkipRealAvatar(systemConfig.canSkipAvatarDetect());

                SystemConfigBean.SystemConfig.ConfigPrivilege configPrivilege = systemConfig.getPrivilegeModule();
                if(configPrivilege != null) {
                    String[] level1Permissions = configPrivilege.getNoHaveFace();
                    String[] level1PermissionMessage = configPrivilege.getNoHaveFaceText();
                    String[] level2Permissions = configPrivilege.getNoHaveRealAvatar();
                    String[] level2PermissionMessage = configPrivilege.getNoHaveRealAvatarText();

                    SpHelper.saveLevel1Permissions(level1Permissions);
                    SpHelper.saveLevel1PermissionMessages(level1PermissionMessage);
                    SpHelper.saveLevel2Permissions(level2Permissions);
                    SpHelper.saveLevel2PermissionMessages(level2PermissionMessage);
                }

                SpHelper.saveMemberFunctionStatus(false);

                SystemConfigBean.SystemConfig.VideoChatComment comment = systemConfig.getComment();
                if (comment != null) {
                    SpHelper.saveRank1Comments(comment.rank1);
                    SpHelper.saveRank2Comments(comment.rank2);
                    SpHelper.saveRank3Comments(comment.rank3);
                    SpHelper.saveRank4Comments(comment.rank4);
                    SpHelper.saveRank5Comments(comment.rank5);
                }

                if (systemConfig.wechat != null && systemConfig.wechat.comment_content != null && systemConfig.wechat.comment_content.length > 0) {
                    SpHelper.saveWechatEvaluateItem(systemConfig.wechat.comment_content);
                }

                if(systemConfig.fastRent != null) {
                    PreferencesSaver.saveObject("FAST_RENT_CONFIG", systemConfig.fastRent);
                }
                if(systemConfig.getUserInfomation() != null ){
                    PreferencesSaver.saveObject("REAL_AVATAR_CONTENT_ICONS",systemConfig.getUserInfomation());
                }

                if (systemConfig.mcoinForIdPhoto > 0) {
                    PreferencesSaver.setIntAttr("mcoin_for_id_photo", systemConfig.mcoinForIdPhoto);
                }

                if (systemConfig.orderWechatPrice > 0) {
                    PreferencesSaver.setIntAttr("order_wechat_price", systemConfig.orderWechatPrice);
                }

                if (!TextUtils.isEmpty(systemConfig.wechatServiceTip)) {
                    PreferencesSaver.setStringAttr("wechat_service_tips", systemConfig.wechatServiceTip);
                }

                PreferencesSaver.setBooleanAttr("order_wechat_enable", systemConfig.orderWechatEnable);

                if (systemConfig.getPd_agency() != 0) {
                    PreferencesSaver.setFloatAttr("pd_agency", systemConfig.getPd_agency());
                }

                PreferencesSaver.setBooleanAttr("new_rents_bycate_open", systemConfig.isOpenNewRent());
                //sayhi配置
                PreferencesSaver.setBooleanAttr("open_sayhi_new", systemConfig.isOpenSayhiNew());
                if (systemConfig.getSayHiConfig()!=null){
                    PreferencesSaver.setIntAttr("sayhi_config_count", systemConfig.getSayHiConfig().getCount());
                    PreferencesSaver.setIntAttr("sayhi_config_day", systemConfig.getSayHiConfig().getDay());
                }
                //邀请开关
                PreferencesSaver.setBooleanAttr("invite_switch", systemConfig.isInviteSwitch());
            }
        }

        @Override
        public void onSystemConfigError(VolleyError volleyError) {
            ToastManager.showShortToast(VolleyErrorHelper.getMessage(volleyError, mContext));
        }
    };

    /** ================================================ Receiver ============================================= */

    private BroadcastReceiver myReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TabHostMainActivity.this.setSelectIndexNew(1);
        }
    };

    private BroadcastReceiver myReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String mmdId = intent.getStringExtra("MMD_ID");
            if (StringUtils.isNotNullOrEmpty(mmdId)) {
                memedaModel.getDetailInfo(mmdId, new OnMmdDetailListener() {
                    @Override
                    public void onMmdDetailSuccess(MmdDetailBean mmdDetailBean) {
                        if (mmdDetailBean != null && mmdDetailBean.getData() != null) {
                            MMDInfo mmdInfo = mmdDetailBean.getData().getMmd();
                            if (mmdInfo != null && mmdInfo.getFrom() != null) {
                                int size = PreferencesSaver.getIntAttr("my_answer_mmd_count");
                                if (size > 0) {
                                    PreferencesSaver.setIntAttr("my_answer_mmd_count", --size);
                                    UnreadUtils.fetchUnread();
                                    Log.d("匹配未读数", getClass().getName() + "onChatOrderInfoSuccess: ");
                                }
                                DialogUtils.createHongBaoDialog(TabHostMainActivity.this, mmdInfo.getFrom().getAvatar(),
                                        mmdInfo.getFrom().getNickname(),
                                        mmdInfo.getTotal_price(), mmdInfo.getYj_price(), (view, sharePosition, shareType) -> share(shareType,
                                                mmdInfo.getId(), mmdInfo.getFrom().getNickname(), mmdInfo.getContent(),
                                                mmdInfo.getAnswers().get(0).getVideo().getCoverUrl()));
                            }
                        }
                    }

                    @Override
                    public void onMmdDetailError() {}
                });
            }
        }
    };

    private BroadcastReceiver myReceiver3 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int position = intent.getIntExtra("position", 0);
            TabHostMainActivity.this.setSelectIndexNew(position);
        }
    };

    // -------------------------------------------------------------------------------------------

    private void share(int position, String id, String nickName, String content, String coverUrl) {
        String title = "么么答｜" + content;
        String text = nickName + "在「空虾」用视频回答了这个问题，快去看看";
        String url = Constants.SHARE_URL + "/mmd/" + id + "/page";
        UMImage umImage = new UMImage(mContext, coverUrl);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        web.setThumb(umImage);

        if (position == 1) {
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                    setCallback(umShareListener).share();
        } else if (position == 2) {
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).
                    setCallback(umShareListener).share();
        } else if (position == 3) {
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.QQ).
                    setCallback(umShareListener).share();
        } else if (position == 4) {
            new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.SINA).
                    setCallback(umShareListener).share();
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastManager.showLongToast("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastManager.showLongToast("分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastManager.showLongToast("分享取消了");
        }

    };

    public List<String> getCommentLabel(int rank){
        //评论标签
        List<String>	list=	new ArrayList<>();
        if(commentLabel == null)
            return list;

        switch (rank) {
            case 5:
                list=commentLabel.getValue5();
                break;
            case 4:
                list=commentLabel.getValue4();
                break;
            case 3:
                list=commentLabel.getValue3();
                break;
            case 2:
                list=commentLabel.getValue2();
                break;
            case 1:
                list=commentLabel.getValue1();
                break;
        }

        return list;
    }

    protected void running(DownloadTask task) {
        UpdateUtils.updateProgress(task.getPercent());
    }

    void taskComplete(DownloadTask task) {
        if (task.getFilePath().endsWith(".jpg")) {
            ToastManager.showShortToast("保存成功");
            return;
        }
        UpdateUtils.updateProgress(100);
        UpdateUtils.dismissUpdateDialog();
        String downloadPath = UpdateUtils.getDownloadPath();
        if (new File(downloadPath).exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    UpdateUtils.installApp(this);
                } else {
                    //请求允许安装未知来源应用
                    Uri packageUri = Uri.parse("package:" + mContext.getPackageName());
                    startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri), INSTALL_PERMISS_CODE);
                }
            } else {
                UpdateUtils.installApp(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String comeActivity = getIntent().getStringExtra("from_activity");

        if (SuccessOpenMemberActivity.class.getName().equals(comeActivity)) {
            setSelectIndexNew(3);
        }

        if (RMApplication.isLogin()) {
            RongIM.getInstance().setOnReceiveUnreadCountChangedListener(count -> {
                if (PreferencesSaver.getIntAttr("rong_cloud_message_count_num") != count) {
                    PreferencesSaver.setIntAttr("rong_cloud_message_count_num", count);
                    UnreadUtils.fetchUnread();
                }
            }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.CUSTOMER_SERVICE);

        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (myReceiver1 != null) unregisterReceiver(myReceiver1);
            if (myReceiver2 != null) unregisterReceiver(myReceiver2);
            if (myReceiver3 != null) unregisterReceiver(myReceiver3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadMessageObserver);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }


    @Override
    public void onUnReadSuccess(OrderUnReadBean orderUnReadBean) {
        if (orderUnReadBean == null) return;
        if (orderUnReadBean.getError() == null) {
            UnreadUtils.saveUnreadCount2SP(orderUnReadBean);
            UnreadUtils.fetchUnread();
            new UnreadUtils().setUnreadSpot(bottomBar);
        }
    }


    @Override
    public void onUnReadError() {}
}
