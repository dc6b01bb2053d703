/*
 * Adapter for a list or grid of InterestItemBean entries that shows either each entry's job
 * category (flag 1) or its interest category (any other flag) as a selectable text cell. Selection
 * state lives in the category beans, so it survives view recycling and rebinding. Tapping a cell
 * selects only that category, clears the others, redraws, and then reports the position to an
 * optional listener.
 */
package com.selrelix.kongxia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.InterestCateBean;
import com.selrelix.kongxia.model.bean.InterestItemBean;
import com.selrelix.kongxia.model.i_view.OnHobbiesItemClickListener;

import java.util.List;

public class HobbiesAdapter extends BaseAdapter {

	private List<InterestItemBean> mList;
	private OnHobbiesItemClickListener hobbiesItemClickListener;
	/**
	 * 1 switches every read and write to getJob_cate(); any other value uses getInterest_cate().
	 */
	private int mFlagFrom = 0;
	
	public HobbiesAdapter(List<InterestItemBean> list, int flagFrom) {
		mList = list;
		mFlagFrom = flagFrom;
	}
	
	public void setOnHobbiesItemClickListener(OnHobbiesItemClickListener hobbiesItemClickListener) {
		this.hobbiesItemClickListener = hobbiesItemClickListener;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero cells.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hobbies, null);
			holder.tvHobbies = (TextView) convertView.findViewById(R.id.tv_item_hobbies);
			// Attached once per inflated view; the position comes from the view's tag, which each
			// bind updates, so recycled cells report the right item.
			holder.tvHobbies.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					if(mFlagFrom == 1) {
						InterestCateBean bean = mList.get(pos).getJob_cate();
						// Tapping the cell already selected returns early, with no redraw and no
						// listener call.
						if(bean.isSelected()) {
							return;
						}
						bean.setSelected(true);
						// For example, with three items and pos 1 tapped, item 1 ends selected and
						// items 0 and 2 are cleared.
						for(int i = 0; i < mList.size(); i++) {
							if(i != pos) {
								mList.get(i).getJob_cate().setSelected(false);
							}
						}
					} else {
						InterestCateBean bean = mList.get(pos).getInterest_cate();
						if(bean.isSelected()) {
							return;
						}
						bean.setSelected(true);
						for(int i = 0; i < mList.size(); i++) {
							if(i != pos) {
								mList.get(i).getInterest_cate().setSelected(false);
							}
						}
					}
					notifyDataSetChanged();
					
					if(hobbiesItemClickListener != null) {
						hobbiesItemClickListener.OnItemClick(pos);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Must be set on every bind, since the click handler reads the position from this tag.
		holder.tvHobbies.setTag(position);
		
		if(mFlagFrom == 1) {//工作
			holder.tvHobbies.setText(mList.get(position).getJob_cate().getContent());
			holder.tvHobbies.setSelected(mList.get(position).getJob_cate().isSelected());
		} else {
			holder.tvHobbies.setText(mList.get(position).getInterest_cate().getContent());
			holder.tvHobbies.setSelected(mList.get(position).getInterest_cate().isSelected());
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView tvHobbies;
	}
	
}
