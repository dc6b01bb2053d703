package com.selrelix.kongxia.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.FetchUnreadEvent;
import com.selrelix.kongxia.event.UpdateUnreadMsgEvent;
import com.selrelix.kongxia.fragment.ConversationListFragment;
import com.selrelix.kongxia.model.bean.OrderUnReadBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Unread counts of the bottom tab bar. The counts live in the preferences (and the grab-task count
 * in ConversationListFragment.pdUnRead); the tab bars redraw their badges on a FetchUnreadEvent,
 * and the main shell asks the server again on an UpdateUnreadMsgEvent.
 */
public class UnreadUtils {

    private static final String SPOT_TAG = "unread_spot";

    /** Redraws the badges of every tab bar from the stored counts. */
    public static void fetchUnread() {
        EventBus.getDefault().post(new FetchUnreadEvent());
    }

    /** Has the main shell load the unread counts from the server again. */
    public static void updateUnread() {
        EventBus.getDefault().post(new UpdateUnreadMsgEvent());
    }

    /** Stores the counts of /api/user/unread2. */
    public static void saveUnreadCount2SP(OrderUnReadBean bean) {
        if (bean != null && bean.getData() != null) {
            ConversationListFragment.pdUnRead = bean.getData().getPd_receive();
        }
    }

    /** Clears every count, on log-out. */
    public static void resetUnreadCount() {
        PreferencesSaver.setIntAttr("rong_cloud_message_count_num", 0);
        PreferencesSaver.setIntAttr("hi_message_count_num", 0);
        PreferencesSaver.setIntAttr("order_ongoing_count", 0);
        PreferencesSaver.setIntAttr("my_answer_mmd_count", 0);
        SpHelper.saveUnreadSystemMsgCount(0);
        SpHelper.saveUnreadInteractionMsgCount(0);
        SpHelper.saveUnreadReplyMsgCount(0);
        ConversationListFragment.pdUnRead = 0;
        fetchUnread();
    }

    /**
     * Shows the number of unread messages on the Messages tab and a dot on the Me tab while orders
     * are going on or memeda answers wait, for a logged-in user; hides both otherwise.
     */
    public void setUnreadSpot(View bottomBar) {
        if (bottomBar == null) {
            return;
        }
        boolean login = RMApplication.isLogin();
        int messages = Math.max(0, PreferencesSaver.getIntAttr("rong_cloud_message_count_num", 0))
                + Math.max(0, PreferencesSaver.getIntAttr("hi_message_count_num", 0))
                + Math.max(0, SpHelper.getUnreadSystemMsgcount())
                + Math.max(0, SpHelper.getUnreadInteractionMsgCount())
                + Math.max(0, SpHelper.getUnreadReplyMsgCount())
                + Math.max(0, ConversationListFragment.pdUnRead);
        boolean userCenter = PreferencesSaver.getIntAttr("order_ongoing_count", 0) > 0
                || PreferencesSaver.getIntAttr("my_answer_mmd_count", 0) > 0;
        showSpot(bottomBar.findViewById(R.id.rl_msgcenter), login && messages > 0,
                messages > 99 ? "99+" : String.valueOf(messages));
        showSpot(bottomBar.findViewById(R.id.rl_usercenter), login && userCenter, "");
    }

    private void showSpot(View tab, boolean show, String text) {
        if (!(tab instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) tab;
        TextView spot = group.findViewWithTag(SPOT_TAG);
        if (spot == null) {
            if (!show) {
                return;
            }
            spot = new TextView(group.getContext());
            spot.setTag(SPOT_TAG);
            spot.setTextColor(Color.WHITE);
            spot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            spot.setGravity(Gravity.CENTER);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.RED);
            background.setCornerRadius(PixelUtils.dip2px(group.getContext(), 8));
            spot.setBackground(background);
            int size = PixelUtils.dip2px(group.getContext(), text.isEmpty() ? 8 : 16);
            ViewGroup.LayoutParams params;
            if (group instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params = rlp;
            } else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
            }
            spot.setMinWidth(size);
            spot.setPadding(PixelUtils.dip2px(group.getContext(), 3), 0, PixelUtils.dip2px(group.getContext(), 3), 0);
            group.addView(spot, params);
        }
        spot.setText(text);
        spot.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
