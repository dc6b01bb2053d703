/*
 * Lists WeChat-view orders, each row showing the other party of the order rather than the
 * logged-in user. addData fills the backing list, and onBindViewHolder hands each OrderDetail2Bean
 * to WeChatOrderViewHolder.setupData. setupData compares the login uid from SpHelper with the
 * sender id to decide whose avatar, nickname, id, badge, level, gender and message title to show.
 * Text resources and the Glide request use the activity AppManager reports as current, not the
 * adapter's context. Clicking a row opens the seller or buyer detail screen with the order's doc
 * id.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.user.WeChatOrderDetailBuyerActivity;
import com.selrelix.kongxia.activity.user.WeChatOrderDetailSellerActivity;
import com.selrelix.kongxia.pay_chat.bean.OrderDetail2Bean;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class WeChatOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created empty and owned by the adapter; addData only changes its contents, so the reference
     * stays the same.
     */
    private List<OrderDetail2Bean> data = new ArrayList<>();
    private Context mContext;

    public WeChatOrderAdapter(Context context) {
        mContext = context;
    }

    /**
     * isClear true replaces all rows and false appends after the existing ones; e.g. 10 rows plus
     * a page of 10 with isClear false gives 20. No notify call is made here, so the caller has to
     * refresh the adapter for the list to update.
     */
    public void addData(boolean isClear, List<OrderDetail2Bean> moreData) {
        if (isClear) data.clear();
        data.addAll(moreData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wechat_order_list_item, parent, false);
        return new WeChatOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WeChatOrderViewHolder) holder).setupData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class WeChatOrderViewHolder extends RecyclerView.ViewHolder {

        private CircularImage avatar;
        private TextView nickName;
        private TextView id;
        private TextView time;
        private TextView status;
        private TextView tvIdentity;
        private ImageView vImage;
        private ImageView ivSex;
        private TextView tvLevel;

        public WeChatOrderViewHolder(View itemView) {
            super(itemView);
            avatar = (CircularImage) itemView.findViewById(R.id.img_photo);
            nickName = (TextView) itemView.findViewById(R.id.tv_nickname);
            id = (TextView) itemView.findViewById(R.id.zwm_id);
            time = (TextView) itemView.findViewById(R.id.tv_hours);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            tvIdentity = itemView.findViewById(R.id.tv_identity);
            vImage = itemView.findViewById(R.id.img_v);
            ivSex = itemView.findViewById(R.id.img_sex);
            tvLevel = itemView.findViewById(R.id.tv_item_fast_chat_level);
        }

        public void setupData(final OrderDetail2Bean orderDetailBean) {
            String pic;
            String nickname;
            int zwm;
            String contact;
            int level;
            int sex;


            // 0: the current user is not the sender, 1: the current user is the sender
            int identity = 0;
            // When the login uid differs from the sender's id, the row describes the sender and
            // shows to_msg's title. Otherwise it describes the recipient and shows from_msg's
            // title, and a missing message gives an empty status.
            if (!SpHelper.getLoginUId().equals(orderDetailBean.get_doc().getFrom().get_id())) {
                tvIdentity.setText(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.wechat_viewed));
                pic = orderDetailBean.get_doc().getFrom().getAvatar();
                nickname = orderDetailBean.get_doc().getFrom().getNickname();
                zwm = orderDetailBean.get_doc().getFrom().getZWMId();
                contact = orderDetailBean.getTo_msg() != null ? orderDetailBean.getTo_msg().getTitle() : "";
                if (orderDetailBean.get_doc().getFrom().getWeibo() != null
                        && orderDetailBean.get_doc().getFrom().getWeibo().isVerified()) {
                    vImage.setVisibility(View.VISIBLE);
                } else {
                    vImage.setVisibility(View.GONE);
                }
                level = orderDetailBean.get_doc().getFrom().getLevel();
                sex = orderDetailBean.get_doc().getFrom().getGender();
            } else {
                tvIdentity.setText(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.view_wechat));
                pic = orderDetailBean.get_doc().getTo().getAvatar();
                nickname = orderDetailBean.get_doc().getTo().getNickname();
                zwm = orderDetailBean.get_doc().getTo().getZWMId();
                contact = orderDetailBean.getFrom_msg() != null ? orderDetailBean.getFrom_msg().getTitle() : "";
                if (orderDetailBean.get_doc().getTo().getWeibo() != null
                        && orderDetailBean.get_doc().getTo().getWeibo().isVerified()) {
                    vImage.setVisibility(View.VISIBLE);
                } else {
                    vImage.setVisibility(View.GONE);
                }
                level = orderDetailBean.get_doc().getTo().getLevel();
                sex = orderDetailBean.get_doc().getTo().getGender();
                identity = 1;
            }
            // The placeholder and error image are both the default photo, so a null or failing URL
            // still shows it.
            Glide.with(AppManager.getAppManager().getCurrentActivity())
                    .load(pic)
                    .placeholder(R.mipmap.default_photo)
                    .error(R.mipmap.default_photo)
                    .into(avatar);
            nickName.setText(nickname);
            // The numeric id is turned into a string by concatenation before it is formatted into
            // the mmid resource; e.g. 1234 becomes "1234".
            id.setText(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.mmid, zwm + ""));
            status.setText(contact);

            // A creation time that fails to parse is logged, and the time view is cleared.
            try {
                time.setText(DateUtils.getTimeYMDHMS(DateUtils.ConverToDate3(orderDetailBean.get_doc().getCreated_at())));
            } catch (Exception e) {
                time.setText("");
                e.printStackTrace();
            }

            ViewUtils.setLevelIcon(tvLevel, level);

            // Gender 1 shows the male flag, 2 shows the female flag, and any other value hides the
            // icon.
            if(sex == 1){
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.mipmap.ic_man_flag);
            }else if(sex == 2){
                ivSex.setVisibility(View.VISIBLE);
                ivSex.setImageResource(R.mipmap.ic_female_flag);
            }else{
                ivSex.setVisibility(View.GONE);
            }

            // Copied into a final local so the anonymous listener can read it; 0 opens the seller
            // detail screen and 1 opens the buyer detail screen.
            final int orderIdentity = identity;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (orderIdentity == 0)
                        intent = new Intent(mContext, WeChatOrderDetailSellerActivity.class);
                    else
                        intent = new Intent(mContext, WeChatOrderDetailBuyerActivity.class);
                    // Both detail screens receive the doc id under the "wechatseenId" extra.
                    intent.putExtra("wechatseenId",orderDetailBean.get_doc().get_id());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
