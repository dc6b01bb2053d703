/*
 * Holds the string event IDs for data collection, each a public static field that other classes
 * read by name. The first block, up to chuzu_down, is made of final compile-time constants, which
 * Java copies into every class that reads them, so changing a value there needs those readers
 * rebuilt. The second block, from CONVERSATION_CHARGE_MCOIN on, uses non-final static fields,
 * which are read at run time. Most values repeat the field name in lower case, but some do not, so
 * code should refer to the field rather than retype the string.
 */
package com.selrelix.kongxia.umeng;

/**
 * 数据采集事件ID
 */

public class ClickEvent {

    /* ************************商城数据采集事件ID--start****************************************/
    /**
     * 数据采集事件ID-为应用推荐——分享到微信
     */
    public static final String share_to_wechat = "share_to_wechat";
    /**
     * 数据采集事件ID-为应用推荐——分享到朋友圈
     */
    public static final String share_to_friendcircle = "share_to_friendcircle";
    /**
     * 数据采集事件ID-为应用推荐——分享到微博
     */
    public static final String share_to_weibo = "share_to_weibo";
    /**
     * 数据采集事件ID-为应用推荐——分享到QQ
     */
    public static final String share_to_qq = "share_to_qq";
    /**
     * 数据采集事件ID-商城热卖搜索账号
     */
    public static final String search_account = "search_account";
    /**
     * 数据采集事件ID-商城热卖-陪玩在线-价格排序
     */
    public static final String search_price = "search_price";
    /**
     * 数据采集事件ID-商城热卖-陪玩在线-时间排序
     */
    public static final String search_time = "search_time";
    /**
     * 数据采集事件ID-商城热卖-陪玩在线-男
     */
    public static final String search_man = "search_man";
    /**
     * 数据采集事件ID-商城热卖-陪玩在线-女
     */
    public static final String search_woman = "search_woman";
    /**
     * 数据采集事件ID-点击榜单分类
     */
    public static final String click_menu_tab = "click_menu_tab";
    /**
     * 数据采集事件ID-点击生活
     */
    public static final String click_life_cate = "click_life_cate";
    /**
     * 数据采集事件ID-点击萌妹
     */
    public static final String click_pretty_cate = "click_pretty_cate";
    /**
     * 数据采集事件ID-点击运动
     */
    public static final String click_sport_cate = "click_sport_cate";
    /**
     * 数据采集事件ID-点击推荐
     */
    public static final String click_recommend_cate = "click_recommend_cate";
    /**
     * 数据采集事件ID-点击附近
     */
    public static final String click_near_cate = "click_near_cate";

    /**
     * The twelve IDs from here to click_register_next each have a value identical to the field
     * name; renaming the field alone leaves the reported string unchanged, and editing the string
     * alone breaks that match.
     */
    public static final String click_login_login = "click_login_login";
    public static final String click_login_forget = "click_login_forget";
    public static final String click_login_codelogin = "click_login_codelogin";
    public static final String click_login_qq = "click_login_qq";
    public static final String click_login_wb = "click_login_wb";
    public static final String click_login_wx = "click_login_wx";
    public static final String click_codelogin_getcode = "click_codelogin_getcode";
    public static final String click_codelogin_login = "click_codelogin_login";
    public static final String click_choose_countrycode = "click_choose_countrycode";
    public static final String click_code_next = "click_code_next";
    public static final String click_register_getcode = "click_register_getcode";
    public static final String click_register_next = "click_register_next";

    /**
     * Placed before the documented order IDs and, like them, uses the _order suffix; the value is
     * the field name unchanged.
     */
    public static final String phone_order = "phone_order";
    /**
     * 数据采集事件ID-详情页添加吐槽
     */
    public static final String add_order = "add_order";
    /**
     * 数据采集事件ID-修改服务
     */
    public static final String modify_order = "modify_order";
    /**
     * 数据采集事件ID-订单取消
     */
    public static final String cancel_order = "cancel_order";

    /**
     * 订单 客户接受报价
     */
    public static final String accept_order = "accept_order";
    /**
     * 订单 客户评价订单
     */
    public static final String comment_order = "comment_order";
    /**
     * 订单提交
     */
    public static final String pay_order = "pay_order";
    /**
     * 押金支付成功
     */
    public static final String pay_deposit_success = "pay_deposit_success";
    /**
     * 订单 陪玩报价
     */
    public static final String chat_order = "chat_order";
    /**
     * 订单 退款
     */
    public static final String refund_order = "refund_order";
    /**
     * 订单 同意退款
     */
    public static final String refund_yes_order = "refund_yes_order";
    /**
     * 订单 不同意退款
     */
    public static final String refund_no_order = "refund_no_order";
    /**
     * 订单 拒绝报价
     */
    public static final String refuse_order = "refuse_order";
    /**
     * Sits among the order IDs but takes a click_ prefix and no _order suffix; the value is still
     * the field name.
     */
    public static final String click_order_detail_more = "click_order_detail_more";
    /**
     * 开局吐槽 多久前遇到的陪玩
     */
    public static final String my_mmd_seen = "my_mmd_seen";
    /**
     * 开局吐槽 马上分享，看看谁认识
     */
    public static final String my_mmd_ask = "my_mmd_ask";
    /**
     * 开局吐槽回答
     */
    public static final String my_mmd_answer = "my_mmd_answer";
    /**
     * 吐槽PLAY TIP
     */
    public static final String mmd_detail_tip = "mmd_detail_tip";
    /**
     * 数据采集事件ID-发布动态-点击话题
     */
    public static final String click_record_topic = "click_record_topic";
    /**
     * 数据采集事件ID-视频界面我要
     */
    public static final String rent_choose_skill = "rent_choose_skill";
    /**
     * 数据采集事件ID-租一段时间
     */
    public static final String rent_choose_hours = "rent_choose_hours";
    /**
     * 数据采集事件ID-选择时间
     */
    public static final String rent_choose_time = "rent_choose_time";
    /**
     * 数据采集事件ID-选择地区
     */
    public static final String rent_choose_location = "rent_choose_location";
    /**
     * 数据采集事件ID-天梯页面点击热门打法
     */
    public static final String from_click_met_order = "from_click_met_order";
    /**
     * Pairs with from_click_met_order just above: the two values differ only in the from_ or to_
     * prefix, so swapping the fields reports the other event.
     */
    public static final String to_click_met_order = "to_click_met_order";
    /**
     * 数据采集事件ID -陪玩详情更多
     */
    public static final String click_user_detail_more = "click_user_detail_more";
    /**
     * 数据采集事件ID - 陪玩详情出租申请
     */
    public static final String click_user_detail_chuzu_apply = "click_user_detail_chuzu_apply";
    /**
     * 数据采集事件ID - 陪玩详情申请上架
     */
    public static final String click_user_detail_chuzu_up = "click_user_detail_chuzu_up";
    /**
     * 数据采集事件ID - 陪玩开局吐槽
     */
    public static final String user_detail_add_mmd = "user_detail_add_mmd";
    /**
     * 数据采集事件ID - 陪玩个人码生成
     */
    public static final String click_user_detail_codeshare = "click_user_detail_codeshare";
    /**
     * 数据采集事件ID - 开局吐槽刷新
     */
    public static final String click_home_refresh_cancel = "click_home_refresh_cancel";
    /**
     * 数据采集事件ID - 開局吐槽视频点赞
     */
    public static final String click_player_zan = "click_player_zan";
    /**
     * 数据采集事件ID - 開局吐槽视频更多
     */
    public static final String click_player_more = "click_player_more";
    /**
     * 数据采集事件ID - 開局吐槽视频关注
     */
    public static final String click_player_attent = "click_player_attent";
    /**
     * 数据采集事件ID - 開局吐槽视频取消
     */
    public static final String click_player_cancel = "click_player_cancel";
    /**
     * 数据采集事件ID - 数据采集事件ID - 陪玩开局吐槽拉黑
     */
    public static final String click_add_to_blacklist = "click_add_to_blacklist";
    /**
     * 数据采集事件ID - 陪玩开局吐槽举报
     */
    public static final String click_report = "click_report";
    /**
     * First of four user_detail_ IDs ending at user_detail_mmd_tab; each value ends in _tab and
     * matches its field name, differing only in the middle word.
     */
    public static final String user_detail_info_tab = "user_detail_info_tab";
    public static final String user_detail_follower_tab = "user_detail_follower_tab";
    public static final String user_detail_following_tab = "user_detail_following_tab";
    public static final String user_detail_mmd_tab = "user_detail_mmd_tab";

    /**
     * Four click_..._tab IDs through click_me_tab; they share the _tab ending with the group above
     * but not its user_detail_ prefix.
     */
    public static final String click_home_tab = "click_home_tab";
    public static final String click_discovery_tab = "click_discovery_tab";
    public static final String click_chat_tab = "click_chat_tab";
    public static final String click_me_tab = "click_me_tab";

    /**
     * Three user_detail_ IDs through user_detail_follow without the _tab ending; their values keep
     * the field names.
     */
    public static final String user_detail_add_order = "user_detail_add_order";
    public static final String user_detail_chat = "user_detail_chat";
    public static final String user_detail_follow = "user_detail_follow";

    /**
     * Three IDs through click_userpage_wx_copy that differ only in their last word: buy, check or
     * copy.
     */
    public static final String click_userpage_wx_buy = "click_userpage_wx_buy";
    public static final String click_userpage_wx_check = "click_userpage_wx_check";
    public static final String click_userpage_wx_copy = "click_userpage_wx_copy";

    // 启动页广告点击 跳过
    public static final String click_launchad_skip = "click_launchad_skip";

    // 应用启动后点击搜索图标
    public static final String click_home_search = "click_home_search";

    // 首页瀑布图点击
    public static final String click_home_ad = "click_home_ad";

    // 首页点击选择城市
    public static final String click_home_choose_city = "click_home_choose_city";

    // 首页循环视频区位置任意点点击
    public static final String click_home_recommend_video = "click_home_recommend_video";

    /**
     * Shares the click_me_ prefix with the wallet and setting IDs below, while the tab group above
     * uses click_me_tab as a whole word.
     */
    public static final String click_me_icon = "click_me_icon";

    // 底部Tab，点击动态
    public static final String click_dynamic_self = "click_dynamic_self";

    // 底部Tab，点击关注
    public static final String click_dynamic_following = "click_dynamic_following";

    // 底部Tab，点击消息列表
    public static final String click_message_comment = "click_message_comment";

    // 底部Tab，点击我的钱包
    public static final String click_me_money = "click_me_money";

    // 底部Tab，点击我的设置
    public static final String click_me_setting = "click_me_setting";

    /**
     * Has the same realname word as click_realname_confirm two lines down, but the two differ in
     * prefix and ending, not in one word alone.
     */
    public static final String click_me_realname = "click_me_realname";

    public static final String click_realname_confirm = "click_realname_confirm";

    // 底部Tab，点击我的页面租
    public static final String click_me_rent = "click_me_rent";

    // 底部Tab，点击我的页面吐槽
    public static final String click_me_mmd = "click_me_mmd";

    // 底部Tab，点击接受的订单
    public static final String click_me_order_commenting = "click_me_order_commenting";

    // 底部Tab，点击服务中的订单
    public static final String click_me_order_ing = "click_me_order_ing";

    // 底部Tab，点击已完成的订单
    public static final String click_me_order_completed = "click_me_order_completed";

    /**
     * Uses the infomation spelling shared with click_infomation_uploadhead below; the reported
     * string must match that spelling exactly.
     */
    public static final String click_infomation_complete = "click_infomation_complete";

    // 我页面，点击上传头像
    public static final String click_infomation_uploadhead = "click_infomation_uploadhead";

    // 我页面，点击分享小程序卡片
    public static final String click_activity_right_share = "click_activity_right_share";

    /**
     * The value repeats the field name character for character, so the reported ID keeps the same
     * spelling.
     */
    public static final String click_mmd_detai_delete = "click_mmd_detai_delete";

    // 我页面，点击我的余额
    public static final String click_money_recharge = "click_money_recharge";

    // 我页面，点击我的余额的“转”按钮
    public static final String click_money_transfer = "click_money_transfer";

    // 我页面，修改密码
    public static final String click_change_password = "click_change_password";

    /**
     * Its value starts with click_bind_, as do the CLICK_MY_BIND_ fields in the second block, so
     * the full string is what tells these events apart.
     */
    public static final String click_bind_account = "click_bind_account";

    // 我页面，设置，点击账号与安全
    public static final String click_setting_sucure = "click_setting_sucure";

    // 我页面，设置，点击隐私设置
    public static final String click_setting_privacy = "click_setting_privacy";

    /**
     * Extends the privacy prefix with black; the value equals the field name.
     */
    public static final String click_privacy_black = "click_privacy_black";

    /**
     * Shares the notification word with the on and off pairs below, though those start with
     * click_notification_ rather than click_setting_.
     */
    public static final String click_setting_notification = "click_setting_notification";

    // 我页面，设置，点击通用设置
    public static final String click_setting_currency = "click_setting_currency";

    /**
     * Among the click_setting_ IDs in this class, it is the only one whose value ends in clear.
     */
    public static final String click_setting_clear = "click_setting_clear";

    // 我页面，设置，点击帮助和反馈
    public static final String click_setting_helpAndFeedback = "click_setting_helpAndFeedback";

    //我页面，分享页面，点击额外奖励
    public static final String chuzu_share_perfect = "chuzu_share_perfect";

    //我页面，分享页面，点击等待审核
    public static final String chuzu_share_cancel = "chuzu_share_cancel";

    // 我页面，分享页面，扫描生成二维码
    public static final String click_scan_starts = "click_scan_starts";

    // 我页面，设置，点击给KongXia好评
    public static final String click_setting_comment = "click_setting_comment";

    // 我页面，设置，点击KongXia协议
    public static final String click_setting_protocol = "click_setting_protocol";

    // 我页面，设置，待回复时候通知提醒开关
    public static final String click_notification_nopush_on = "click_notification_nopush_on";
    /**
     * Off half of the nopush pair; the on and off values differ only in their last segment, so
     * each state is reported as its own event.
     */
    public static final String click_notification_nopush_off = "click_notification_nopush_off";

    // 我页面，设置，是否隐藏信息内容
    public static final String click_notification_pushhidename_on = "click_notification_pushhidename_on";
    /**
     * Off half of the pushhidename pair started just above.
     */
    public static final String click_notification_pushhidename_off = "click_notification_pushhidename_off";

    // 我页面，设置，活动通知-通知开关
    public static final String click_notification_tip_on = "click_notification_tip_on";
    /**
     * Off half of the tip pair started just above.
     */
    public static final String click_notification_tip_off = "click_notification_tip_off";

    // 我页面，设置，好友关注-通知开关
    public static final String click_notification_attent_on = "click_notification_attent_on";
    /**
     * Off half of the attent pair started just above.
     */
    public static final String click_notification_attent_off = "click_notification_attent_off";

    // 我页面，设置，收到点赞-通知开关
    public static final String click_notification_zan_on = "click_notification_zan_on";
    /**
     * Off half of the zan pair started just above.
     */
    public static final String click_notification_zan_off = "click_notification_zan_off";

    // 我页面，设置，收到评论-通知开关
    public static final String click_notification_comment_on = "click_notification_comment_on";
    /**
     * Off half of the comment pair started just above.
     */
    public static final String click_notification_comment_off = "click_notification_comment_off";

    // 我页面，设置，新的私信-通知开关
    public static final String click_notification_private_on = "click_notification_private_on";
    /**
     * Off half of the private pair started just above.
     */
    public static final String click_notification_private_off = "click_notification_private_off";

    // 我页面，设置，好友申请-通知开关
    public static final String click_notification_sayhi_on = "click_notification_sayhi_on";
    /**
     * Off half of the sayhi pair started just above.
     */
    public static final String click_notification_sayhi_off = "click_notification_sayhi_off";

    // 我页面，设置，红包提醒-通知开关
    public static final String click_notification_redpacket_on = "click_notification_redpacket_on";
    /**
     * Off half of the redpacket pair, the last of the notification on and off pairs.
     */
    public static final String click_notification_redpacket_off = "click_notification_redpacket_off";

    // 我页面，设置，支持客服
    public static final String click_zhichikefu = "click_zhichikefu";

    // 我页面，设置，关于我们
    public static final String click_about = "click_about";

    // 我页面，设置，退出登录
    public static final String click_logout = "click_logout";

    // 我页面，设置，帮助与反馈，反馈内容
    public static final String click_helpAndFeedback_feedback = "click_helpAndFeedback_feedback";

    // 我页面，设置，通用设置，已开启WIFI上传
    public static final String click_currency_wifi_on = "click_currency_wifi_on";

    // 我页面，设置，通用设置，已关闭WIFI上传
    public static final String click_currency_wifi_off = "click_currency_wifi_off";

    /**
     * This ID and the next differ only by the re_ segment of re_record, so the two are reported as
     * separate events.
     */
    public static final String click_video_record = "click_video_record";
    public static final String click_video_re_record = "click_video_re_record";

    // 点击发布动态
    public static final String click_record_publish = "click_record_publish";

    // 发布动态，点击取消
    public static final String click_record_down = "click_record_down";

    // 点击发布悬赏【智齿】页面
    public static final String click_ask_ask = "click_ask_ask";

    // 点击发布悬赏【智齿】页面，悬赏授权偏向于公开[节点置灰]
    public static final String click_ask_public = "click_ask_public";

    // 点击发布悬赏【智齿】页面，悬赏授权偏向于不公开[节点置灰]
    public static final String click_ask_private = "click_ask_private";

    // 点击留言区删除
    public static final String click_record_delete = "click_record_delete";

    /**
     * 点击动态关注彩蛋
     */
    public static final String go_user_detail = "go_user_detail";

    //点击 快速抢单
    public static final String choose_rent_quickly = "choose_rent_quickly";

    //快速出租申请
    public static final String chuzu_apply = "chuzu_apply";

    //快速出租上架
    public static final String chuzu_up = "chuzu_up";

    //快速出租下架
    public static final String chuzu_down = "chuzu_down";

    /* ************************商城数据采集事件ID--end****************************************/

    /* ************************友盟统计ID--start*********************************************/
    /**
     * 数据采集事件ID -会话界面充值
     */
    public static String CONVERSATION_CHARGE_MCOIN = "conversation_charge_mcoin";
    /**
     * 数据采集事件ID -选择充值魔币数量
     */
    public static String SELECT_CHARGE_MCOIN_NUM = "select_charge_mcoin_num";

    /**
     * 数据采集事件ID -用户选择视频讨论标签
     */
    public static String SELECT_VIDEO_CHAT_EVALUATION_TAG = "select_video_chat_evaluation_tag";

    /**
     * 数据采集事件ID -视频拍照贴纸
     */
    public static String CLICK_VIDEO_PASTER = "click_video_paster";

    /**
     * 数据采集事件ID -提交给对方视频通话评价
     */
    public static String COMMIT_VIDEO_CHAT_EVALUATION = "commit_video_chat_evaluation";

    /**
     * 数据采集事件ID -投诉陪陪聊并添加到黑名单
     */
    public static String CONVERSATION_REPORT_AND_ADD_BLACK_LIST = "report_and_add_black_list";

    /**
     * 数据采集事件ID -输入评论内容
     */
    public static String INPUT_VIDEO_CHAT_COMMENT = "input_video_chat_comment";

    /**
     * 数据采集事件ID -关闭聊天评价操作面板
     */
    public static String CLOSE_EVALUATION_PANEL = "close_evaluation_panel";

    /**
     * 数据采集事件ID -查看我这一周收到的通话视频
     */
    public static String CLICK_WATCH_VIDEO_APPRECIATE = "click_watch_video_appreciate";

    /**
     * 数据采集事件ID -评论我这一周收到的通话视频
     */
    public static String CLICK_WATCH_VIDEO_COMMENT = "click_watch_video_comment";

    /**
     * 数据采集事件ID -看到通话视频来电提示
     */
    public static String ACCEPT_VIDEO_INVITATION = "accept_video_invitation";

    /**
     * 数据采集事件ID -我的页面查看谁看过我
     */
    public static String LOOK_OVER_MY_POPULARITY = "look_over_my_popularity";

    /**
     * 数据采集事件ID -会话页面请求视频通话
     */
    public static String CONVERSATION_START_VIDEO_CHAT = "conversation_start_video_chat";

    /**
     * 数据采集事件ID -视频导入放弃视频通话申请
     */
    public static String GIVE_UP_VIDEO_CHAT = "give_up_video_chat";

    /**
     * 数据采集事件ID -收到陪陪聊请求
     */
    public static String OPEN_FAST_CHAT = "open_fast_chat";

    /**
     * 数据采集事件ID -查看魔币账单记录
     */
    public static String BILL_RECORD = "bill_record";

    /**
     * 数据采集事件ID -切换出租状态
     */
    public static String SWITCH_RENT_STATUS = "ClickEvent.switch_rent_status";

    /**
     * 数据采集事件ID -绑定第三方帐号
     */
    public static String CLICK_EDIT_BIND_THIRD = "click_edit_bind_third";
    /**
     * 数据采集事件ID -视频录制
     */
    public static String CLICK_VIDEO_TAKE_VIDEO = "click_record_record,";
    /**
     * 数据采集事件ID -视频录制完成
     */
    public static String CLICK_VIDEO_COMMIT = "click_record_submit,";
    /**
     * 数据采集事件ID -编辑个人资料-编辑头像
     */
    public static String CLICK_EDIT_UPLOAD_PHOTO = "click_edit_uploadimage,";
    /**
     * 数据采集事件ID -编辑个人资料-编辑昵称
     */
    public static String CLICK_EDIT_USERNAME = "click_edit_name,";
    /**
     * Non-final like the rest of this second block, so a reassignment at run time changes what
     * later readers get; the value is the field name in lower case.
     */
    public static String CLICK_EDIT_GIGNATRUE = "click_edit_gignatrue";
    /**
     * 数据采集事件ID -编辑个人资料-编辑职业
     */
    public static String CLICK_EDIT_PROFESSION = "click_edit_work,";
    /**
     * 数据采集事件ID -编辑个人资料-编辑身高
     */
    public static String CLICK_EDIT_BODY_HEIGHT = "click_edit_height,";
    /**
     * 数据采集事件ID -编辑个人资料-编辑体重
     */
    public static String CLICK_EDIT_BODY_WEIGHT = "click_edit_weight,";
    /**
     * 数据采集事件ID -编辑个人资料-编辑兴趣爱好
     */
    public static String CLICK_EDIT_HOBBY = "click_edit_interest,";
    /**
     * 数据采集事件ID -编辑个人资料-编辑性格标签
     */
    public static String CLICK_EDIT_PERSONAL_TAG = "click_edit_personal_tag";
    /**
     * 数据采集事件ID -编辑个人资料-编辑个人资料
     */
    public static String CLICK_EDIT_PERSONAL_INFO = "click_edit_personlabel,";
    /**
     * 数据采集事件ID - 编辑个人资料-省市区
     */
    public static String CLICK_EDIT_ADDRESS = "click_edit_location,,";

    /**
     * 数据采集事件ID - 编辑个人资料-编辑年龄
     */
    public static String CLICK_EDIT_AGE = "click_edit_age,";

    /**
     * 数据采集事件ID -使用快速登录我页面绑定手机
     */
    public static String CLICK_MY_CHANGE_PHONE = "click_my_change_phone";
    /**
     * 数据采集事件ID -使用快速登录我页面绑定微信
     */
    public static String CLICK_MY_BIND_WECHAT = "click_bind_wx,";
    /**
     * 数据采集事件ID -使用快速登录我页面绑定QQ
     */
    public static String CLICK_MY_BIND_QQ = "click_bind_qq,";
    /**
     * 数据采集事件ID -使用快速登录我页面绑定微博
     */
    public static String CLICK_MY_BIND_WEIBO = "click_bind_wb,";
    /**
     * 数据采集事件ID -我页面微信
     */
    public static String CLICK_MY_WECHAT = "click_usercenter_wx,";
    /**
     * 数据采集事件ID -跳过设置密码
     */
    public static String CLICK_SKIP_SET_PWD = "click_skip_set_pwd";
    /**
     * 数据采集事件ID -快速登录微信点击查看订单
     */
    public static String CLICK_TO_LOOK_OVER_ORDERS = "click_to_look_over_orders";
    /**
     * 数据采集事件ID -快速登录微信点击查看微信
     */
    public static String CLICK_TO_LOOK_OVER_WECHAT = "click_to_look_over_wechat";
    /**
     * 数据采集事件ID -查看微信详情并购买
     */
    public static String CLICK_ADD_WECHAT_AT_USER_INFO = "CLICK_ADD_WECHAT_AT_USER_INFO";
    /**
     * 数据采集事件ID -跳过人脸识别
     */
    public static String CLICK_SKIP_FACE_IDENTIFICATION = "click_skip_face_identification";
    /**
     * 数据采集事件ID -立即注册
     */
    public static String CLICK_REGISTER_RIGHT_NOW = "click_register_right_now";
    /**
     * 数据采集事件ID -跳过真人认证
     */
    public static String CLICK_SKIP_REAL_AVATAR = "skip_real_avatar";
    /**
     * 数据采集事件ID -重新选择头像
     */
    public static String CLICK_RECHOOSE_AVATAR = "rechoose_avatar";
    /**
     * 数据采集事件ID -开通会员
     */
    public static String OPEN_MEMBER = "open_member";
    /**
     * 数据采集事件ID -续费会员
     */
    public static String RENEW_MEMBERSHIP = "renew_membership";
    /**
     * 数据采集事件ID -点击提现
     */
    public static String WITHDRAW = "withdraw";
    /**
     * 数据采集事件ID -选择银行
     */
    public static String click_choose_bank = "click_choose_bank";
    /**
     * 数据采集事件ID -下一步
     */
    public static String click_withdraw_next = "click_withdraw_next";
    /**
     * 数据采集事件ID -确认提交
     */
    public static String click_withdraw_sure = "click_withdraw_sure";

    /**
     * 数据采集事件ID -发布任务
     */
    public static String click_publish_task = "click_publish_task";
    /**
     * 数据采集事件ID -打开积分兑换页面
     */
    public static String click_myIntegral_exChange = "click_myIntegral_exChange";
    /**
     * 数据采集事件ID -打开我的积分页面
     */
    public static String click_myIntegral = "click_myIntegral";
    /**
     * 数据采集事件ID -我的积分签到
     */
    public static String click_myIntegral_sign_in = "click_myIntegral_sign_in";

    /**
     * 数据采集事件ID -积分任务-打开绑定第三方页面
     */
    public static String click_newTask_binding = "click_newTask_binding";

    /**
     * 数据采集事件ID -积分任务-打开发布任务页面
     */
    public static String click_newTask_publish = "click_newTask_publish";
    /**
     * 数据采集事件ID -积分任务-打开上传头像页面
     */
    public static String click_newTask_uploadHeaderImg = "click_newTask_uploadHeaderImg";
    /**
     * 数据采集事件ID -积分任务-打开实名验证页面
     */
    public static String click_newTask_realName = "click_newTask_realName";
    /**
     * 数据采集事件ID -积分任务-打开关注页面
     */
    public static String click_newTask_attention = "click_newTask_attention";
    /**
     * 数据采集事件ID -我页面签到
     */
    public static String click_user_my_sign_in = "click_user_my_sign_in";

    /**
     * 数据采集事件ID -积分兑换-打开金额自定义页面
     */
    public static String click_integralExChange_customNumber = "click_integralExChange_customNumber";
    /**
     * 数据采集事件ID -积分兑换-兑换1000积分
     */
    public static String click_integralExChange_1000 = "click_integralExChange_1000";
    /**
     * 数据采集事件ID -积分兑换-兑换300积分
     */
    public static String click_integralExChange_300 = "click_integralExChange_300";
    /**
     * 数据采集事件ID -积分兑换-兑换100积分
     */
    public static String click_integralExChange_100 = "click_integralExChange_100";
    /**
     * 数据采集事件ID -积分兑换-兑换5000积分
     */
    public static String click_integralExChange_5000 = "click_integralExChange_5000";
    /**
     * 数据采集事件ID -积分兑换-兑换2000积分
     */
    public static String click_integralExChange_2000 = "click_integralExChange_2000";


    /**
     * 数据采集事件ID -我页面每日赚积分-参与评论
     */
    public static String click_dayTask_comments = "click_dayTask_comments";
    /**
     * 数据采集事件ID -我页面每日赚积分-打开点赞
     */
    public static String click_dayTask_giveLike = "click_dayTask_giveLike";
    /**
     * 数据采集事件ID -我页面每日赚积分-打开去分享
     */
    public static String click_dayTask_share = "click_dayTask_share";
    /**
     * 数据采集事件ID -我页面每日赚积分-邀请微信页面
     */
    public static String click_dayTask_invitation = "click_dayTask_invitation";
    /**
     * 数据采集事件ID -我页面每日赚积分-看他微信页面
     */
    public static String click_dayTask_lookWeiXin = "click_dayTask_lookWeiXin";
    /* ************************友盟统计ID--end***********************************************/

}
