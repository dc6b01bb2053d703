/*
 * Lists theme topics grouped by modeid, each row showing skill and price per hour. The price
 * header is shown only on the first row of a run of equal modeid values; later rows in the run
 * show a divider line instead. A select mark appears on the row whose skill equals the static
 * TabHostMainActivity.skillName, when that name is set. The bottom divider appears only on the
 * last row.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.model.bean.ThemeTopicsBean;
import com.selrelix.kongxia.util.StringUtils;

import java.util.List;

public class RentThemeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<ThemeTopicsBean> list;
    /**
     * Set to the current position at the start of getView and read only within that same call, to
     * reach the previous item.
     */
    private int index = 0;

    public RentThemeAdapter(Context context, List<ThemeTopicsBean> data) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        list = data;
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
        index = position;
        if (view == null) {
            view = inflater.inflate(R.layout.rent_theme_item, null);
        }

        LinearLayout ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_skill = (TextView) view.findViewById(R.id.tv_skill);
        ImageView img_select = (ImageView) view.findViewById(R.id.img_select);
        View view_line = view.findViewById(R.id.view_line);
        View view_line2 = view.findViewById(R.id.view_line2);

        // The first row always starts a group, so it shows the header and no divider.
        if(position == 0){
            ll_price.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.GONE);
        }

        // Example: modeids [1, 1, 2] give a header on row 0, a divider on row 1 and a header on
        // row 2.
        if(position >= 1 ){
            if(list.get(position).getModeid() == list.get(index-1).getModeid()){
                ll_price.setVisibility(View.GONE);
                view_line.setVisibility(View.VISIBLE);
            } else {
                ll_price.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.GONE);
            }
        }

        if(StringUtils.isNotNullOrEmpty(TabHostMainActivity.skillName)){
            if(list.get(position).getSkill().equals(TabHostMainActivity.skillName)){
                img_select.setVisibility(View.VISIBLE);
            } else {
                img_select.setVisibility(View.GONE);
            }
        }

        // The price text is the formatted number followed by "元/小时".
        tv_price.setText(StringUtils.getDoubleString(list.get(position).getPrice()) + "元/小时");
        tv_skill.setText(list.get(position).getSkill());

        // Needed both ways, since a recycled view may come from the former last row.
        if(position == list.size() - 1){
            view_line2.setVisibility(View.VISIBLE);
        } else {
            view_line2.setVisibility(View.GONE);
        }

        return view;
    }

}
