/*
 * Lists the chosen skill topics as rows of skill names and price, each with a delete icon. The
 * adapter holds the caller's list itself, not a copy. Deleting removes the tapped item from that
 * list, hands the list back to RentStep1FragmentActivity when that activity is the context, and
 * refreshes the rows.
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
import com.selrelix.kongxia.activity.rent.RentStep1FragmentActivity;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.util.StringUtils;

import java.util.List;

public class RentSkillsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<RentBean.TopicsBean> list;

    public RentSkillsAdapter(Context context, List<RentBean.TopicsBean> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void updateAdapter(List<RentBean.TopicsBean> newList){
        this.list = newList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // No view holder is used, so the child views are looked up again on every bind.
        if(view == null){
            view = inflater.inflate(R.layout.rent_step1_skills_item, null);
        }

        TextView tv_skill_name = (TextView) view.findViewById(R.id.tv_skill_name);
        TextView tv_skill_price = (TextView) view.findViewById(R.id.tv_skill_price);
        ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);

        // Names are joined with no separator; skills "A" and "B" show as "AB". A null or empty
        // skill list shows empty text.
        StringBuilder name = new StringBuilder();
        if(list.get(position).getSkills() != null && list.get(position).getSkills().size() > 0){
            for(int i=0 ; i<list.get(position).getSkills().size() ; i++){
                name.append(list.get(position).getSkills().get(i).getName());
            }
        }
        tv_skill_name.setText(name);
        // The price is formatted by StringUtils.getDoubleString and put into the yuan string
        // resource.
        tv_skill_price.setText(context.getString(R.string.yuan, StringUtils.getDoubleString(list.get(position).getPrice())));
        // position is captured at bind time. The refresh after removal rebinds every row, so later
        // taps remove the right items.
        img_delete.setOnClickListener(v -> {
            list.remove(position);
            if(context instanceof RentStep1FragmentActivity){
                ((RentStep1FragmentActivity)context).setNewList(list);
            }

            notifyDataSetChanged();
        });

        return view;
    }
}
