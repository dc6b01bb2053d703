/*
 * Shows SkillsBean tasks in a RecyclerView, each with its name and either its selected or its
 * normal image. Selection lives as a flag on each bean. An optional selectedId given at
 * construction marks the matching bean the first time it is bound. A tap on the image passes the
 * image view and its bound position to the registered listener. getSelectedInfo reads the flags
 * back, and resetSelectedStatus clears them and the preselected id.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.SkillsBean;

import java.util.List;

public class TasksAdapter extends RecyclerView.Adapter<TasksAdapter.TaskViewHolder> {
    private List<SkillsBean> mSkillsBeanList;
    private Context mContext;
    private String selectedId;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Receives the tapped image view and the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(ImageView imageView, int position);
    }


    public TasksAdapter(Context mContext, List<SkillsBean> mSkillsBeanList) {
        this.mSkillsBeanList = mSkillsBeanList;
        this.mContext = mContext;
    }

    /**
     * The id is compared with each bean's getId() during bind, not up front, so a bean that is
     * never bound is never marked.
     */
    public TasksAdapter(Context mContext, List<SkillsBean> mSkillsBeanList,String selectedId) {
        this.mSkillsBeanList = mSkillsBeanList;
        this.mContext = mContext;
        this.selectedId=selectedId;
    }
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_offline_task, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskViewHolder holder, final int position) {
        // Marking happens only during bind and is never undone here. resetSelectedStatus drops
        // the preselected id, so rebinding that row does not select it again.
        if(!TextUtils.isEmpty(selectedId)){
            if(selectedId.equals(mSkillsBeanList.get(position).getId())){
                mSkillsBeanList.get(position).setSelected(true);
            }
        }
       SkillsBean skillsBean=mSkillsBeanList.get(position);
        // The flag picks the image URL; Glide loads it into the recycled image view, replacing the
        // previous one.
        if(skillsBean.isSelected()){
            Glide.with(mContext).load(skillsBean.getSelected_img()).into(holder.ivTask);
        }else {
            Glide.with(mContext).load(skillsBean.getNormal_img()).into(holder.ivTask);
        }
        holder.tvTask.setText(skillsBean.getName());
        // The listener is called without a null check, so setOnItemClick has to be called before
        // the first tap.
        holder.ivTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(holder.ivTask,position);
            }
        });
    }


    /**
     * Returns the first selected bean in list order, or null if none is selected. Several beans
     * can be flagged at once, and the later ones are not reported.
     */
    public SkillsBean getSelectedInfo() {
        for(SkillsBean bean : mSkillsBeanList){
            if(bean.isSelected()){
                return bean;
            }
        }
        return null;
    }
    /**
     * Clears the flags and the preselected id; the caller must notify the adapter for the images
     * to switch back.
     */
    public void resetSelectedStatus(){
        selectedId=null;
        for(SkillsBean bean : mSkillsBeanList){
            bean.setSelected(false);
        }
    }
    public void setOnItemClick(OnItemClickListener listener){
        mOnItemClickListener=listener;
    }
    /**
     * Counts every bean in the list passed to the constructor.
     */
    @Override
    public int getItemCount() {
        return mSkillsBeanList.size();
    }

    /**
     * Holds the task image and name views looked up once per inflated layout.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder{
        ImageView ivTask;
        TextView tvTask;
        TaskViewHolder(View itemView) {
            super(itemView);
            ivTask=itemView.findViewById(R.id.iv_task);
            tvTask=itemView.findViewById(R.id.tv_task);
        }
    }
}
