/*
 * A grid adapter for picking several pictures, with two kinds of cell. Each non-null path in the
 * list shows as a loaded thumbnail, and a null entry marks an "add" cell that shows the upload
 * limit. getCount caps the visible cells at maxCount, which defaults to 3, so entries past the cap
 * are never shown. The caller owns the list and decides where the null add entry sits.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.Utils;

import java.util.List;

/**
 * 多图选择 - Adapter
 *
 */

public class MultiPicAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mFileList;
	private int mPicWH; //图片的宽/高,因为是正方形所以一样
	private int maxCount;
	private final int ITEM_ADD = 0;
	private final int ITEM_NORMAL = 1;

	public MultiPicAdapter(Context context, List<String> filePaths) {
		this(context, filePaths, 3);
	}

	public MultiPicAdapter(Context context, List<String> filePaths, int maxCount) {
		mContext = context;
		mFileList = filePaths;
		this.maxCount = maxCount;
		mPicWH = Utils.dip2Px(100);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A null path marks the add cell. The two view types let the ListView recycle add cells
		// and picture cells separately.
		if (mFileList.get(position) == null) {
			return ITEM_ADD;
		} else {
			return ITEM_NORMAL;
		}
	}

	@Override
	public int getCount() {
		// Returns the list size capped at maxCount, or 0 for a null list. Example: three photos
		// plus a trailing null with maxCount 3 gives 3, so the add cell at index 3 is dropped.
		return mFileList == null ? 0 : ((mFileList.size() > maxCount) ? maxCount : mFileList.size());
	}

	@Override
	public Object getItem(int position) {
		return mFileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		int viewType = getItemViewType(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_imageview, null);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_add_pic);
			holder.tvMaxPic = (TextView) convertView.findViewById(R.id.tv_upload_max_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The add cell only sets the limit text and keeps the image from the layout. The picture
		// cell hides that text and loads the path, showing pic_evidence_default while it loads.
		if (viewType == ITEM_ADD) {
			holder.tvMaxPic.setText(mContext.getString(R.string.max_upload_pic,maxCount));
		} else if (viewType == ITEM_NORMAL) {
			holder.tvMaxPic.setVisibility(View.GONE);
			ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.ivPic, mFileList.get(position), R.mipmap.pic_evidence_default,
					ImageLoadUtil.ImageScaleType.centerCrop);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView ivPic;
		TextView tvMaxPic;
	}
}
