/*
 * Binds ChooseReasonActivity's views to its fields and its four clickable views to onViewClicked.
 * Each clickable view is kept in its own field so that unbind can remove its listener.
 * irregularities_question is wired only to the click method and has no field in the activity.
 * unbind runs once: it nulls the activity's fields and these view references, then the parent
 * binding unbinds.
 */
package com.selrelix.kongxia.mvp.view.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

public class ChooseReasonActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
    private ChooseReasonActivity target;

    /**
     * These references are kept only so that unbind can clear their click listeners.
     */
    private View amountQuestionView;
    private View selfReasonView;
    private View otherReasonView;
    private View irregularitiesQuestionView;

    public ChooseReasonActivity_ViewBinding(ChooseReasonActivity target) {
        // When no source view is given, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ChooseReasonActivity_ViewBinding(final ChooseReasonActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // A missing id makes findRequiredViewAsType fail with an error naming the field, so the
        // layout must hold every id bound here.
        target.project = Utils.findRequiredViewAsType(source,  R.id.project , "field 'project'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source,  R.id.time , "field 'time'", TextView.class);
        target.amount = Utils.findRequiredViewAsType(source,  R.id.amount , "field 'amount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.amount_question, "field 'amount_question' and method 'onViewClicked'");
        target.amount_question = Utils.castView(view, R.id.amount_question, "field 'amount_question'", ImageView.class);
        this.amountQuestionView = view;
        // Each click passes through a debouncing listener, so taps in quick succession are reduced
        // to one. All four listeners call the same onViewClicked, which tells the views apart by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.address = Utils.findRequiredViewAsType(source,  R.id.address , "field 'address'", TextView.class);
        view = Utils.findRequiredView(source, R.id.self_reason, "field 'self_reason' and method 'onViewClicked'");
        target.self_reason = Utils.castView(view, R.id.self_reason, "field 'self_reason'", RelativeLayout.class);
        this.selfReasonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.other_reason, "field 'other_reason' and method 'onViewClicked'");
        target.other_reason = Utils.castView(view, R.id.other_reason, "field 'other_reason'", RelativeLayout.class);
        this.otherReasonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.other_reason_tip = Utils.findRequiredViewAsType(source,  R.id.other_reason_tip , "field 'other_reason_tip'", TextView.class);
        target.irregularities = Utils.findRequiredViewAsType(source,  R.id.irregularities , "field 'irregularities'", TextView.class);
        // This view has no matching field, so only its listener is set and kept.
        view = Utils.findRequiredView(source, R.id.irregularities_question, "method 'onViewClicked'");
        this.irregularitiesQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ChooseReasonActivity target = this.target;
        // Calling unbind a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.project = null;
        target.time = null;
        target.amount = null;
        target.amount_question = null;
        target.address = null;
        target.self_reason = null;
        target.other_reason = null;
        target.other_reason_tip = null;
        target.irregularities = null;

        // Dropping the listeners breaks the link from the views back to the activity that each
        // listener captures.
        this.amountQuestionView.setOnClickListener(null);
        this.amountQuestionView = null;
        this.selfReasonView.setOnClickListener(null);
        this.selfReasonView = null;
        this.otherReasonView.setOnClickListener(null);
        this.otherReasonView = null;
        this.irregularitiesQuestionView.setOnClickListener(null);
        this.irregularitiesQuestionView = null;

        super.unbind();
    }
}
