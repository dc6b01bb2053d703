/*
 * Builds the items of a share grid from two parallel lists, icons and labels, filled in the
 * constructor. All three constructors start with the same four share targets. They then add
 * report, delete and remark in that fixed order, each only when its flag is set. getItem returns
 * the label string, which callers can compare with the public constants to tell which entry was
 * picked.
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

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends BaseAdapter {

    private Context context;

    /**
     * isShow adds the report entry and isDel the delete entry; both are read only while the
     * constructors build the lists.
     */
    private boolean isShow = true;//举报
    private boolean isDel = false;//删除

    private LayoutInflater inflater;
    private List<Integer> icons;
    private List<String> items;


    /**
     * These strings are both the labels shown in the grid and the values getItem returns.
     */
    public static final String SHARE_WX_FRIENDS = "朋友圈";
    public static final String SHARE_WX = "微信";
    public static final String SHARE_QQ = "QQ";
    public static final String SHARE_WEIBO = "微博";
    public static final String SHARE_REPORT = "举报";
    public static final String SHARE_DEL = "删除";
    public static final String SHARE_QQ_ZONE = "QQ空间";
    public static final String SHARE_REMARK = "备注";

    /**
     * Gives four share entries plus report when isShow is true.
     */
    public ShareAdapter(Context context, boolean isShow) {
        this.context = context;
        this.isShow = isShow;
        icons = new ArrayList<>();
        icons.add(R.mipmap.share_pyq);
        icons.add(R.mipmap.share_wechat);
        icons.add(R.mipmap.share_qq);
        icons.add(R.mipmap.share_sina);

        items = new ArrayList<>();
        items.add(SHARE_WX_FRIENDS);
        items.add(SHARE_WX);
        items.add(SHARE_QQ);
        items.add(SHARE_WEIBO);

        if (this.isShow) {
            icons.add(R.mipmap.share_jubao);
            items.add(SHARE_REPORT);
        }
    }
    /**
     * Adds delete after the optional report, e.g. isShow false and isDel true give 朋友圈, 微信, QQ,
     * 微博, 删除.
     */
    public ShareAdapter(Context context, boolean isShow,boolean isDel) {
        this.context = context;
        this.isShow = isShow;
        this.isDel = isDel;
        icons = new ArrayList<>();
        icons.add(R.mipmap.share_pyq);
        icons.add(R.mipmap.share_wechat);
        icons.add(R.mipmap.share_qq);
        icons.add(R.mipmap.share_sina);

        items = new ArrayList<>();
        items.add(SHARE_WX_FRIENDS);
        items.add(SHARE_WX);
        items.add(SHARE_QQ);
        items.add(SHARE_WEIBO);

        if (this.isShow) {
            icons.add(R.mipmap.share_jubao);
            items.add(SHARE_REPORT);
        }

        if(this.isDel){
            icons.add(R.mipmap.share_del);
            items.add(SHARE_DEL);
        }
    }
    /**
     * Remark comes last and is not kept as a field; isShow false, isDel true and isRemark true
     * give six entries ending with 删除, 备注.
     */
    public ShareAdapter(Context context, boolean isShow,boolean isDel,boolean isRemark) {
        this.context = context;
        this.isShow = isShow;
        this.isDel = isDel;
        icons = new ArrayList<>();
        icons.add(R.mipmap.share_pyq);
        icons.add(R.mipmap.share_wechat);
        icons.add(R.mipmap.share_qq);
        icons.add(R.mipmap.share_sina);

        items = new ArrayList<>();
        items.add(SHARE_WX_FRIENDS);
        items.add(SHARE_WX);
        items.add(SHARE_QQ);
        items.add(SHARE_WEIBO);

        if (this.isShow) {
            icons.add(R.mipmap.share_jubao);
            items.add(SHARE_REPORT);
        }

        if(this.isDel){
            icons.add(R.mipmap.share_del);
            items.add(SHARE_DEL);
        }
        if(isRemark){
            icons.add(R.mipmap.share_remark);
            items.add(SHARE_REMARK);
        }
    }

    @Override
    public int getCount() {
        // The count comes from icons; every add in the constructors pairs an icon with a label, so
        // items has the same length.
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        // A recycled view is reused, but its children are looked up again on every call because no
        // holder is cached.
        if (rowView == null) {

            rowView = View.inflate(context, R.layout.share_gridview_items, null);
        }
        ImageView toolsImg = (ImageView) rowView.findViewById(R.id.gridview_img);
        TextView toolsName = (TextView) rowView.findViewById(R.id.gridview_text);
        toolsImg.setImageResource(icons.get(position));
        toolsName.setText(items.get(position));

        return rowView;
    }


}
