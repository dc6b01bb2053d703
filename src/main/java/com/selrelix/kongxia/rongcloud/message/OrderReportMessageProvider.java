/*
 * Shows OrderReportMessage notices in a conversation without a portrait, and turns a tap into an
 * action chosen by the message's numeric type. bindView sizes the text to the screen and colours
 * the tail of the message whose length equals the title's length. onItemClick dispatches on the
 * type: it reports through setReport, blacklists the peer, opens a profile page, calls
 * sendRedPacket or opens the WeChat page. Several branches cast the view's context to
 * ConversationActivity, so those branches need the message to be shown inside that activity.
 * newView and bindView share the ViewHolder stored as the view's tag.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.chat.ConversationActivity;
import com.selrelix.kongxia.activity.user.MyWeChatActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.StatisticsModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.AddBlackBean;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.yongchun.library.utils.ScreenUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

@ProviderTag(messageContent = OrderReportMessage.class, showPortrait = false)
public class OrderReportMessageProvider extends IContainerItemProvider.MessageProvider<OrderReportMessage> {

    @Override
    public void bindView(View view, int i, OrderReportMessage orderReportMessage, final UIMessage uiMessage) {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();

        // The text width is the current activity's screen width minus 60, set again on every bind;
        // a screen width of 1080 gives a text width of 1020.
        int screenWidth = ScreenUtils.getScreenWidth(AppManager.getAppManager().getCurrentActivity());
        ViewGroup.LayoutParams layoutParams = viewHolder.tv_content.getLayoutParams();
        layoutParams.width = screenWidth - 60;
        viewHolder.tv_content.setLayoutParams(layoutParams);

        try {
            SpannableString spannableString = new SpannableString(orderReportMessage.getMessage());
            // Type 4 colours the tail #fc2f52, and every other type colours it #2f86ce. The
            // coloured range is the last title-length characters: message "Tap here to see" with
            // title "see" gives start 12 and end 15. A null message or title, or a title longer
            // than the message, throws, and the empty catch then leaves the text view unchanged.
            if (orderReportMessage.getType() == 4) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fc2f52")),
                        orderReportMessage.getMessage().length() - orderReportMessage.getTitle().length(), orderReportMessage.getMessage().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2f86ce")),
                        orderReportMessage.getMessage().length() - orderReportMessage.getTitle().length(), orderReportMessage.getMessage().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.tv_content.setText(spannableString);
        } catch (Exception e) {

        }
    }

    @Override
    public Spannable getContentSummary(OrderReportMessage message) {
        // The preview shows the whole message text, with no colour.
        return new SpannableString(message.getMessage());
    }

    @Override
    public void onItemClick(View view, int i, OrderReportMessage orderReportMessage, final UIMessage uiMessage) {
        // Taps that ClickUtils.isDoubleClick flags are dropped, so a fast second tap does not
        // repeat an action such as a blacklist request.
        if (ClickUtils.isDoubleClick()) return;
        if (orderReportMessage != null) {
            switch (orderReportMessage.getType()) {
                case 0:
                    // Types 0 and 3 both render the tapped view to an image path and pass it, with
                    // the sender id, to ConversationActivity.setReport. They differ only in the
                    // last flag, true for type 0 and false for type 3. An empty path shows a
                    // failure toast instead.
                    String reportImagePath = ViewUtils.getViewDrawingPath(view);
                    if (StringUtils.isNotNullOrEmpty(reportImagePath)) {
                        ((ConversationActivity) view.getContext()).setReport(reportImagePath, uiMessage.getSenderUserId(), true);
                    } else {
                        ToastManager.showLongToast("举报失败");
                    }
                    break;
                case 1:
                    // Type 1 blacklists the conversation target in two steps. The app server is
                    // called first through UserModel.addBlackList, and the RongCloud client
                    // blacklist is updated only after that succeeds. A server error shows a toast
                    // and leaves the client blacklist untouched.
                    UserModel.addBlackList(RMApplication.getContext(), uiMessage.getTargetId(), new JavaBeanResponseCallback<AddBlackBean>() {
                        @Override
                        public void requestSuccess(AddBlackBean object) {
                            RongIMClient.getInstance().addToBlacklist(uiMessage.getTargetId(), new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastManager.showLongToast("拉黑成功");
                                    // Both singletons are checked before the private conversation
                                    // with the sender is removed. The null callback means the
                                    // result of the removal is not observed.
                                    if (null != RongIM.getInstance() && RongIMClient.getInstance() != null) {
                                        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, uiMessage.getSenderUserId(), null);
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    ToastManager.showLongToast("拉黑成功");
                                }
                            });
                        }

                        @Override
                        public void requestError(VolleyError error) {
                            ToastManager.showLongToast("拉黑失败");
                        }
                    });
                    break;
                case 2:
                    // Types 2 and 7 both open RentalDetailsActivity with SHOW_SEE_WECHAT set to
                    // true and post a "wechat" click statistic. Type 2 passes the conversation
                    // target id as USER_ID, and type 7 passes the sender id.
                    Intent intent = new Intent(view.getContext(), RentalDetailsActivity.class);
                    intent.putExtra("USER_ID", uiMessage.getTargetId());
                    intent.putExtra("SHOW_SEE_WECHAT", true);
                    view.getContext().startActivity(intent);
                    StatisticsModel.getStatisticsModel().postClick("wechat");
                    break;
                case 3:
                    String photoPath = ViewUtils.getViewDrawingPath(view);
                    if (StringUtils.isNotNullOrEmpty(photoPath)) {
                        ((ConversationActivity) view.getContext()).setReport(photoPath, uiMessage.getSenderUserId(), false);
                    } else {
                        ToastManager.showLongToast("举报失败");
                    }
                    break;
                case 4:
                    // Type 4 calls sendRedPacket only when the conversation target id is
                    // non-empty.
                    if (StringUtils.isNotNullOrEmpty(uiMessage.getTargetId())) {
                        ((ConversationActivity) view.getContext()).sendRedPacket(uiMessage.getTargetId());
                    }
                    break;
                case 6:
                    // Type 6 opens MyWeChatActivity unless UserIdentifyUtils reports the
                    // "add_wechat" function as limited. Type 5 and any type not listed match no
                    // case, so a tap on them does nothing.
                    UserIdentifyUtils userIdentifyUtils = new UserIdentifyUtils((ConversationActivity) view.getContext());
                    if (!userIdentifyUtils.isFunctionLimit("add_wechat")) {
                        Intent wechatIntent = new Intent(view.getContext(), MyWeChatActivity.class);
                        view.getContext().startActivity(wechatIntent);
                    }
                    break;
                case 7:
                    Intent leaveWeChatIntent=new Intent(view.getContext(), RentalDetailsActivity.class);
                    leaveWeChatIntent.putExtra("USER_ID",uiMessage.getSenderUserId());
                    leaveWeChatIntent.putExtra("SHOW_SEE_WECHAT",true);
                    view.getContext().startActivity(leaveWeChatIntent);
                    StatisticsModel.getStatisticsModel().postClick("wechat");
                    break;
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int i, OrderReportMessage orderReportMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Only the content text view is kept, because this item has no separate title view.
        View view = LayoutInflater.from(context).inflate(R.layout.order_report_message, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tv_content = view.findViewById(R.id.tv_order_content);
        view.setTag(viewHolder);

        return view;
    }

    class ViewHolder {
        TextView tv_content;
    }
}
