/*
 * Binds a list of VideoInfoBean entries, each carrying an mmd record, into rows. Each row shows
 * the other party's avatar and nickname, a verified badge, the status text, the price, the content
 * and the date. For every row it checks whether the current user (the "user_id" preference) is the
 * recipient. If so the row shows the sender, and otherwise it shows the recipient. typeIndex,
 * fixed at construction, picks one of two row layouts and changes how anonymity limits avatar
 * taps. Row taps all reach the adapter's own onClick, which passes the bean stored in the row's
 * tag to the registered listener.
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

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MeMeDaListAdapter1 extends RecyclerView.Adapter<MeMeDaListAdapter1.ViewHolder> implements View.OnClickListener{
	private Context mContext;
	/**
	 * Recomputed at the start of every bind that has an mmd record, so it only describes the row
	 * currently being bound.
	 */
	private boolean isTo;
	public List<VideoInfoBean> datas = null;
	/**
	 * Only 0 and 1 choose a layout in onCreateViewHolder.
	 */
	private int typeIndex = 0;
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public TextView tv_nickname;
		public CircularImage img_photo;
		public TextView tv_status_txt;
		public TextView tv_price;
		public TextView tv_date;
		public TextView tv_content;
		public ImageView img_v;

		public ViewHolder(View v) {
			super(v);
			tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);
			img_photo = (CircularImage) v.findViewById(R.id.img_photo);
			tv_status_txt = (TextView) v.findViewById(R.id.tv_status_txt);
			tv_price = (TextView) v.findViewById(R.id.tv_price);
			tv_date = (TextView) v.findViewById(R.id.tv_date);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
			img_v = (ImageView) v.findViewById(R.id.img_v);
		}

	}

	/**
	 * Gets the tapped row view and the bean taken from that view's tag.
	 */
	public static interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, VideoInfoBean user);
	}

	public MeMeDaListAdapter1(Context context, List<VideoInfoBean> data, int index) {
		mContext = context;
		datas = data;
		typeIndex = index;
	}

	public void updateList(List<VideoInfoBean> data) {
		datas = data;
		this.notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
	@Override
	public void onClick(View v) {
		if(mOnItemClickListener !=null ){
			// The tag is set only when a row binds with a non-null bean and mmd. A row bound
			// without one keeps whatever tag its recycled view already had, or none.
			mOnItemClickListener.onItemClick(v,(VideoInfoBean)v.getTag());
		}
	}

	@Override
	public MeMeDaListAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View view = null;
		if(typeIndex == 0) {
			view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.memeda_list_item_1, parent, false);
		}else if(typeIndex == 1) {
			view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.memeda_list_item_2, parent, false);
		}
		ViewHolder vh = new ViewHolder(view);
		if(view != null){
			// The adapter is the one shared listener for every row, so the tapped row is
			// identified from its tag and not from the holder.
			view.setOnClickListener(this);
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final VideoInfoBean info = datas.get(position);
		if(info!= null && info.getMmd()!= null) {
			// True only when a recipient exists and its uid equals the stored user id. Example:
			// with stored id "42" and to.uid "42", isTo is true and the row shows the sender
			// (from).
			isTo = info.getMmd().getTo() != null
					&& info.getMmd().getTo().getUid()
							.equals(PreferencesSaver.getStringAttr("user_id"));
			// The current user is not the recipient, so the avatar and tap target come from the
			// recipient (to).
			if (isTo == false) {
				if(info.getMmd().getTo() != null && StringUtils.isNotNullOrEmpty(info.getMmd().getTo().getAvatar())) {
					ImageLoadUtil.getInstance().loadImageWithUrl(mContext,
							holder.img_photo, info.getMmd().getTo().getAvatar(), R.mipmap.default_photo,
							ImageLoadUtil.ImageScaleType.centerCrop);
					// 函数点击用户头像查看用户详情
					holder.img_photo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// On this branch anonymity blocks opening the user detail only for
							// layout type 1. On the sender branch below it blocks in both layouts.
							if (!(info.getMmd().is_anonymous() && typeIndex == 1)) {
								// 用户详情
								MobclickAgent.onEvent(mContext, "go_user_detail");
								Intent rentalDetailsIntent = new Intent(mContext,
										RentalDetailsActivity.class);
								rentalDetailsIntent.putExtra("USER_ID", 
										info.getMmd().getTo().getUid());
								mContext.startActivity(rentalDetailsIntent);
							}
						}
					});
				}else {
					// The listener is removed and the view made unclickable because a recycled
					// holder may still carry the previous row's tap handler.
					holder.img_photo.setOnClickListener(null);
					holder.img_photo.setClickable(false);
					ImageLoadUtil.getInstance()
							.loadImageWithUrl(mContext,
									holder.img_photo,R.mipmap.default_photo, R.mipmap.default_photo,
									ImageLoadUtil.ImageScaleType.centerCrop);
				}

			} else {
				if(info.getMmd().getFrom() != null && StringUtils.isNotNullOrEmpty(info.getMmd().getFrom().getAvatar())) {
					ImageLoadUtil.getInstance().loadImageWithUrl(mContext,
							holder.img_photo, info.getMmd().getFrom().getAvatar(), R.mipmap.default_photo,
							ImageLoadUtil.ImageScaleType.centerCrop);
					// 函数点击用户头像查看用户详情
					holder.img_photo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!(info.getMmd().is_anonymous())) {
								// 用户详情
								MobclickAgent.onEvent(mContext, "go_user_detail");
								Intent rentalDetailsIntent = new Intent(mContext,
										RentalDetailsActivity.class);
								rentalDetailsIntent.putExtra("USER_ID", 
										info.getMmd().getFrom().getUid());
								mContext.startActivity(rentalDetailsIntent);
							}
						}
					});
				}else {
					holder.img_photo.setOnClickListener(null);
					holder.img_photo.setClickable(false);
					ImageLoadUtil.getInstance()
							.loadImageWithUrl(mContext,
									holder.img_photo, R.mipmap.default_photo, R.mipmap.default_photo,
									ImageLoadUtil.ImageScaleType.centerCrop);
				}
			}
			// The nickname and badge come from the same party as the avatar. The badge shows only
			// when that party has a weibo record that is verified and has a non-empty verified
			// reason.
			if (isTo == false) {
				if(info.getMmd().getTo() != null) {
					holder.tv_nickname.setText(info.getMmd().getTo().getNickname());
					if (info.getMmd().getTo().getWeibo() != null && info.getMmd().getTo().getWeibo().isVerified() && StringUtils.isNotNullOrEmpty(info.getMmd().getTo().getWeibo().getVerified_reason())) {
						holder.img_v.setVisibility(View.VISIBLE);
					} else {
						holder.img_v.setVisibility(View.GONE);
					}
				} else {
					holder.tv_nickname.setText("");
					holder.img_v.setVisibility(View.GONE);
				}
			} else {
				if(info.getMmd().getFrom() != null) {
					holder.tv_nickname.setText(info.getMmd().getFrom().getNickname());
					if (info.getMmd().getFrom().getWeibo() != null && info.getMmd().getFrom().getWeibo().isVerified() && StringUtils.isNotNullOrEmpty(info.getMmd().getFrom().getWeibo().getVerified_reason())) {
						holder.img_v.setVisibility(View.VISIBLE);
					} else {
						holder.img_v.setVisibility(View.GONE);
					}
				} else {
					holder.tv_nickname.setText("");
					holder.img_v.setVisibility(View.GONE);
				}
			}
			// The status string is matched literally to pick a colour: color_FC2F52 for "待回答",
			// gray for "已过期", and title_bg for any other text.
			if (info.getMmd().getStatus_text().equals("待回答")) {
				holder.tv_status_txt.setTextColor(mContext.getResources().getColor(R.color.color_FC2F52));
			} else if (info.getMmd().getStatus_text().equals("已过期")) {
				holder.tv_status_txt.setTextColor(mContext.getResources().getColor(R.color.gray));
			} else {
				holder.tv_status_txt.setTextColor(mContext.getResources().getColor(R.color.title_bg));
			}

			holder.tv_status_txt.setText(info.getMmd().getStatus_text());
			// The total price is formatted through StringUtils.getDoubleString and prefixed with
			// "¥ ".
			holder.tv_price.setText("¥ "+ StringUtils.getDoubleString(info.getMmd().getTotal_price()));

			holder.tv_content.setText(info.getMmd().getContent());
			holder.tv_date.setText(info.getMmd().getCreated_at_text());

			// 将position保存在itemView的Tag中，以便点击时进行获取
			info.setSelectPosition(position);
			// onClick reads this tag. The bean also records its own position so the listener can
			// tell which row was tapped.
			holder.itemView.setTag(info);
		}
	}

	@Override
	public int getItemCount() {
		// datas is read without a check, so the list given to the constructor or to updateList
		// must not be null.
		return datas.size();
	}
}
