/*
 * Binds ThemeClassifyActivity's recyclerView field through ButterKnife: the one-argument
 * constructor searches the window's decor view, the two-argument one any given root, and a missing
 * or wrongly typed view throws at bind time.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ThemeClassifyActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
    private ThemeClassifyActivity target;

    @UiThread
    public ThemeClassifyActivity_ViewBinding(ThemeClassifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThemeClassifyActivity_ViewBinding(ThemeClassifyActivity target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        ThemeClassifyActivity target = this.target;
        // Unbinding twice throws because the first call clears target; the field is nulled before
        // the superclass releases its own bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
