package com.selrelix.kongxia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.fastrent.ChooseLMListActivity;
import com.selrelix.kongxia.fastrent.ChooseTaskActivity;
import com.selrelix.kongxia.fastrent.DialogLMActivity;
import com.selrelix.kongxia.fastrent.FastRentActivity;
import com.selrelix.kongxia.fastrent.FastRentSettingActivity;
import com.selrelix.kongxia.fastrent.InvitationDarenSettingActivity;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.GreetingBean;
import com.selrelix.kongxia.model.bean.ChatOrderBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.model.i_view.OnChatOrderInfoListener;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.customerservice.CustomerServiceActivity;
import com.selrelix.kongxia.mvp.view.VideoChatViewActivity;
import com.selrelix.kongxia.mvp.view.frequentlocation.FrequentLocationActivity;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationActivity;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationDarenActivity;
import com.selrelix.kongxia.mvp.view.invitations.Invitation2DetailActivity;
import com.selrelix.kongxia.mvp.view.invitations.InvitationDetailActivity;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationActivity;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationDarenActivity;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationDarenFirstActivity;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationDarenSecondActivity;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationFirstActivity;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationSecondActivity;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxDetailActivity;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxIssueActivity;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxMyActivity;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxSingActivity;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxSongActivity;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxSquareActivity;
import com.selrelix.kongxia.mvp.view.member.MemberIntroductionActivity;
import com.selrelix.kongxia.mvp.view.member.ServiceCostActivity;
import com.selrelix.kongxia.mvp.view.member.SuccessOpenMemberActivity;
import com.selrelix.kongxia.mvp.view.my.HomeGreetingActivity;
import com.selrelix.kongxia.mvp.view.my.MyBillActivity;
import com.selrelix.kongxia.mvp.view.my.MyProfileActivity;
import com.selrelix.kongxia.mvp.view.my.MyScoreActivity;
import com.selrelix.kongxia.mvp.view.my.SubmitCertificatesActivity;
import com.selrelix.kongxia.mvp.view.order.ChooseReasonActivity;
import com.selrelix.kongxia.mvp.view.order.LookEvidenceActivity;
import com.selrelix.kongxia.mvp.view.partner.PartnerActivity;
import com.selrelix.kongxia.mvp.view.partner.PartnerDetailActivity;
import com.selrelix.kongxia.mvp.view.partner.PartnerDividendActivity;
import com.selrelix.kongxia.mvp.view.popularity.PopularityRankingActivity;
import com.selrelix.kongxia.mvp.view.rent.order.CreateRentOrderFirstActivity;
import com.selrelix.kongxia.mvp.view.rent.order.CreateRentOrderSecondActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.AllClassifyActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeChooseActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeClassifyActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeIntroduceActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeManageActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemePicDemoActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemePriceActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeScheduleActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeSkillDetailActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeTagActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeUploadPicActivity;
import com.selrelix.kongxia.mvp.view.tyrant.TyrantMyRankingDetailActivity;
import com.selrelix.kongxia.mvp.view.tyrant.TyrantRankingActivity;
import com.selrelix.kongxia.rongim.activity.ConversationGiftActivity;
import com.selrelix.kongxia.rongim.activity.ConversationSightRecordActivity;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.videotrim.ConversationVideoSelectActivity;
import com.selrelix.kongxia.videotrim.VideoSelectActivity;
import com.selrelix.kongxia.view.InvitePartnerActivity;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screens outside package activity open as the app opens them: with the extras their starters put, after login,
 * reaching the resumed state once their first requests have answered, with every view field their code looks up or
 * binds present, and showing the backend's content where they load some.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMvpTest {

    private static final List<String> LATER = Arrays.asList("dialogView", "holderView", "draggableItemView");

    private final List<String> failures = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    @Test
    public void fastRentAndInvitationScreensOpen() {
        AppRun.login("13800000001");
        String grab = "{pd_graber:{id:'r1',status:1,pd:{id:'pd9',_id:'pd9',type:2,valid_duration:10,remain_time:120000,"
                + "skill:{id:'s3',name:'看电影'},price:'300'},user:{uid:'u3',nickname:'Lily',gender:2}},distance:'1.2'}";
        Object[] grabber = {"PD_GRABER_INFO", JsonUtils.getAddGraberInfo(grab), "PD_GRABER_DISTANCE",
                JsonUtils.getAddGraberDistance(grab), "task_type", 2};
        PublishTaskBean task = bean(PublishTaskBean.class, "{skillId:'s3',type:3}");
        PublishTaskBean filled = bean(PublishTaskBean.class, "{skillId:'s3',type:3,cityName:'北京市',address:'三里屯',"
                + "addressLng:116.45,addressLat:39.93,datedAt:'2030-06-08 20:00',datedAtType:'1',hours:'2'}");
        open(DialogLMActivity.class, "Lily抢了你的任务，快去选择吧", grabber);
        open(ChooseLMListActivity.class, "Lily", grabber);
        open(ChooseTaskActivity.class, "看电影", "chosen_task", "s3");
        open(FastRentActivity.class, null);
        open(FastRentSettingActivity.class, null);
        open(InvitationDarenSettingActivity.class, null);
        open(AllInvitationActivity.class, "阿杰");
        open(AllInvitationDarenActivity.class, "附近暂时没有邀约");
        open(InvitationDetailActivity.class, "阿杰", "pid", "pd1");
        open(Invitation2DetailActivity.class, "阿杰", "pid", "pd1");
        Object[] firstStep = {"skill", "看电影", "entryType", 1, "publishTask", task, "skill_avatar", ""};
        open(IssuedInvitationFirstActivity.class, null, firstStep);
        open(IssuedInvitationSecondActivity.class, null, "publishTask", filled, "chooseHour", 20);
        open(IssuedInvitationActivity.class, null, firstStep);
        open(IssuedInvitationDarenActivity.class, null, firstStep);
        open(IssuedInvitationDarenFirstActivity.class, null, firstStep);
        open(IssuedInvitationDarenSecondActivity.class, null, "publishTask", filled, "pic_list", new ArrayList<String>());
        report();
    }

    @Test
    public void jukeboxScreensOpen() {
        AppRun.login("13800000001");
        open(JukeboxSquareActivity.class, "阿杰");
        open(JukeboxMyActivity.class, null);
        open(JukeboxDetailActivity.class, "我听见雨滴落在青青草地", "pid", "ps1");
        open(JukeboxIssueActivity.class, null);
        open(JukeboxSongActivity.class, "小幸运", "songList", new ArrayList<Parcelable>());
        open(JukeboxSingActivity.class, "小幸运", "pid", "ps1", "toUid", "u2", "giftIcon", "", "giftLottie", "", "sid", "song1",
                "songName", "小幸运", "songLyric", "我听见雨滴落在青青草地", "earnMoney", 8.0);
        report();
    }

    @Test
    public void themeMemberAndBookingScreensOpen() {
        AppRun.login("13800000001");
        UserInfo me = RMApplication.getInstance().getLoginUser();
        ArrayList<SkillsBean> mine = new ArrayList<>();
        me.getRent().getTopics().forEach(topic -> mine.addAll(topic.getSkills()));
        UserInfo talent = seedUser("u2");
        open(AllClassifyActivity.class, "娱乐", "name", "全部");
        open(ThemeClassifyActivity.class, "Lily", "catalogId", "c2", "name", "娱乐", "summary", "唱歌看电影");
        open(ThemeManageActivity.class, "看电影");
        open(ThemeChooseActivity.class, "运动", "addType", "add", "themeId", mine);
        open(ThemePriceActivity.class, null);
        open(ThemeSkillDetailActivity.class, "看电影达人，时间灵活，欢迎邀约", "id", "s3", "themelist", mine, "USER_BEAN", me);
        open(ThemeIntroduceActivity.class, null, "skillsBean", mine.get(1), "deleteAble", true, "themelist", mine);
        open(ThemeScheduleActivity.class, null, "themeBean", ThemeChooseActivity.themeBean);
        open(ThemeTagActivity.class, "麦霸", "THEME_ID", "c2", "THEME_TAG", "");
        open(ThemeUploadPicActivity.class, null);
        open(ThemePicDemoActivity.class, null, "id", "c2");
        open(CreateRentOrderFirstActivity.class, null, "CITYNAME_BEAN", talent.getRent().getCity(), "SKILLID", "s1",
                "SKILL", "王者荣耀", "PRICE", 80.0, "CITYNAME", talent.getRent().getCity().getName(), "TO_USER_ID", "u2");
        open(CreateRentOrderSecondActivity.class, null, "price", 80.0, "orderStatus", "paying", "skillId", "s1",
                "skill", "王者荣耀", "targetId", "u2", "isVService", false, "orderId", "o1", "city", "北京市");
        open(MemberIntroductionActivity.class, null);
        open(ServiceCostActivity.class, "3个月", "member_status", 0);
        open(SuccessOpenMemberActivity.class, null, "member_status", "审核中");
        report();
    }

    @Test
    public void userCentreScreensOpen() {
        AppRun.login("13800000001");
        open(CustomerServiceActivity.class, "高级客服");
        open(FrequentLocationActivity.class, null);
        GreetingBean[] greeting = new GreetingBean[1];
        OrderModel.getOrderModelInstance().newGetSayHiFirm("u1", 1, new JavaBeanResponseCallback<GreetingBean>() {
            @Override
            public void requestSuccess(GreetingBean bean) {
                greeting[0] = bean;
            }

            @Override
            public void requestError(VolleyError error) {
            }
        });
        AppRun.idleUntil(() -> greeting[0] != null);
        PreferencesSaver.setStringAttr("greet_data", new Gson().toJson(greeting[0]));
        open(HomeGreetingActivity.class, "阿杰", "firmType", 1, "isNewSayHello", true);
        open(MyBillActivity.class, null);
        open(MyProfileActivity.class, null);
        open(MyScoreActivity.class, "上传头像");
        open(SubmitCertificatesActivity.class, null, "title", "身份信息人工审核");
        open(PartnerDetailActivity.class, "今日分红 ¥0.00");
        open(PartnerActivity.class, "邀请越多");
        open(PartnerDividendActivity.class, "小雨");
        open(InvitePartnerActivity.class, null, "code", "ABC123");
        open(PopularityRankingActivity.class, "人气值：150");
        open(TyrantRankingActivity.class, null);
        open(TyrantMyRankingDetailActivity.class, "如何上榜");
        ChatOrderBean[] order = new ChatOrderBean[1];
        OrderModel.getOrderModelInstance().getOrderDetails("or1", new OnChatOrderInfoListener() {
            @Override
            public void onChatOrderInfoSuccess(ChatOrderBean bean) {
                order[0] = bean;
            }

            @Override
            public void onChatOrderInfoError(VolleyError error) {
            }
        });
        AppRun.idleUntil(() -> order[0] != null);
        open(ChooseReasonActivity.class, "达人违约时，预付金全额退还", "ORDER_ID", "or1", "order_action_type", 7,
                "ORDER_STATUS", "refunding", "IS_FROM", true, "ORDER_INFO", order[0].getData());
        open(LookEvidenceActivity.class, "对方迟到了一个小时", "ORDER_ID", "or1");
        report();
    }

    @Test
    public void chatAndVideoPickerScreensOpen() {
        AppRun.login("13800000001");
        open(ConversationGiftActivity.class, "玫瑰");
        open(ConversationSightRecordActivity.class, null, "recordSightDir",
                RuntimeEnvironment.getApplication().getCacheDir() + "/sight", "targetId", "u2", "conversationType", 1);
        open(ConversationVideoSelectActivity.class, null);
        open(VideoSelectActivity.class, null, "extra_info", new Bundle());
        try {
            Robolectric.buildActivity(VideoChatViewActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), VideoChatViewActivity.class).putExtra("target_id", "u2"))
                    .setup();
            failures.add("VideoChatViewActivity opened without Agora's native engine");
        } catch (UnsatisfiedLinkError e) {
            // The JVM has no native library of Agora's RTC engine: the call screen stops where the presenter creates it.
        }
        report();
    }

    // ---------------------------------------------------------------- helpers

    private static UserInfo seedUser(String uid) {
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                ScreensMvpTest.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (uid.equals(user.getAsJsonObject().get("uid").getAsString())) {
                return new Gson().fromJson(user, UserInfo.class);
            }
        }
        throw new AssertionError(uid);
    }

    private static <T> T bean(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }

    /** Opens a screen as its starter does; records what keeps it from opening whole. */
    private void open(Class<? extends Activity> screen, String shows, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            String key = (String) extras[i];
            Object value = extras[i + 1];
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (double) (Double) value);
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else {
                intent.putExtra(key, (Serializable) value);
            }
        }
        String name = screen.getSimpleName();
        try {
            // Requests a former test left behind never finish (its looper is gone): only this screen's count.
            List<Object> before = AppRun.requestsInFlight();
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            boolean settled = AppRun.settle(before);
            if (activity.isFinishing() || !activity.isResumed()) {
                failures.add(name + ": not resumed");
            }
            // The views the screen's own classes look up or bind (the base classes' title bars are their own);
            // dialogs and popups make theirs when they show.
            for (Class<?> type = screen; type.getName().startsWith("com.selrelix") && !type.getSimpleName().startsWith("Base");
                    type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())
                            && !LATER.contains(field.getName())) {
                        field.setAccessible(true);
                        if (field.get(activity) == null) {
                            failures.add(name + ": view field " + field.getName() + " is null");
                        }
                    }
                }
            }
            if (shows != null && !AppRun.texts(activity).contains(shows)) {
                failures.add(name + ": does not show " + shows + (settled ? "" : " (requests unanswered)")
                        + " but " + AppRun.texts(activity));
            }
        } catch (Throwable e) {
            StackTraceElement at = Arrays.stream(e.getStackTrace())
                    .filter(frame -> frame.getClassName().startsWith("com.selrelix")).findFirst().orElse(null);
            failures.add(name + ": " + e + " at " + at);
        }
    }

    private void report() {
        assertEquals("", String.join("\n", failures));
    }
}
