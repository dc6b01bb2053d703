/*
 * Builds the URL strings for the app's HTTP API calls. Each builder ends with the query string
 * from makeUrlSuffix, which carries the app version, platform, device details and the stored
 * province and city. Most builders join API_HOST, a fixed path and sometimes an ID as a path
 * segment. makeGETUrl instead starts from Constants.BASE_URL and appends extra key=value pairs
 * after the suffix. One instance, made when the class loads and reached through getInstance,
 * serves every caller; it keeps no state, so device and preference values are read afresh on each
 * call.
 */
package com.selrelix.kongxia.volley;

import android.content.Context;
import android.net.Uri;

import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.util.DeviceUtils;
import com.selrelix.kongxia.util.PreferencesSaver;

/**
 * url,RequestUtils的使用见RequestUtils
 */
public class RequestUrl {
    public static String API_PROTOCOL = System.getProperty("kongxia.api.protocol", "https://");


    /**
     * Computed once at class load from API_PROTOCOL, which must stay declared above it: static
     * fields initialize in source order, and if this came first it would read null and begin with
     * the text null. Assigning API_PROTOCOL later does not change this value.
     */
    public static String API_HOST = API_PROTOCOL + "api.service.example";

    //视频聊天频道
    public static final String VIDEO_CALLING_CHANNEL = "/api/channel_key";

    /**
     * Created eagerly during class initialization, so getInstance never returns null and needs no
     * locking.
     */
    private static RequestUrl instance = new RequestUrl();

    /**
     * Returns a query string that begins with ?, so it must be appended to a path that has no
     * query of its own; further parameters are then added with &.
     */
    public String makeUrlSuffix() {
        StringBuilder sb = new StringBuilder();

        // Values go in as returned, with the device name and location URL-encoded. A lookup
        // that returns null is written as the text null.
        sb.append("?v=").append("4.9.2");
        sb.append("&dev=").append("android");
        sb.append("&dev_version=").append(DeviceUtils.getDevVersion());
        sb.append("&dev_name=").append(Uri.encode(DeviceUtils.getDevName()));
        sb.append("&uuid=").append(DeviceUtils.getAndroidID(RMApplication.getContext()));
        // Province and city are taken from the preference keys gaode_province and gaode_city at
        // call time, so a URL reflects whatever was stored there when it was built.
        sb.append("&current_province=").append(Uri.encode(PreferencesSaver.getStringAttr("gaode_province")))
                .append("&current_city_name=").append(Uri.encode(PreferencesSaver.getStringAttr("gaode_city")));

        // The finished string looks like
        // ?v=...&dev=android&dev_version=...&dev_name=...&uuid=...&current_province=...&current_city_name=...;
        // because the city comes last, pairs added by makeGETUrl follow the city name.
        return sb.toString();
    }

    /**
     * Returns the object created at class load; every call gets that same object.
     */
    public static RequestUrl getInstance() {
        return instance;
    }

    /**
     * Private, so code outside this class cannot create a second instance.
     */
    private RequestUrl(){

    }

    //开始通话接口
    public String getUrlForBeginVideoChat(Context context) {
        // Same shape as most builders here: API_HOST, then a fixed path, then the shared suffix,
        // giving API_HOST/api/link_mic/begin?v=...&dev=android&... and so on.
        return API_HOST + "/api/link_mic/begin" + makeUrlSuffix();
    }
    //结束通话
    public String getUrlForFinishVideoChat(Context context) {
        return API_HOST + "/api/link_mic/finish2" + makeUrlSuffix();
    }

    //结束通话确认界面信息接口
    public String getUrlForEndVideoUserInfo(Context context, String uid) {
        // Goes through makeGETUrl, so the host is Constants.BASE_URL and uid lands after the
        // suffix, unencoded; uid 42 gives
        // .../api/link_mic_success/info?v=...&current_city_name=<city>&uid=42.
        return makeGETUrl("/api/link_mic_success/info",
                new String[]{"uid"},
                new String[]{uid});
    }

    /**
     * Builds BASE_URL + api + common suffix, then one '&key=value' per pair. keys and values must
     * have the same length, or IllegalArgumentException is thrown. A null value is allowed and is
     * written as null. Example: api "/api/user/rooms", keys {"sort_value"}, values {"20"} gives
     * BASE_URL/api/user/rooms?v=4.9.2&...&current_city_name=<city>&sort_value=20.
     */
    public String makeGETUrl(String api, String[] keys, String[] values) {
        // The check runs before any building, so a mismatch produces no URL at all; a null keys or
        // values array fails here with NullPointerException instead.
        if (values.length > keys.length || values.length < keys.length)
            throw new IllegalArgumentException("保持参数的长度与值的长度一致，缺省值可以为NULL");
        StringBuilder sb = new StringBuilder();
        // The suffix goes in before the loop so that its leading ? opens the query and each pair
        // below can start with &.
        sb.append(Constants.BASE_URL).append(api).append(RequestUrl.getInstance().makeUrlSuffix());
        // Empty arrays add nothing, leaving only base, path and suffix.
        for (int i = 0; i < keys.length; i++) {
            // Keys and values are appended as given, without encoding, so key k with value a&b=c
            // comes through as k=a plus a separate pair b=c.
            sb.append("&").append(keys[i]).append("=").append(values[i]);
        }
        return sb.toString();
    }


    //视频通话界面用户动作获取云消息
    public String getUrlForUserVideoAction(String roomId) {
        // roomId is spliced in as a path segment without encoding; a null roomId yields the
        // literal segment null, as in /api/room/null/user/notify.
        return API_HOST + "/api/room/" + roomId + "/user/notify" + makeUrlSuffix();
    }

    //更新视频房间状态
    public String getUrlForUpdateVideoRoomStatus(String roomId) {
        return API_HOST + "/api/room/" + roomId + "/status" + makeUrlSuffix();
    }

    //视频通话中举报
    public String getUrlForVideoReport(String uid) {
        // Same pattern with the user id as the path segment: uid 42 gives
        // API_HOST/api/user/42/report followed by the suffix.
        return API_HOST + "/api/user/" + uid + "/report" + makeUrlSuffix();
    }

    //微信界面评价
    public String getUrlForEvaluateWechat(String uid) {
        // uid 42 gives API_HOST/api/user/42/wechat/comment followed by the suffix.
        return API_HOST + "/api/user/" + uid + "/wechat/comment" + makeUrlSuffix();
    }

    //视频通话中关注
    public String getUrlForVideoFollow(String uid) {
        return API_HOST + "/api/user/" + uid + "/follow" + makeUrlSuffix();
    }

    //取消关注
    public String getUrlForVideoCancelFollow(String uid) {
        return API_HOST + "/api/user/" + uid + "/unfollow" + makeUrlSuffix();
    }

    //微信额评价
    public String getUrlForWechatEvaluate(String uid) {
        // Produces exactly the same URL as getUrlForEvaluateWechat for the same uid.
        return API_HOST + "/api/user/" + uid + "/wechat/comment" + makeUrlSuffix();
    }

    //获取我的常玩币数量
    public String getUrlForGetMyProperty() {
        return API_HOST + "/api/user/mcoin" + makeUrlSuffix();
    }

    //获取常玩币充值列表
    public String getUrlForChargeMCoinsList(Context context) {
        // This path has no /api prefix, unlike getUrlForChargeMCoinsListAndroid below; the two are
        // separate paths on the same host.
        return API_HOST + "/system/in_app_purchase/list" + makeUrlSuffix();
    }


    //android 端修改接口,获取常玩币列表
    public String getUrlForChargeMCoinsListAndroid() {
        // Path under /api/system/..., whereas getUrlForChargeMCoinsList and
        // getUrlForChargeMCoinsList2 use /system/... without /api.
        return API_HOST + "/api/system/in_app_purchase/mcoin_list_android" + makeUrlSuffix();
    }

    //android 端修改接口,获取常玩币列表
    public String getUrlForChargeMCoinsList2() {
        return API_HOST + "/system/in_app_purchase/list_pay_id_photo" + makeUrlSuffix();
    }

    //生成常玩币充值订单
    public String getUrlForAddMCoinOrder() {
        // No argument goes into this URL; it is only the fixed path plus the suffix.
        return API_HOST + "/api/user/mcoin/recharge/add" + makeUrlSuffix();

    }

    //常玩币使用
    public String getUrlForChargeMCoin(String orderId) {
        // orderId sits between /mcoin/ and /pay, so orderId 1001 gives
        // API_HOST/api/user/mcoin/1001/pay plus the suffix.
        return API_HOST + "/api/user/mcoin/" + orderId + "/pay" + makeUrlSuffix();
    }

    //常玩币购买并且查看微信
    public String getUrlForChargeMCoinAndLook() {
        return API_HOST + "/api/user/mcoin/buy_and_use" + makeUrlSuffix();
    }

    //获取快聊列表
    public String getUrlForGetFastChatList(float lat, float lng, String sortValue, String currentType) {
        // The floats become text through string concatenation, which uses Float.toString: 31.23f
        // gives 31.23, but a float keeps only about seven significant digits, so 121.473456f is
        // sent as 121.47346. A null sortValue is sent as sort_value=null.
        return makeGETUrl("/api/qchat/users", new String[]{"lat", "lng", "sort_value", "current_type"},
                new String[]{lat + "", lng + "", sortValue, currentType});
    }
    /**
     * Same parameters as getUrlForGetFastChatList, but the path /qchat/users lacks the /api
     * prefix.
     */
    public String getUrlForGetFastChatListNotLogin(float lat, float lng, String sortValue, String currentType) {
        return makeGETUrl("/qchat/users", new String[]{"lat", "lng", "sort_value", "current_type"},
                new String[]{lat + "", lng + "", sortValue, currentType});
    }

    //获取通话记录
    public String getUrlForVideoChatRecord(String sortValue) {
        return makeGETUrl("/api/user/rooms", new String[]{"sort_value"}, new String[]{sortValue});
    }

    //删除记录
    public String getUrlForDeleteRecord(String id) {
        // id is spliced between /room/ and /del; the segment here is the singular room, versus
        // /api/user/rooms in getUrlForVideoChatRecord.
        return API_HOST + "/api/user/room/" + id + "/del" + makeUrlSuffix();
    }

    //付费聊天次数
    public String getUrlForPayMessageCounts(String uid) {
        return API_HOST + "/api/user/" + uid + "/gettodaychatcount" + makeUrlSuffix();
    }

    //获取付费聊天状态
    public String getUrlForPayChatState(String uid) {
        return API_HOST + "/api/user/" + uid + "/chatcharge2" + makeUrlSuffix();
    }

    public String getUrlForCheckContrabanWord() {
        return API_HOST + "/api/chat/text_detect" + makeUrlSuffix();
    }

    //判断是否被封号
    public String getUrlForBan() {
        return API_HOST + "/api/user/ban" + makeUrlSuffix();
    }

    public String getUrlForVideoChatHeartBeat(String roomId) {
        // Builds API_HOST/api/room/<roomId>/online; as with the other room URLs, the suffix is
        // rebuilt on every call, so repeated calls re-read device and preference values each time.
        return API_HOST + "/api/room/" + roomId + "/online" + makeUrlSuffix();
    }

    /**
     * 实名认证
     */
    public String getCertificateUrl() {
        return API_HOST + "/api/user/realname_fail" + makeUrlSuffix();
    }

    public String getCanCompareFaceUrl() {
        return API_HOST + "/api/user/can_compare_face" + makeUrlSuffix();
    }

    /*WechatActivity 请求 Url*/

    /**
     * 获取微信订单列表 Url
     */

    public String getWechatOrderList() {
        return API_HOST + "/api/wechat/wechatSeenList" + makeUrlSuffix();
    }

    public String getChatOrderDetail(String wechatId) {
        // wechatId is the last path segment, followed directly by the suffix's ?, so wechatId 7
        // gives API_HOST/api/wechat/detailSeen/7?v=....
        return API_HOST + "/api/wechat/detailSeen/" + wechatId + makeUrlSuffix();
    }

    /**
     * 确认微信
     */
    public String getConfirmWechat() {
        return API_HOST + "/api/wechat/confirmWechat" + makeUrlSuffix();
    }

    /**
     * 举报微信
     */
    public String getReportWechat() {
        return API_HOST + "/api/wechat/reportWechat" + makeUrlSuffix();
    }

    /**
     * 提交评论
     */
    public String getAddWechatComment() {
        return API_HOST + "/api/wechat/addComment" + makeUrlSuffix();
    }

    /**
     * 获取抵用卷
     */
    public String getVoucher() {
        return API_HOST + "/api/wechat/voucher" + makeUrlSuffix();
    }

    /**
     * 获取查看微信详情
     */
    public String getWechatSeenDetail() {
        return API_HOST + "/api/wechat/userInfoGetWechatSeenDetail" + makeUrlSuffix();
    }

    /**
     * 使用抵用卷支付
     */
    public String paySeenWechatWithVouch() {
        return API_HOST + "/api/wechat/voucherPaySeenWechat" + makeUrlSuffix();
    }

    /**
     * 获取用户购买微信商品的次数
     */
    public String getWechatSeenCount() {
        return API_HOST + "/api/wechat/getWechatSeenCount" + makeUrlSuffix();
    }

    /*设置--微信客服*/
    public String getWechatService() {
        return API_HOST + "/api/user/kefu" + makeUrlSuffix();
    }

    /*Pd*/

    /*发单、接单列表*/
    public String getTasksList() {
        return API_HOST + "/api/pd/getTasksList2" + makeUrlSuffix();
    }

    /*获取PD信息*/
    public String getHomePdOne() {
        // One of several paths here without the /api prefix, alongside /pdg/getHomePagepdg,
        // /pdn/getPdPayTips, /rangking/getRankTopThree, /pd4/getOrderTip,
        // /system/in_app_purchase/..., /qchat/users, /saveNewDevLog and /updateUserToken.
        return API_HOST + "/pd/GetHomePdOne" + makeUrlSuffix();
    }

    /*大V列表*/
    public String getDarenTasksList() {
        return API_HOST + "/api/pdg/getTasksList" + makeUrlSuffix();
    }

    /*我的PD任务列表*/
    public String getMyPdTasksList() {
        return API_HOST + "/api/pd/getMyPdTasksList" + makeUrlSuffix();
    }

    /*我的PD任务列表*/
    public String getMyPdTasksDarenList() {
        return API_HOST + "/api/pdg/getMyPdTasksList" + makeUrlSuffix();
    }

    /*新增一个超赞的Pd*/
    public String likesPd() {
        return API_HOST + "/api/pd/likesPd" + makeUrlSuffix();
    }

    /*pd任务详情*/
    public String getTaskDetail() {
        return API_HOST + "/api/pd/getTaskDetail2" + makeUrlSuffix();
    }

    /*大V接单*/
    public String enterForTasks() {
        return API_HOST + "/api/pd/enterForTasks" + makeUrlSuffix();
    }

    /*确认大V接单*/
    public String confirmDaren() {
        return API_HOST + "/api/pd/confirmDaren" + makeUrlSuffix();
    }

    /*结束任务*/
    public String endPdTask() {
        return API_HOST + "/api/pd/endPdTask" + makeUrlSuffix();
    }

    /*检测PD任务*/
    public String getPdRelationPoint() {
        return API_HOST + "/api/pd/getPdRelationPoint" + makeUrlSuffix();
    }

    //举报PD
    public String reportPd() {
        return API_HOST + "/api/pd/reportPd" + makeUrlSuffix();
    }

    //大v报名
    public String reportPdg() {
        return API_HOST + "/api/pdg/reportPdg" + makeUrlSuffix();
    }

    //您抢到了有趣的约会 收到微信
    public String beSelected() {
        return API_HOST + "/api/pdg/beSelected" + makeUrlSuffix();
    }

    public String getHomePagepdg() {
        return API_HOST + "/pdg/getHomePagepdg" + makeUrlSuffix();
    }

    //有趣的约会取消接单
    public String offPdg() {
        return API_HOST + "/api/pdg/offPdg" + makeUrlSuffix();
    }

    //发布PD获取差值
    public String getPdPayTips() {
        return API_HOST + "/pdn/getPdPayTips" + makeUrlSuffix();
    }

    //PC、IOS 榜一大哥排行榜列表
    public String getTyrantRanking() {
        return API_HOST + "/api/rangking/getRangking" + makeUrlSuffix();
    }

    //我的排行榜信息
    public String getMyTyrantRanking() {
        return API_HOST + "/api/rangking/getMyRanking" + makeUrlSuffix();
    }

    //上榜通知已阅读
    public String settingUserShow() {
        return API_HOST + "/api/rangking/settingUserShow" + makeUrlSuffix();
    }

    //排行榜前三列表（无需登录）
    public String getRankTopThree() {
        return API_HOST + "/rangking/getRankTopThree" + makeUrlSuffix();
    }

    //同城用户优先排名列表
    public String getHomePagePriorityRankTop3() {
        // Sits directly under /api, not under /api/rangking/ like the ranking URLs above it.
        return API_HOST + "/api/getHomePagePriorityRankTop3" + makeUrlSuffix();
    }

    //我的排行榜详情弹窗信息
    public String getMyRankingDetail() {
        return API_HOST + "/api/rangking/getMyRankingDetail" + makeUrlSuffix();
    }

    /*-----------------------悬赏约会相关------------------*/

    //获取用户主页对话列表
    public String getSayHiFirm42() {
        return API_HOST + "/api/sayhinew/getSayHiFirm42" + makeUrlSuffix();
    }

    //获取发起,回复,礼金数据
    public String getSayHiFirm() {
        return API_HOST + "/api/sayhinew/getSayHiFirm" + makeUrlSuffix();
    }

    //发出
    public String newGetSayHiFirm() {
        return API_HOST + "/api/sayhinew/newGetSayHiFirm" + makeUrlSuffix();
    }

    //悬赏约会接单
    public String sendSayhiToUsers() {
        return API_HOST + "/api/sayhinew/sendSayhiToUsers" + makeUrlSuffix();
    }

    //悬赏约会接单
    public String sendSayhiToUsers2() {
        return API_HOST + "/api/sayhinew/newSendSayHiToUsers" + makeUrlSuffix();
    }

    //悬赏约会设置
    public String settingSayhi() {
        return API_HOST + "/api/sayhinew/settingSayhi" + makeUrlSuffix();
    }

    //通话完之后收微信
    public String getChatCharge() {
        return API_HOST + "/api/userinfo/getChatCharge" + makeUrlSuffix();
    }

    //安心付 如果接受快点聊一下的话 确认并扣钱
    public String pdSelectedUser() {
        return API_HOST + "/api/pd4/pdSelectedUser" + makeUrlSuffix();
    }

    //结束任务 系统扣款
    public String pdPayEndPrice() {
        return API_HOST + "/api/pd4/pdPayEndPirce" + makeUrlSuffix();
    }

    //有趣的约会 获取通用接单列表
    public String getPdgBeUser() {
        return API_HOST + "/api/pdg/getPdgBeUser" + makeUrlSuffix();
    }

    //有趣的约会 接单
    public String pdgBeUser() {
        return API_HOST + "/api/pdg/pdgBeUser" + makeUrlSuffix();
    }

    //有趣约会 点击接单点击微信才扣款
    public String pdgClickWechatBtn() {
        return API_HOST + "/api/pdg/pdgClickWechatBtn" + makeUrlSuffix();
    }

    //悬赏中心提示
    public String getOrderTip() {
        // Path is /pd4/getOrderTip, without the /api prefix used by pdSelectedUser and
        // pdPayEndPrice.
        return API_HOST + "/pd4/getOrderTip" + makeUrlSuffix();
    }

    //获取有趣的约会客服微信号
    public String getPdCustomrService() {
        return API_HOST + "/api/pdCustomerService" + makeUrlSuffix();
    }

    //保存用户的标签微信
    public String getSavePdWechat() {
        return API_HOST + "/api/savePdWechat" + makeUrlSuffix();
    }

    //滴滴气泡文字
    public String getFirstRentTip() {
        return API_HOST + "/api/getFirstRentTip" + makeUrlSuffix();
    }

    //获取悬赏转盘次数
    public String getSayHiDrawCount() {
        return API_HOST + "/api/getSayHiDrawCount" + makeUrlSuffix();
    }

    public String saveNewDevLog() {
        // Root-level path, directly under API_HOST with no /api or other prefix segment.
        return API_HOST + "/saveNewDevLog" + makeUrlSuffix();
    }

    public String updateUserToken() {
        return API_HOST + "/updateUserToken" + makeUrlSuffix();
    }

    public String addUserDevLog() {
        // Unlike saveNewDevLog above, this one sits under /api.
        return API_HOST + "/api/addUserDevLog" + makeUrlSuffix();
    }

    //邀请码
    public String getUserInviteCode() {
        return API_HOST + "/api/getUserInviteCode" + makeUrlSuffix();
    }

    //分享礼金加一
    public String addHighReply() {
        return API_HOST + "/api/addHighReply" + makeUrlSuffix();
    }

    //查询是否上传证件照
    public String getUserIdPhotoPic() {
        return API_HOST + "/api/getUserIdPhotoPic" + makeUrlSuffix();
    }

    //处理被封号用户进入软件 弹窗消息
    public String readBanUserStatus() {
        return API_HOST + "/api/readBanUserStatus" + makeUrlSuffix();
    }

    //常住地址设置
    public String userOftenGoAddress() {
        return API_HOST + "/api/userOftenGoAddress" + makeUrlSuffix();
    }

    //点击更多开启接受大v 短信提醒
    public String openPdgSmsSwitch() {
        return API_HOST + "/api/openPdgSmsSwitch" + makeUrlSuffix();
    }

    //点击更多开启接受PD 短信提醒
    public String openPdSmsSwitch() {
        return API_HOST + "/api/openPdSmsSwitch" + makeUrlSuffix();
    }

    //对方的微信是不是被对方举报过
    public String existReportWechat() {
        return API_HOST + "/api/wechat/existReportWechat" + makeUrlSuffix();
    }

    //邀请好友
    public String getInviteUserList() {
        return API_HOST + "/api/getInviteUserList" + makeUrlSuffix();
    }

    //邀请详情
    public String getInviteUserList2() {
        return API_HOST + "/api/getInviteUserList2" + makeUrlSuffix();
    }

    //邀请详情, 累计收益
    public String getInviteUserTotal() {
        return API_HOST + "/api/getInviteUserTotal" + makeUrlSuffix();
    }

    //所有礼物
    public String getAllGift() {
        return API_HOST + "/api/getAllGift" + makeUrlSuffix();
    }

    //送出礼物
    public String giveGift() {
        return API_HOST + "/api/giveGift" + makeUrlSuffix();
    }

    //邀请视频
    public String inviteVideo() {
        return API_HOST + "/api/invite_video" + makeUrlSuffix();
    }

    //邀请视频累计收益
    public String getinviteTotalDetail() {
        return API_HOST + "/api/getInviteTotalDetail" + makeUrlSuffix();
    }

    //开启邀请用户推送
    public String openInvitePush() {
        return API_HOST + "/api/openInvitePush" + makeUrlSuffix();
    }

    //提醒送出礼物
    public String remindUser() {
        return API_HOST + "/api/remindUser" + makeUrlSuffix();
    }

    //我收到邀请
    public String getExistsRemind() {
        return API_HOST + "/api/getExistsRemind" + makeUrlSuffix();
    }

    //清空邀请消息
    public String readInviteRemind() {
        return API_HOST + "/api/readInviteRemind" + makeUrlSuffix();
    }

    //同城魅力排行
    public String getUserCharismaRank() {
        return API_HOST + "/api/getUserCharismaRank" + makeUrlSuffix();
    }

    //优先排名列表
    public String getUserPriorityRank() {
        return API_HOST + "/api/getUserPriorityRank" + makeUrlSuffix();
    }

    //举报证件照
    public String reportIdPhoto() {
        return API_HOST + "/api/reportIdPhoto" + makeUrlSuffix();
    }

    //卖唱列表
    public String getSongList() {
        return API_HOST + "/api/getSongList" + makeUrlSuffix();
    }

    //发布卖唱订单
    public String addPdSong() {
        return API_HOST + "/api/addPdSong" + makeUrlSuffix();
    }

    //我发布的卖唱
    public String getPdSongList() {
        return API_HOST + "/api/getPdSongList" + makeUrlSuffix();
    }

    //获取卖唱订单详情
    public String getPdSongDetail() {
        return API_HOST + "/api/getPdSongDetail" + makeUrlSuffix();
    }

    //确认接唱
    public String completePdSong() {
        return API_HOST + "/api/completePdSong" + makeUrlSuffix();
    }

    //点击首页有方圆接口
    public String clickHomePd() {
        // The method name says clickHomePd but the path segment is onClickHomePd; the string is
        // what gets requested.
        return API_HOST + "/api/onClickHomePd" + makeUrlSuffix();
    }

    //我要唱歌接单列表
    public String getPdSongReceiveList() {
        return API_HOST + "/api/getPdSongReceiveList" + makeUrlSuffix();
    }

    //我的卖唱列表
    public String getMyPdSongList() {
        return API_HOST + "/api/getMyPdSongList" + makeUrlSuffix();
    }

    //我的接唱列表
    public String getMyPdSongReceiveList() {
        return API_HOST + "/api/getMyPdSongReceiveList" + makeUrlSuffix();
    }

    //联系客服
    public String getCustomerService() {
        // Like every builder in this class, it returns only the URL string; sending the request is
        // up to the caller, for example through RequestUtils.
        return API_HOST + "/api/customerService" + makeUrlSuffix();
    }
}
