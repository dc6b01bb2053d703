package com.selrelix.kongxia;

import static com.selrelix.kongxia.Taps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrelix.kongxia.activity.order.BalancePaymentActivity;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationActivity;
import com.selrelix.kongxia.mvp.view.invitations.InvitationDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** P12: invitations and talent activities. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp") // a screen tall enough to lay out every row of the lists
public class InvitationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seed() {
        AppRun.backend().reset();
    }

    /**
     * Job 1: the home tab's 申请 opens all invitations: the recommended tab holds the open ones near the user, the
     * publisher's own among them with 结束报名; 我的发布 holds the user's own with their sign-ups.
     */
    @Test
    public void recommendedAndMyTabs() {
        login("13800000002");
        AllInvitationActivity all = open(AllInvitationActivity.class, clickInHome(R.id.ll_apply));
        assertTrue(AppRun.idleUntil(() -> texts(tab(all, 0)).containsAll(List.of("唱歌", "看电影"))));
        assertEquals(2, java.util.Collections.frequency(texts(tab(all, 0)), "结束报名"));
        assertFalse(texts(tab(all, 0)).contains("健身")); // pd2 is in Guangzhou, beyond the distance shown
        ((ViewPager) all.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppRun.idleUntil(() -> texts(tab(all, 1)).containsAll(List.of("查看报名 (2)", "查看报名 (0)"))));
    }

    /**
     * Removing a row (ending the first invitation's sign-up in the recommended tab) removes that row and leaves
     * the next one on screen: the list is handed positions that count its refresh header once.
     */
    @Test
    public void endingTheFirstRowLeavesTheNextInPlace() {
        login("13800000002");
        AllInvitationActivity all = open(AllInvitationActivity.class, clickInHome(R.id.ll_apply));
        assertTrue(AppRun.idleUntil(() -> texts(tab(all, 0)).containsAll(List.of("唱歌", "看电影"))));
        rowWith(tab(all, 0), "唱歌").findViewById(R.id.ll_apply).performClick();
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        press(ShadowDialog.getLatestDialog(), "结束");
        assertTrue(AppRun.idleUntil(() -> pd("pd4").has("order_end") && pd("pd4").get("order_end").getAsInt() == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppRun.idleUntil(() -> !texts(tab(all, 0)).contains("唱歌") && texts(tab(all, 0)).contains("看电影")));
    }

    /**
     * Job 3: a row of 我的发布 opens the invitation's detail with its sign-ups; choosing two of them records the
     * choice and offers to pay for them.
     */
    @Test
    public void detailChoosesAmongTheSignUps() {
        login("13800000002");
        AllInvitationActivity all = open(AllInvitationActivity.class, clickInHome(R.id.ll_apply));
        ((ViewPager) all.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppRun.idleUntil(() -> texts(tab(all, 1)).contains("查看报名 (2)")));
        shadowOf(app).clearNextStartedActivities();
        rowWith(tab(all, 1), "查看报名 (2)").findViewById(R.id.ll_chat).performClick();
        InvitationDetailActivity detail = open(InvitationDetailActivity.class, next());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).containsAll(List.of("小夏", "糖糖"))));
        rowWith(detail, "小夏").findViewById(R.id.ll_choose).performClick();
        rowWith(detail, "糖糖").findViewById(R.id.ll_choose).performClick();
        detail.findViewById(R.id.order_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> pd("pd4").has("selected_users")));
        assertEquals(2, pd("pd4").getAsJsonArray("selected_users").size());
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        shadowOf(app).clearNextStartedActivities();
        press(ShadowDialog.getLatestDialog(), "去支付");
        Intent pay = next();
        assertEquals(BalancePaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(List.of("u1", "u5"), pay.getStringArrayListExtra("pid_user_list"));
        assertEquals("pd4", pay.getStringExtra("order_ID_deposit_publish_task"));
    }

    /** The list of a tab (0 recommended, 1 mine) of the invitations screen. */
    private static View tab(AllInvitationActivity all, int position) {
        for (android.support.v4.app.Fragment fragment : all.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("position") == position && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + position);
    }

    /** The invitation as the backend keeps it. */
    private static JsonObject pd(String id) {
        for (JsonElement pd : AppRun.backend().table("pds").getAsJsonArray()) {
            if (id.equals(pd.getAsJsonObject().get("_id").getAsString())) {
                return pd.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }
}
