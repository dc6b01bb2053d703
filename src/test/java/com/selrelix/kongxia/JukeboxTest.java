package com.selrelix.kongxia;

import static com.selrelix.kongxia.ChatTest.open;
import static com.selrelix.kongxia.Taps.clickable;
import static com.selrelix.kongxia.Taps.find;
import static com.selrelix.kongxia.Taps.last;
import static com.selrelix.kongxia.Taps.rowWith;
import static com.selrelix.kongxia.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.mvp.iview.JukeboxSingMvpView;
import com.selrelix.kongxia.mvp.presenter.JukeboxSingPresenter;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxDetailActivity;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxIssueActivity;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxMyActivity;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxSingActivity;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxSongActivity;
import com.selrelix.kongxia.mvp.view.jukebox.JukeboxSquareActivity;
import com.selrelix.kongxia.util.AudioPlayerUtils;
import com.selrelix.kongxia.util.ChatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.RongIMClient;

/** The jukebox: the square, asking for songs, singing one, my jukebox, the song in the chat. */
@RunWith(RobolectricTestRunner.class)
public class JukeboxTest {

    @Before
    public void seed() {
        AppRun.backend().reset();
        RongIMClient.getInstance().logout();
    }

    @After
    public void close() {
        ChatTest.closeOpened();
    }

    /**
     * The square's first tab lists the missions the user may sing (not one asked of men only), its second tab
     * the newest songs sung, with their singers.
     */
    @Test
    public void squareListsMissionsAndLeadingSingers() {
        AppRun.login("13800000001");
        JukeboxSquareActivity square = open(JukeboxSquareActivity.class, null);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(square).containsAll(Arrays.asList(
                "点唱任务", "阿杰", "《小幸运——田馥甄》", "唱歌领礼物", "领唱", "Lily", "糖糖", "《成都——赵雷》"))));
        assertFalse(AppRun.texts(square).contains("《晴天——周杰伦》"));
    }

    /**
     * A mission is asked for with two songs picked in the song screen, a gift picked in the gift list and a
     * count of three, published anonymously; the confirmation shows the cost, and the server stores the mission and
     * takes the coins. My jukebox shows the mission with the time it was asked for, in China's time (UTC+8) as the app
     * turns it; another user's square shows it as 匿名用户, not as its asker.
     * Publishing without songs is refused first.
     */
    @Test
    public void askingForSongsStoresTheMissionAndTakesTheCoins() {
        AppRun.login("13800000002");
        Application app = RuntimeEnvironment.getApplication();
        JukeboxIssueActivity issue = open(JukeboxIssueActivity.class, null);
        tap(issue.findViewById(R.id.tv_publish));
        assertEquals("请选择歌曲", ShadowToast.getTextOfLatestToast());

        tap(((ViewGroup) issue.findViewById(R.id.song_list)).getChildAt(0));
        Intent pick = shadowOf(issue).getNextStartedActivityForResult().intent;
        JukeboxSongActivity songs = open(JukeboxSongActivity.class, copy(pick));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(songs).containsAll(Arrays.asList("小幸运", "晴天"))));
        for (String song : Arrays.asList("小幸运", "晴天")) {
            tap(rowWith(songs, song).findViewById(R.id.iv_add));
        }
        tap(songs.findViewById(R.id.tv_submit));
        shadowOf(issue).receiveResult(pick, Activity.RESULT_OK, copy(shadowOf(songs).getResultIntent()));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(issue).containsAll(Arrays.asList("小幸运", "晴天"))));

        tap(issue.findViewById(R.id.rl_gift));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(issue).contains("玫瑰")));
        tap(clickable(find(issue.getWindow().getDecorView(), "玫瑰")));
        tap(find(issue.getWindow().getDecorView(), "确定"));
        tap(issue.findViewById(R.id.iv_increase));
        tap(issue.findViewById(R.id.ll_anonymous));
        tap(issue.findViewById(R.id.tv_publish));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(issue).containsAll(Arrays.asList("么币余额：500", "支付30么币"))));
        Instant paid = Instant.now();
        tap(find(issue.getWindow().getDecorView(), "确认支付"));
        assertTrue(AppRun.idleUntil(issue::isFinishing));
        Instant stored = Instant.now();

        JsonObject mission = last(AppRun.backend().table("jukebox").getAsJsonObject().get("missions"));
        assertEquals("u2", mission.get("from").getAsString());
        assertEquals("[\"song1\",\"song3\"]", mission.get("song_list").toString());
        assertEquals("g1", mission.get("gift").getAsString());
        assertEquals(3, mission.get("gift_last_count").getAsInt());
        assertEquals(2, mission.get("gender").getAsInt());
        assertEquals(470, AppRun.backend().table("users").getAsJsonObject().getAsJsonObject("u2").get("mcoin_total").getAsInt());
        JukeboxMyActivity mine = open(JukeboxMyActivity.class, null);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(mine).contains("派发领取中0/3")));
        CharSequence date = ((TextView) rowWith(mine, "派发领取中0/3").findViewById(R.id.tv_date)).getText();
        assertTrue(date.toString(), Taps.timeBetween(date, "MM-dd HH:mm:ss", ZoneOffset.ofHours(8), paid, stored));

        RongIMClient.getInstance().logout();
        AppRun.login("13800000001");
        JukeboxSquareActivity square = open(JukeboxSquareActivity.class, null);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(square).contains("匿名用户")));
        assertFalse(AppRun.texts(rowWith(square, "匿名用户")).contains("阿杰"));
    }

    /**
     * A mission's detail shows its songs; singing one records the voice (the test speaks for the microphone),
     * uploads it and completes the song: the server stores the recording, takes one gift and pays the singer the
     * gift's price times the rate, and the asker gets the song over IM.
     */
    @Test
    public void singingAMissionStoresTheRecordingAndPaysTheSinger() throws Exception {
        AppRun.login("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JukeboxDetailActivity detail = open(JukeboxDetailActivity.class,
                new Intent(app, JukeboxDetailActivity.class).putExtra("pid", "ps1"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).containsAll(Arrays.asList(
                "唱歌成功可领取TA一个 玫瑰", "已领取2/5个", "《小幸运——田馥甄》", "我听见雨滴落在青青草地", "《成都——赵雷》"))));
        tap(detail.findViewById(R.id.rl_btn));
        assertTrue(AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        JukeboxSingActivity sing = open(JukeboxSingActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(AppRun.texts(sing).containsAll(Arrays.asList("小幸运", "我听见雨滴落在青青草地", "唱完可得0.7元")));

        tap(sing.findViewById(R.id.tv_record));
        Field file = JukeboxSingActivity.class.getDeclaredField("recordFile");
        file.setAccessible(true);
        Files.write(((File) file.get(sing)).toPath(), new byte[] {1, 2, 3, 4});
        tap(sing.findViewById(R.id.tv_record));
        tap(sing.findViewById(R.id.tv_commit));
        assertTrue(AppRun.idleUntil(sing::isFinishing));
        assertEquals("点唱完成", ShadowToast.getTextOfLatestToast());

        JsonObject box = AppRun.backend().table("jukebox").getAsJsonObject();
        JsonObject receive = last(box.get("receives"));
        assertEquals("u1", receive.get("to").getAsString());
        assertEquals("song1", receive.get("song_list").getAsString());
        assertTrue(receive.get("content").getAsString().matches("http://.*/upload/song/u1_\\d+_0\\.wav"));
        assertEquals(2, box.get("missions").getAsJsonArray().get(0).getAsJsonObject().get("gift_last_count").getAsInt());
        assertEquals(59.2, AppRun.backend().table("users").getAsJsonObject().getAsJsonObject("u1").get("balance").getAsDouble(), 0.001);
        assertTrue(AppRun.backend().im().log("u2").stream().anyMatch(entry -> entry.from.equals("u1") && entry.objectName.equals("song")
                && entry.content.contains(receive.get("content").getAsString())));
    }

    /**
     * Completing a song is refused, with nothing stored or paid, to a singer who sang the mission already or asked for
     * it (305, with the reason), and once no gift is left (304, which the presenter reports as brought out).
     */
    @Test
    public void completingIsRefusedWhenTheSingerMayNot() {
        AppRun.login("13800000003");
        String[] answers = new String[1];
        JukeboxSingPresenter presenter = new JukeboxSingPresenter(new JukeboxSingMvpView() {
            @Override
            public void broughtSuccess() {
                answers[0] = "success";
            }

            @Override
            public void broughtOut() {
                answers[0] = "out";
            }

            @Override
            public void onError() {
                answers[0] = ShadowToast.getTextOfLatestToast();
            }
        });
        String[][] cases = {{"ps1", "song2", "你已经唱过这个点唱任务了"}, {"ps2", "song3", "不能唱自己的点唱任务"}, {"ps3", "song2", "out"}};
        for (String[] attempt : cases) {
            answers[0] = null;
            presenter.completePdSong(attempt[0], "song/u3_1_9.wav", attempt[1]);
            assertTrue(AppRun.idleUntil(() -> answers[0] != null));
            assertEquals(attempt[2], answers[0]);
        }
        assertEquals(3, AppRun.backend().table("jukebox").getAsJsonObject().get("receives").getAsJsonArray().size());
        assertEquals(230, AppRun.backend().table("users").getAsJsonObject().getAsJsonObject("u3").get("balance").getAsDouble(), 0);
    }

    /** My jukebox lists the missions I asked for with how many gifts are taken, and what singing brought me. */
    @Test
    public void myJukeboxListsIssuedAndReceived() {
        AppRun.login("13800000003");
        JukeboxMyActivity mine = open(JukeboxMyActivity.class, null);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(mine).containsAll(Arrays.asList(
                "我发布的", "派发领取中0/2", "故事的小黄花 从出生那年就飘着", "我收到的", "阿杰", "¥0.7", "《小幸运——田馥甄》"))));
    }

    /**
     * Once a singer completes a song, the asker gets it as a song message from the singer, which their chat
     * with the singer draws with its text; 播放 plays the recording and 停止 stops it. A paused recording gives way
     * to the next one played.
     */
    @Test
    public void sungSongReachesTheAskersChat() {
        AppRun.login("13800000001");
        assertTrue(AppRun.idleUntil(RongIMClient.getInstance()::isConnected));
        new JukeboxSingPresenter(new JukeboxSingMvpView() {
            @Override
            public void broughtSuccess() {
            }

            @Override
            public void broughtOut() {
            }

            @Override
            public void onError() {
            }
        }).completePdSong("ps1", "http://media.example/song/u1_15.aac", "song1");
        assertTrue(AppRun.idleUntil(() -> AppRun.backend().im().log("u2").stream().anyMatch(entry -> entry.objectName.equals("song"))));

        RongIMClient.getInstance().logout();
        AppRun.login("13800000002");
        assertTrue(AppRun.idleUntil(RongIMClient.getInstance()::isConnected));
        ConversationActivity chat = ChatTest.chat("u1", "小夏");
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(chat).containsAll(Arrays.asList(
                "嗨！谢谢你的玫瑰，这是我唱的《小幸运》", "15″", "播放"))));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/song/u1_15.aac"), new ShadowMediaPlayer.MediaInfo(15_000, 0));
        tap(clickable(find(chat.getWindow().getDecorView(), "播放")));
        assertTrue(AppRun.texts(chat).contains("停止"));
        assertTrue(AudioPlayerUtils.getInstance().isPlaying());
        tap(clickable(find(chat.getWindow().getDecorView(), "停止")));
        assertTrue(AppRun.texts(chat).contains("播放"));
        assertFalse(AudioPlayerUtils.getInstance().isPlaying());
        AudioPlayerUtils player = AudioPlayerUtils.getInstance();
        // The player refuses a call in a wrong state, as a device's does.
        shadowOf((MediaPlayer) ReflectionHelpers.getStaticField(AudioPlayerUtils.class, "mediaPlayer"))
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.play("http://media.example/song/u1_15.aac");
        player.pause();
        assertTrue(player.play("http://media.example/song/u1_15.aac"));
        player.release();
    }

    /** The intent as another screen gets it on a device: through a parcel, so that it shares no list with the sender. */
    private static Intent copy(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent out = Intent.CREATOR.createFromParcel(parcel);
        out.setExtrasClassLoader(JukeboxTest.class.getClassLoader());
        parcel.recycle();
        return out;
    }
}
