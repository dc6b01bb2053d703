/*
 * Stand-in for RongCloud IM's input bar, written from the app's callers: a text field with the emoticon toggle,
 * the plugin toggle and a send button, over a board (RelativeLayout rl_emoticon_layout) that shows either the
 * emoticon tabs or the plugins of the registered extension modules. Built in code; the views carry the ids the
 * app looks up (rc_emoticon_toggle, rc_plugin_toggle; the bar itself is rc_extension).
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.graphics.drawable.GradientDrawable;

import io.rong.imkit.emoticon.EmoticonTabAdapter;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.MediaMessageContent;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private final EditText input;
    private final RelativeLayout board;
    private final GridView pluginBoard;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private EmoticonTabAdapter emoticons;
    private ConversationFragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private IPluginModule pendingPlugin;
    private boolean emoticonsShown;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFAFAFA);
        int gap = RongUtils.dp(context, 6);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(gap, gap, gap, gap);
        input = new EditText(context);
        input.setMaxLines(4);
        row.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView emoticonToggle = toggle(context, "rc_emoticon_toggle", GradientDrawable.OVAL, 0xFFFFC83D);
        emoticonToggle.setOnClickListener(v -> showEmoticons());
        row.addView(emoticonToggle);
        ImageView pluginToggle = toggle(context, "rc_plugin_toggle", GradientDrawable.RECTANGLE, 0xFF4A90E2);
        pluginToggle.setOnClickListener(v -> showPlugins());
        row.addView(pluginToggle);
        TextView send = new TextView(context);
        send.setText("发送");
        send.setTextColor(0xFFFFFFFF);
        send.setBackgroundColor(0xFF2DB84D);
        send.setPadding(gap * 2, gap, gap * 2, gap);
        send.setOnClickListener(v -> {
            if (fragment != null) {
                fragment.onSendToggleClick(v, input.getText().toString());
            }
        });
        row.addView(send);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        board = new RelativeLayout(context);
        board.setId(RongUtils.resourceId(context, "id", "rl_emoticon_layout"));
        pluginBoard = new GridView(context);
        pluginBoard.setNumColumns(4);
        pluginBoard.setVisibility(GONE);
        pluginBoard.setOnItemClickListener((parent, view, position, id) -> {
            if (fragment != null) {
                plugins.get(position).onClick(fragment, this);
            }
        });
        board.addView(pluginBoard, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(board, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private ImageView toggle(Context context, String idName, int shape, int color) {
        int size = RongUtils.dp(context, 28);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(shape);
        icon.setColor(color);
        icon.setSize(size, size);
        ImageView view = new ImageView(context);
        view.setId(RongUtils.resourceId(context, "id", idName));
        view.setImageDrawable(icon);
        int gap = RongUtils.dp(context, 6);
        view.setPadding(gap, 0, gap, 0);
        return view;
    }

    public EditText getInputEditText() {
        return input;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Attaches the bar to the fragment's conversation and to the extension modules, and collects their plugins. */
    public void setConversation(ConversationFragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        plugins.clear();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(this);
            List<IPluginModule> modulePlugins = module.getPluginModules(type);
            if (modulePlugins != null) {
                plugins.addAll(modulePlugins);
            }
        }
        pluginBoard.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return plugins.size();
            }

            @Override
            public Object getItem(int position) {
                return plugins.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = new TextView(parent.getContext());
                item.setGravity(Gravity.CENTER);
                item.setText(plugins.get(position).obtainTitle(parent.getContext()));
                item.setCompoundDrawablesWithIntrinsicBounds(null, sized(plugins.get(position).obtainDrawable(parent.getContext())), null, null);
                item.setPadding(0, RongUtils.dp(parent.getContext(), 10), 0, RongUtils.dp(parent.getContext(), 10));
                return item;
            }
        });
    }

    private android.graphics.drawable.Drawable sized(android.graphics.drawable.Drawable icon) {
        if (icon != null && icon.getIntrinsicWidth() <= 0) {
            int size = RongUtils.dp(getContext(), 48);
            icon.setBounds(0, 0, size, size);
            if (icon instanceof GradientDrawable) {
                ((GradientDrawable) icon).setSize(size, size);
            }
        }
        return icon;
    }

    /** Detaches the bar from the extension modules when its conversation view goes. */
    public void onDestroy() {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDetachedFromExtension();
        }
        fragment = null;
    }

    private void showEmoticons() {
        if (emoticons == null) {
            emoticons = new EmoticonTabAdapter();
            for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
                emoticons.initTabs(module.getEmoticonTabs(), module.getClass().getCanonicalName());
            }
            emoticons.bindView(board);
            emoticonsShown = false;
        }
        emoticonsShown = !emoticonsShown;
        emoticons.setVisibility(emoticonsShown ? VISIBLE : GONE);
        pluginBoard.setVisibility(GONE);
    }

    private void showPlugins() {
        pluginBoard.setVisibility(pluginBoard.getVisibility() == VISIBLE ? GONE : VISIBLE);
        if (emoticons != null) {
            emoticonsShown = false;
            emoticons.setVisibility(GONE);
        }
    }

    /** Starts an activity for the plugin; its answer comes to the plugin's onActivityResult. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        pendingPlugin = plugin;
        fragment.startActivityForResult(intent, requestCode & 0xff);
    }

    /** The conversation fragment hands on the answers to the activities plugins started. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = pendingPlugin;
        pendingPlugin = null;
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Sends a content to this bar's conversation (as the app's send listener allows). */
    public void sendContent(MessageContent content) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, content), null, null, null);
    }

    public void sendMediaContent(MediaMessageContent content) {
        RongIM.getInstance().sendMediaMessage(Message.obtain(targetId, conversationType, content), null, null, null);
    }
}
