/*
 * Supplies a ViewPager with one WatchVideoFragment per video bean, each built on demand with the
 * bean and display settings in its arguments.
 */
package com.selrelix.kongxia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selrelix.kongxia.fragment.WatchVideoFragment;
import com.selrelix.kongxia.model.bean.VideoInfoBean;

import java.util.List;

public class VideoFragmentAdapter extends FragmentStatePagerAdapter {
    private List<VideoInfoBean> data;

    /**
     * Replacing data and notifying changes the page count, but pages already built keep their
     * arguments, because the inherited getItemPosition returns POSITION_UNCHANGED.
     */
    public void updateData(List<VideoInfoBean> data){
       this.data=data;
       notifyDataSetChanged();
    }

    /**
     * Both default to -1 and are set by the constructor; they go unchanged into every page as
     * DIS_TYPE and action_type_play_video.
     */
    private   int  typeIndex=-1;
    private   int  actionType=-1;

    public VideoFragmentAdapter(FragmentManager fm, int typeIndex, int actionType,List<VideoInfoBean> data) {
        super(fm);
        this.data=data;
        this.typeIndex=typeIndex;
        this.actionType=actionType;
    }

    @Override
    public Fragment getItem(int position) {
        WatchVideoFragment watchVideoFragment=new WatchVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION_INDEX",position);
        bundle.putInt("DIS_TYPE",typeIndex);

        bundle.putBoolean("IS_LIST",true);
        // The bean for this position goes into the arguments as a Serializable, beside its index
        // under POSITION_INDEX.
        bundle.putSerializable("MEMEDA_INFO", data.get(position));
        bundle.putInt("action_type_play_video",actionType);
        watchVideoFragment.setArguments(bundle);
        return watchVideoFragment;
    }

    @Override
    public int getCount() {
        return data.size();
    }
}
