/*
 * Supplies two emoticon tabs, the standard emoji tab and MineEmoticonTab, and routes standard
 * emoji clicks into the current input EditText. The current EditText comes from a stack:
 * onAttachedToExtension2 pushes one and makes it current, and onDetachedFromExtension pops it and
 * falls back to the one beneath, or to null. The stack is created only in onInit, so onInit must
 * run before either attach or detach.
 */
package com.selrelix.kongxia.rongim.Module;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import com.selrelix.kongxia.rongim.MineEmoticonTab;

import io.rong.common.RLog;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.EmojiTab;
import io.rong.imkit.emoticon.IEmojiItemClickListener;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * RongCloud 模块扩展恢复表情
 */
public class EmojiExtensionModule implements IExtensionModule {

    private static final String TAG = EmojiExtensionModule.class.getSimpleName();

    private EditText mEditText;
    /**
     * Lets nested attaches restore the earlier EditText when the inner one detaches.
     */
    private Stack<EditText> stack;

    @Override
    public void onInit(String appKey) {
        stack = new Stack<EditText>();
    }

    @Override
    public void onConnect(String token) {

    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    /**
     * Stays null until the resource lookup below succeeds.
     */
    String types[] = null;

    @Override
    public void onAttachedToExtension(RongExtension extension) {

    }

    /**
     * 发表情
     *
     * @param context
     * @param editText
     */
    public void onAttachedToExtension2(Context context, EditText editText) {
        this.mEditText = editText;
        RLog.i(TAG, "attach " + stack.size());
        stack.push(this.mEditText);
        Resources resources = context.getResources();
        try {
            // getIdentifier returns 0 for a missing name, and getStringArray then throws
            // NotFoundException. That exception is caught and ignored, so types keeps its previous
            // value.
            int id = resources.getIdentifier("rc_realtime_support_conversation_types", "array", context.getPackageName());
            types = resources.getStringArray(id);
        } catch (Resources.NotFoundException e) {

        }
    }

    @Override
    public void onDetachedFromExtension() {
        RLog.i(TAG, "detach " + stack.size());
        // Detaching with an empty stack changes nothing.
        if (stack.size() > 0) {
            stack.pop();
            if (stack.size() > 0)
                this.mEditText = stack.peek();
            else
                this.mEditText = null;
        }
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {

        // This module contributes no plugins.
        return null;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        io.rong.imkit.emoticon.EmojiTab emojiTab = new EmojiTab();
        emojiTab.setOnItemClickListener(new IEmojiItemClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                if (mEditText != null) {
                    // The emoji text is inserted at the start of the current selection.
                    int index = mEditText.getSelectionStart();
                    Editable editable = mEditText.getText();
                    editable.insert(index, emoji);
                }
            }

            @Override
            public void onDeleteClick() {
                if (mEditText != null) {
                    // Deletion is done by sending a DEL key-down event, so the EditText handles it
                    // as it would a keyboard delete.
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }
        });
        // Added without a click listener; its taps reach a listener only if setItemClickListener
        // is called on it.
        MineEmoticonTab mineEmoticonTab = new MineEmoticonTab();

        List<IEmoticonTab> tabList = new ArrayList<IEmoticonTab>();
        tabList.add(emojiTab);
        tabList.add(mineEmoticonTab);
        return tabList;
    }
}
