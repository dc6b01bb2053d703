/*
 * Feeds a swipeable list of video chat records. Each row is built from item_video_chat_record
 * around a SwipeLayout whose id is swipe. The swipe adapter calls generateView to build and wire a
 * new row, and fillValues to fill a row for a position. fillValues also stores the position on the
 * delete view, and the delete click reads it and passes it to the listener set through
 * setOnDeleteItemListener. Each row shows the other party of the call, chosen by comparing the
 * logged-in uid read in the constructor with the call's sponsor.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.InterestCateBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.VideoChatRecordBean;
import com.selrelix.kongxia.model.bean.WeiBoBean;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ViewUtils;

import java.util.List;

public class ListViewAdapter extends BaseSwipeAdapter {

    private final String TAG = this.getClass().getSimpleName();

    private Context mContext;

    private List<VideoChatRecordBean.VideoChatRecord> data;

    private OnDeleteItemClickListener onDeleteClickListener;

    /**
     * Read only in the constructor. When it is empty, fillValues leaves every row unfilled, and a
     * later login does not change this instance.
     */
    private String uid;

    public ListViewAdapter(Context context) {
        mContext = context;
        uid = SpHelper.getLoginUId();
    }

    /**
     * Keeps the given list reference and redraws. A null list is allowed and counts as zero rows.
     */
    public void updateData(List<VideoChatRecordBean.VideoChatRecord> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_video_chat_record, null);
        final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        // Each time the row opens, the trash view plays a 500 ms Tada animation after a 100 ms
        // delay.
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.trash));
            }
        });

        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
                Toast.makeText(mContext, "DoubleClick", Toast.LENGTH_SHORT).show();
            }
        });

        // The position is stored on the delete view by fillValues. The click closes the swipe, then
        // hands that position to the delete listener.
        v.findViewById(R.id.delete).setOnClickListener((View.OnClickListener) view -> {
            Toast.makeText(mContext, "click delete", Toast.LENGTH_SHORT).show();
            swipeLayout.close();
            onDeleteClickListener.onItemDeleteClick(view, (Integer) view.getTag());
        });
        return v;
    }

    @Override
    public void fillValues(int position, View convertView) {
        // A new ViewHolder, and so a new ButterKnife lookup of every child view, is made on each
        // fill.
        ViewHolder holder = new ViewHolder(convertView);
        // Set before the uid check, so the delete click gets this position even when the row is
        // left unfilled.
        convertView.findViewById(R.id.delete).setTag(position);
        if (!TextUtils.isEmpty(uid)) {
            VideoChatRecordBean.RoomInfo roomInfo = data.get(position).roomInfo;

            // status 0: the call was not answered
            if (roomInfo.status == 0) {
                holder.status.setText("未接听");
                holder.status.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.INVISIBLE);
            } else {
                holder.status.setVisibility(View.GONE);
                holder.time.setText(roomInfo.chatTime);
                holder.time.setVisibility(View.VISIBLE);
            }

            UserInfo user;
            // The other party is the sponsor when the logged-in uid differs from the sponsor's
            // uid, and the receiver otherwise. For example, with uid "a" and sponsor "b" the row
            // shows b; with uid "b" it shows the receiver.
            if (!uid.equals(roomInfo.sponsor.getUid())) {
                user = roomInfo.sponsor;
            } else {
                user = roomInfo.receiver;
            }

            holder.lastTime.setText(roomInfo.crateAtTime);
            Glide.with(mContext).load(user.getAvatar()).into(holder.avatar);
            holder.nickname.setText(user.getNickname());
            if (user.getAge() == 1) {
                holder.female.setVisibility(View.INVISIBLE);
                holder.male.setVisibility(View.VISIBLE);
            } else {
                holder.female.setVisibility(View.VISIBLE);
                holder.male.setVisibility(View.INVISIBLE);
            }

            // The id card icon shows only for a realname whose status is 2. A null realname or any
            // other status hides it.
            if (user.getRealname() != null && user.getRealname().getStatus() == 2) {
                holder.idCard.setVisibility(View.VISIBLE);
            } else {
                holder.idCard.setVisibility(View.GONE);
            }

            WeiBoBean weibo = user.getWeibo();
            // A verified Weibo account shows its verified reason in place of the tag text, so the
            // two views are never visible together.
            if (weibo != null && weibo.isVerified()) {
                holder.weiboIdentification.setText(weibo.getVerified_reason());
                holder.weiboIdentification.setVisibility(View.VISIBLE);
                holder.flags.setVisibility(View.GONE);
            } else {
                holder.weiboIdentification.setVisibility(View.GONE);

                List<InterestCateBean> flags = user.getPersonalTags();
                // Personal tags are used unless the list is null. An empty personal list is kept
                // and gives empty text; it does not fall back to interest tags.
                if (null == flags) {
                    flags = user.getInterestsTags();
                }
                StringBuilder flagsText = new StringBuilder();
                // Takes at most three tags, each followed by a space. Tags A, B, C and D give "A B
                // C ".
                for (int i = 0, flagL = flags.size() < 3 ? flags.size() : 3; i < flagL; i++) {
                    flagsText.append(flags.get(i).getContent()).append(" ");
                }
                holder.flags.setText(flagsText.toString());
                holder.flags.setVisibility(View.VISIBLE);
            }
            ViewUtils.setLevelIcon(holder.level, user.getLevel());
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions across updateData calls.
        return position;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * A null listener is ignored, and any earlier listener stays in place.
     */
    public void setOnDeleteItemListener(OnDeleteItemClickListener listener) {
        if (listener != null) {
            onDeleteClickListener = listener;
        }
    }

    /**
     * 自定义删除按钮点击接口
     */
    public interface OnDeleteItemClickListener {

        /**
         * 子列表删除点击
         */
        void onItemDeleteClick(View view, int position);
    }

    class ViewHolder {
        @BindView(R.id.tv_item_video_chat_record_nickname)
        TextView nickname;
        @BindView(R.id.tv_item_video_chat_record_level)
        TextView level;
        @BindView(R.id.tv_item_video_chat_record_status)
        TextView status;
        @BindView(R.id.iv_item_video_chat_record_avatar)
        ImageView avatar;
        @BindView(R.id.iv_item_video_chat_record_male)
        ImageView male;
        @BindView(R.id.iv_item_video_chat_record_female)
        ImageView female;
        @BindView(R.id.iv_item_video_chat_record_idcard)
        ImageView idCard;
        @BindView(R.id.tv_item_video_chat_identification)
        TextView weiboIdentification;
        @BindView(R.id.tv_item_video_chat_character_flags)
        TextView flags;
        @BindView(R.id.tv_item_video_chat_record_time)
        TextView time;
        @BindView(R.id.tv_item_video_chat_last_time)
        TextView lastTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
