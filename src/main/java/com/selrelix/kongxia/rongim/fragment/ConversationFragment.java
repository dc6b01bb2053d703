package com.selrelix.kongxia.rongim.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingplusplus.android.Pingpp;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.RongIMMeMeDa.MeMeDaPlugin;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.fragment.ConversationMoreFragment;
import com.selrelix.kongxia.greendao.ConversationGift;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.GiftData;
import com.selrelix.kongxia.model.bean.GiftInfoData;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.ipresenter.IChargeChatPresenter;
import com.selrelix.kongxia.mvp.iview.IPayChatView;
import com.selrelix.kongxia.mvp.presenter.ChargeChatPresenter;
import com.selrelix.kongxia.rongcloud.RongUtils;
import com.selrelix.kongxia.rongcloud.message.DarenInvitationMessage;
import com.selrelix.kongxia.rongcloud.message.DarenInvitationMessageProvider;
import com.selrelix.kongxia.rongcloud.message.GiftMessage;
import com.selrelix.kongxia.rongcloud.message.JukeboxSongMessage;
import com.selrelix.kongxia.rongcloud.message.JukeboxSongMessageProvider;
import com.selrelix.kongxia.rongim.MineEmoticonTab;
import com.selrelix.kongxia.rongim.Module.EmojiExtensionModule;
import com.selrelix.kongxia.rongim.activity.ConversationGiftActivity;
import com.selrelix.kongxia.rongim.activity.ConversationSightRecordActivity;
import com.selrelix.kongxia.util.AudioPlayerUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.util.VideoChatUtils;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.EmoticonTabAdapter;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 会话界面：融云的消息列表和输入栏，加上付费聊天提示、礼物动画和输入栏的“更多”面板 (ConversationMoreFragment)。
 * 文字消息先经 ChargeChatPresenter 检查余额和违禁词再发送，需付费时带 payChat 标记
 */
public class ConversationFragment extends io.rong.imkit.fragment.ConversationFragment implements IPayChatView {
    private static final String TAG = "ConversationFragment";
    private static final String PAY_CHAT_EXTRA = "{\"payChat\":\"PrivateChatPay\"}";
    private static final int REQUEST_SIGHT_RECORD = 21;

    public IChargeChatPresenter iChargeChatPresenter;

    private TextView tvPayChatNotice;
    private ImageView ivGift;
    private View morePanel;
    private EmoticonTabAdapter emoticonBoard;
    private boolean emoticonShown;
    private final Queue<ConversationGift> giftQueue = new LinkedList<>();
    private boolean giftPlaying;
    /**
     * false 时为打招呼模式：只能发文字、动画表情、礼物和点歌，更多面板里的图片、拍摄和位置不可用
     */
    private boolean canSendAll = true;
    private String pdgId;
    private String pdg;
    private String endTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rong_conversation, container, false);
        FrameLayout content = (FrameLayout) view.findViewById(R.id.content_layout);
        // The conversation goes under the gift animation.
        content.addView(super.onCreateView(inflater, content, savedInstanceState), 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvPayChatNotice = (TextView) view.findViewById(R.id.tv_tips);
        ivGift = (ImageView) view.findViewById(R.id.iv_gift);
        morePanel = view.findViewById(R.id.ll_more);
        // The plugin toggle opens the app's own "more" panel instead of the kit's plugin board.
        view.findViewById(R.id.rc_plugin_toggle).setOnClickListener(v -> {
            boolean show = morePanel.getVisibility() != View.VISIBLE;
            morePanel.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                showEmoticons(false);
                Utils.hideSoftKeyBroad(getActivity(), getEtInput());
            }
        });
        // The emoticon toggle opens the app's own emoji and GIF tabs (initFragment) instead of the kit's.
        view.findViewById(R.id.rc_emoticon_toggle).setOnClickListener(v -> showEmoticons(!emoticonShown));
        return view;
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
        if (getTargetId() == null) {
            return;
        }
        if (getChildFragmentManager().findFragmentById(R.id.ll_more) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.ll_more, new ConversationMoreFragment())
                    .commitAllowingStateLoss();
        }
        iChargeChatPresenter = new ChargeChatPresenter(getActivity(), this, getTargetId());
        iChargeChatPresenter.initPayChat(null);
        iChargeChatPresenter.getPayChatStateWithTargetUser();

        // The invitation card's greeting button sends its text as a normal message.
        Object provider = RongContext.getInstance().getMessageProvider(DarenInvitationMessage.class);
        if (provider instanceof DarenInvitationMessageProvider) {
            ((DarenInvitationMessageProvider) provider).setOnInsideItemClick(text -> sendText(text, false));
        }
        // The song card's button plays and stops its recording; the cards are drawn again with the player's state.
        Object songProvider = RongContext.getInstance().getMessageProvider(JukeboxSongMessage.class);
        if (songProvider instanceof JukeboxSongMessageProvider) {
            ((JukeboxSongMessageProvider) songProvider).setItemClickListener(new JukeboxSongMessageProvider.OnProviderItemClick() {
                @Override
                public void play(String url) {
                    AudioPlayerUtils.getInstance().play(url);
                    onChanged(getConversationType(), getTargetId());
                }

                @Override
                public void stop() {
                    AudioPlayerUtils.getInstance().stop();
                    onChanged(getConversationType(), getTargetId());
                }

                @Override
                public void completion() {
                    onChanged(getConversationType(), getTargetId());
                }
            });
        }

        // The emoji and GIF tabs, as in customer service: an emoji goes into this input, a GIF is sent here.
        emoticonBoard = new EmoticonTabAdapter();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            if (module instanceof EmojiExtensionModule) {
                ((EmojiExtensionModule) module).onAttachedToExtension2(getContext(), getEtInput());
                List<IEmoticonTab> tabs = module.getEmoticonTabs();
                for (IEmoticonTab tab : tabs) {
                    if (tab instanceof MineEmoticonTab) {
                        ((MineEmoticonTab) tab).setItemClickListener(gif ->
                                RongUtils.sendRongDefinedMessage(getTargetId(), gif, getConversationType()));
                    }
                }
                emoticonBoard.initTabs(tabs, module.getClass().getCanonicalName());
            }
        }
        emoticonBoard.bindView((ViewGroup) getRongExtension().findViewById(R.id.rl_emoticon_layout));
        showEmoticons(false);

        // Opened from an activity invitation: the pair is linked once, and the card is added then.
        // The activity's URI carries a missing pdgId as the text "null".
        pdgId = uri.getQueryParameter("pdgId");
        pdg = uri.getQueryParameter("pdg");
        endTime = uri.getQueryParameter("end_time");
        if (!TextUtils.isEmpty(pdgId) && !"null".equals(pdgId)) {
            iChargeChatPresenter.getPdgBeUser(SpHelper.getLoginUId(), getTargetId(), pdgId, pdg, endTime);
        }

        // Gifts that arrived while this chat was closed play now.
        DBManager dbManager = DBManager.getInstance(getContext());
        List<ConversationGift> gifts = dbManager.getGiftByUserId(getTargetId());
        if (gifts != null && !gifts.isEmpty()) {
            for (ConversationGift gift : gifts) {
                addGiftAnimation(gift);
            }
            dbManager.deleteGift(gifts.toArray(new ConversationGift[0]));
            UserModel.updateConversationListWithGift(getTargetId(), false);
        }

        if ("showGift".equals(uri.getQueryParameter("showGift"))) {
            morePanelClick(3);
        }
    }

    @Override
    public void onSendToggleClick(View view, String text) {
        sendText(text, true);
    }

    /**
     * Sends a text after the paid-chat checks; a text from the input field is cleared only once it
     * goes out, so a cancelled check keeps it.
     */
    private void sendText(final String text, final boolean fromInput) {
        if (TextUtils.isEmpty(text) || text.trim().isEmpty() || iChargeChatPresenter == null) {
            return;
        }
        iChargeChatPresenter.sendMessage(text, () -> {
            TextMessage textMessage = TextMessage.obtain(text);
            if (iChargeChatPresenter.isNeedChargeLocal()) {
                textMessage.setExtra(PAY_CHAT_EXTRA);
            }
            if (fromInput) {
                getEtInput().setText("");
            }
            RongIM.getInstance().sendMessage(Message.obtain(getTargetId(), getConversationType(), textMessage),
                    null, null, null);
        });
    }

    /**
     * 发送语音前，需付费时给语音加上 payChat 标记
     */
    public void setVoiceMessageExtra(VoiceMessage voiceMessage) {
        if (iChargeChatPresenter != null && iChargeChatPresenter.isNeedChargeLocal()) {
            voiceMessage.setExtra(PAY_CHAT_EXTRA);
        }
    }

    private void showEmoticons(boolean show) {
        emoticonShown = show && emoticonBoard != null;
        if (emoticonBoard != null) {
            emoticonBoard.setVisibility(emoticonShown ? View.VISIBLE : View.GONE);
        }
        if (emoticonShown) {
            morePanel.setVisibility(View.GONE);
            Utils.hideSoftKeyBroad(getActivity(), getEtInput());
        }
    }

    public EditText getEtInput() {
        return getRongExtension().getInputEditText();
    }

    public void setInputText(String text) {
        getEtInput().setText(text);
        getEtInput().setSelection(text.length());
    }

    public void showKeyboard() {
        morePanel.setVisibility(View.GONE);
        getEtInput().requestFocus();
        Utils.showSoftKeyBroad(getActivity(), getEtInput());
    }

    /**
     * @param canSendAll true 可以正常聊天；false 打招呼模式
     */
    public void transInputMode(boolean canSendAll) {
        this.canSendAll = canSendAll;
    }

    /**
     * ConversationMoreFragment 的点击码：1 图片，2 拍摄，3 礼物，5 视频，6 位置，7 红包。
     * 语音包 (0) 和阅后即焚 (4) 没有可发的消息类型，不做处理
     */
    public void morePanelClick(int position) {
        if (!canSendAll && (position == 1 || position == 2 || position == 6)) {
            ToastManager.showLongToast("您目前只能发送文本消息、礼物和动画表情!");
            return;
        }
        morePanel.setVisibility(View.GONE);
        switch (position) {
            case 1:
                new ImagePlugin().onClick(this, getRongExtension());
                break;
            case 2:
                PermissionUtils.getInstance().checkVideoChatPermission(getActivity(), permissions -> {
                    Intent intent = new Intent(getActivity(), ConversationSightRecordActivity.class);
                    intent.putExtra("recordSightDir", new File(getContext().getCacheDir(), "sight").getPath());
                    intent.putExtra("targetId", getTargetId());
                    intent.putExtra("conversationType", getConversationType().getValue());
                    startActivityForResult(intent, REQUEST_SIGHT_RECORD);
                });
                break;
            case 3:
                startActivity(new Intent(getActivity(), ConversationGiftActivity.class));
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case 5:
                videoChat();
                break;
            case 6:
                new CombineLocationPlugin().onClick(this, getRongExtension());
                break;
            case 7:
                new MeMeDaPlugin().onClick(this, getRongExtension());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo is sent as an image, a recording as a sight message with its length in seconds.
        if (requestCode == REQUEST_SIGHT_RECORD && resultCode == Activity.RESULT_OK && data != null) {
            Uri file = Uri.fromFile(new File(data.getStringExtra("url")));
            if (data.getIntExtra("type", 0) == ConversationSightRecordActivity.VIDEO) {
                getRongExtension().sendMediaContent(SightMessage.obtain(file, data.getIntExtra("recordTime", 0)));
            } else {
                getRongExtension().sendMediaContent(ImageMessage.obtain(file));
            }
        }
    }

    /**
     * 与对方视频：与其他入口一样，先取权限，再按设置先提示费用或直接检查么币
     */
    public void videoChat() {
        PermissionUtils.getInstance().checkVideoChatPermission(getActivity(), permissions -> {
            if (SpHelper.isNotNotifyVideoChatFee()) {
                VideoChatUtils.getInstance().checkMCoinAndStartVideoChat(getTargetId());
            } else {
                VideoChatUtils.getInstance().showVideoFeeDialog(getTargetId());
            }
        });
    }

    /**
     * 送礼：么币不足时提示充值，否则经接口送出，成功后 sendGiftByRong 发礼物消息
     */
    public void sendGiftByApi(String gid, int cost) {
        if (iChargeChatPresenter == null) {
            return;
        }
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        if (loginUser == null || loginUser.getCoin() < cost) {
            iChargeChatPresenter.showInsufficientBalance();
            return;
        }
        iChargeChatPresenter.sendGift(gid, getTargetId(), cost, "chat");
    }

    @Override
    public void sendGiftByRong(GiftInfoData giftInfoData) {
        GiftData gift = giftInfoData.getGift();
        if (gift == null) {
            return;
        }
        GiftMessage giftMessage = GiftMessage.obtain(gift.getIcon(), giftInfoData.getFrom_msg_a(), giftInfoData.getFrom_msg_b(),
                giftInfoData.getTo_msg_a(), giftInfoData.getTo_msg_b(), giftInfoData.getCharm_num(), gift.getName(),
                null, null, null, gift.getColor(), gift.getLottie());
        RongUtils.sendRongDefinedMessage(getTargetId(), giftMessage, getConversationType());
        addGiftAnimation(new ConversationGift(null, getTargetId(), gift.getIcon(), gift.getLottie()));
    }

    /**
     * 礼物动画：礼物图标放大淡出，多个礼物依次播放
     */
    public void addGiftAnimation(ConversationGift gift) {
        giftQueue.add(gift);
        if (!giftPlaying) {
            playNextGift();
        }
    }

    private void playNextGift() {
        ConversationGift gift = giftQueue.poll();
        if (gift == null || ivGift == null) {
            giftPlaying = false;
            if (ivGift != null) {
                ivGift.setVisibility(View.GONE);
            }
            return;
        }
        giftPlaying = true;
        ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), ivGift, gift.getGiftIcon(), R.mipmap.pic_evidence_default);
        ivGift.setVisibility(View.VISIBLE);
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(ivGift, "scaleX", 0.5f, 1.5f),
                ObjectAnimator.ofFloat(ivGift, "scaleY", 0.5f, 1.5f),
                ObjectAnimator.ofFloat(ivGift, "alpha", 1f, 0f));
        animation.setDuration(2000);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                playNextGift();
            }
        });
        animation.start();
    }

    /**
     * 收到付费消息：待回复数加一并刷新提示
     */
    public void updateAwaitPayChatMsg() {
        if (iChargeChatPresenter != null) {
            iChargeChatPresenter.onPayChatMsgArrived();
            addMessageCount();
        }
    }

    public int getEarnNum() {
        return iChargeChatPresenter instanceof ChargeChatPresenter ? ((ChargeChatPresenter) iChargeChatPresenter).getEarnNum() : 0;
    }

    public boolean isFirstChat() {
        return iChargeChatPresenter instanceof ChargeChatPresenter && ((ChargeChatPresenter) iChargeChatPresenter).isFirstChat();
    }

    public void sendMessageSuccess() {
        if (iChargeChatPresenter != null) {
            iChargeChatPresenter.sendMessageSuccess();
            addMessageCount();
        }
    }

    /**
     * 会话里多了一条消息：待回复数或“首次聊天”可能变了，刷新提示
     */
    @Override
    public void addMessageCount() {
        if (iChargeChatPresenter != null) {
            displaySendState(iChargeChatPresenter.getPayChatNotice());
        }
    }

    /**
     * 读到一页历史消息：已发消息数变了，刷新提示
     */
    @Override
    public void messageSize(int messageSize) {
        Log.d(TAG, "messageSize: " + messageSize);
        addMessageCount();
    }

    @Override
    public void displaySendState(String message) {
        if (tvPayChatNotice == null) {
            return;
        }
        tvPayChatNotice.setText(message);
        tvPayChatNotice.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void pingCharge(String chargeId) {
        Pingpp.createPayment(getActivity(), chargeId);
    }

    /**
     * 充值成功、么币已刷新：这里没有自己的充值框，只刷新提示
     */
    @Override
    public void hideChargeDialog() {
        addMessageCount();
    }

    /**
     * 活动邀约第一次关联：在本地加入活动卡片，并向服务器关联双方
     */
    @Override
    public void addLocalMessage() {
        RongIM.getInstance().insertOutgoingMessage(getConversationType(), getTargetId(), Message.SentStatus.SENT,
                new DarenInvitationMessage(pdg), System.currentTimeMillis(), null);
        iChargeChatPresenter.pdgBeUser(pdgId, SpHelper.getLoginUId(), getTargetId(), pdg, endTime);
    }

    @Override
    public void onDestroyView() {
        giftQueue.clear();
        ivGift = null;
        super.onDestroyView();
    }
}
