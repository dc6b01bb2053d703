/*
 * Customer-service chat screen built on the RongCloud ConversationFragment. After the base class
 * sets up the conversation in initFragment, it takes the input box from the RongExtension, builds
 * an emoticon board into rl_emoticon_layout from the tabs of every EmojiExtensionModule, and
 * starts a customer-service session. It asks for human mode right away and again whenever the
 * service reports another mode. The emoticon toggle button and the input box's focus drive the
 * board's visibility, and currentStatus records which panel is open so each toggle click knows
 * what to close first.
 */
package com.selrelix.kongxia.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.rongcloud.RongUtils;
import com.selrelix.kongxia.rongim.MineEmoticonTab;
import com.selrelix.kongxia.rongim.Module.EmojiExtensionModule;
import com.selrelix.kongxia.util.Utils;

import io.rong.common.RLog;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.emoticon.EmoticonTabAdapter;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.CustomServiceConfig;
import io.rong.imlib.ICustomServiceListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.CSGroupItem;
import io.rong.imlib.model.CustomServiceMode;

import java.util.List;

/**
 * 目的：客服对话界面
 */

public class CustomerServiceConversationFragment extends ConversationFragment implements View.OnClickListener  {
    /**
     * Found in onCreateView; initFragment reads its input box, so onCreateView must have run
     * before initFragment.
     */
    private RongExtension mRongExtension;
    private ImageView mIvEmotion;
    private ImageView mPlugin;
    private RelativeLayout mRlInput;
    private EmoticonTabAdapter mEmotionTabAdapter;
    private EditText mEditText;
    /**
     * Starts at ORIGIN_STATUS and is changed only by the show and hide helpers below, which keep
     * it in step with what is on screen.
     */
    private KeyBoardStatus currentStatus = KeyBoardStatus.ORIGIN_STATUS;
    /**
     * Delay in milliseconds for the Handler posts that show a panel after the keyboard is hidden.
     */
    private final int DELAY_MILLIS = 200;
    /**
     * Read from the host activity's intent extra customServiceInfo and passed to
     * startCustomService; it is null when the extra is absent.
     */
    private CSCustomServiceInfo mCustomUserInfo;  //说明：客服信息

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        mIvEmotion = (ImageView) view.findViewById(R.id.rc_emoticon_toggle);
        mRongExtension = (RongExtension) view.findViewById(R.id.rc_extension);
        mRlInput = (RelativeLayout) view.findViewById(R.id.rl_emoticon_layout);
        mPlugin = (ImageView) view.findViewById(R.id.rc_plugin_toggle);
        return view;
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
        // Taken after super.initFragment and before initEmoticonTabs and setListener, since both
        // of them use this EditText.
        mEditText = mRongExtension.getInputEditText();
        initEmoticonTabs();
        setListener();
        mCustomUserInfo = getActivity().getIntent().getParcelableExtra("customServiceInfo");
        // The listener mostly logs. Only onModeChanged acts: whenever the reported mode is
        // anything other than CUSTOM_SERVICE_MODE_HUMAN, it requests a switch to human mode.
        RongIMClient.getInstance().startCustomService("CUSTOM_SERVICE_ID_PLACEHOLDER",new ICustomServiceListener() {
            @Override
            public void onSuccess(CustomServiceConfig customServiceConfig) {
                RLog.d("ConversationFragment","customServiceConfig : ");

            }

            @Override
            public void onError(int i, String s) {
                RLog.d("ConversationFragment","onError : "+s);
            }

            @Override
            public void onModeChanged(CustomServiceMode customServiceMode) {
                RLog.d("ConversationFragment","onModeChanged : "+customServiceMode.toString());
                if (!customServiceMode.equals(CustomServiceMode.CUSTOM_SERVICE_MODE_HUMAN)){
                    // 转人工
                    RongIMClient.getInstance().switchToHumanMode("CUSTOM_SERVICE_ID_PLACEHOLDER");
                    RLog.d("ConversationFragment","initFragment : 转人工");
                }

            }

            @Override
            public void onQuit(String s) {
                RLog.d("ConversationFragment","onQuit : ");
            }

            @Override
            public void onPullEvaluation(String s) {
                RLog.d("ConversationFragment","onPullEvaluation : ");
            }

            @Override
            public void onSelectGroup(List<CSGroupItem> list) {
                RLog.d("ConversationFragment","onSelectGroup : ");
            }
        },mCustomUserInfo);
        // Requested once more right after startCustomService returns, independent of the
        // listener's callbacks.
        RongIMClient.getInstance().switchToHumanMode("CUSTOM_SERVICE_ID_PLACEHOLDER");

    }

    private void setListener() {
        mIvEmotion.setOnClickListener(this);
        // Focusing the input box hides the emoticon board and resets the status to ORIGIN_STATUS,
        // so the board and the soft keyboard are not both up. Losing focus, as in hideKeyBoard,
        // changes nothing.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideEmoticonBoard();
                }
            }
        });

    }

    private void initEmoticonTabs() {
        mEmotionTabAdapter = new EmoticonTabAdapter();
        // Only EmojiExtensionModule instances contribute tabs, and each module's tabs are keyed by
        // its canonical class name. A GIF picked in its tab is sent to this conversation.
        for (Object module : RongExtensionManager.getInstance().getExtensionModules()) {
            if (module instanceof EmojiExtensionModule) {
                EmojiExtensionModule em = (EmojiExtensionModule) module;
                em.onAttachedToExtension2(this.getContext(), mEditText);
                List<IEmoticonTab> emoticonTabList = em.getEmoticonTabs();
                for (IEmoticonTab tab : emoticonTabList) {
                    if (tab instanceof MineEmoticonTab) {
                        ((MineEmoticonTab) tab).setItemClickListener(gif -> RongUtils.sendRongDefinedMessage(getTargetId(), gif, getConversationType()));
                    }
                }
                mEmotionTabAdapter.initTabs(emoticonTabList, module.getClass().getCanonicalName());
            }
        }
        // Bound into rl_emoticon_layout and then hidden at once, so the screen opens with only the
        // input bar and status ORIGIN_STATUS.
        mEmotionTabAdapter.bindView(mRlInput);
        hideEmoticonBoard();
    }

    @Override
    public void onClick(View v) {
        // Only the emoticon toggle is handled here. From ORIGIN_STATUS it hides the keyboard and
        // shows the board at once; from EMOTION_SHOWN it hides the board again, so two clicks
        // return to the starting state.
        if (v == mIvEmotion) {
            switch (currentStatus) {
                case EMOTION_SHOWN:
                    hideEmoticonBoard();
                    break;
                case KEY_BOARD_SHOWN:
                    // The board appears DELAY_MILLIS later rather than at once, so the keyboard
                    // has gone before the board is made visible.
                    hideKeyBoard();
                    delayShowEmotionBoard();
                    break;
                case PLUGIN_BOARD_SHOWN:
                    mPlugin.performClick();
                    hideKeyBoard();
                    delayShowEmotionBoard();
                    break;
                case ORIGIN_STATUS:
                    hideKeyBoard();
                    showEmotionBoard();
                    break;
            }
        }
    }

    private void delayShowKeyBoard() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyBoard();
            }
        }, DELAY_MILLIS);
    }

    private void hideEmoticonBoard() {
        // Visibility and status change together here and in showEmotionBoard; onClick relies on
        // currentStatus matching what is on screen.
        mEmotionTabAdapter.setVisibility(View.GONE);
        currentStatus = KeyBoardStatus.ORIGIN_STATUS;
    }

    private void delayHideEmotionBoard() {
        mEmotionTabAdapter.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyBoard();
            }
        }, DELAY_MILLIS);
    }

    private void showEmotionBoard() {
        mEmotionTabAdapter.setVisibility(View.VISIBLE);
        currentStatus = KeyBoardStatus.EMOTION_SHOWN;
    }

    private void delayShowEmotionBoard() {
        // new Handler() binds to the looper of the calling thread, here the UI thread through
        // onClick, so showEmotionBoard runs there after DELAY_MILLIS.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showEmotionBoard();
            }
        }, DELAY_MILLIS);
    }

    private void showKeyBoard() {
        Utils.showSoftKeyBroad(getActivity(), mEditText);
        currentStatus = KeyBoardStatus.KEY_BOARD_SHOWN;
    }

    private void hideKeyBoard() {
        // Focus is cleared before the keyboard is hidden; the focus listener reacts only to
        // gaining focus, so this leaves the board alone.
        mEditText.clearFocus();
        Utils.hideSoftKeyBroad(getActivity(), mEditText);
    }

    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }

    }


    /**
     * Which panel under the input bar is open. onClick switches on it to decide what to close
     * before it shows the emoticon board.
     */
    private enum KeyBoardStatus {
        /**
         * 键盘弹出来了
         */
        KEY_BOARD_SHOWN,
        /**
         * 表情面板弹出
         */
        EMOTION_SHOWN,
        /**
         * 选择面板弹出
         */
        PLUGIN_BOARD_SHOWN,
        /**
         * 初始状态，也就是只有输入框的状态
         */
        ORIGIN_STATUS
    }
}
