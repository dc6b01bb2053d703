/*
 * Binds the views of an invitation-setup screen to fields on the activity and sends clicks on six
 * of those views to the activity's single onClick method. The constructor first lets the title-bar
 * base class bind its own views. It then looks up each view by id in the given root and stores it
 * in the matching field. unbind undoes this in reverse: it clears the fields, detaches the
 * listeners and finally calls the base unbind. Each instance is meant to bind once and unbind
 * once.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.selrelix.kongxia.view.FlowTagLayout;

public class IssuedInvitationFirstActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private IssuedInvitationFirstActivity target;

    /**
     * Raw references to the six clickable views, kept only so unbind can remove their listeners,
     * including the task layout, which has no field on the activity.
     */
    private View view7f090ac3;
    private View view7f090b86;
    private View view7f0908ea;
    private View view7f090922;
    private View view7f090197;
    private View view7f0908e7;

    public IssuedInvitationFirstActivity_ViewBinding(IssuedInvitationFirstActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public IssuedInvitationFirstActivity_ViewBinding(final IssuedInvitationFirstActivity target, View source) {
        // The base class binds the title-bar views before any of this screen's fields are set.
        super(target, source);

        this.target = target;

        // findRequiredView throws if the id is absent under source; the quoted text names the
        // field in that error.
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        View view;
        // A view that is both a field and a click target is found once as a plain View, then cast
        // to its field type, which throws on a type mismatch, and the uncast reference is kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onClick'");
        target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
        view7f090ac3 = view;
        // Every listener here calls the same target.onClick, so the activity must tell the six
        // views apart by the passed view. The debouncing listener drops a click that arrives while
        // an earlier one is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivSkillAvatar = Utils.findRequiredViewAsType(source, R.id.iv_skill_avatar, "field 'ivSkillAvatar'", ImageView.class);
        target.tvSkillName = Utils.findRequiredViewAsType(source, R.id.tv_skill_name, "field 'tvSkillName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_tag, "field 'tvTaskTag' and method 'onClick'");
        target.tvTaskTag = Utils.castView(view, R.id.tv_tag, "field 'tvTaskTag'", TextView.class);
        view7f090b86 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'tagLayout'", LinearLayout.class);
        target.taskTagFlow = Utils.findRequiredViewAsType(source, R.id.tag_tag, "field 'taskTagFlow'", FlowTagLayout.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'contentLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.task_position_layout, "field 'taskPositionLayout' and method 'onClick'");
        target.taskPositionLayout = Utils.castView(view, R.id.task_position_layout, "field 'taskPositionLayout'", LinearLayout.class);
        view7f0908ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTaskPosition = Utils.findRequiredViewAsType(source, R.id.task_position, "field 'tvTaskPosition'", TextView.class);
        view = Utils.findRequiredView(source, R.id.time_layout, "field 'timeLayout' and method 'onClick'");
        target.timeLayout = Utils.castView(view, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
        view7f090922 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.duration_layout, "field 'durationLayout' and method 'onClick'");
        target.durationLayout = Utils.castView(view, R.id.duration_layout, "field 'durationLayout'", LinearLayout.class);
        view7f090197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'tvDuration'", TextView.class);
        target.recommendTimeLayout = Utils.findRequiredViewAsType(source, R.id.ll_recommend_time, "field 'recommendTimeLayout'", LinearLayout.class);
        target.tvRecommendTime = Utils.findRequiredViewAsType(source, R.id.tv_recommend_time, "field 'tvRecommendTime'", TextView.class);
        // This view is bound only for its click, so no field on the activity receives it.
        view = Utils.findRequiredView(source, R.id.task_layout, "method 'onClick'");
        view7f0908e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        IssuedInvitationFirstActivity target = this.target;
        // Clearing target before anything else makes unbind one-shot: a second call throws instead
        // of touching already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's fields so it stops holding references to views after unbind.
        target.rootView = null;
        target.tvNextStep = null;
        target.ivSkillAvatar = null;
        target.tvSkillName = null;
        target.tvTaskTag = null;
        target.tagLayout = null;
        target.taskTagFlow = null;
        target.contentLayout = null;
        target.taskPositionLayout = null;
        target.tvTaskPosition = null;
        target.timeLayout = null;
        target.tvTime = null;
        target.durationLayout = null;
        target.tvDuration = null;
        target.recommendTimeLayout = null;
        target.tvRecommendTime = null;

        // Each listener captures target, so removing it keeps the view from holding the activity
        // reachable.
        view7f090ac3.setOnClickListener(null);
        view7f090ac3 = null;
        view7f090b86.setOnClickListener(null);
        view7f090b86 = null;
        view7f0908ea.setOnClickListener(null);
        view7f0908ea = null;
        view7f090922.setOnClickListener(null);
        view7f090922 = null;
        view7f090197.setOnClickListener(null);
        view7f090197 = null;
        view7f0908e7.setOnClickListener(null);
        view7f0908e7 = null;

        // The base class clears its title-bar bindings last, the reverse of the constructor's
        // order.
        super.unbind();
    }
}
