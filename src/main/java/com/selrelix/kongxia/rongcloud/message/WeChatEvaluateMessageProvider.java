/*
 * Draws WeChatEvaluateMessage items in a RongCloud conversation without a portrait and handles
 * taps on them. newView inflates the layout once and stores a ViewHolder as the view's tag;
 * bindView reads that tag back, so it only works on views made by newView. A tap either opens an
 * order detail screen keyed by wechatseenId, choosing seller or buyer by pay_type, or, when
 * SpHelper reports the old version, fetches a profile by uid and shows a dialog.
 */
package com.selrelix.kongxia.rongcloud.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.user.WeChatOrderDetailBuyerActivity;
import com.selrelix.kongxia.activity.user.WeChatOrderDetailSellerActivity;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.yongchun.library.utils.ScreenUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = WeChatEvaluateMessage.class, showPortrait = false)
public class WeChatEvaluateMessageProvider extends IContainerItemProvider.MessageProvider<WeChatEvaluateMessage> {

    /**
     * Child views looked up once in newView, so bindView avoids repeated findViewById calls.
     */
    class ViewHolder {
        LinearLayout llOrderMessage;
        TextView tvTitle;
        TextView tvContent;
        ImageView ivIcon;
    }

    @Override
    public void bindView(View view, int position, WeChatEvaluateMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Stretches the bubble to the screen width minus 55, assigned straight to
        // LayoutParams.width, which is in pixels; a 1080-wide screen gives 1025.
        int screenWidth = ScreenUtils.getScreenWidth(AppManager.getAppManager().getCurrentActivity());
        int otherWidth = 55;
        int itemWidth = screenWidth - otherWidth;
        ViewGroup.LayoutParams params = holder.llOrderMessage.getLayoutParams();
        params.width = itemWidth;
        holder.llOrderMessage.setLayoutParams(params);

        holder.tvTitle.setText(content.getTitle());
        holder.tvContent.setText(content.getContent());
        // Shows the icon only when an order id exists, matching onItemClick, which rejects a tap
        // without one.
        if (TextUtils.isEmpty(content.getWechatseenId())) {
            holder.ivIcon.setVisibility(View.GONE);
        } else {
            holder.ivIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Spannable getContentSummary(WeChatEvaluateMessage data) {
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, WeChatEvaluateMessage content, UIMessage message) {
        if (SpHelper.isWechatNewVersion()) {
            // Without an order id no detail screen can open, so a short toast saying order
            // information is missing is shown instead.
            if (TextUtils.isEmpty(content.getWechatseenId())) {
                ToastManager.showShortToast("缺少订单信息");
                return;
            }
            // Only pay_type 2 opens the seller screen; 0, 1 or any other value falls to the buyer
            // screen. Both pass the id under the extra key wechatseenId.
            if (content.getPay_type() == 2) {
                //卖家界面
                Intent intent = new Intent(AppManager.getAppManager().getCurrentActivity(), WeChatOrderDetailSellerActivity.class);
                intent.putExtra("wechatseenId", content.getWechatseenId());
                AppManager.getAppManager().getCurrentActivity().startActivity(intent);
            } else {
                //买家界面
                Intent intent = new Intent(AppManager.getAppManager().getCurrentActivity(), WeChatOrderDetailBuyerActivity.class);
                intent.putExtra("wechatseenId", content.getWechatseenId());
                AppManager.getAppManager().getCurrentActivity().startActivity(intent);
            }
        } else {
            String uid = content.getUid();
            // The lookup reports back through the listener; the dialog is built on whatever
            // activity is current when the result arrives, a null result shows nothing, and errors
            // are ignored.
            UserModel.getUserModelInstance().getUserInfo(uid, new OnUserInfoListener() {
                @Override
                public void onUserInfoSuccess(UserInfo userInfo) {
                    if (userInfo != null) {
                        DialogUtils.showWeChatEvaluate(AppManager.getAppManager().getCurrentActivity(), userInfo);
                    }
                }

                @Override
                public void onUserInfoError(String error) {

                }
            });
        }

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_notify_message, null);
        ViewHolder holder = new ViewHolder();
        holder.llOrderMessage = (LinearLayout) view.findViewById(R.id.ll_order_message);
        holder.tvTitle = (TextView) view.findViewById(R.id.tv_order_title);
        holder.tvContent = (TextView) view.findViewById(R.id.tv_order_content);
        holder.ivIcon = (ImageView) view.findViewById(R.id.iv_order_icon);
        view.setTag(holder);
        return view;
    }

    /**
     * A long press does nothing here.
     */
    @Override
    public void onItemLongClick(View view, int position, WeChatEvaluateMessage content, UIMessage message) {

    }
}
