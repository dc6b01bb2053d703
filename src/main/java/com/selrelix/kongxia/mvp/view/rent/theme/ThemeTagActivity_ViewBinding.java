/*
 * Binds ThemeTagActivity's grid field to R.id.grid_view inside the given root; the one-argument
 * constructor uses the window's decor view as that root. unbind clears the field and throws on a
 * second call.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.view.View;
import android.widget.GridView;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

public class ThemeTagActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {

    private ThemeTagActivity target;

    public ThemeTagActivity_ViewBinding(ThemeTagActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public ThemeTagActivity_ViewBinding(ThemeTagActivity target, View view) {
        super(target, view);
        this.target = target;

        // Fails with an exception naming the field if the layout lacks this id or it is not a
        // GridView.
        target.gridView = Utils.findRequiredViewAsType(view, R.id.grid_view, "field 'gridView'", GridView.class);
    }

    @Override
    public void unbind() {
        ThemeTagActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a second unbind reaches the exception above.
        this.target = null;

        target.gridView = null;
        super.unbind();
    }
}
