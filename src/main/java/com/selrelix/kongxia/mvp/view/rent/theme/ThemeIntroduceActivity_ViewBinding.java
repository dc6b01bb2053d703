/*
 * Binds ThemeIntroduceActivity's views through ButterKnife and routes seven clickable views to its
 * single onViewClicked method. Fifteen views are assigned to activity fields. save, delete and
 * themeNameLayout are both fields and click targets, while rl_price, rl_tag, rl_text_introduce and
 * rl_theme_schedule only get click listeners. Each clickable view is also kept in a private field,
 * so unbind can detach its listener after clearing the activity's fields.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.selrelix.kongxia.view.FlowTagLayout;
import com.selrelix.kongxia.view.dragsquare.DraggableSquareView;

public class ThemeIntroduceActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
    private ThemeIntroduceActivity target;

    /**
     * Views that hold a click listener, kept only so unbind can remove it; each is set once in the
     * constructor.
     */
    private View view2131298352;
    private View view2131296609;
    private View view2131298291;
    private View view2131298242;
    private View view2131298288;
    private View view2131298289;
    private View view2131298292;

    @UiThread
    public ThemeIntroduceActivity_ViewBinding(ThemeIntroduceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThemeIntroduceActivity_ViewBinding(final ThemeIntroduceActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws when the id is absent from source or the view has another type, so
        // the layout must contain every one of these ids.
        target.dragSquare = Utils.findRequiredViewAsType(source, R.id.drag_square, "field 'dragSquare'", DraggableSquareView.class);
        target.tag_tips = Utils.findRequiredViewAsType(source, R.id.tag_tips, "field 'tag_tips'", TextView.class);
        target.verify_fail = Utils.findRequiredViewAsType(source, R.id.verify_fail, "field 'verify_fail'", TextView.class);
        target.introduce_tips = Utils.findRequiredViewAsType(source, R.id.introduce_tips, "field 'introduce_tips'", TextView.class);
        target.theme_schedule_tips = Utils.findRequiredViewAsType(source, R.id.theme_schedule_tips, "field 'theme_schedule_tips'", TextView.class);
        target.flowTagLayoutSchedule = Utils.findRequiredViewAsType(source, R.id.schedule_tag, "field 'flowTagLayoutSchedule'", FlowTagLayout.class);
        target.flowTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_tag, "field 'flowTagLayout'", FlowTagLayout.class);
        target.bottomProgress = Utils.findRequiredViewAsType(source, R.id.bottom_progress, "field 'bottomProgress'", LinearLayout.class);
        target.theme_name = Utils.findRequiredViewAsType(source, R.id.theme_name, "field 'theme_name'", TextView.class);
        // One local is reused for each clickable view: it is found untyped, cast for the field
        // when there is one, saved, then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
        target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
        view2131298352 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven listeners call the same method with the clicked view, which is the
                // only thing that tells them apart.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
        view2131296609 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", EditText.class);
        target.edit_layout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_theme_name, "field 'themeNameLayout' and method 'onViewClicked'");
        target.themeNameLayout = Utils.castView(view, R.id.rl_theme_name, "field 'themeNameLayout'", RelativeLayout.class);
        view2131298291 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on the views are click targets only: no activity field is assigned, so they
        // are bound by id alone.
        view = Utils.findRequiredView(source, R.id.rl_price, "method 'onViewClicked'");
        view2131298242 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_tag, "method 'onViewClicked'");
        view2131298288 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_text_introduce, "method 'onViewClicked'");
        view2131298289 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_theme_schedule, "method 'onViewClicked'");
        view2131298292 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears in a fixed order: guard against a second call, null the activity's fields, detach and
     * drop the listeners, then let the superclass release its bindings.
     */
    @Override
    public void unbind() {
        ThemeIntroduceActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dragSquare = null;
        target.tag_tips = null;
        target.verify_fail = null;
        target.introduce_tips = null;
        target.theme_schedule_tips = null;
        target.flowTagLayoutSchedule = null;
        target.flowTagLayout = null;
        target.bottomProgress = null;
        target.theme_name = null;
        target.save = null;
        target.delete = null;
        target.tv_price = null;
        target.price = null;
        target.edit_layout = null;
        target.themeNameLayout = null;

        // Each anonymous listener captures target, so removing it stops the views from reaching
        // the activity once unbound.
        view2131298352.setOnClickListener(null);
        view2131298352 = null;
        view2131296609.setOnClickListener(null);
        view2131296609 = null;
        view2131298291.setOnClickListener(null);
        view2131298291 = null;
        view2131298242.setOnClickListener(null);
        view2131298242 = null;
        view2131298288.setOnClickListener(null);
        view2131298288 = null;
        view2131298289.setOnClickListener(null);
        view2131298289 = null;
        view2131298292.setOnClickListener(null);
        view2131298292 = null;

        super.unbind();
    }
}
