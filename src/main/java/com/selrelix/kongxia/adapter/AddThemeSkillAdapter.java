/*
 * Feeds a list of skill tags to an AdapterView and reports taps to a listener instead of changing
 * selection itself. The full list arrives only through updateAdapter, and until then the count is
 * zero. Each bound tag starts unselected and is selected if it is in selectList. Otherwise, if it
 * is in changeSelectList, it is handed to the listener's onSelect during binding. A tap reads the
 * tag's position from its view tag and calls onUnSelect or onSelect, depending on whether the view
 * is currently selected.
 */
package com.selrelix.kongxia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.SkillsBean;

import java.util.List;

public class AddThemeSkillAdapter extends BaseAdapter {
    private List<SkillsBean> allSkillsList;
    private List<SkillsBean> selectList;
    private List<SkillsBean> changeSelectList;


    private OnSelectedSkillListener mSelectedListener;

    /**
     * allSkillsList stays null here, so nothing is shown until updateAdapter supplies it.
     */
    public AddThemeSkillAdapter(List<SkillsBean> selectList,List<SkillsBean> changeSelectList) {
        this.selectList = selectList;
        this.changeSelectList = changeSelectList;
    }

    public void updateAdapter(List<SkillsBean> allSkillsList,List<SkillsBean> selectList,List<SkillsBean> changeSelectList) {
        this.allSkillsList = allSkillsList;
        this.selectList = selectList;
        this.changeSelectList = changeSelectList;
        notifyDataSetChanged();
    }

    public void setOnSelectSkillListener(OnSelectedSkillListener listener){
        this.mSelectedListener = listener;
    }

    @Override
    public int getCount() {
        return allSkillsList == null ? 0:allSkillsList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interest,null);
            holder.tvInterest = (TextView) convertView.findViewById(R.id.tv_interestItem);
            // The listener is attached once per new view and reused across recycling, so it reads
            // the position from the tag set on each bind rather than capturing it.
            holder.tvInterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int)view.getTag();
                    SkillsBean skillsBean = allSkillsList.get(position);
                    // The view's current selected state picks the callback. The adapter does not
                    // flip that state here, so any visible change is up to the listener.
                    if(view.isSelected()){
                        if(mSelectedListener != null){
                            mSelectedListener.onUnSelect(view,skillsBean);
                        }
                    }else{
                        if(mSelectedListener != null){
                            mSelectedListener.onSelect(view,skillsBean);
                        }
                    }
                }
            });
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // 给每个tv设置tag: position
        holder.tvInterest.setTag(position);
        SkillsBean bean = allSkillsList.get(position);
        holder.tvInterest.setText(allSkillsList.get(position).getName());
        // Reset first, because a recycled view may still carry the selected state of the item it
        // last showed.
        holder.tvInterest.setSelected(false);
        // contains uses SkillsBean.equals, so a match depends on how that class defines equality.
        if(selectList != null && selectList.contains(bean)){
            holder.tvInterest.setSelected(true);
        } else if (changeSelectList != null && changeSelectList.contains(bean)){
            // onSelect fires on every bind of such an item, including rebinds after scrolling or
            // notifyDataSetChanged, so the listener can see repeated calls for the same bean.
            if(mSelectedListener != null){
                mSelectedListener.onSelect(holder.tvInterest,bean);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tvInterest;
    }

    public interface OnSelectedSkillListener {
        public void onSelect(View view, SkillsBean skillsBean);   //选中skill

        public void onUnSelect(View view,SkillsBean skillsBean);  //取消选中skill
    }
}
