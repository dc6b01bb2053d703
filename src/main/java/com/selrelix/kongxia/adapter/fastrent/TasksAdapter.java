/*
 * Shows skill items as rows of an image and a label, where the image is the bean's selected or
 * normal picture depending on its selected flag. An optional id given to the second constructor
 * marks the matching bean as selected when its row is bound, and that flag is written into the
 * caller's bean list. Tapping an image remembers that bean and passes its position to a registered
 * listener. getSelectedInfo returns the remembered bean only while its flag is still set, and
 * resetSelectedStatus clears the flag on every bean.
 */
package com.selrelix.kongxia.adapter.fastrent;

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

    private Context mContext;
    /**
     * The caller's list is shared: selection flags set here or by the listener are written
     * straight into these beans.
     */
    private List<SkillsBean> mSkillsBeanList;
    /**
     * Null or empty turns preselection off; the two-argument constructor leaves it null.
     */
    private String selectedId;

    public TasksAdapter(Context mContext, List<SkillsBean> mSkillsBeanList) {
        this.mSkillsBeanList = mSkillsBeanList;
        this.mContext = mContext;
    }

    public TasksAdapter(Context mContext, List<SkillsBean> mSkillsBeanList,String selectId) {
        this.mSkillsBeanList = mSkillsBeanList;
        this.mContext = mContext;
        this.selectedId = selectId;
    }

    /**
     * Returns the default single view type, so a holder can be reused for any row.
     */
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
        //根据传过来的Id设置选中状态
        if (!TextUtils.isEmpty(selectedId)) {
            // The flag is only set here, never cleared. Because selectedId is kept,
            // resetSelectedStatus is undone for this bean the next time its row is bound.
            if (selectedId.equals(mSkillsBeanList.get(position).getId())) {
                //需要设置选中
                mSkillsBeanList.get(position).setSelected(true);
            }
        }

        SkillsBean skillsBean = mSkillsBeanList.get(position);

        if (skillsBean.isSelected()) {
            Glide.with(mContext).load(skillsBean.getSelected_img()).into(holder.ivTask);
        } else {
            Glide.with(mContext).load(skillsBean.getNormal_img()).into(holder.ivTask);
        }

        holder.tvTask.setText(skillsBean.getName());

        // The handler changes no flag itself. It records the tapped bean and leaves any toggling
        // to the listener, which must be registered with setOnItemClick before the first tap
        // because it is invoked directly.
        holder.ivTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skillInfo = mSkillsBeanList.get(position);
                mOnItemClickListener.onItemClick(holder.ivTask, position);
            }
        });
    }

    /**
     * Returns null when nothing has been tapped yet, or when the last tapped bean has since been
     * deselected, for example by resetSelectedStatus.
     */
    public SkillsBean getSelectedInfo() {
        if (null != skillInfo && skillInfo.isSelected()) {
            return skillInfo;
        } else {
            return null;
        }
    }


    /**
     * Leaves selectedId and skillInfo untouched and does not notify the adapter, so the caller
     * must refresh the list for the images to switch back.
     */
    public void resetSelectedStatus() {
        for (SkillsBean skill : mSkillsBeanList) {
            skill.setSelected(false);
        }
    }

    private SkillsBean skillInfo;

    class TaskViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTask;
        TextView tvTask;

        TaskViewHolder(View itemView) {
            super(itemView);
            ivTask = (ImageView) itemView.findViewById(R.id.iv_task);
            tvTask = (TextView) itemView.findViewById(R.id.tv_task);
        }
    }

    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ImageView imageView, int position);
    }


    @Override
    public int getItemCount() {
        return mSkillsBeanList.size();
    }
}
