/*
 * Binds the recycler view and root layout of JukeboxDetailActivity and forwards clicks on the
 * source view to its onClick through a debouncing listener; unbind undoes these bindings.
 */
package com.selrelix.kongxia.mvp.view.jukebox;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class JukeboxDetailActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private JukeboxDetailActivity target;

  private View viewSource;

  public JukeboxDetailActivity_ViewBinding(JukeboxDetailActivity target) {
    // Without an explicit view, the window's decor view is used as the source.
    this(target, target.getWindow().getDecorView());
  }

  public JukeboxDetailActivity_ViewBinding(final JukeboxDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", XRecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    viewSource = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    JukeboxDetailActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.rootView = null;

    // Removes the listener so the source view no longer calls into the activity.
    viewSource.setOnClickListener(null);
    viewSource = null;

    super.unbind();
  }
}
