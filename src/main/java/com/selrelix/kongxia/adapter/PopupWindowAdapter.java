/*
 * Fills a popup list where each row shows a text and, for some entry types, an icon. getView
 * reuses recycled row views through a ViewHolder tag. SetViewData picks the icon from the model's
 * tag id and sets the text. UpdateList swaps in a new list and redraws.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.PopupModel;

import java.util.List;

public class PopupWindowAdapter extends BaseAdapter {
    private Context mContext;
    private List<PopupModel> list;

    public PopupWindowAdapter(Context mContext, List<PopupModel> list) {
        this.mContext = mContext;
        this.list = list;
    }


    public void UpdateList(List<PopupModel> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // list must not be null; there is no empty-list fallback here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder vh = null;

        if (convertView == null) {
            view = View.inflate(mContext, R.layout.activity_dialog_item, null);
            vh = new ViewHolder();
            vh.tv_content = (TextView) view.findViewById(R.id.tv_content);
            vh.img_image = (ImageView) view.findViewById(R.id.img_image);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }

        // Runs for both new and recycled views, so every bind overwrites the icon and text left
        // from an earlier row.
        SetViewData(position, vh);
        return view;
    }

    private void SetViewData(int position, ViewHolder vh) {
        PopupModel model = list.get(position);

        // A null entry leaves the recycled row showing its previous content.
        if (model == null) {
            return;
        }

        int tagId = model.getTagId();
        // Tag ids 1, 2, 7 and 3 map to the cancel, refuse, refund and edit icons. Any other id
        // hides the icon, which also clears an icon left on a recycled row.
        switch (tagId) {
            case 1:
                vh.img_image.setVisibility(View.VISIBLE);
                vh.img_image.setImageResource(R.mipmap.order_cancel_y);
                break;
            case 2:
                vh.img_image.setVisibility(View.VISIBLE);
                vh.img_image.setImageResource(R.mipmap.order_refuse_y);
                break;
            case 7:
                vh.img_image.setVisibility(View.VISIBLE);
                vh.img_image.setImageResource(R.mipmap.order_refund_y);
                break;
            case 3:
                vh.img_image.setVisibility(View.VISIBLE);
                vh.img_image.setImageResource(R.mipmap.order_edit_y);
                break;
            default:
                vh.img_image.setVisibility(View.GONE);
                break;
        }

        vh.tv_content.setText(model.getContext());
    }

    class ViewHolder {
        public TextView tv_content;
        public ImageView img_image;

    }
}
