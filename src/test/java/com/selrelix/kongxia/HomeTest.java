package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.clickable;
import static com.selrelix.kongxia.Taps.find;
import static com.selrelix.kongxia.Taps.next;
import static com.selrelix.kongxia.Taps.tap;
import static com.selrelix.kongxia.Taps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.FilterFragmentActivity;
import com.selrelix.kongxia.activity.FollowFans2FragmentActivity;
import com.selrelix.kongxia.activity.FollowFansFragmentActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.RentalCommentsFragmentActivity;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.SearchFragmentActivity;
import com.selrelix.kongxia.activity.SharePopupWindow;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.model.bean.CommentsBean;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.json.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Home, people discovery and profiles, each job from where the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private ActivityController<TabHostMainActivity> main;

    @Before
    public void seed() {
        AppRun.backend().reset();
    }

    /** A first start asks for consent before anything starts; agreeing asks no more and offers location; refusing leaves. */
    @Test
    public void privacyConsentIsAskedOnceAndRefusingLeaves() throws Exception {
        AppRun.startFromLauncher();
        Activity home = homeTab();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(privacy.getWindow().getDecorView()).contains("用户协议与隐私政策"));
        privacy.findViewById(R.id.tv_privacy).performClick();
        Intent policy = next();
        assertEquals(RentMeWebView.class.getName(), policy.getComponent().getClassName());
        assertEquals("http://v2.app.example/agreementknew", policy.getStringExtra("WEB_URL"));

        privacy.findViewById(R.id.tv_agree).performClick();
        assertFalse(privacy.isShowing());
        assertEquals(AppManager.getAppManager().getVersion(home), SpHelper.checkFirstOrUpdated());
        assertTrue(AppRun.texts(home).contains("开启定位后，可以查看附近的人和邀约"));
        row(home.getWindow().getDecorView(), "暂不开启").performClick();
        AppRun.idleUntil(() -> true);
        assertFalse(AppRun.texts(home).contains("开启定位后，可以查看附近的人和邀约"));
        View card = home.findViewById(R.id.ll_home_pd); // a guest with no position: no distance
        assertTrue(AppRun.idleUntil(() -> card.getVisibility() == View.VISIBLE));
        assertEquals("", ((TextView) card.findViewById(R.id.tv_distance)).getText().toString());
        assertTrue(PreferencesSaver.getLongAttr(Manifest.permission.ACCESS_FINE_LOCATION) > 0);

        homeTab();
        assertEquals(privacy, latestWith(R.id.tv_agree));

        SpHelper.saveCheckFirstOrUpdated("0.1");
        Activity updated = homeTab();
        Dialog again = latestWith(R.id.tv_agree);
        assertTrue(again != privacy && again.isShowing());
        again.findViewById(R.id.tv_not_agree).performClick();
        assertEquals(null, AppManager.getAppManager().getCurrentActivity());
        assertEquals("0.1", SpHelper.checkFirstOrUpdated());
    }

    /**
     * The home lists of a woman: nearest first, the most charming as hot, the newest talents first; never herself
     * or a closed account; the invitation card shows how far it is. Opening home reports the device's address, and the
     * second opening is told to the server.
     */
    @Test
    public void homeListsEachTabInItsOrder() throws Exception {
        AppRun.login("13800000001");
        Activity home = homeTab();
        View near = fragment(home, "NearbyUsersFragment").getView();
        View recommend = fragment(home, "RecommendUserFragment").getView();
        View fresh = fragment(home, "NewUserListFragment").getView();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(near).contains("Kevin") && AppRun.texts(fresh).contains("阿杰")
                && AppRun.texts(recommend).contains("糖糖")));
        assertOrder(AppRun.texts(near), "阿杰", "4.91km", "Lily", "Kevin");
        assertOrder(AppRun.texts(recommend), "Lily", "糖糖");
        assertOrder(AppRun.texts(fresh), "糖糖", "阿杰");
        TextView pdDistance = home.findViewById(R.id.ll_home_pd).findViewById(R.id.tv_distance); // 阿杰's, in 王府井
        assertTrue(AppRun.idleUntil(() -> "1.11km".contentEquals(pdDistance.getText())));
        for (View list : Arrays.asList(near, recommend, fresh)) {
            assertFalse(AppRun.texts(list).contains("小夏"));
            assertFalse(AppRun.texts(list).contains("老王"));
        }
        JsonObject me = user("u1");
        assertEquals("127.0.0.1", me.getAsJsonArray("dev_log").get(0).getAsJsonObject().get("ip").getAsString());
        assertFalse(me.has("opened_second_at"));

        homeTab();
        assertTrue(AppRun.idleUntil(() -> user("u1").has("opened_second_at")));
    }

    /**
     * With the phone located in China (the geocoder asked off the main thread), home asks the map service's reverse
     * geocode for the city, tells the server where the user is and lists that city; the city entry opens the picker,
     * and the city picked there is listed.
     */
    @Test
    @Config(shadows = ChinaGeocoder.class)
    public void homeLocatesTheUserAndTakesThePickedCity() throws Exception {
        AppRun.login("13800000002");
        Taps.phoneIsAt(120.17, 30.26);
        Activity home = homeTab();
        TextView city = home.findViewById(R.id.txt_left);
        assertTrue(AppRun.idleUntil(() -> "杭州市".contentEquals(city.getText())));
        assertFalse(ChinaGeocoder.askedOnMainThread);
        assertEquals("杭州市", SpHelper.getFilterCity());
        assertTrue(AppRun.idleUntil(() -> "杭州市".equals(user("u2").get("current_city_name").getAsString())));
        assertEquals("[120.17,30.26]", user("u2").get("loc").toString());

        tap(home.findViewById(R.id.ll_choose_city));
        Intent toPicker = next();
        Activity picker = open(toPicker);
        OrderTest.pick(picker, "上海市");
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("上海市", city.getText().toString());
        assertEquals("上海市", SpHelper.getFilterCity());
    }

    /** A man filters the home lists to women, then searches people by nickname or number and opens one. */
    @Test
    public void filterAndSearchFindPeople() throws Exception {
        AppRun.login("13800000002");
        Activity home = homeTab();
        View near = fragment(home, "NearbyUsersFragment").getView();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(near).contains("Kevin")));
        tap(home.findViewById(R.id.img_right_search));
        Intent toFilter = next();
        Activity filter = open(toFilter);
        assertEquals(FilterFragmentActivity.class.getName(), toFilter.getComponent().getClassName());
        filter.findViewById(R.id.tv_girl).performClick();
        filter.findViewById(R.id.img_right).performClick();
        assertTrue(filter.isFinishing());
        assertEquals("2", SpHelper.getFilterGender());
        main.pause().resume();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(near).contains("糖糖")));
        assertTrue(AppRun.texts(near).contains("小夏"));
        assertFalse(AppRun.texts(near).contains("Kevin"));

        Activity again = open(toFilter);
        again.findViewById(R.id.layout_filter_search).performClick();
        Activity search = open(next());
        assertEquals(SearchFragmentActivity.class, search.getClass());
        tap(search.findViewById(R.id.tv_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search_content)).setText("小");
        tap(search.findViewById(R.id.tv_search));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(search).containsAll(Arrays.asList("小夏", "小雨"))));
        assertFalse(AppRun.texts(search).contains("老王"));
        ((EditText) search.findViewById(R.id.et_search_content)).setText("10003");
        tap(search.findViewById(R.id.tv_search));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(search).contains("Lily")));
        assertFalse(AppRun.texts(search).contains("小夏"));
        android.widget.ListView list = search.findViewById(R.id.rmeListView_search);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent profile = next();
        assertEquals(RentalDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u3", profile.getStringExtra("USER_ID"));
    }

    /** A row of the home list opens that user's profile: info tab, videos tab. */
    @Test
    public void profileShowsInfoAndVideos() throws Exception {
        Activity profile = profileOfU1From("13800000002");
        assertTrue(AppRun.texts(profile).containsAll(Arrays.asList("空虾号：10001", "粉丝 3", "王者荣耀", "100.0元/小时",
                "双鱼座", "165cm", "今天唱了一首新歌")));
    }

    /** The fans count of a profile lists who follows that user, newest follower first. */
    @Test
    public void aUsersFansAreListed() throws Exception {
        Activity profile = profileOfU1From("13800000002");
        tap(profile.findViewById(R.id.tv_fan_count));
        Intent toFans = next();
        assertEquals(FollowFans2FragmentActivity.class.getName(), toFans.getComponent().getClassName());
        Activity fans = open(toFans);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(fans).contains("阿杰")));
        assertOrder(AppRun.texts(fans), "糖糖", "Lily", "阿杰");
    }

    /** My fans and my follows from the Me tab, sorted as chosen. */
    @Test
    public void myFansAndFollowsAreListedAndSorted() throws Exception {
        AppRun.login("13800000001");
        homeTab();
        main.get().setSelectIndexNew(3);
        Activity me = main.get().getLocalActivityManager().getActivity("tag_usercenter");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(me).contains("小夏")));
        tap(me.findViewById(R.id.ll_fans));
        Activity fans = open(next());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(fans).contains("阿杰")));
        assertOrder(AppRun.texts(fans), "3位粉丝", "糖糖", "Lily", "阿杰");
        fans.findViewById(R.id.rl_filter).performClick();
        android.widget.ListView sorts = fans.findViewById(R.id.lv_filter_list);
        sorts.performItemClick(sorts.getChildAt(4), 4, 4);
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(fans).contains("Lily")));
        assertTrue(AppRun.texts(fans).containsAll(Arrays.asList("男士优先", "阿杰")));

        tap(me.findViewById(R.id.ll_follow));
        Intent toFollows = next();
        assertEquals(FollowFansFragmentActivity.class.getName(), toFollows.getComponent().getClassName());
        Activity follows = open(toFollows);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(follows).contains("Lily")));
        assertFalse(AppRun.texts(follows).contains("阿杰"));
    }

    /** Sharing a profile to WeChat, or its QR poster to Moments, reaches the share stand-in, which fails. */
    @Test
    public void shareEndsAtTheShareServiceStandIn() throws Exception {
        Activity profile = profileOfU1From("13800000002");
        tap(profile.findViewById(R.id.img_share));
        Intent toShare = next();
        assertEquals(SharePopupWindow.class.getName(), toShare.getComponent().getClassName());
        assertEquals("小夏", toShare.getStringExtra("NICKNAME"));
        Activity share = open(toShare);
        android.widget.GridView grid = share.findViewById(R.id.popwin_gridview);
        int wechat = 0;
        while (!"微信".equals(grid.getAdapter().getItem(wechat))) {
            wechat++;
        }
        grid.performItemClick(grid.getChildAt(wechat), wechat, wechat);
        AppRun.idleUntil(share::isFinishing);
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        tap(profile.findViewById(R.id.img_share_qrcode));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With notifications off, home shows the push banner, which opens the system's notification settings, and
     * tells the server; half a minute on it asks once. A special topic opens its page.
     */
    @Test
    public void notificationPromptAndSpecialTopics() throws Exception {
        AppRun.login("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity home = homeTab();
        View banner = home.findViewById(R.id.rl_push_setting);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(AppRun.idleUntil(() -> !user("u1").getAsJsonObject("push_config").get("open_system_push").getAsBoolean()));
        home.findViewById(R.id.tv_open).performClick();
        Intent settings = next();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        home.findViewById(R.id.tv_ignore).performClick();
        assertEquals(View.GONE, banner.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(ask.getWindow().getDecorView()).contains("请在“通知”中打开通知权限"));
        assertTrue(PreferencesSaver.getLongAttr("notification_enabled") > 0);

        assertTrue(AppRun.idleUntil(() -> "周末去哪儿".contentEquals(((TextView) home.findViewById(R.id.special_topic_text1)).getText())));
        assertEquals(View.VISIBLE, home.findViewById(R.id.special_topic_layout).getVisibility());
        home.findViewById(R.id.special_topic_img2).performClick();
        Intent topic = next();
        assertEquals(RentMeWebViewFull.class.getName(), topic.getComponent().getClassName());
        assertEquals("http://static.app.example/topic/2.html", topic.getStringExtra("WEB_URL"));
    }

    /** A tap on either home banner opens its page in the app's web screen. */
    @Test
    public void aBannerOpensItsPage() {
        AppRun.login("13800000001");
        ViewPager pager = find(homeTab().findViewById(R.id.loop_layout), ViewPager.class);
        assertTrue(AppRun.idleUntil(() -> pager.getChildCount() > 1));
        Set<String> pages = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            tap(pager.getChildAt(i));
            Intent page = next();
            assertEquals(RentMeWebView.class.getName(), page.getComponent().getClassName());
            pages.add(page.getStringExtra("WEB_URL"));
        }
        assertEquals(Set.of("http://static.app.example/activity/newcomer.html", "http://static.app.example/activity/invite.html"), pages);
    }

    /** The home tab's task sheet, reopened as the place picker hands a place back, shows it with the pulsing 发布. */
    @Test
    public void taskSheetShowsThePickedPlace() {
        AppRun.login("13800000002");
        Activity home = homeTab();
        tap(find(home.getWindow().getDecorView(), "暂不开启"));
        tap(home.findViewById(R.id.fast_rent)); // loads the task skills
        shadowOf(home).callOnActivityResult(2103, Activity.RESULT_OK,
                new Intent().putExtra("RENT_ADDRESS", "三里屯太古里").putExtra("RENT_CITY", "北京市"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(AppRun.texts(home).containsAll(Arrays.asList("邀约地点", "三里屯太古里", "发布")));
    }

    /** The comments screen (nothing opens it) counts each tag of a user's comments. */
    @Test
    public void commentsScreenCountsTags() {
        AppRun.login("13800000001");
        CommentsBean comments = JsonUtils.toClass("{\"data\":[{\"content\":[\"很健谈\",\"准时\"]},{\"content\":[\"很健谈\",\"\"]}]}",
                CommentsBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RentalCommentsFragmentActivity.class)
                .putExtra("PHOTO_URL", "http://img.photos.example/u3.jpg").putExtra("NICK_NAME", "Lily")
                .putExtra("COMMENTS_DATA", comments);
        Activity screen = Robolectric.buildActivity(RentalCommentsFragmentActivity.class, intent).setup().get();
        assertTrue(AppRun.texts(screen).containsAll(Arrays.asList("Lily", "很健谈 2", "准时 1")));
        assertFalse(AppRun.texts(screen).contains(" 1"));
    }

    /** Logs in and opens 小夏's profile from the first row of the nearby list, as a user taps it. */
    private Activity profileOfU1From(String phone) throws Exception {
        AppRun.login(phone);
        Activity home = homeTab();
        View near = fragment(home, "NearbyUsersFragment").getView();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(near).contains("小夏")));
        tap(row(near, "小夏"));
        Intent toProfile = next();
        assertEquals("u1", toProfile.getStringExtra("USER_ID"));
        Activity profile = open(toProfile);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(profile).contains("今天唱了一首新歌")));
        return profile;
    }

    /** The phone's geocoder, which answers nothing in the host: here it places every point in China. */
    @Implements(Geocoder.class)
    public static class ChinaGeocoder {
        static volatile boolean askedOnMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            askedOnMainThread = Looper.myLooper() == Looper.getMainLooper(); // it waits on the network on a phone
            Address address = new Address(Locale.CHINA);
            address.setCountryName("中国");
            return Collections.singletonList(address);
        }
    }

    /** The home tab as the main shell opens it (the shell itself closes on the integrity guard). */
    private Activity homeTab() {
        Application app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(TabHostMainActivity.class, new Intent(app, TabHostMainActivity.class)).setup();
        return main.get().getLocalActivityManager().getActivity("tag_homepage");
    }

    static void assertOrder(List<String> texts, String... inOrder) {
        int at = -1;
        for (String text : inOrder) {
            int next = texts.subList(at + 1, texts.size()).indexOf(text);
            assertTrue(text + " not after " + (at < 0 ? "start" : texts.get(at)) + " in " + texts, next >= 0);
            at += next + 1;
        }
    }

    private static Dialog latestWith(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = dialog.findViewById(id) != null ? dialog : found;
        }
        return found;
    }

    static Fragment fragment(Activity activity, String type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals(type)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Opens the screen an intent names, as the host opens it, and lets its first answers arrive. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        AppRun.settle();
        return screen;
    }

    /** The clickable row (or view) that holds the text. */
    static View row(View root, String text) {
        View view = clickable(find(root, text));
        if (view == null) {
            throw new AssertionError("no clickable " + text + " in " + AppRun.texts(root));
        }
        return view;
    }
}
