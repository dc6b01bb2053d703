/*
 * Looks up the square screen's pager, tab strip and issue icon by id and assigns them to the
 * activity. A click on the icon is sent to onClick. unbind clears the fields and the listener, and
 * it fails if it is called twice.
 */
package com.selrelix.kongxia.mvp.view.jukebox;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.flyco.tablayout.SlidingTabLayout;

public class JukeboxSquareActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
    private JukeboxSquareActivity target;

    private View viewIssue;

    public JukeboxSquareActivity_ViewBinding(JukeboxSquareActivity target) {
        // Uses the window's decor view as the root in which the ids are looked up.
        this(target, target.getWindow().getDecorView());
    }

    public JukeboxSquareActivity_ViewBinding(final JukeboxSquareActivity target, View source) {
        super(target, source);

        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        View view;
        // The id is looked up once, cast into tvIssue and also stored as viewIssue so unbind can
        // remove the listener.
        view = Utils.findRequiredView(source, R.id.iv_issue_jukebox, "field 'tvIssue' and method 'onClick'");
        target.tvIssue = Utils.castView(view, R.id.iv_issue_jukebox, "field 'tvIssue'", ImageView.class);
        viewIssue = view;
        // Repeat taps that arrive before the debounce resets are dropped, so one burst of taps
        // opens one issue screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        JukeboxSquareActivity target = this.target;
        // Fails on a second call because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.mTabLayout = null;
        target.tvIssue = null;

        // Removing the listener keeps the icon from holding a reference to the destroyed activity.
        viewIssue.setOnClickListener(null);
        viewIssue = null;

        super.unbind();
    }
}
