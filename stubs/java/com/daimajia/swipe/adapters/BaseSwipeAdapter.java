/*
 * Stand-in for AndroidSwipeLayout's BaseSwipeAdapter (com.daimajia.swipe.adapters), written from the
 * app's callers, not from the library's code. A ListAdapter whose rows hold a SwipeLayout: a row is
 * made by generateView once and filled by fillValues each time it is shown. In Mode.Single, opening a
 * row closes every other open row.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private final List<SwipeLayout> swipeLayouts = new ArrayList<>();
    private Attributes.Mode mode;

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
            View found = view.findViewById(getSwipeLayoutResourceId(position));
            if (found instanceof SwipeLayout) {
                final SwipeLayout swipeLayout = (SwipeLayout) found;
                swipeLayouts.add(swipeLayout);
                swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                        if (mode == Attributes.Mode.Single) {
                            for (SwipeLayout other : swipeLayouts) {
                                if (other != layout) {
                                    other.close();
                                }
                            }
                        }
                    }
                });
            }
        }
        fillValues(position, view);
        return view;
    }
}
