/*
 * Backs a RecyclerView of fast-chat users. Each row shows the user's avatar, distance, gender
 * flag, nickname, id-card badge, level, last-login text, and either a verification reason or up to
 * three tags. Taps on the row and on the chat button go to listeners set by the host, which
 * receive the tapped position; the chat button is hidden on the logged-in user's own row.
 * onBindViewHolder also handles a FastChatViewHolder1 banner that, depending on login state and
 * isOpenFastChat, shows one of two images and opens a web page or asks for login.
 */
package com.selrelix.kongxia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.OpenFastChatWebViewActivity;
import com.selrelix.kongxia.model.bean.FastChatUserBean;
import com.selrelix.kongxia.model.bean.InterestCateBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.WeiBoBean;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.UserUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FastChatAdapter extends RecyclerView.Adapter {
    private final String TAG = this.getClass().getSimpleName();
    private Activity context;
    /**
     * Null until the first non-null updateData; getItemCount reports zero until then.
     */
    private List<FastChatUserBean.FastChatUser> list;
    /**
     * Both listeners must be set before a row is tapped, since the bound lambdas call them without
     * a null check.
     */
    private OnViewClickListener onChatButtonClickListener;
    private OnViewClickListener onItemClickListener;
    /**
     * The signed-in user, compared by uid to hide the chat button on the user's own row and read
     * to pick the banner; may be null.
     */
    private UserInfo loginUser;


    public FastChatAdapter(Activity context, UserInfo loginUser) {
        this.context = context;
        this.loginUser = loginUser;
    }

    /**
     * A null argument is ignored, keeping the current list and display.
     */
    public void updateData(List<FastChatUserBean.FastChatUser> data) {
        if (data != null) {
            this.list = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Empties, in place and without notifying the RecyclerView, the same list object that was
     * passed to updateData.
     */
    public void clearData() {
        if (list != null) list.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives correct layout params and lets RecyclerView
        // add the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_fast_chat, parent, false);
        return new FastChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FastChatViewHolder) {
            FastChatViewHolder fastChatViewHolder = (FastChatViewHolder) holder;
            // list is non-null here, since getItemCount stays zero until updateData has stored a
            // list.
            FastChatUserBean.FastChatUser fastChatUser = list.get(position);
            String distance = fastChatUser.getDistance();

            UserInfo userInfo = fastChatUser.getUser();
            Glide.with(context)
                    .load(userInfo.getAvatar())
                    .error(R.color.gray)
                    .into(fastChatViewHolder.avatar);
            // The lambda captures position at bind time, and the click reports that index.
            fastChatViewHolder.layout.setOnClickListener(view -> onItemClickListener.onClick(view, position));
            fastChatViewHolder.distance.setText(distance);

            int gender = userInfo.getGender();
            // Gender 1 shows the male flag and 2 the female flag; any other value hides both with
            // INVISIBLE, which keeps their space.
            if (gender == 1) {
                fastChatViewHolder.maleFlag.setVisibility(View.VISIBLE);
                fastChatViewHolder.femaleFlag.setVisibility(View.INVISIBLE);
            } else if (gender == 2) {
                fastChatViewHolder.maleFlag.setVisibility(View.INVISIBLE);
                fastChatViewHolder.femaleFlag.setVisibility(View.VISIBLE);
            } else {
                fastChatViewHolder.maleFlag.setVisibility(View.INVISIBLE);
                fastChatViewHolder.femaleFlag.setVisibility(View.INVISIBLE);
            }

            fastChatViewHolder.nickname.setText(userInfo.getNickname());

            // The id-card badge shows only for realname status 2; otherwise it is GONE.
            if (userInfo.getRealname().getStatus() == 2) {
                fastChatViewHolder.idCard.setVisibility(View.VISIBLE);
            } else {
                fastChatViewHolder.idCard.setVisibility(View.GONE);
            }

            ViewUtils.setLevelIcon(fastChatViewHolder.level, userInfo.getLevel());

            fastChatViewHolder.onlineStatus.setText(userInfo.getLastLogin());

            if (loginUser != null && loginUser.getUid().equals(userInfo.getUid())) {
                fastChatViewHolder.startChat.setVisibility(View.GONE);
            } else {
                fastChatViewHolder.startChat.setVisibility(View.VISIBLE);
                fastChatViewHolder.startChat.setOnClickListener(v -> onChatButtonClickListener.onClick(v, position));
            }

            WeiBoBean identify = userInfo.getWeibo();
            // Without a verified identity the row shows tags; with one, the verified reason
            // replaces them.
            if (identify == null || !identify.isVerified()) {
                fastChatViewHolder.weiboIdentification.setVisibility(View.GONE);
                ArrayList<InterestCateBean> personalTags = userInfo.getPersonalTags();

                // Falls back to interest tags when getPersonalTags() returns null.
                if (personalTags == null) {
                    personalTags = userInfo.getInterestsTags();
                }

                StringBuilder sb = new StringBuilder();
                // Takes at most three tags, each followed by a space: five tags a to e give "a b c
                // ".
                for (int i = 0; i < (personalTags.size() < 3 ? personalTags.size() : 3); i++) {
                    sb.append(personalTags.get(i).getContent()).append(" ");
                }

                fastChatViewHolder.flags.setText(sb.toString());
                fastChatViewHolder.flags.setVisibility(View.VISIBLE);
            } else {
                fastChatViewHolder.weiboIdentification.setText(identify.getVerified_reason());
                fastChatViewHolder.weiboIdentification.setVisibility(View.VISIBLE);
                fastChatViewHolder.flags.setVisibility(View.GONE);
            }


        } else if (holder instanceof FastChatViewHolder1) {

            FastChatViewHolder1 fastChatViewHolder1 = (FastChatViewHolder1) holder;
            // Sizes the banner to the screen width minus 10 dp per side and 135 dp tall, with 16
            // dp side margins and a 10 dp top margin; on a 1080 px screen at 3x density that is
            // 1020 by 405 px.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fastChatViewHolder1.header
                    .getLayoutParams();

            int widthPixels = ScreenUtils.getScreenWidth(context);
            int padding = PixelUtils.dp2px(context, 10);
            layoutParams.width = widthPixels - padding * 2;
            layoutParams.height = PixelUtils.dp2px(context, 135);
            layoutParams.setMargins(PixelUtils.dp2px(context, 16), padding, PixelUtils.dp2px(context, 16), 0);
            fastChatViewHolder1.header.setLayoutParams(layoutParams);

            // When logged out or with no login user, the intro image is shown and a tap starts
            // login.
            if (UserUtils.isLogin() && loginUser != null) {
                // When isOpenFastChat is true, the how-to-open image is shown and the tap logs an
                // analytics event before opening its page; otherwise the intro image opens the
                // apply page.
                if (loginUser.isOpenFastChat()) {
                    fastChatViewHolder1.header.setImageURI("http://7xwsly.com1.z0.glb.clouddn.com/qchat_how_to_open.jpeg");
                    fastChatViewHolder1.header.setOnClickListener(v -> {
                        MobclickAgent.onEvent(context, ClickEvent.OPEN_FAST_CHAT);
                        Intent intent = new Intent(context, OpenFastChatWebViewActivity.class);
                        intent.putExtra("WEB_URL", "http://7xwsly.com1.z0.glb.clouddn.com/activity/qChat/qChat.html");
                        // Starts the activity from AppManager's current activity rather than from
                        // context.
                        AppManager.getAppManager().getCurrentActivity().startActivity(intent);
                    });
                } else {
                    fastChatViewHolder1.header.setImageURI("http://7xwsly.com1.z0.glb.clouddn.com/qchat_intro.jpeg");
                    fastChatViewHolder1.header.setOnClickListener(v -> {
                        Intent intent = new Intent(context, OpenFastChatWebViewActivity.class);
                        intent.putExtra("WEB_URL", "http://7xwsly.com1.z0.glb.clouddn.com/activity/qChatApply/qChatApply.html");
                        AppManager.getAppManager().getCurrentActivity().startActivity(intent);
                    });
                }
            } else {
                fastChatViewHolder1.header.setImageURI("http://7xwsly.com1.z0.glb.clouddn.com/qchat_intro.jpeg");
                fastChatViewHolder1.header.setOnClickListener(v -> UserUtils.loginForResult());
            }
        }
    }

    /**
     * A null listener is ignored, so an earlier listener cannot be cleared this way.
     */
    public void setOnChatButtonClickListener(OnViewClickListener onViewClickListener) {
        if (onViewClickListener != null) {
            this.onChatButtonClickListener = onViewClickListener;
        }
    }

    public void setOnItemClickListener(OnViewClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position itself as the view type; onCreateViewHolder does not read viewType,
        // so every type inflates the same item layout.
        return position;
    }

    class FastChatViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_fast_chat_distance)
        TextView distance;
        @BindView(R.id.tv_item_fast_chat_nickname)
        TextView nickname;
        @BindView(R.id.iv_item_fast_chat_avatar)
        ImageView avatar;
        @BindView(R.id.tv_item_fast_chat_level)
        TextView level;
        @BindView(R.id.tv_item_fast_chat_online_status)
        TextView onlineStatus;
        @BindView(R.id.tv_item_fast_chat_flags)
        TextView flags;
        @BindView(R.id.iv_item_fast_chat_id_card)
        ImageView idCard;
        @BindView(R.id.iv_item_fast_chat_female_flag)
        ImageView femaleFlag;
        @BindView(R.id.iv_item_fast_chat_male_flag)
        ImageView maleFlag;
        @BindView(R.id.ib_item_fast_chat_btn)
        ImageButton startChat;
        @BindView(R.id.tv_item_video_chat_identification)
        TextView weiboIdentification;
        @BindView(R.id.rl_item_fast_chat_layout)
        RelativeLayout layout;

        FastChatViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the banner header, with a single SimpleDraweeView.
     */
    class FastChatViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_fast_chat_header)
        SimpleDraweeView header;

        FastChatViewHolder1(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the clicked view and the adapter position captured when the row was bound.
     */
    public interface OnViewClickListener {
        void onClick(View view, int position);
    }
}
