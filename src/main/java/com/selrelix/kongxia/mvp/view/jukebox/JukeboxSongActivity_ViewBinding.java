/*
 * Connects JukeboxSongActivity to its layout by assigning the pager, tab strip, text views and
 * choose bar to its fields by id. It sends clicks on tv_submit and rl_choose to onClick. unbind
 * reverses this so that the views and listeners are released.
 */
package com.selrelix.kongxia.mvp.view.jukebox;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.flyco.tablayout.SlidingTabLayout;

public class JukeboxSongActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
    private JukeboxSongActivity target;

    private View viewSubmit;
    private View viewChoose;

    public JukeboxSongActivity_ViewBinding(JukeboxSongActivity target) {
        // Uses the window's decor view as the root in which every id is looked up.
        this(target, target.getWindow().getDecorView());
    }

    public JukeboxSongActivity_ViewBinding(final JukeboxSongActivity target, View source) {
        super(target, source);

        this.target = target;

        // The findRequired lookups throw when an id is missing or has the wrong type, so the
        // layout must contain each of these views.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'choose'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submit' and method 'onClick'");
        target.submit = Utils.castView(view, R.id.tv_submit, "field 'submit'", TextView.class);
        viewSubmit = view;
        // DebouncingOnClickListener drops a repeat click that arrives before its reset runs, so
        // submit cannot call finish and setResult twice from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'chooseLayout'", LinearLayout.class);
        target.tvChooseCount = Utils.findRequiredViewAsType(source, R.id.tv_choose_count, "field 'tvChooseCount'", TextView.class);
        // rl_choose has no field and only gets a listener. viewChoose holds it so unbind can clear
        // that listener.
        view = Utils.findRequiredView(source, R.id.rl_choose, "method 'onClick'");
        viewChoose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        JukeboxSongActivity target = this.target;
        // Calling unbind a second time fails here, because target was set to null by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.mTabLayout = null;
        target.choose = null;
        target.submit = null;
        target.chooseLayout = null;
        target.tvChooseCount = null;

        // Clears the listeners so the views stop holding references back to the activity.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewChoose.setOnClickListener(null);
        viewChoose = null;

        super.unbind();
    }
}
