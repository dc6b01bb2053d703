/*
 * Binds one follow-feed entry into a newly inflated row. The row shows the author's avatar,
 * nickname, level, date and text, a verified badge, and a grid of either followed users or media
 * items. getView inflates the layout named by getLayout, gathers the child views into a
 * ViewHolder, and passes them to setData to fill from the wrapped FollowTrendData. When the grid
 * has more than four entries, a toggle label switches the grid adapter between expanded and
 * collapsed. The item's isExpand field keeps that choice, so a later getView restores it.
 */
package com.selrelix.kongxia.model.itemmodel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.adapter.FTMmdAdapter;
import com.selrelix.kongxia.adapter.FTUserAdapter;
import com.selrelix.kongxia.model.bean.FollowTrendData;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

/**
 * One instance exists per feed entry; the item, not the row view, owns the data and the expand
 * state.
 */
public class DynamicItem implements BaseItem {

	/**
	 * Both grid branches share this flag. Binding reads it to restore the label and the adapter,
	 * and the toggle's click listener flips it.
	 */
	private boolean isExpand = false;
	private FollowTrendData info;

	public DynamicItem(FollowTrendData data) {
		this.info = data;
	}

	/**
	 * Each call inflates a new row from getLayout with a null parent and binds it through a new
	 * ViewHolder, so every call returns a fresh view.
	 */
	@Override
	public View getView(final Context mContext, View view, LayoutInflater inflater) {
		view = LayoutInflater.from(mContext).inflate(getLayout(), null);
		final ViewHolder holder = new ViewHolder();
		holder.img_photo = (CircularImage) view.findViewById(R.id.img_photo);
		holder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
		holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
		holder.tv_up_down = (TextView) view.findViewById(R.id.tv_up_down);
		holder.gv_list = (MyGridView) view.findViewById(R.id.gv_list);
		holder.img_v = (ImageView) view.findViewById(R.id.img_v);
		holder.tv_level = (TextView) view.findViewById(R.id.tv_item_fast_chat_level);

		setData(mContext, holder);
		return view;
	}

	private void setData(final Context mContext, final ViewHolder holder) {

		// With no entry or no author, nothing is bound and the row keeps its inflated defaults.
		// Past this guard getFrom() is non-null, which the text lines at the end depend on.
		if (info == null || info.getFrom() == null) {
			return;
		}
		// The avatar is loaded and made tappable only when its URL is non-empty; otherwise the
		// image view stays as inflated.
		if (info.getFrom() != null && StringUtils.isNotNullOrEmpty(info.getFrom().getAvatar())) {
			ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, info.getFrom().getAvatar(), 0, ImageLoadUtil.ImageScaleType.centerCrop);
			holder.img_photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap logs the go_user_detail analytics event before opening the detail
					// screen with the author's uid under USER_ID.
					MobclickAgent.onEvent(mContext, "go_user_detail");
					Intent countIntent = new Intent(mContext,RentalDetailsActivity.class);
					countIntent.putExtra("USER_ID", info.getFrom().getUid());
					mContext.startActivity(countIntent);
				}
			});
		}

		// "following" entries show followed users, others show their media items
		if (info.getType().equals("following")) {
			// An absent or empty user list hides both the grid and the toggle.
			if (info.getUsers() != null && info.getUsers().size() > 0) {
				holder.gv_list.setVisibility(View.VISIBLE);
				final FTUserAdapter ftUserAdapter = new FTUserAdapter(mContext, info.getUsers());
				holder.gv_list.setAdapter(ftUserAdapter);
				// The toggle appears only past four entries: with 5 users it shows, and with 4 it
				// stays hidden.
				if (info.getUsers().size() > 4) {
					holder.tv_up_down.setVisibility(View.VISIBLE);
					// Restores the saved state on rebind. With isExpand false, the label reads 展开
					// with the down arrow and the adapter gets setExpand(false).
					if (isExpand) {
						setTextViewRightImage(mContext, holder.tv_up_down, "收起", R.mipmap.trend_up);
						ftUserAdapter.setExpand(true);
					} else {
						setTextViewRightImage(mContext, holder.tv_up_down, "展开", R.mipmap.trend_down);
						ftUserAdapter.setExpand(false);
					}
					// The listener flips isExpand and updates the label and the adapter together,
					// acting on the adapter created in this bind.
					holder.tv_up_down.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isExpand) {
								setTextViewRightImage(mContext, holder.tv_up_down, "展开", R.mipmap.trend_down);
								isExpand = false;
								ftUserAdapter.setExpand(false);
							} else {
								setTextViewRightImage(mContext, holder.tv_up_down, "收起", R.mipmap.trend_up);
								isExpand = true;
								ftUserAdapter.setExpand(true);
							}
						}
					});
				} else {
					holder.tv_up_down.setVisibility(View.GONE);
				}
			} else {
				holder.tv_up_down.setVisibility(View.GONE);
				holder.gv_list.setVisibility(View.GONE);
			}
		} else {
			// Media entries mirror the user branch, with the same four-entry threshold and the
			// same shared isExpand flag.
			if (info.getMmds() != null && info.getMmds().size() > 0) {
				holder.gv_list.setVisibility(View.VISIBLE);
				final FTMmdAdapter ftMmdAdapter = new FTMmdAdapter(mContext, info, 1);
				holder.gv_list.setAdapter(ftMmdAdapter);
				if (info.getMmds().size() > 4) {
					holder.tv_up_down.setVisibility(View.VISIBLE);
					if (isExpand) {
						setTextViewRightImage(mContext, holder.tv_up_down, "收起", R.mipmap.trend_up);
						ftMmdAdapter.setExpand(true);
					} else {
						setTextViewRightImage(mContext, holder.tv_up_down, "展开", R.mipmap.trend_down);
						ftMmdAdapter.setExpand(false);
					}
					holder.tv_up_down.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isExpand) {
								setTextViewRightImage(mContext, holder.tv_up_down, "展开", R.mipmap.trend_down);
								isExpand = false;
								ftMmdAdapter.setExpand(false);
							} else {
								setTextViewRightImage(mContext, holder.tv_up_down, "收起", R.mipmap.trend_up);
								isExpand = true;
								ftMmdAdapter.setExpand(true);
							}
						}
					});
				} else {
					holder.tv_up_down.setVisibility(View.GONE);
				}
			} else {
				holder.tv_up_down.setVisibility(View.GONE);
				holder.gv_list.setVisibility(View.GONE);
			}
		}

		// The badge needs a weibo record that is verified and has a non-empty reason; both
		// outcomes set visibility explicitly.
		if (info.getFrom() != null && info.getFrom().getWeibo() != null && info.getFrom().getWeibo().isVerified()
				&& StringUtils.isNotNullOrEmpty(info.getFrom().getWeibo().getVerified_reason())) {
			holder.img_v.setVisibility(View.VISIBLE);
		} else {
			holder.img_v.setVisibility(View.GONE);
		}

		holder.tv_nickname.setText(info.getFrom().getNickname());
		ViewUtils.setLevelIcon(holder.tv_level, info.getFrom().getLevel());
		holder.tv_date.setText(info.getCreated_at_text());
		holder.tv_content.setText(info.getContent());
	}

	/**
	 * 设置TextView的文字和右侧图片
	 * 
	 * @param textView
	 *            TextView
	 * @param drawableRightId
	 *            Right的图片资源
	 */
	private void setTextViewRightImage(Context mContext, TextView textView, String text, int drawableRightId) {
		textView.setText(text);
		// setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
		// its minimum width and height before it is attached on the right.
		Drawable drawableRight = mContext.getResources().getDrawable(drawableRightId);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawableRight, null);
	}

	/**
	 * Holds the row's child views. getView builds a new one on each call and passes it to setData
	 * and the toggle listeners.
	 */
	class ViewHolder {
		CircularImage img_photo;
		TextView tv_nickname;
		TextView tv_content;
		TextView tv_date;
		TextView tv_up_down;
		MyGridView gv_list;
		ImageView img_v;
		TextView tv_level;
	}

	/**
	 * Layout resource that getView inflates.
	 */
	@Override
	public int getLayout() {
		return R.layout.trend_follow_item;
	}

	/**
	 * Every DynamicItem reports itself clickable, whatever info holds.
	 */
	@Override
	public boolean isClickAble() {
		return true;
	}
}
