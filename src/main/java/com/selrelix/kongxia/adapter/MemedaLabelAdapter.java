/*
 * Fills a list or grid with the text of LabelBean items using one of two styles. In video mode
 * every label gets the same video chip style. Otherwise position 0 is drawn as a heading on a
 * transparent background with larger text, and every later label is drawn as a chip. updateAdapter
 * swaps the list and refreshes.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.LabelBean;

import java.util.List;

public class MemedaLabelAdapter<T> extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<LabelBean> list;
	/**
	 * Only the three-argument constructor sets this, and the two-argument one leaves it false.
	 */
	private boolean isVideo = false;

	public MemedaLabelAdapter(Context context, List<LabelBean> items) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		list = items;
	}

	public MemedaLabelAdapter(Context context, List<LabelBean> items,boolean isVideo) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		list = items;
		this.isVideo = isVideo;
	}

	public void updateAdapter(List<LabelBean> datas) {
		list = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.ta_mmd_label_item, null);
			viewHolder.tv_mmd_label = (TextView) view.findViewById(R.id.tv_mmd_label);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Each branch sets the background, colour and size together, because a recycled view that
		// last showed the heading row would otherwise keep that style on a chip.
		if(isVideo){
			viewHolder.tv_mmd_label.setBackgroundResource(R.drawable.mmd_label_bg_video);
			viewHolder.tv_mmd_label.setTextColor(mContext.getResources().getColor(R.color.title_bg));
			// setTextSize with a plain number uses sp units, so the sizes here are 13, 16 and 14
			// sp.
			viewHolder.tv_mmd_label.setTextSize(13);
		}else {
			if (i == 0) {
				viewHolder.tv_mmd_label.setBackgroundResource(R.color.transparent);
				viewHolder.tv_mmd_label.setTextColor(mContext.getResources().getColor(R.color.title_bg));
				viewHolder.tv_mmd_label.setTextSize(16);
			} else {

				viewHolder.tv_mmd_label.setBackgroundResource(R.drawable.ta_mmd_label_bg);
				viewHolder.tv_mmd_label.setTextColor(mContext.getResources().getColor(R.color.txt_333333));
				viewHolder.tv_mmd_label.setTextSize(14);
			}
		}
		viewHolder.tv_mmd_label.setText(list.get(i).getContent());

		return view;
	}

	class ViewHolder{
		TextView tv_mmd_label;
	}
}
