package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.find;
import static com.selrelix.kongxia.Taps.mmd;
import static com.selrelix.kongxia.Taps.row;
import static com.selrelix.kongxia.Taps.tap;
import static com.selrelix.kongxia.Taps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.SharePopupWindow;
import com.selrelix.kongxia.activity.TabDiscover2Activity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TopicDetailActivity;
import com.selrelix.kongxia.activity.VideoPopupWindow;
import com.selrelix.kongxia.activity.memeda.AnswerFragmentActivity;
import com.selrelix.kongxia.activity.memeda.MeMeDaListActivity;
import com.selrelix.kongxia.activity.moment.ChooseLabelFragmentActivity;
import com.selrelix.kongxia.activity.moment.PublishMomentActivity;
import com.selrelix.kongxia.activity.moment.PublishVideoActivity;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.activity.videoshow.PlayVideoActivity;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.fragment.Fragment_FollowTrend;
import com.selrelix.kongxia.fragment.RecommendUserFragment;
import com.selrelix.kongxia.fragment.TabDiscoverFragment;
import com.selrelix.kongxia.fragment.TabNearbyFragment;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.videotrim.VideoSelectActivity;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import cn.jzvd.JZMediaManager;

/** The discover feeds, topics, the video page, recording, picking and publishing videos, and the video show. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private final Backend backend = AppRun.backend();

    @Before
    public void seed() {
        backend.reset();
        playable();
    }

    /** A video's page left open would still lay out at the next test's start, when the app is gone. */
    @After
    public void close() {
        ChatTest.closeOpened();
    }

    /** The discover tab lists the video types; picking one shows its videos only. */
    @Test
    public void discoverShowsTheVideosOfAType() {
        AppRun.login("13800000001");
        TabDiscover2Activity discover = Robolectric.buildActivity(TabDiscover2Activity.class).setup().get();
        View tab = fragment(discover, TabDiscoverFragment.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab).containsAll(Arrays.asList("才艺", "生活", "新学的舞"))));
        tap(find(tab, "生活"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab).contains("青海湖骑行") && !AppRun.texts(tab).contains("新学的舞")));
    }

    /** The nearby tab puts the videos nearest to the viewer first (a viewer in Guangzhou). */
    @Test
    public void nearbyShowsTheNearestVideosFirst() {
        AppRun.login("13800000005");
        TabDiscover2Activity discover = Robolectric.buildActivity(TabDiscover2Activity.class).setup().get();
        View tab = fragment(discover, TabNearbyFragment.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab).contains("今天唱了一首新歌")));
        List<String> texts = AppRun.texts(tab);
        assertTrue(texts.toString(), -1 < texts.indexOf("KTV 现场") && texts.indexOf("KTV 现场") < texts.indexOf("新学的舞")
                && texts.indexOf("新学的舞") < texts.indexOf("今天唱了一首新歌"));
    }

    /**
     * The follow tab shows the videos and the answered memedas of the people followed, newest first (below:
     * neither a question still waiting for its answer, nor the viewer's own video); a tap plays one.
     */
    @Test
    public void followTabShowsFollowedVideos() {
        AppRun.login("13800000002");
        TabDiscover2Activity discover = Robolectric.buildActivity(TabDiscover2Activity.class).setup().get();
        View tab = fragment(discover, Fragment_FollowTrend.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab).contains("今天唱了一首新歌")));
        ancestor(find(tab, "今天唱了一首新歌"), R.id.rl_cover).performClick();
        Intent play = shadowOf(discover).getNextStartedActivity();
        assertEquals(VideoFragmentActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("sk1", play.getStringExtra("MEMEDA_ID"));
        assertTrue(play.getBooleanExtra("IS_MOMENT", false));
        android.support.v7.widget.RecyclerView list = find(tab, android.support.v7.widget.RecyclerView.class);
        list.scrollBy(0, 10_000); // down to the oldest
        List<String> texts = AppRun.texts(tab);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("回答了么么答", "能唱一首你最拿手的歌吗？")));
        assertFalse(texts.contains("周末一般怎么过？") || texts.contains("青海湖骑行") || texts.contains("新学的舞"));
        ancestor(find(tab, "能唱一首你最拿手的歌吗？"), R.id.rl_cover).performClick();
        play = shadowOf(discover).getNextStartedActivity();
        assertEquals("mm1", play.getStringExtra("MEMEDA_ID"));
        assertFalse(play.getBooleanExtra("IS_MOMENT", false));
    }

    /** On a video's page the viewer likes it, comments on it and follows its owner. */
    @Test
    public void likeCommentAndFollowOnAVideo() {
        AppRun.login("13800000001");
        VideoFragmentActivity page = openVideo("sk4", "青海湖骑行");
        tap(page.findViewById(R.id.img_zan));
        TextView likes = page.findViewById(R.id.tv_like_count);
        assertTrue(AppRun.idleUntil(() -> "22".equals(likes.getText().toString())));
        assertTrue(video("sk4").getAsJsonArray("liked_by").toString().contains("u1"));

        ((EditText) page.findViewById(R.id.et_comment)).setText("风景真美");
        tap(page.findViewById(R.id.tv_comment_button));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(page).contains("风景真美")));
        assertTrue(ShadowToast.showedToast("评论成功！"));
        assertTrue(backend.table("replies").toString().contains("\"on\":\"sk4\",\"from\":\"u1\",\"content\":\"风景真美\""));

        View follow = page.findViewById(R.id.img_follow);
        tap(follow);
        assertTrue(AppRun.idleUntil(() -> follow.getVisibility() == View.GONE));
        assertTrue(backend.table("follows").toString().contains("\"u1>u2\""));
    }

    /** A viewer deletes her own comment on the video of an owner who has set no avatar. */
    @Test
    public void commenterDeletesHerCommentUnderAnOwnerWithoutAvatar() {
        backend.changeUser("u1", user -> user.addProperty("avatar", ""));
        AppRun.login("13800000003");
        VideoFragmentActivity page = openVideo("sk1", "今天唱了一首新歌");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(page).contains("唱得真好听")));
        ListView comments = page.findViewById(R.id.lv_comment_list);
        View comment = row(find(comments, "唱得真好听"));
        comments.getOnItemLongClickListener().onItemLongClick(comments, comment, comments.getPositionForView(comment), 0);
        tap(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除"));
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(page).contains("唱得真好听")));
        assertFalse(backend.table("replies").toString().contains("唱得真好听"));
    }

    /** A comment that the server sends without its writer shows its text, with no name. */
    @Test
    public void aCommentWithoutItsWriterStillShows() {
        backend.route("GET", "/api/sk/sk4/replies", call -> new JsonParser().parse("{\"data\":[{\"reply\":{\"id\":\"re9\","
                + "\"content\":\"风景真美\",\"created_at_text\":\"刚刚\"},\"sort_value\":\"re9\"}]}"));
        AppRun.login("13800000001");
        VideoFragmentActivity page = openVideo("sk4", "青海湖骑行");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(page).contains("风景真美")));
    }

    /**
     * A tip from the wallet on someone's video: the sheet refuses an amount under the configured minimum; a
     * right one leaves the tipper's balance and reaches the owner less the platform's share, and the tipper shows
     * among the video's tippers.
     */
    @Test
    public void tipAVideoFromTheWallet() {
        AppRun.login("13800000004");
        loadConfig();
        VideoFragmentActivity page = openVideo("sk1", "今天唱了一首新歌");
        Dialog sheet = tipSheet(page);
        tap(sheet.findViewById(R.id.img_mywallet));
        ((EditText) sheet.findViewById(R.id.et_price)).setText("0.5");
        tap(sheet.findViewById(R.id.tv_pay_da_shang));
        assertTrue(ShadowToast.showedToast("请输入1-2000之间的金额"));
        ((EditText) sheet.findViewById(R.id.et_price)).setText("10");
        tap(sheet.findViewById(R.id.tv_pay_da_shang));
        assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("打赏成功")));
        assertEquals("990.0", user("u4").get("balance").getAsString());
        assertEquals("67.5", user("u1").get("balance").getAsString());
        assertTrue(backend.table("tips").toString().contains("\"on\":\"sk1\",\"from\":\"u4\",\"price\":10.0"));
    }

    /** The owner deletes a video from its page's menu; the page closes and the video is gone. */
    @Test
    public void ownerDeletesAVideoFromItsPage() {
        AppRun.login("13800000001");
        VideoFragmentActivity page = openVideo("sk1", "今天唱了一首新歌");
        tap(page.findViewById(R.id.img_more));
        Intent menu = shadowOf(page).getNextStartedActivity();
        SharePopupWindow share = Robolectric.buildActivity(SharePopupWindow.class, menu).setup().get();
        GridView items = share.findViewById(R.id.popwin_gridview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("删除".equals(items.getAdapter().getItem(i))) {
                shadowOf(items).performItemClick(i);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        assertTrue(AppRun.idleUntil(share::isFinishing));
        assertNull(video("sk1"));
        shadowOf(page).receiveResult(menu, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        assertTrue(AppRun.idleUntil(page::isFinishing));
    }

    /** The topic in the discover feed opens its page, which shows the topic and its videos. */
    @Test
    public void topicPageShowsItsVideos() {
        AppRun.login("13800000001");
        TabDiscover2Activity discover = Robolectric.buildActivity(TabDiscover2Activity.class).setup().get();
        View tab = fragment(discover, TabDiscoverFragment.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(tab).contains("唱歌")));
        row(find(tab, "唱歌")).performClick();
        Intent open = shadowOf(discover).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(topic).containsAll(Arrays.asList("唱歌", "唱给你听", "KTV 现场"))));
        assertFalse(AppRun.texts(topic).contains("新学的舞"));
    }

    /** The discover tab's publish button opens the recorder, which finds no camera here and says so. */
    @Test
    public void recorderReportsNoCamera() {
        AppRun.login("13800000001");
        grantRecording();
        TabDiscover2Activity discover = Robolectric.buildActivity(TabDiscover2Activity.class).setup().get();
        tap(discover.findViewById(R.id.iv_publish));
        Intent record = shadowOf(discover).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), record.getComponent().getClassName());
        Activity recorder = Robolectric.buildActivity(RecordVideoActivity.class, record).setup().get();
        assertTrue(AppRun.idleUntil(recorder::isFinishing));
        assertTrue(ShadowToast.showedToast("初始化相机失败，设置摄像头失败"));
    }

    /**
     * The gallery's next step is off until a video is picked, also after leaving and coming back.
     * From the gallery, a video already small enough goes straight to the publish screen; a larger one is
     * compressed first, which the short-video stand-in can't do here, so the progress closes and nothing opens.
     */
    @Test
    public void pickedVideoGoesToPublishOrIsCompressed() {
        AppRun.login("13800000001");
        File small = videoFile("small", 540, 960, 12);
        File large = videoFile("large", 1080, 1920, 20);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreOf(small, large));
        ActivityController<VideoSelectActivity> controller = Robolectric.buildActivity(VideoSelectActivity.class,
                new Intent().putExtra("extra_info", new Bundle())).setup();
        Activity picker = controller.get();
        RecyclerView grid = picker.findViewById(R.id.video_select_recyclerview);
        assertTrue(AppRun.idleUntil(() -> grid.getChildCount() == 2));
        // Left and come back to before a video is picked, the next step stays off.
        controller.pause().stop().restart().start().resume();
        assertFalse(picker.findViewById(R.id.next_step).isEnabled());
        tap(grid.getChildAt(0));
        tap(picker.findViewById(R.id.next_step));
        Intent publish = shadowOf(picker).getNextStartedActivity();
        assertEquals(PublishMomentActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(small.getPath(), publish.getBundleExtra("extra_info").getString("VIDEO_PATH"));

        Activity again = Robolectric.buildActivity(VideoSelectActivity.class,
                new Intent().putExtra("extra_info", new Bundle())).setup().get();
        RecyclerView grid2 = again.findViewById(R.id.video_select_recyclerview);
        assertTrue(AppRun.idleUntil(() -> grid2.getChildCount() == 2));
        tap(grid2.getChildAt(1));
        tap(again.findViewById(R.id.next_step));
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * A picked video published with a caption and a topic goes up through the Qiniu SDK; the backend keeps
     * it at the uploaded files' URLs, and it shows in the nearby feed and among the user's works.
     */
    @Test
    public void publishedVideoShowsInTheFeedAndTheWorks() throws IOException {
        AppRun.login("13800000001");
        File file = videoFile("walk", 720, 1280, 15);
        long size = file.length();
        Bundle picked = new Bundle();
        picked.putString("VIDEO_PATH", file.getPath());
        picked.putString("LABEL_ID", "l3");
        picked.putString("LABEL_CONTENT", "旅行");
        Activity publish = Robolectric.buildActivity(PublishMomentActivity.class,
                new Intent().putExtra("extra_info", picked).putExtra("video_source_type", 1622)).setup().get();
        ((EditText) publish.findViewById(R.id.et_say_something)).setText("傍晚散步");
        assertTrue(AppRun.texts(publish).contains("你在哪里？"));
        coverShown(publish);
        tap(publish.findViewById(R.id.btn_publish));
        assertEquals(TabHostMainActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppRun.idleUntil(() -> video("sk5") != null));
        JsonObject added = video("sk5");
        assertEquals("傍晚散步 u1 [\"l3\"] 15", added.get("content").getAsString() + " " + added.get("uid").getAsString()
                + " " + added.get("groups") + " " + added.getAsJsonObject("video").get("time").getAsInt());
        assertFalse("no place picked, none stored", added.has("location"));
        assertFalse(file.exists());
        assertEquals(size, new java.net.URL(added.getAsJsonObject("video").get("videoUrl").getAsString())
                .openConnection().getContentLength());

        TabDiscover2Activity discover = Robolectric.buildActivity(TabDiscover2Activity.class).setup().get();
        View nearby = fragment(discover, TabNearbyFragment.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(nearby).contains("傍晚散步")));
        MeMeDaListActivity works = Robolectric.buildActivity(MeMeDaListActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(works).contains("傍晚散步")));
    }

    /** A topic picked and then cleared on the publish screen goes up as no topic. */
    @Test
    public void aClearedTopicIsNotPublished() {
        AppRun.login("13800000001");
        Bundle picked = new Bundle();
        picked.putString("VIDEO_PATH", videoFile("walk", 720, 1280, 15).getPath());
        Activity publish = Robolectric.buildActivity(PublishMomentActivity.class,
                new Intent().putExtra("extra_info", picked)).setup().get();
        coverShown(publish);
        tap(publish.findViewById(R.id.tv_topic));
        Activity topics = OrderTest.next(publish, ChooseLabelFragmentActivity.class, "旅行");
        OrderTest.pick(topics, "旅行");
        shadowOf(publish).receiveResult(new Intent(publish, ChooseLabelFragmentActivity.class), Activity.RESULT_OK,
                shadowOf(topics).getResultIntent());
        tap(publish.findViewById(R.id.ll_topic));
        tap(publish.findViewById(R.id.btn_publish));
        assertTrue(AppRun.idleUntil(() -> video("sk5") != null));
        assertEquals("[]", video("sk5").get("groups").toString());
    }

    /**
     * An answer whose upload fails (the upload host unreachable) stays on the phone, and home says so; from
     * there it is uploaded again, and the question is then answered with it and its reward paid, no moment made.
     */
    @Test
    public void failedUploadIsUploadedAgain() throws Exception {
        tap(retryScreen(answerUploadFails()).findViewById(R.id.btn_upload));
        assertAnswered();
    }

    /**
     * A retry whose files are stored but whose answer request fails (the API host unreachable) stays on the
     * phone, and home says so again; the next 上传 answers the question with the stored files, no moment made.
     */
    @Test
    public void retryWhoseAnswerFailsAnswersOnTheNextRetry() throws Exception {
        ActivityController<TabHostMainActivity> shell = answerUploadFails();
        Activity retry = retryScreen(shell);
        String api = Constants.BASE_URL;
        Constants.BASE_URL = "http://127.0.0.1:" + closedPort();
        try {
            tap(retry.findViewById(R.id.btn_upload));
            assertTrue(AppRun.idleUntil(() -> ShadowToast.showedToast("服务器错误,请重试！")));
        } finally {
            Constants.BASE_URL = api;
        }
        tap(retryScreen(shell.pause().resume()).findViewById(R.id.btn_upload));
        assertAnswered();
    }

    /**
     * An answer whose upload is cut off (the app closed while it ran) stays on the phone at the status the
     * upload's start stored; with the app started again, home's notice › 上传 answers the question, no moment made.
     */
    @Test
    public void answerUploadCutOffIsUploadedAfterARestart() throws Exception {
        answerUploadFails();
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        VideoInfo answer = db.getAllVideosByUserId().get(0);
        answer.setStatus(5);
        db.updateVideoStatus(answer);
        tap(retryScreen(Robolectric.buildActivity(TabHostMainActivity.class, AppRun.startFromLauncher()).setup())
                .findViewById(R.id.btn_upload));
        assertAnswered();
    }

    /**
     * A video whose files went up but whose moment the server did not take (the API host unreachable) stays
     * on the phone; its retry in the user's works publishes the moment with the stored files.
     */
    @Test
    public void momentNotTakenIsPublishedOnRetry() throws Exception {
        AppRun.login("13800000001");
        Bundle picked = new Bundle();
        picked.putString("VIDEO_PATH", videoFile("walk", 720, 1280, 15).getPath());
        Activity publish = Robolectric.buildActivity(PublishMomentActivity.class,
                new Intent().putExtra("extra_info", picked)).setup().get();
        ((EditText) publish.findViewById(R.id.et_say_something)).setText("傍晚散步");
        coverShown(publish);
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        String api = Constants.BASE_URL;
        Constants.BASE_URL = "http://127.0.0.1:" + closedPort();
        try {
            tap(publish.findViewById(R.id.btn_publish));
            assertTrue(AppRun.idleUntil(() -> db.getAllVideosByUserId().stream().anyMatch(video -> video.getStatus() == 3)));
        } finally {
            Constants.BASE_URL = api;
        }
        MeMeDaListActivity works = Robolectric.buildActivity(MeMeDaListActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> works.findViewById(R.id.img_re_upload) != null));
        tap(works.findViewById(R.id.img_re_upload));
        assertTrue(AppRun.idleUntil(() -> video("sk5") != null));
        assertEquals("傍晚散步", video("sk5").get("content").getAsString());
    }

    /**
     * Waits for the publish screen to show the cover that it grabs off the UI thread. The grab creates the jpg
     * before it writes the frame, so a publish on the file's mere presence could send an empty cover.
     */
    static void coverShown(Activity publish) {
        assertTrue(AppRun.idleUntil(((SimpleDraweeView) publish.findViewById(R.id.iv_cover))::hasController));
    }

    /** A failed upload's start: the answer to mm2 recorded and published while the upload host is unreachable; the main shell after. */
    private ActivityController<TabHostMainActivity> answerUploadFails() throws Exception {
        AppRun.login("13800000001");
        grantRecording();
        AnswerFragmentActivity answer = Robolectric.buildActivity(AnswerFragmentActivity.class,
                new Intent().putExtra("MEMEDA_ID", "mm2")).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(answer).contains("问题: 周末一般怎么过？")));
        tap(answer.findViewById(R.id.tv_record_video));
        Bundle picked = new Bundle(AppRun.started(RecordVideoActivity.class).getBundleExtra("extra_info"));
        picked.putString("VIDEO_PATH", videoFile("answer", 720, 1280, 9).getPath());
        Activity publish = Robolectric.buildActivity(PublishMomentActivity.class,
                new Intent().putExtra("extra_info", picked)).setup().get();
        coverShown(publish);
        // For the publish only, the app's uploads go to a closed port of this machine: the upload host is unreachable.
        UpLoadUtils.getInstance();
        Field uploads = UpLoadUtils.class.getDeclaredField("uploadManager");
        uploads.setAccessible(true);
        Object reachable = uploads.get(null);
        try {
            uploads.set(null, new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{"127.0.0.1:" + closedPort()})).build()));
            tap(publish.findViewById(R.id.btn_publish));
            assertTrue(AppRun.idleUntil(() -> AppRun.texts(publish).contains("视频上传失败")));
        } finally {
            uploads.set(null, reachable);
        }
        return Robolectric.buildActivity(TabHostMainActivity.class, AppRun.started(TabHostMainActivity.class)).setup();
    }

    /** From home's notice of the failed upload, through the user's list, the retry screen of the answer. */
    private static Activity retryScreen(ActivityController<TabHostMainActivity> shell) {
        View home = fragment((FragmentActivity) shell.get().getLocalActivityManager().getActivity("tag_homepage"), RecommendUserFragment.class);
        tap(find(home, "你有1个视频上传失败，点击重试"));
        MeMeDaListActivity mine = Taps.next(MeMeDaListActivity.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(mine).contains("周末一般怎么过？")));
        tap(row(find(mine.getWindow().getDecorView(), "周末一般怎么过？")));
        return Taps.next(com.selrelix.kongxia.activity.VideoUploadPopupWindow.class);
    }

    /** A retried upload's end: mm2 answered with the uploaded video and its reward paid, no moment made, and the app has the reply. */
    private void assertAnswered() {
        assertTrue(AppRun.idleUntil(() -> "answered".equals(mmd("mm2").get("status").getAsString())));
        assertTrue("the app has the answer's reply", AppRun.settle());
        assertTrue(mmd("mm2").getAsJsonArray("answers").get(0).getAsJsonObject().getAsJsonObject("video")
                .get("videoUrl").getAsString().contains("/upload/u1"));
        assertEquals("67.5", user("u1").get("balance").getAsString());
        assertNull(video("sk5"));
    }

    /** A port of this machine where nothing listens. */
    private static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * A video show picked for the profile editor is uploaded there; saved, the profile carries it as
     * passed, and others see its play button on the profile, which plays it.
     */
    @Test
    public void videoShowIsUploadedAndPlaysOnTheProfile() {
        AppRun.login("13800000001");
        File file = videoFile("show", 720, 1280, 10);
        Bundle picked = new Bundle();
        picked.putString("VIDEO_PATH", file.getPath());
        picked.putInt("video_record_type", 1530);
        picked.putInt("edit_type", 2);
        picked.putString("final_activity", "UserEditFragmentActivity");
        PublishVideoActivity publish = Robolectric.buildActivity(PublishVideoActivity.class,
                new Intent().putExtra("extra_info", picked)).setup().get();
        tap(publish.findViewById(R.id.img_finish));
        assertTrue(AppRun.idleUntil(() -> shadowOf(publish).peekNextStartedActivity() != null));
        Intent edit = shadowOf(publish).getNextStartedActivity();
        assertEquals(UserEditFragmentActivity.class.getName(), edit.getComponent().getClassName());
        UserEditFragmentActivity editor = Robolectric.buildActivity(UserEditFragmentActivity.class, edit).setup().get();
        assertTrue(AppRun.idleUntil(() -> { // 保存 waits for the upload's answer, as she does when told so
            ShadowToast.reset();
            tap(editor.findViewById(R.id.txt_right));
            return !ShadowToast.showedToast("视频正在上传，请稍候");
        }));
        assertTrue(AppRun.idleUntil(() -> user("u1").has("base_video")
                && user("u1").getAsJsonObject("base_video").get("status").getAsInt() == 1));

        AppRun.login("13800000002");
        RentalDetailsActivity profile = Robolectric.buildActivity(RentalDetailsActivity.class,
                new Intent().putExtra("USER_ID", "u1")).setup().get();
        // The layout shows the play row from the start; the profile's answer gives it its tap.
        assertTrue(AppRun.idleUntil(() -> profile.findViewById(R.id.rl_video_play).hasOnClickListeners()));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_iv_play_video).getVisibility());
        tap(profile.findViewById(R.id.rl_video_play));
        Intent play = shadowOf(profile).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBundleExtra("extra_info").getString("VIDEO_PATH").contains("/upload/u1"));
    }

    /** The video menu, opened on one's own video, deletes it. */
    @Test
    public void videoMenuDeletesOwnVideo() {
        AppRun.login("13800000003");
        VideoPopupWindow menu = Robolectric.buildActivity(VideoPopupWindow.class, new Intent().putExtra("SHARE_TYPE", 5)
                .putExtra("MMD_ID", "sk2").putExtra("SHOW_DEL", true).putExtra("can_del", true)).setup().get();
        tap(menu.findViewById(R.id.btn_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        assertTrue(AppRun.idleUntil(menu::isFinishing));
        assertEquals(5, shadowOf(menu).getResultCode());
        assertNull(video("sk2"));
    }

    /**
     * The rules under the video page: only the owner deletes a video; a like counts once per user and can be taken
     * back; a comment is deleted by its writer or the video's owner only; a tip is at least the configured minimum,
     * and nobody tips their own video.
     */
    @Test
    public void videoRulesHold() throws IOException {
        String u2 = MemedaTest.session("13800000002");
        String u1 = MemedaTest.session("13800000001");
        assertEquals(4031, MemedaTest.error(MemedaTest.post("/api/sk/sk1/del", u2, "")));
        assertTrue(video("sk1") != null);

        MemedaTest.post("/api/sk/sk1/like", u2, "");
        MemedaTest.post("/api/sk/sk1/like", u2, "");
        assertEquals("13 [\"u2\"]", video("sk1").get("like_count") + " " + video("sk1").get("liked_by"));
        MemedaTest.post("/api/sk/sk1/unlike", u2, "");
        assertEquals(12, video("sk1").get("like_count").getAsInt());

        assertEquals(4031, MemedaTest.error(MemedaTest.post("/api/sk/sk1/reply/re1/del", u2, "")));
        assertEquals(0, MemedaTest.error(MemedaTest.post("/api/sk/sk1/reply/re1/del", u1, "")));
        assertFalse(backend.table("replies").toString().contains("\"re1\""));

        assertEquals(4005, MemedaTest.error(MemedaTest.post("/api/sk/sk1/tip", u2, "channel=wallet&tip_price=0.5")));
        assertEquals(4032, MemedaTest.error(MemedaTest.post("/api/sk/sk1/tip", u1, "channel=wallet&tip_price=5")));
        assertEquals("58.5", user("u1").get("balance").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens a video's page as the feeds open it, once it shows the video's caption. */
    private static VideoFragmentActivity openVideo(String id, String caption) {
        VideoFragmentActivity page = ChatTest.open(VideoFragmentActivity.class, new Intent()
                .putExtra("MEMEDA_ID", id).putExtra("IS_MOMENT", true));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(page).stream().anyMatch(text -> text.startsWith(caption))));
        return page;
    }

    /** The tip sheet of a video's page, opened with its tip button. */
    private static Dialog tipSheet(Activity page) {
        tap(page.findViewById(R.id.img_comment_dashang));
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_da_shang) != null));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The phone's player knows each video's length, as it reads it from the stream; and JiaoZi's idle player has a
     * source, since the host's player throws for a duration without one where a device's answers (JiaoZi asks it
     * from its progress timer, a thread of its own, also on a paused page that never played).
     */
    static void playable() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15_000, 0));
        try {
            JZMediaManager.instance().mediaPlayer.setDataSource("http://media.example/idle.mp4");
        } catch (IOException | IllegalStateException e) {
            // already given one
        }
    }

    /** Opens the main shell once, as the start does: it saves the server's config before its guard closes it. */
    static void loadConfig() {
        Taps.loadConfig(() -> "1".equals(com.selrelix.kongxia.util.PreferencesSaver.getStringAttr("tip_min_price")));
    }

    static void grantRecording() {
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * A video file on the phone as the camera or the gallery leaves it: its bytes, and what a media reader finds in
     * it (size, length, first frame).
     */
    static File videoFile(String name, int width, int height, int seconds) {
        try {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".mp4");
            Files.write(file.toPath(), ("video " + name).getBytes(StandardCharsets.UTF_8));
            String path = file.getPath();
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
            ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(width / 10, height / 10, Bitmap.Config.ARGB_8888));
            return file;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's media store with these videos, newest first. */
    private static final class MediaStoreOf extends ContentProvider {
        private final File[] videos;

        MediaStoreOf(File... videos) {
            this.videos = videos;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE});
            for (File video : videos) {
                MediaMetadataRetriever reader = new MediaMetadataRetriever();
                reader.setDataSource(video.getPath());
                cursor.addRow(new Object[]{Long.parseLong(reader.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)),
                        video.getPath(), "1717200000", video.getName(), video.length()});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The root view of the activity's fragment of this type. */
    static View fragment(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The view's nearest ancestor with this id. */
    private static View ancestor(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    private JsonObject video(String id) {
        for (JsonElement video : backend.table("videos").getAsJsonArray()) {
            if (id.equals(video.getAsJsonObject().get("id").getAsString())) {
                return video.getAsJsonObject();
            }
        }
        return null;
    }
}
