package com.selrelix.kongxia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrelix.kongxia.activity.*;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.bean.CommentsBean;
import com.selrelix.kongxia.model.bean.GroupBean;
import com.selrelix.kongxia.model.bean.OrderInfo;
import com.selrelix.kongxia.model.bean.PopupModel;
import com.selrelix.kongxia.model.bean.PublishTaskBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The screens of package activity open as the app opens them: with the extras their starters put (an orphan with
 * those its own code reads), behind a login, and each shows what its first requests answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ScreensActivityTest {

    private final Map<String, String> failures = new LinkedHashMap<>();

    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    /** Every screen reaches the resumed state without an exception; the lists show the backend's data. */
    @Test
    public void screensOpenAsTheirStartersOpenThem() {
        AppRun.login("13800000006");
        Gson gson = new Gson();
        PopupModel cancel = gson.fromJson("{\"tagId\":1,\"context\":\"取消预约\"}", PopupModel.class);
        open("张*文", AlipayWithdrawFragmentActivity.class, "amount", "20");
        open(null, AccountBindFragmentActivity.class);
        open(null, AllLikeUserActivity.class, "likeUserList", new ArrayList<>());
        open("王者荣耀", AllSkillActivity.class, "publishTask", new PublishTaskBean(), "next_action_type", 1002);
        open("健身", AllSkillDarenActivity.class, "publishTask", new PublishTaskBean(), "entryType", 2);
        open(null, BootPageFragmentActivity.class);
        open(null, CancellationFragmentActivity.class, "reasonStr", "不想用了");
        open("10.00", ChargeFragmentActivity.class, "ischongzhi", true, "balance", 10.0, "frozen", 0.0);
        open(null, ChargeFragmentActivity.class, "ischongzhi", true, "is_dialog", true);
        open("深圳市", ChooseCityFragmentActivity.class);
        open("成都市", ChooseCityInfoActivity.class);
        open("中国香港", ChooseCodeFragmentActivity.class);
        open("程序员", ChooseHobbiesFragmentActivity.class, "flag", 1, "interestsListFormServer", new ArrayList<>());
        open("羽毛球", ChooseHobbiesFragmentActivity.class);
        open("会聊天", ChooseInterestTagFragmentActivity.class);
        open("取消预约", ConOrderPopupWindow.class, "ORDER_ID", "o1", "order_status", "1", "is_from", true,
                "order_model", gson.fromJson("{\"id\":\"o1\",\"status\":\"1\"}", OrderInfo.class),
                "pop_list", new ArrayList<>(Arrays.asList(cancel)));
        open(null, CustomTabActivity.class);
        open("对方已接受邀约", DiaLogActivity.class, "DIALOG_ID", "o1", "MESSAGE", "对方已接受邀约", "BTNTITTLE", "查看",
                "TARGETID", "u2", "TYPE", 7);
        open("违规", DiaLogUserBanActivity.class, "BAN_REASON", "违规");
        open("Lily", FastChatActivity.class);
        open(null, FastChatSettingActivity.class);
        open(null, FilterFragmentActivity.class);
        open("阿杰", FollowFans2FragmentActivity.class, "TO_USER_ID", "u1", "IS_FOLLOW", false);
        open(null, FollowFansFragmentActivity.class, "USER_ID", "u6", "IS_FOLLOW", false, "COUNT", "0");
        open(null, FollowFansFragmentActivity.class, "USER_ID", "u6", "COUNT", "0");
        open(null, ForgetPwdOneFragmentActivity.class, "COUNTRY_CODE", "+86", "PHONE_NUM", "13800000006");
        open(null, ForgetPwdTwoFragmentActivity.class, "country_code", "+86", "phone_num", "13800000006");
        open(null, IDCardAuthenFragmentActivity.class);
        open(null, IDCardAuthenFragmentActivity.class, "IS_ABROAD", true);
        open(null, InvitationReportActivity.class, "userId", "u2", "reportId", "u6", "pid", "pd1");
        open("不想用了", LogoutReasonPopupWindow.class, "reason_list", new ArrayList<>(Arrays.asList("不想用了", "其他")));
        open(null, MessageBoxFragmentActivity.class);
        open(null, ModifyPhoneFragmentActivity.class, "country_code", "+86", "phone", "13800000006");
        open(null, MyWalletFragmentActivity.class);
        open(null, NotifyActivity.class);
        open(null, NotifyActivity.class, "extra_info", true);
        open(null, OldPhoneVerifyFragmentActivity.class);
        open(null, OpenFastChatWebViewActivity.class, "WEB_URL", "http://cdn.example/iWant/iWant.html");
        open(null, PasswordVerifyFragmentActivity.class);
        open(null, PersonalAuthenticationFragmentActivity.class);
        open(null, PrivateMessageActivity.class);
        open(null, RentMeWebView.class, "WEB_TITLE", "提现规则", "WEB_URL", "http://static.app.example/rule.html");
        open(null, RentMeWebViewFull.class, "WEB_TITLE", "帮助", "WEB_URL", "http://static.app.example/help.html");
        open("很健谈 1", RentalCommentsFragmentActivity.class, "PHOTO_URL", "", "NICK_NAME", "阿杰", "COMMENTS_DATA",
                gson.fromJson("{\"data\":[{\"content\":[\"准时\",\"很健谈\"]}]}", CommentsBean.class));
        open("青海湖骑行", RentalDetailsActivity.class, "USER_ID", "u2");
        open(null, RentalDetailsActivity.class, "USER_ID", "u6");
        open(null, ReportFragmentActivity.class, "targetId", "u2");
        open(null, ResetPasswordFragmentActivity.class);
        open(null, SearchFragmentActivity.class);
        open(null, SelectPicPopupActivity.class);
        open(null, SelectPicPopupActivity.class, "CAN_CROP", false, "IntentPhotoPath", "reason_0", "ISDELETE", false);
        open(null, Setting2FragmentActivity.class);
        open(null, SharePopupWindow.class, "SHARE_TYPE", 2, "USER_ID", "u2", "NICKNAME", "阿杰");
        open(null, SharePopupWindow.class, "SHARE_TYPE", 4, "SHARE_TITLE", "规则", "SHARE_LINK_URL",
                "http://static.app.example/rule.html", "NEED_REPORT", false);
        open(null, SplashActivity.class);
        open(null, TestActivity.class);
        open(null, TipPopupWindow.class, "targetId", "u2", "blackStatus", 1);
        open("KTV 现场", TopicDetailActivity.class, "TOPIC_INFO", gson.fromJson("{\"id\":\"l1\",\"content\":\"唱歌\"}", GroupBean.class));
        open(null, TrendMessageActivity.class);
        open(null, VideoChatRecordActivity.class);
        open(null, VideoPopupWindow.class, "SHARE_TYPE", 5, "USER_ID", "u2", "MMD_ID", "m1");
        open(null, VideoUploadPopupWindow.class, "VIDEO_INFO", new VideoInfo());
        open("300么币", VirtualCoinChargeActivity.class);

        // The tabs, as the main shell opens them when the user taps its bottom bar (each tap past the app's tap guards, as a person's).
        TabHostMainActivity main = Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup().get();
        String[] tags = {"tag_discover", "tag_msgcenter", "tag_usercenter"};
        int[] tabs = {R.id.rl_discover, R.id.rl_msgcenter, R.id.rl_usercenter};
        for (int i = 0; i < tabs.length; i++) {
            String tag = tags[i];
            try {
                AppRun.clearTapGuards();
                main.findViewById(tabs[i]).performClick();
                if (!AppRun.idleUntil(() -> tag.equals(main.getLocalActivityManager().getCurrentId()))) {
                    failures.put(tag, tag + " did not open");
                }
                settle(null, null);
            } catch (Throwable e) {
                failures.put(tag, tag + ": " + e);
            }
        }
        assertTrue(String.join("\n", failures.values()), failures.isEmpty());
    }

    /** Opens the screen with the extras (key, value, …); a failure or a missing text is collected. */
    private void open(String shows, Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof String) {
                intent.putExtra((String) extras[i], (String) value);
            } else if (value instanceof Boolean) {
                intent.putExtra((String) extras[i], (boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra((String) extras[i], (int) value);
            } else if (value instanceof Double) {
                intent.putExtra((String) extras[i], (double) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra((String) extras[i], (Parcelable) value);
            } else {
                intent.putExtra((String) extras[i], (Serializable) value);
            }
        }
        String name = screen.getSimpleName() + " " + intent.getExtras();
        try {
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            if (!settle(activity, shows)) {
                failures.put(name, name + " does not show " + shows + ": " + AppRun.texts(activity));
            }
        } catch (Throwable e) {
            failures.put(name, name + ": " + e);
        }
    }

    /** Lets the first requests answer: until the activity shows the text, or until they are back when none is asked. */
    private static boolean settle(Activity activity, String shows) {
        if (shows == null) {
            AppRun.settle();
            return true;
        }
        return AppRun.idleUntil(() -> AppRun.texts(activity).contains(shows));
    }
}
