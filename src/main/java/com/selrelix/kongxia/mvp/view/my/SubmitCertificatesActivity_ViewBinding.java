/*
 * Binds the views and clicks of SubmitCertificatesActivity. The submit text and the upload image
 * both forward clicks to onViewClicked through debouncing listeners, while the two edit texts are
 * only looked up. unbind reverses this once: it clears the activity's fields and the listeners,
 * then hands over to the parent binding.
 */
package com.selrelix.kongxia.mvp.view.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

public class SubmitCertificatesActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
    private SubmitCertificatesActivity target;

    private View submitView;
    private View uploadView;

    public SubmitCertificatesActivity_ViewBinding(SubmitCertificatesActivity target) {
        // When no source view is given, views are looked up under the activity window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    public SubmitCertificatesActivity_ViewBinding(final SubmitCertificatesActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with an error quoting this description if the layout lacks the
        // id, so the layout must contain every bound id.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submit' and method 'onViewClicked'");
        target.submit = Utils.castView(view, R.id.tv_submit, "field 'submit'", TextView.class);
        this.submitView = view;
        // Rapid repeated taps are collapsed by the debouncing listener, so they do not reach
        // onViewClicked several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_upload, "field 'upload' and method 'onViewClicked'");
        target.upload = Utils.castView(view, R.id.img_upload, "field 'upload'", ImageView.class);
        this.uploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
        target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    }

    @Override
    public void unbind() {
        SubmitCertificatesActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.submit = null;
        target.upload = null;
        target.etRealName = null;
        target.etIdCard = null;

        // Removing the listeners drops the views' references back to the activity, which each
        // anonymous listener captures.
        this.submitView.setOnClickListener(null);
        this.submitView = null;
        this.uploadView.setOnClickListener(null);
        this.uploadView = null;

        super.unbind();
    }
}
