/*
 * Binds a ManualReviewActivity's view field and click handler after the base title-bar binding,
 * and releases them in unbind. The constructor sets img_re_upload and routes taps on tv_re_upload
 * through a DebouncingOnClickListener to target.onViewClicked. unbind clears the same references
 * before calling the parent.
 */
package com.selrelix.kongxia.activity.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

public class ManualReviewActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
    private ManualReviewActivity target;

    private View tvReUpload;

    public ManualReviewActivity_ViewBinding(ManualReviewActivity target) {
        // The window's decor view is the lookup root, so the activity's content view must already
        // be set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public ManualReviewActivity_ViewBinding(final ManualReviewActivity target, View source) {
        super(target, source);

        this.target = target;

        target.img_re_upload = Utils.findRequiredViewAsType(source, R.id.img_re_upload, "field 'img_re_upload'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_re_upload, "method 'onViewClicked'");
        tvReUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ManualReviewActivity target = this.target;
        // A second unbind throws because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_re_upload = null;

        // Removing the listener drops the anonymous class's hold on the old target.
        tvReUpload.setOnClickListener(null);
        tvReUpload = null;

        super.unbind();
    }
}
