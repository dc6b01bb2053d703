/*
 * Stand-in for RongCloud IM's emoji tab, written from the app's callers: a grid of the Unicode face emoji
 * (U+1F600 to U+1F64F) and a delete key.
 */
package io.rong.imkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import io.rong.imkit.utilities.RongUtils;

public class EmojiTab implements IEmoticonTab {
    private static final int FIRST = 0x1F600;
    private static final int COUNT = 80;
    private static final String DELETE = "⌫";
    private IEmojiItemClickListener listener;

    public void setOnItemClickListener(IEmojiItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        GradientDrawable face = new GradientDrawable();
        face.setShape(GradientDrawable.OVAL);
        face.setColor(0xFFFFC83D);
        int size = RongUtils.dp(context, 24);
        face.setSize(size, size);
        return face;
    }

    @Override
    public View obtainTabPager(final Context context) {
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return COUNT + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == COUNT ? DELETE : new String(Character.toChars(FIRST + position));
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                cell.setPadding(0, RongUtils.dp(context, 6), 0, RongUtils.dp(context, 6));
                cell.setText((String) getItem(position));
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null) {
                return;
            }
            if (position == COUNT) {
                listener.onDeleteClick();
            } else {
                listener.onEmojiClick((String) parent.getItemAtPosition(position));
            }
        });
        return grid;
    }

    @Override
    public void onTableSelected(int position) {
    }
}
