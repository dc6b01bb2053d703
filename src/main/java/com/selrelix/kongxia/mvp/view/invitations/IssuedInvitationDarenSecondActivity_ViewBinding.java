/*
 * Connects IssuedInvitationDarenSecondActivity to its layout in the Butter Knife way. Each
 * required view is looked up by id, which throws with the quoted field description if it is
 * absent, then cast to the field's type and stored on the activity. Six views get
 * DebouncingOnClickListener handlers that forward to target.onClick. References to those views are
 * kept so that unbind can detach the listeners. unbind clears the activity's fields and listeners,
 * then lets the base binding clear its own.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

public class IssuedInvitationDarenSecondActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
    private IssuedInvitationDarenSecondActivity target;

    private View viewPublish;
    private View viewCbCheckRule;
    private View viewRuleTitle1;
    private View viewTaskPositionLayout;
    private View viewTimeLayout;
    private View viewRuleTitle2;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set
     * when this runs.
     */
    public IssuedInvitationDarenSecondActivity_ViewBinding(IssuedInvitationDarenSecondActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The base binding first fills the title-bar fields of BaseViewActivityWithTitleBar; the
     * fields below are this activity's own.
     */
    public IssuedInvitationDarenSecondActivity_ViewBinding(IssuedInvitationDarenSecondActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
        target.tvTaskPosition = Utils.findRequiredViewAsType(source, R.id.task_position, "field 'tvTaskPosition'", TextView.class);
        // The description names both the field and the onClick method, so a missing view is
        // reported with both in the exception message.
        View view = Utils.findRequiredView(source, R.id.cb_check_rule, "field 'cbRule' and method 'onClick'");
        target.cbRule = Utils.castView(view, R.id.cb_check_rule, "field 'cbRule'", CheckBox.class);
        viewCbCheckRule = view;
        // DebouncingOnClickListener drops a rapid repeat click, so a double tap does not run
        // onClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.task_position_layout, "field 'taskPositionLayout' and method 'onClick'");
        target.taskPositionLayout = Utils.castView(view, R.id.task_position_layout, "field 'taskPositionLayout'", LinearLayout.class);
        viewTaskPositionLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.time_layout, "field 'timeLayout' and method 'onClick'");
        target.timeLayout = Utils.castView(view, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
        viewTimeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Publish and the two rule titles have no field on the activity; only their view is kept
        // here, so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.publish, "method 'onClick'");
        viewPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rule_title_1, "method 'onClick'");
        viewRuleTitle1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rule_title_2, "method 'onClick'");
        viewRuleTitle2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Clearing target first makes a second unbind throw. The activity's view fields are nulled and
     * each listener is detached before the base binding is cleared.
     */
    @Override
    public void unbind() {
        IssuedInvitationDarenSecondActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.tvTime = null;
        target.tvTaskPosition = null;
        target.cbRule = null;
        target.taskPositionLayout = null;
        target.timeLayout = null;

        viewCbCheckRule.setOnClickListener(null);
        viewCbCheckRule = null;
        viewTaskPositionLayout.setOnClickListener(null);
        viewTaskPositionLayout = null;
        viewTimeLayout.setOnClickListener(null);
        viewTimeLayout = null;
        viewPublish.setOnClickListener(null);
        viewPublish = null;
        viewRuleTitle1.setOnClickListener(null);
        viewRuleTitle1 = null;
        viewRuleTitle2.setOnClickListener(null);
        viewRuleTitle2 = null;

        super.unbind();
    }
}
