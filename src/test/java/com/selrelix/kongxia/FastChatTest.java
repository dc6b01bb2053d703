package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelix.kongxia.activity.FastChatActivity;
import com.selrelix.kongxia.activity.FastChatSettingActivity;
import com.selrelix.kongxia.activity.OpenFastChatWebViewActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.VideoChatRecordActivity;
import com.selrelix.kongxia.activity.order.AdvancePaymentFragmentActivity;
import com.selrelix.kongxia.config.VideoChatConfig;
import com.selrelix.kongxia.event.ChooseTaskEvent;
import com.selrelix.kongxia.fastrent.ChooseLMListActivity;
import com.selrelix.kongxia.fastrent.ChooseTaskActivity;
import com.selrelix.kongxia.fastrent.DialogLMActivity;
import com.selrelix.kongxia.fastrent.FastRentActivity;
import com.selrelix.kongxia.fastrent.FastRentSettingActivity;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.LMIssueBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.model.i_view.OnBaseBeanListener;
import com.selrelix.kongxia.model.i_view.OnLMIssueListener;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationFirstActivity;
import com.selrelix.kongxia.mvp.view.invitations.IssuedInvitationSecondActivity;
import com.selrelix.kongxia.model.FastChatModel;
import com.selrelix.kongxia.model.VideoChatModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.EndCallBean;
import com.selrelix.kongxia.model.bean.VideoCallChannelBean;
import com.selrelix.kongxia.model.bean.VideoChatRecordBean;
import com.selrelix.kongxia.model.bean.VideoChatUsersBean;
import com.selrelix.kongxia.mvp.view.VideoChatViewActivity;
import com.selrelix.kongxia.receiver.VideoChatReceiver;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.rongim.message.VideoCallMessage;
import com.selrelix.kongxia.view.MyToggleButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import io.rong.imlib.RongIMClient;

/** Fast chat, the 1-to-1 video call's server side and receiving side, quick tasks and the grab hall. */
@RunWith(RobolectricTestRunner.class)
public class FastChatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seed() {
        AppRun.backend().reset();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The ringtone: Robolectric's media player plays a source only once it is told its length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.shanliao),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * The home tab's 快聊 opens the list of users who take video calls; the chat button, after the fee
     * notice, opens the call screen as caller once the coins cover a unit; the screen stops where Agora's native
     * engine is created.
     */
    @Test
    public void fastChatListStartsACallToTheChosenUser() {
        AppRun.login("13800000001");
        FastChatActivity list = open(FastChatActivity.class, clickInHome(R.id.video_chat));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(list).containsAll(List.of("Lily", "糖糖"))));
        assertFalse(AppRun.texts(list).contains("小夏"));
        ViewGroup row = rowWith(list, "Lily");
        row.findViewById(R.id.ib_item_fast_chat_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        press(ShadowDialog.getLatestDialog(), "发起");
        Intent call = next();
        assertEquals(VideoChatViewActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("u3", call.getStringExtra("target_id"));
        try {
            Robolectric.buildActivity(VideoChatViewActivity.class, call).setup();
            throw new AssertionError("the call screen ran without Agora's native engine");
        } catch (UnsatisfiedLinkError expected) {
            // RtcEngine.create: no JVM build of the engine.
        }
    }

    /**
     * Applying from the fast-chat page (as the WeChat editor opens it) asks a user whose face check did not
     * confirm her gender to verify first; once it did and staff passed her video show, the application opens fast
     * chat and the settings screen greets.
     */
    @Test
    public void applyingOpensFastChatOnceTheVideoShowPassed() {
        AppRun.login("13800000001");
        Intent apply = new Intent(app, OpenFastChatWebViewActivity.class)
                .putExtra("WEB_URL", "http://cdn.example/activity/qChatApply/qChatApply.html");
        OpenFastChatWebViewActivity page = Robolectric.buildActivity(OpenFastChatWebViewActivity.class, apply).setup().get();
        // A tap before the page has read the user's profile does nothing.
        assertTrue(AppRun.idleUntil(() -> {
            page.findViewById(R.id.btn_apply_now).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "身份信息异常，请进行身份验证") != null;
        }));
        assertFalse(user("u1").has("open_qchat") && user("u1").get("open_qchat").getAsBoolean());

        AppRun.backend().changeUser("u1", user -> {
            user.addProperty("gender_status", 1);
            user.add("base_video", new JsonParser().parse("{\"status\":1}"));
        });
        OpenFastChatWebViewActivity again = Robolectric.buildActivity(OpenFastChatWebViewActivity.class, apply).setup().get();
        assertTrue(AppRun.idleUntil(() -> "您已录制达人视频，立即申请开通".contentEquals(((TextView) again.findViewById(R.id.btn_apply_now)).getText())));
        shadowOf(app).clearNextStartedActivities();
        again.findViewById(R.id.btn_apply_now).performClick();
        FastChatSettingActivity settings = open(FastChatSettingActivity.class, next());
        assertTrue(user("u1").get("open_qchat").getAsBoolean());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(settings).contains("我知道了")));
    }

    /**
     * The settings screen saves a new push time on the way back and returns to the fast-chat list; outside
     * that time another user's fast-chat list leaves her out.
     */
    @Test
    public void settingsSaveThePushTime() {
        AppRun.login("13800000003");
        FastChatSettingActivity settings = Robolectric.buildActivity(FastChatSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_set_fast_chat_push_time).performClick();
        AppRun.settle();
        View chooser = find(settings.getWindow().getDecorView().getRootView(), "确定");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            chooser = chooser != null ? chooser : find(dialog.getWindow().getDecorView(), "确定");
        }
        assertNotNull(chooser);
        View root = chooser.getRootView();
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = String.format("%02d:00", i);
        }
        int begin = (LocalTime.now().getHour() + 2) % 24; // a time that has not come yet today
        ((cn.carbswang.android.numberpickerview.library.NumberPickerView) root.findViewById(R.id.number_picker_start_time))
                .setDisplayedValuesAndPickedIndex(hours, begin, true);
        ((cn.carbswang.android.numberpickerview.library.NumberPickerView) root.findViewById(R.id.number_picker_end_time))
                .setDisplayedValuesAndPickedIndex(hours, (begin + 1) % 24, true);
        chooser.performClick();
        assertEquals(hours[begin] + "至" + hours[(begin + 1) % 24], ((TextView) settings.findViewById(R.id.tv_push_time)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        settings.onBackPressed();
        assertEquals(FastChatActivity.class.getName(), next().getComponent().getClassName());
        JsonObject push = user("u3").getAsJsonObject("push_config");
        assertEquals(hours[begin], push.get("qchat_push_begin_at").getAsString());
        assertEquals(hours[(begin + 1) % 24], push.get("qchat_push_end_at").getAsString());

        AppRun.login("13800000001");
        FastChatActivity list = Robolectric.buildActivity(FastChatActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(list).contains("糖糖")));
        assertFalse(AppRun.texts(list).contains("Lily"));
    }

    /**
     * Switching the fast-chat notice off asks first (保持开启 keeps it on); a talent who switches it off is told
     * she gets no more invitations; another user's fast-chat list then leaves her out, and his call to her is refused
     * with the reason his call screen shows.
     */
    @Test
    public void switchingTheNoticeOffTakesHerOffTheListAndTheCalls() {
        AppRun.login("13800000003");
        FastChatSettingActivity settings = Robolectric.buildActivity(FastChatSettingActivity.class).setup().get();
        View times = settings.findViewById(R.id.ll_fast_chat_push_time);
        tap(settings.findViewById(R.id.my_toggle_button_open_fast_chat));
        tap(find(settings.getWindow().getDecorView(), "保持开启"));
        assertEquals(View.VISIBLE, times.getVisibility());
        assertEquals(app.getString(R.string.fast_chat_tip_opened), ((TextView) settings.findViewById(R.id.fast_chat_tip)).getText().toString());
        tap(settings.findViewById(R.id.my_toggle_button_open_fast_chat));
        tap(find(settings.getWindow().getDecorView(), "确定关闭"));
        assertEquals(View.GONE, times.getVisibility());
        assertEquals(app.getString(R.string.fast_chat_tip_closed), ((TextView) settings.findViewById(R.id.fast_chat_tip)).getText().toString());
        settings.onBackPressed();
        assertTrue(AppRun.idleUntil(() -> String.valueOf(user("u3").get("push_config")).contains("\"qchat_push\":false")));

        AppRun.login("13800000001");
        FastChatActivity list = Robolectric.buildActivity(FastChatActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(list).contains("糖糖")));
        assertFalse(AppRun.texts(list).contains("Lily"));
        assertEquals("对方现在不接受视频邀请，请稍后再试", result(VideoCallChannelBean.class, callback -> VideoChatModel.getInstance()
                .getVideoCallChannelInfo("u3", null, callback)).getError().getMessage());
        assertTrue(commands("u3").isEmpty());
    }

    /**
     * The fast-chat list of a user who takes no calls offers 通话记录, which lists the calls with the other
     * side, answered ones with their length; deleting one removes it for this user only.
     */
    @Test
    public void callRecordsListAndDelete() {
        AppRun.login("13800000001");
        FastChatActivity list = Robolectric.buildActivity(FastChatActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        find(list.getWindow().getDecorView(), "通话记录").performClick();
        VideoChatRecordActivity records = open(VideoChatRecordActivity.class, next());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(records).containsAll(List.of("Lily", "05:00", "糖糖", "未接听"))));
        View delete = rowWith(records, "糖糖").findViewById(R.id.delete);
        delete.performClick();
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(records).contains("糖糖")));
        assertTrue(AppRun.idleUntil(() -> room("room2").getAsJsonArray("hidden_by").size() == 1));
        AppRun.login("13800000005");
        assertEquals(1, result(VideoChatRecordBean.class, callback -> FastChatModel.getInstance()
                .getVideoChatRecordList("", callback)).records.size());
    }

    /**
     * The home tab's quick-task entry leads to the invitations, where a task is published (skill, place, time,
     * length, wished gender, reward) and goes on to its advance. Unpaid (Ping++ answers so here), no talent hears of
     * it and none can grab it; paid from the wallet, each shown talent of that gender hears of it by the IM command 2
     * and finds it in her grab hall.
     */
    @Test
    public void aQuickTaskIsOfferedToTheTalentsItFits() {
        AppRun.backend().changeUser("u2", user -> user.addProperty("balance", "100"));
        AppRun.login("13800000001"); // a talent's phone
        AppRun.login("13800000002");
        issueOnScreens();
        AdvancePaymentFragmentActivity advance = open(AdvancePaymentFragmentActivity.class, next());
        String pd = advance.getIntent().getStringExtra("order_ID_deposit_publish_task");
        tap(advance.findViewById(R.id.rl_alipay_pay));
        tap(advance.findViewById(R.id.confirm));
        payAtPingpp(advance);
        assertTrue(ShadowToast.showedToast("支付失败"));
        assertEquals("该任务已失效", fromDevice("u1", "POST", "/api/pd_receive/" + pd + "-u1/grab")
                .getAsJsonObject("error").get("message").getAsString());

        tap(advance.findViewById(R.id.rl_wallet_pay));
        tap(advance.findViewById(R.id.confirm));
        assertTrue(AppRun.idleUntil(advance::isFinishing));
        assertEquals("50.0", user("u2").get("balance").getAsString());
        List<String> told = new ArrayList<>();
        for (String uid : List.of("u1", "u3", "u4", "u5", "u6")) {
            for (JsonObject command : commands(uid)) {
                if (command.get("type").getAsInt() == 2) {
                    assertEquals(pd + "-" + uid, command.getAsJsonObject("pd_receive").get("id").getAsString());
                    told.add(uid);
                }
            }
        }
        assertEquals(List.of("u1", "u3", "u5"), told); // the women talents, not the non-talent or the men
        AppRun.login("13800000001");
        FastRentActivity hall = Robolectric.buildActivity(FastRentActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(hall).containsAll(List.of("阿杰", "看电影"))));
    }

    /**
     * The grab hall, which the app opens from nowhere else: a talent sees the tasks offered to her and grabs
     * one after the notice (none past its valid minutes); the publisher hears of it. The hall's settings switch the SMS
     * notice of tasks, which shows on after a new login, and the notice of new tasks: switched off, she hears of no new
     * task.
     */
    @Test
    public void aTalentGrabsATaskInTheHall() {
        AppRun.login("13800000002");
        String pd = publish(task("s3", 2));
        AppRun.login("13800000001");
        FastRentActivity hall = Robolectric.buildActivity(FastRentActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(hall).containsAll(List.of("阿杰", "看电影"))));
        assertEquals("该任务已失效", grab("pd4-u1").getError().getMessage()); // paid, but published long ago
        tap(hall.findViewById(R.id.rl_grab));
        tap(hall.getWindow().getDecorView().findViewById(R.id.tv_right)); // the grab notice's go-ahead
        assertTrue(AppRun.idleUntil(() -> commands("u2").stream().anyMatch(command -> command.get("type").getAsInt() == 3)));
        JsonObject grab = commands("u2").stream().filter(command -> command.get("type").getAsInt() == 3).findFirst().get();
        assertEquals("小夏", grab.getAsJsonObject("pd_graber").getAsJsonObject("user").get("nickname").getAsString());
        assertEquals(pd, grab.getAsJsonObject("pd_graber").getAsJsonObject("pd").get("id").getAsString());
        assertEquals("您已抢过该任务", grab(pd + "-u1").getError().getMessage());

        shadowOf(app).clearNextStartedActivities();
        tap(hall.findViewById(R.id.txt_right));
        Intent toSettings = next();
        FastRentSettingActivity settings = open(FastRentSettingActivity.class, toSettings);
        assertFalse(((MyToggleButton) settings.findViewById(R.id.tb_sms)).getToggleStatus());
        tap(settings.findViewById(R.id.tb_sms));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("修改成功")));
        AppRun.login("13800000001");
        FastRentSettingActivity again = open(FastRentSettingActivity.class, toSettings);
        assertTrue(((MyToggleButton) again.findViewById(R.id.tb_sms)).getToggleStatus());

        tap(again.findViewById(R.id.tb_grab_push)); // 接收抢任务推送 off, after its notice
        press(ShadowDialog.getLatestDialog(), "关闭");
        assertTrue(AppRun.idleUntil(() -> !user("u1").getAsJsonObject("push_config").get("pd_push").getAsBoolean()));
        // the shell in which 阿杰's app takes 小夏's grab (IM command 3) on his login
        Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup();
        AppRun.login("13800000002");
        String next = publish(task("s3", 2));
        assertTrue(commands("u3").stream().anyMatch(command -> command.get("type").getAsInt() == 2
                && (next + "-u3").equals(command.getAsJsonObject("pd_receive").get("id").getAsString())));
        assertFalse(commands("u1").stream().anyMatch(command -> command.get("type").getAsInt() == 2
                && (next + "-u1").equals(command.getAsJsonObject("pd_receive").get("id").getAsString())));
    }

    /**
     * When a talent grabs the publisher's task, the publisher's app (IM command 3) offers to choose; the
     * choice lists the grabber, and picking her starts the task: an order between them, the chat opens, and the
     * talent hears she got it (IM command 8), the others told of it hear it taken back (IM command 6).
     */
    @Test
    public void thePublisherPicksAGrabber() {
        AppRun.login("13800000001"); // the talent's phone
        AppRun.login("13800000002");
        // No choice screen is open on the publisher's phone (an earlier test's screens stay listed in the host).
        AppManager.getAppManager().removeActivity(ChooseLMListActivity.class);
        Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup(); // the shell behind
        assertTrue(AppRun.idleUntil(RongIMClient.getInstance()::isConnected));
        String pd = publish(task("s3", 2));
        assertTrue(fromDevice("u1", "POST", "/api/pd_receive/" + pd + "-u1/grab").has("data"));

        DialogLMActivity prompt = next(DialogLMActivity.class);
        assertTrue(AppRun.texts(prompt).contains("小夏抢了你的任务，快去选择吧"));
        tap(prompt.findViewById(R.id.bt_sure));
        ChooseLMListActivity choose = open(ChooseLMListActivity.class, next());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(choose).contains("小夏")));
        tap(find(choose.getWindow().getDecorView(), "知道了")); // the first visit's notice on choosing
        tap(choose.findViewById(R.id.tv_offline_button));
        tap(choose.findViewById(R.id.btn_confirm_to_pay));
        shadowOf(app).clearNextStartedActivities();
        tap(find(choose.getWindow().getDecorView(), "开始任务"));
        Intent chat = next();
        assertEquals("u1", chat.getData().getQueryParameter("targetId"));
        assertEquals(3, pd(pd).get("status").getAsInt());
        assertTrue(commands("u1").stream().anyMatch(command -> command.get("type").getAsInt() == 8
                && pd.equals(command.getAsJsonObject("pd").get("id").getAsString())));
        assertTrue(commands("u3").stream().anyMatch(command -> command.get("type").getAsInt() == 6 // taken back, ended
                && (pd + "-u3").equals(command.getAsJsonObject("pd_receive").get("id").getAsString())
                && command.getAsJsonObject("pd_receive").get("status").getAsInt() == 2));
        assertFalse(commands("u1").stream().anyMatch(command -> command.get("type").getAsInt() == 6));
    }

    /**
     * The publisher long-presses a grabber and taps 屏蔽TA; the server keeps her hidden for him, and the
     * choice, loaded again, lists only the other grabber.
     */
    @Test
    public void shieldingAGrabberTakesHerOffTheList() {
        AppRun.login("13800000001"); // the talents' phones
        AppRun.login("13800000003");
        AppRun.login("13800000002");
        String pd = publish(task("s3", 2));
        for (String uid : List.of("u1", "u3")) {
            assertTrue(fromDevice(uid, "POST", "/api/pd_receive/" + pd + "-" + uid + "/grab").has("data"));
        }
        Intent choosing = new Intent().putExtra("PD_ID", pd);
        ChooseLMListActivity choose = open(ChooseLMListActivity.class, choosing);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(choose).containsAll(List.of("小夏", "Lily"))));
        ListView list = choose.findViewById(R.id.lv_list);
        View row = rowWith(choose, "小夏");
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        AppRun.settle();
        tap(rowWith(choose, "小夏").findViewById(R.id.shield_ta));
        assertTrue(ShadowToast.showedToast("屏蔽成功"));
        assertEquals("[\"u1\"]", user("u2").get("hidden_users").toString());

        ChooseLMListActivity again = open(ChooseLMListActivity.class, choosing);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(again).contains("Lily")));
        assertFalse(AppRun.texts(again).contains("小夏"));
    }

    /** In a video task's choice, a grabber whose time to be chosen is over shows "- -" and can't be called. */
    @Test
    public void aGrabberWhoseTimeIsOverIsNotCalled() {
        AppRun.login("13800000002");
        String grab = "{pd_graber:{id:'pd9-u3',status:1,remain_time_sponsor:0,pd:{id:'pd9',_id:'pd9',type:2,"
                + "valid_duration:10,remain_time:120000,skill:{id:'s3',name:'看电影'},price:'300'},"
                + "user:{uid:'u3',nickname:'Lily',gender:2}},distance:'1.2'}";
        ChooseLMListActivity choose = open(ChooseLMListActivity.class, new Intent()
                .putExtra("PD_GRABER_INFO", JsonUtils.getAddGraberInfo(grab)).putExtra("task_type", 2));
        View row = rowWith(choose, "Lily");
        assertEquals("- -", ((TextView) row.findViewById(R.id.tv_timer_min)).getText().toString());
        Dialog shown = ShadowDialog.getLatestDialog();
        shadowOf(app).clearNextStartedActivities();
        tap(row.findViewById(R.id.ll_right_online));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    /** The task chooser, a screen nothing opens, lists the skills; picking one closes it with the choice. */
    @Test
    public void theTaskChooserPicksASkill() {
        AppRun.login("13800000001");
        ActivityController<ChooseTaskActivity> controller = Robolectric.buildActivity(ChooseTaskActivity.class).setup();
        ChooseTaskActivity chooser = controller.get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chooser).containsAll(List.of("唱歌", "健身"))));
        Chosen listener = new Chosen();
        List<ChooseTaskEvent> chosen = listener.events;
        EventBus.getDefault().register(listener);
        try {
            tap(rowWith(chooser, "健身").findViewById(R.id.iv_task));
            // The screen closes a second after the tap.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertTrue(AppRun.idleUntil(chooser::isFinishing));
            controller.destroy();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals("s5", chosen.get(0).getSkillId());
        assertEquals("健身", chosen.get(0).getSkillName());
    }

    /** Who hears the chosen task, as the screen that would open the chooser does. */
    public static class Chosen {
        final List<ChooseTaskEvent> events = new ArrayList<>();

        @Subscribe
        public void on(ChooseTaskEvent event) {
            events.add(event);
        }
    }

    /**
     * A publisher who leaves the choice (before anyone grabbed) cancels his task after the notice; each new
     * task's answer counts his cancels in a row today, and after the third a new one is refused for two hours, as the
     * notice warns, midnight between them too (the zone moved to put it right after the third).
     */
    @Test
    public void cancellingTasksInARowStopsPublishing() throws InterruptedException {
        AppRun.login("13800000002");
        String pd = null;
        for (int cancelled = 0; cancelled < 3; cancelled++) {
            LMIssueBean.DataBean issued = issue(task("s5", 2)).getData(); // 健身, not in the way of 看电影 on the screens
            assertEquals(cancelled + " of 3", issued.getCancel_count() + " of " + issued.getCancel_count_max());
            pd = issued.getPd().getId();
            ChooseLMListActivity choose = open(ChooseLMListActivity.class, new Intent().putExtra("PD_ID", pd));
            choose.onBackPressed();
            press(ShadowDialog.getLatestDialog(), "确定取消");
            assertTrue(AppRun.idleUntil(choose::isFinishing));
            assertEquals(2, pd(pd).get("status").getAsInt());
        }
        int pds = AppRun.backend().table("pds").getAsJsonArray().size();
        issueOnScreens();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertNotNull(find(refused.getWindow().getDecorView(), "无法发布任务"));
        assertNotNull(find(refused.getWindow().getDecorView(), "您今日已连续取消3次任务，2小时内将无法发布任务"));
        assertEquals(pds, AppRun.backend().table("pds").getAsJsonArray().size());
        long third = Instant.parse(pd(pd).get("cancelled_at").getAsString()).getEpochSecond();
        // The zone where the third cancel was at 23:59:59 (a "GMT+hh:mm" one has no seconds), the clock past its midnight.
        TimeZone zone = TimeZone.getDefault();
        ZoneOffset offset = ZoneOffset.ofTotalSeconds(Math.floorMod(86399 - third + 43200, 86400) - 43200);
        TimeZone.setDefault(new SimpleTimeZone(offset.getTotalSeconds() * 1000, offset.getId()));
        try {
            while (Instant.now().getEpochSecond() <= third) {
                Thread.sleep(10);
            }
            assertEquals(7002, issue(task("s5", 2)).getError().getCode());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * 阿杰's quick task through the invitations' screens, as the home tab starts them: 看电影 in Beijing for women, ¥500
     * (above the night minimum too: from the evening on, the time sheet first offers a night hour).
     */
    private static void issueOnScreens() {
        IssuedInvitationFirstActivity first = open(IssuedInvitationFirstActivity.class, publishing(R.id.fast_rent, "看电影"));
        tap(first.findViewById(R.id.task_position_layout));
        LocBean place = new LocBean();
        place.setLat(39.933);
        place.setLng(116.454);
        shadowOf(first).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("RENT_ADDRESS", "北京市朝阳区三里屯")
                .putExtra("RENT_CITY", "北京市").putExtra("rent_lat_lon", place));
        tap(first.findViewById(R.id.time_layout));
        tapInPopup(R.id.btn_window_commit); // the time
        tapInPopup(R.id.btn_window_commit); // the length, asked next
        tap(first.findViewById(R.id.tv_next_step));
        IssuedInvitationSecondActivity second = open(IssuedInvitationSecondActivity.class, next());
        tap(second.findViewById(R.id.tv_sex_girl));
        tap(second.findViewById(R.id.money_layout));
        for (int digit : new int[]{R.id.btn_5, R.id.btn_0, R.id.btn_0}) {
            tapInPopup(digit);
        }
        tapInPopup(R.id.btn_window_commit);
        tap(second.findViewById(R.id.tv_issue));
    }

    /** The home tab's task sheet's bean: a skill, the wished gender, a place in Beijing, a time, a length and a reward. */
    static PublishTaskBean task(String skill, int gender) {
        PublishTaskBean task = new PublishTaskBean();
        task.setSkillId(skill);
        task.setType(3);
        task.setGender(gender);
        task.setAddress("北京市朝阳区三里屯");
        task.setCityName("北京市");
        task.setAddressLat(39.933);
        task.setAddressLng(116.454);
        task.setDatedAt("2030-06-08 19:00");
        task.setDatedAtType("1");
        task.setHours("2");
        task.setPrice("300");
        task.setIsAnonymous(false);
        return task;
    }

    /** Publishes the task through the app's model; 阿杰, its publisher, then pays its advance from his wallet. */
    private static String publish(PublishTaskBean task) {
        AppRun.backend().changeUser("u2", user -> user.addProperty("balance", "100"));
        String pd = issue(task).getData().getPd().getId();
        assertTrue(fromDevice("u2", "POST", "/api/pd4/" + pd + "/pay_deposit?channel=wallet").has("data"));
        return pd;
    }

    /** Publishes the task through the app's model, as the logged-in user. */
    static LMIssueBean issue(PublishTaskBean task) {
        return result(LMIssueBean.class, callback -> OrderModel.getOrderModelInstance().publishTask(task, new OnLMIssueListener() {
            @Override
            public void onLMIssueSuccess(LMIssueBean bean) {
                callback.requestSuccess(bean);
            }

            @Override
            public void onLMIssueError() {
                callback.requestError(new VolleyError("publish"));
            }
        }));
    }

    private static BaseBean grab(String offer) {
        return result(BaseBean.class, callback -> OrderModel.getOrderModelInstance().grabLianMai(offer, new OnBaseBeanListener() {
            @Override
            public void onBaseBeanSuccess(BaseBean bean) {
                callback.requestSuccess(bean);
            }

            @Override
            public void onBaseBeanError(VolleyError error) {
                callback.requestError(error);
            }
        }));
    }

    /**
     * The caller's channel_key (through the app's model, where the engine stops the caller's screen) rings
     * the callee: the IM command 19 reaches the callee's app, whose receiver shows the banner with the ringtone;
     * answering opens the call screen in answer mode with the room of the call. A cancel of an earlier call, half
     * a waiting time before, leaves the banner up.
     */
    @Test
    public void anInvitationRingsTheCalleeWhoAnswers() {
        AppRun.login("13800000001");
        app.sendBroadcast(new Intent(app, VideoChatReceiver.class).putExtra("Intent_action", "video_call_cancel_global"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VideoChatConfig.VIDEO_CALL_WAITING_TIME / 2));
        VideoCallChannelBean.VideoCallChannelInfo channel = result(VideoCallChannelBean.class, callback ->
                VideoChatModel.getInstance().getVideoCallChannelInfo("u3", null, callback)).getChannelInfo();
        assertEquals("room3", channel.getRoomId());

        AppRun.login("13800000003");
        assertTrue(AppRun.idleUntil(RongIMClient.getInstance()::isConnected));
        Robolectric.buildActivity(FastChatActivity.class).setup();
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog banner = ShadowDialog.getLatestDialog();
        assertNotNull(find(banner.getWindow().getDecorView(), "小夏 邀请你视频聊天"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VideoChatConfig.VIDEO_CALL_WAITING_TIME * 2 / 3));
        assertTrue(banner.isShowing());
        shadowOf(app).clearNextStartedActivities();
        press(banner, "接听");
        Intent call = next();
        assertEquals(VideoChatViewActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra("video_chat_answer_call", false));
        VideoCallMessage message = (VideoCallMessage) call.getSerializableExtra("video_chat_message");
        assertEquals(channel.getRoomId(), message.getRoomId());
        assertEquals(channel.getChannelKey(), message.getChannelKey());
        assertEquals("u1", message.getSponsor().getUid());
        assertFalse(banner.isShowing());
    }

    /** An invitation answered straight from its notification opens the call screen in answer mode; its ringtone ends. */
    @Test
    public void aDirectlyAnsweredInvitationStopsRinging() {
        AppRun.login("13800000003");
        Robolectric.buildActivity(FastChatActivity.class).setup();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        app.sendBroadcast(new Intent(app, VideoChatReceiver.class).putExtra("Intent_action", "receiver_video_chat_invitation")
                .putExtra("direct_access", true).putExtra("video_chat_message",
                        JsonUtils.toClass("{\"room_id\":\"room3\",\"sponsor\":{\"uid\":\"u1\"}}", VideoCallMessage.class)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next().getBooleanExtra("video_chat_answer_call", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    /** Refusing the banner tells the server, which relays the refusal (101) to the caller. */
    @Test
    public void refusingTheBannerTellsTheCaller() {
        AppRun.login("13800000001");
        String room = result(VideoCallChannelBean.class, callback -> VideoChatModel.getInstance().getVideoCallChannelInfo("u5", null, callback))
                .getChannelInfo().getRoomId();
        AppRun.login("13800000005");
        assertTrue(AppRun.idleUntil(RongIMClient.getInstance()::isConnected));
        Robolectric.buildActivity(FastChatActivity.class).setup();
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        press(ShadowDialog.getLatestDialog(), "拒绝");
        assertTrue(AppRun.idleUntil(() -> commands("u1").stream().anyMatch(data -> data.get("type").getAsInt() == 101
                && room.equals(data.get("rid").getAsString()))));
        assertTrue(AppRun.idleUntil(() -> room(room).has("result") && "busy".equals(room(room).get("result").getAsString())));
    }

    /**
     * The call's server side through the app's model: no call without the coins of one unit, nor to a user who
     * takes no calls; an answer reaches the caller; the talk is charged once, whoever ends it, by units begun
     * (the sponsor's coins to the callee's balance); the sponsor rates it once; a report from it names the call;
     * it then shows in both users' records until one deletes it.
     */
    @Test
    public void aCallIsChargedOnceByUnitsAndRecorded() {
        AppRun.login("13800000006"); // no coins
        assertEquals("么币余额不足", result(VideoCallChannelBean.class, callback -> VideoChatModel.getInstance()
                .getVideoCallChannelInfo("u3", null, callback)).getError().getMessage());
        AppRun.login("13800000001");
        assertEquals("对方未开通视频速聊", result(VideoCallChannelBean.class, callback -> VideoChatModel.getInstance()
                .getVideoCallChannelInfo("u2", null, callback)).getError().getMessage());
        VideoCallChannelBean.VideoCallChannelInfo channel = result(VideoCallChannelBean.class, callback ->
                VideoChatModel.getInstance().getVideoCallChannelInfo("u3", null, callback)).getChannelInfo();
        assertEquals(19, commands("u3").get(0).get("type").getAsInt());
        VideoChatUsersBean users = result(VideoChatUsersBean.class, callback -> VideoChatModel.getInstance().getMyBalanceAndTargetUserInfo(app, "u3", callback));
        assertEquals("Lily", users.getData().getTargetUser().getNickname());
        assertEquals("u1", users.getData().getCurrentUser().getUid());

        AppRun.login("13800000003");
        assertEquals(null, result(BaseBean.class, callback -> VideoChatModel.getInstance()
                .informServerVideoChatStatus(104, channel.getRoomId(), callback)).getError());
        assertTrue(commands("u1").stream().anyMatch(data -> data.get("type").getAsInt() == 104));
        assertEquals(null, result(BaseBean.class, callback -> VideoChatModel.getInstance()
                .informSerVerVideoChatBegin(app, channel.getChannelName(), callback)).getError());
        EndCallBean end = result(EndCallBean.class, callback -> VideoChatModel.getInstance()
                .informServerVideoChatEnd(app, channel.getChannelName(), 2, callback));
        assertEquals("本次通话1分钟，收益3.0元", end.data.tipForReceiver);
        assertEquals("本次通话1分钟，消费60么币", end.data.tipForSponsor);
        AppRun.login("13800000001");
        result(EndCallBean.class, callback -> VideoChatModel.getInstance().informServerVideoChatEnd(app, channel.getChannelName(), 1, callback));
        assertNull(result(BaseBean.class, callback -> OrderModel.getOrderModelInstance().commentVideoChatOrder(channel.getRoomId(), 5,
                List.of("颜值高"), "聊得很开心", null, callback)).getError());
        assertEquals("已评价过", result(BaseBean.class, callback -> OrderModel.getOrderModelInstance()
                .commentVideoChatOrder(channel.getRoomId(), 1, null, null, null, callback)).getError().getMessage());
        assertEquals(5, room(channel.getRoomId()).getAsJsonObject("comment").get("score").getAsInt());
        assertNull(result(BaseBean.class, callback -> VideoChatModel.getInstance().videoChatReport("u3", "不露脸", true,
                channel.getRoomId(), callback)).getError());
        JsonObject report = AppRun.backend().table("reports").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("u1>u3 2 不露脸 " + channel.getRoomId(), report.get("from").getAsString() + ">" + report.get("to").getAsString()
                + " " + report.get("report_status").getAsString() + " " + report.get("content").getAsString() + " "
                + report.get("room").getAsString());
        assertEquals(60, user("u1").get("mcoin_total").getAsInt());
        assertEquals(233.0, user("u3").get("balance").getAsDouble(), 0.001);

        VideoChatRecordBean records = result(VideoChatRecordBean.class, callback -> FastChatModel.getInstance().getVideoChatRecordList("", callback));
        assertEquals(3, records.records.size());
        assertEquals(channel.getRoomId(), records.records.get(0).roomInfo.recordID);
        assertEquals(1, records.records.get(0).roomInfo.status);
        assertNull(result(BaseBean.class, callback -> VideoChatModel.getInstance().deleteRecord(app, channel.getRoomId(), callback)).getError());
        assertEquals(2, result(VideoChatRecordBean.class, callback -> FastChatModel.getInstance().getVideoChatRecordList("", callback)).records.size());
        AppRun.login("13800000003");
        assertEquals(2, result(VideoChatRecordBean.class, callback -> FastChatModel.getInstance().getVideoChatRecordList("", callback)).records.size());
    }
}
