/*
 * Binds ThemeUploadPicActivity's drag grid and demo link inside the given root, which is the
 * window's decor view for the one-argument constructor. It attaches a debounced click on the demo
 * link that calls onViewClicked. unbind clears both fields and detaches that listener, and it
 * throws if called twice.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.selrelix.kongxia.view.DragGridView;

public class ThemeUploadPicActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {

    private ThemeUploadPicActivity target;

    /**
     * Kept so unbind can remove the click listener after the activity's fields are cleared.
     */
    private View seeDemoClickView;

    public ThemeUploadPicActivity_ViewBinding(ThemeUploadPicActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public ThemeUploadPicActivity_ViewBinding(ThemeUploadPicActivity target, View view) {
        super(target, view);
        this.target = target;

        target.dragGridView = Utils.findRequiredViewAsType(view, R.id.drag_gridView, "field 'dragGridView'", DragGridView.class);

        // view is reassigned to the demo link, so the cast and the listener below both act on that
        // view.
        view = Utils.findRequiredView(view, R.id.see_demo, "field 'seeDemo' and method 'onViewClicked'");
        target.seeDemo = Utils.castView(view, R.id.see_demo, "field 'seeDemo'", TextView.class);
        seeDemoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ThemeUploadPicActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a repeated unbind hit the exception above.
        this.target = null;

        target.dragGridView = null;
        target.seeDemo = null;

        // Detaches the listener so the view no longer calls back into the released activity.
        seeDemoClickView.setOnClickListener(null);
        seeDemoClickView = null;

        super.unbind();
    }
}
