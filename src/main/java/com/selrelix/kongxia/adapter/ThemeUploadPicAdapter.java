/*
 * Shows a list of picked image paths as picture cells, where any null entry in the list is drawn
 * as an "add" cell instead of a picture. The adapter keeps a reference to the caller's list and
 * changes it in place. Deleting a picture asks for confirmation, removes the entry, posts a
 * ThemeChangeEvent on the default EventBus and then redraws. getCount never shows more than
 * maxCount cells, and maxCount also fills in the hint text on the add cell.
 */
package com.selrelix.kongxia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.event.ThemeChangeEvent;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThemeUploadPicAdapter extends BaseAdapter {
    private List<String> mFileList;
    private Context mContext;
    private int mPicWH;  //每个图片的宽高
    /**
     * Upper limit on visible cells; it is also formatted into the add cell's hint string.
     */
    private int maxCount;

    /**
     * Both view type values must stay within 0..getViewTypeCount()-1 so the list can recycle views
     * by type.
     */
    private final int ITEM_ADD = 0;
    private final int ITEM_NORMAL = 1;

    public ThemeUploadPicAdapter(Context context, List<String> fileList, int maxCount) {
        mContext = context;
        this.mFileList = fileList;
        this.maxCount = maxCount;
        mPicWH = Utils.dip2Px(100.0F);
    }

    public ThemeUploadPicAdapter(Context context, List<String> fileList) {
        // The default limit is three cells.
        this(context, fileList, 3);
    }


    @Override
    public int getItemViewType(int position) {
        // A null path marks the add slot, and any non-null path is a picture.
        if (mFileList.get(position) == null) {
            return ITEM_ADD;
        } else {
            return ITEM_NORMAL;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // A null list gives 0 cells. Otherwise the count is the list size capped at maxCount, e.g.
        // 5 entries with maxCount 3 gives 3 cells, and the extra entries stay in the list without
        // being shown.
        return mFileList == null ? 0 : (mFileList.size() > maxCount ? maxCount : mFileList.size());
    }

    public boolean isShowItemAdd() {

        // Compares the raw list size, which includes any null add marker, to the limit: with
        // maxCount 3, a size of 3 gives true and a size of 4 gives false.
        if (mFileList.size() <= maxCount) {
            return true;
        }
        return false;
    }

    @Override
    public Object getItem(int position) {
        return mFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int viewType = getItemViewType(position);
        // Both view types use the same layout, so one holder stored in the view's tag serves
        // either type when a view is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_theme_upload_imageview, null);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_add_pic);
            holder.tvMaxPic = (TextView) convertView.findViewById(R.id.tv_upload_max_pic);
            holder.close = (ImageView) convertView.findViewById(R.id.close);
            holder.cover = (TextView) convertView.findViewById(R.id.cover);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Close and cover are hidden here because a recycled view may still show them from an
        // earlier picture.
        if (viewType == ITEM_ADD) {
            holder.tvMaxPic.setText(mContext.getString(R.string.max_upload_pic, maxCount));
            holder.close.setVisibility(View.GONE);
            holder.cover.setVisibility(View.GONE);
        } else if (viewType == ITEM_NORMAL) {
            holder.tvMaxPic.setVisibility(View.GONE);
            holder.close.setVisibility(View.VISIBLE);
            // Only the first cell gets the cover label.
            if (position == 0) {
                holder.cover.setVisibility(View.VISIBLE);
            } else {
                holder.cover.setVisibility(View.GONE);
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.ivPic, mFileList.get(position), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("确认删除照片？")
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.delete, (dialog, which) -> {
                                // Removes by the position captured when this view was bound, on
                                // the list the caller also holds. The event is posted before the
                                // adapter redraws.
                                mFileList.remove(position);
                                EventBus.getDefault().post(new ThemeChangeEvent());
                                notifyDataSetChanged();
                            })
                            .create()
                            .show();
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView ivPic;
        TextView tvMaxPic;
        ImageView close;
        TextView cover;
    }

}
