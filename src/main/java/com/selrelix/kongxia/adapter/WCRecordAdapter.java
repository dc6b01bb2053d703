/*
 * Binds a swipeable list of WeChat contact records, each showing a user's avatar, badges,
 * nickname, level and WeChat number, with chat, delete and more actions. generateView inflates a
 * row and stores a ViewHolder in its tag only when no recycled view is given, and fillValues reads
 * that tag to bind one record. Chat and delete close the swipe row and hand the record's user or
 * id to the listener set through setOnWCRecordListener. The avatar opens RentalDetailsActivity,
 * and the more icon loads fresh user info to show an evaluation dialog.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.WCRecordBean;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.xlistview.BaseSwipeAdapter;
import com.selrelix.kongxia.view.xlistview.SwipeLayout;

import java.util.List;

public class WCRecordAdapter extends BaseSwipeAdapter {

    private Context mContext;
    private List<WCRecordBean.WCRecordData> list;
    private LayoutInflater inflater;
    private OnWCRecordAdapterListener onWCRecordListener;

    public WCRecordAdapter(Context context, List<WCRecordBean.WCRecordData> wcRecordList){
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.list = wcRecordList;
    }
    /**
     * Replaces the list reference and redraws; click handlers that are already bound read this
     * field when clicked, so they see the new list.
     */
    public void upDateAdapter(List<WCRecordBean.WCRecordData> wcRecordList){
        list = wcRecordList;
        notifyDataSetChanged();
    }
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_record;
    }

    @Override
    public View generateView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder from an earlier call, so it is returned as
        // is, and all per-item data is set in fillValues.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_wechat_record, parent, false);
            holder.img_photo = (CircularImage) convertView.findViewById(R.id.img_photo);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.img_v = (ImageView) convertView.findViewById(R.id.img_v);
            holder.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);
            holder.img_more = (ImageView) convertView.findViewById(R.id.img_more);
            holder.tv_wechat_no = (TextView) convertView.findViewById(R.id.tv_wechat_no);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.tv_chat = (TextView) convertView.findViewById(R.id.tv_chat);
            holder.tv_level = convertView.findViewById(R.id.tv_item_fast_chat_level);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // The row position is stored as a tag on the three action views, while the listeners below
        // use the captured position parameter.
        holder.tv_chat.setTag(position);
        holder.tv_delete.setTag(position);
        holder.img_more.setTag(position);
        // Swiping is enabled again on every bind because the row may be a recycled one.
        holder.swipeLayout.setSwipeEnabled(true);

        final UserInfo info = list.get(position).getUser();
        if (info != null && StringUtils.isNotNullOrEmpty(info.getAvatar())) {
            String avatarUrl = info.getAvatar();
            // When the avatar status is 1 and an old avatar URL exists, the old URL is shown
            // instead of the current one. A missing user or empty avatar falls back to the default
            // photo resource with centerInside scaling.
            if(info.getAvatar_manual_status()==1&&!TextUtils.isEmpty(info.getOld_avatar())){
                avatarUrl = info.getOld_avatar();
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext,holder.img_photo, avatarUrl, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        }else{
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext,holder.img_photo, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerInside);

        }
        holder.img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) return;
                Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                intent.putExtra("USER_ID", info.getUid());
                mContext.startActivity(intent);
            }
        });
        // The V badge needs a user whose weibo data is verified and has a non-empty verified
        // reason; otherwise it is hidden.
        if (info != null && info.getWeibo()!=null&&info.getWeibo().isVerified()
                && StringUtils.isNotNullOrEmpty(info.getWeibo().getVerified_reason())) {
            holder.img_v.setVisibility(View.VISIBLE);
        } else {
            holder.img_v.setVisibility(View.GONE);
        }
        // With a missing user or empty nickname the text view is left untouched by this bind.
        if (info != null && StringUtils.isNotNullOrEmpty(info.getNickname())){
            holder.tv_nickname.setText(info.getNickname());
        }
        // setGender receives info even when it is null.
        ViewUtils.setGender(holder.img_sex, info);

        if (info != null) {
            ViewUtils.setLevelIcon(holder.tv_level,  info.getLevel());
        }

        holder.tv_wechat_no.setText(list.get(position).getWechat_no());



        // The swipe row is closed first, so it returns to rest even when no listener is set or the
        // record has no user.
        holder.tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeLayout.close();
                if(onWCRecordListener!=null&&list.get(position).getUser()!=null){
                    onWCRecordListener.OnChat(list.get(position).getUser().getUid(),
                            list.get(position).getUser().getNickname());
                }
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeLayout.close();
                if(onWCRecordListener!=null){
                    // Passes the record's id and its row position to the listener; the adapter
                    // itself removes nothing from the list.
                    onWCRecordListener.OnDelete(list.get(position).getId(), position);
                }
            }
        });

        holder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records without a user do nothing. Otherwise the user's info is fetched again by
                // uid, the dialog opens only on a non-null result, and errors are ignored.
                if (list.get(position).getUser() == null) return;
                UserModel.getUserModelInstance().getUserInfo((list.get(position).getUser().getUid()), new OnUserInfoListener() {
                    @Override
                    public void onUserInfoSuccess(UserInfo userInfo) {
                        if(userInfo !=null){
                            DialogUtils.showWeChatEvaluate( mContext,userInfo);
                        }
                    }

                    @Override
                    public void onUserInfoError(String error) {

                    }
                });
            }
        });
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public void setOnWCRecordListener(OnWCRecordAdapterListener listener){
        onWCRecordListener = listener;
    }
    public interface OnWCRecordAdapterListener{
        public void OnChat(String userId,String nickName);
        public void OnDelete(String id,int position);
    }

    class ViewHolder{

        CircularImage img_photo;//头像
        TextView tv_nickname;//昵称
        ImageView img_v;//V图标
        ImageView img_sex;//性别
        ImageView img_more;//更多
        TextView tv_wechat_no;//微信号
        TextView tv_delete;//删除
        TextView tv_chat;//聊聊
        SwipeLayout swipeLayout;//item容器
        TextView tv_level;
    }
}
