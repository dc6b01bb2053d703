/*
 * Binds RentalDetailsActivity's fields to views under a root view and wires two click handlers, in
 * the shape ButterKnife's Unbinder expects. Each required lookup throws if its id is missing from
 * the source view. The two clickable views are kept in fields only so that unbind can remove their
 * listeners. unbind clears the bound fields and may run once.
 */
package com.selrelix.kongxia.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class RentalDetailsActivity_ViewBinding implements Unbinder {
    private RentalDetailsActivity target;

    private View view2131296775;
    private View view2131297753;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set.
     */
    public RentalDetailsActivity_ViewBinding(RentalDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RentalDetailsActivity_ViewBinding(RentalDetailsActivity target, View source) {
        this.target = target;

        target.videoChatBottomBar = Utils.findRequiredViewAsType(source, R.id.fl_bottom_bar_2, "field 'videoChatBottomBar'", FrameLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.fl_1v1_video, "field 'startVideo' and method 'startVideoChat'");
        target.startVideo = Utils.castView(view, R.id.fl_1v1_video, "field 'startVideo'", FrameLayout.class);
        view2131296775 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
        // startVideoChat once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startVideoChat();
            }
        });

        view = Utils.findRequiredView(source, R.id.private_chat, "field 'privateChat' and method 'privateChat'");
        target.privateChat = Utils.castView(view, R.id.private_chat, "field 'privateChat'", TextView.class);
        view2131297753 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.privateChat();
            }
        });

        target.auditHint = Utils.findRequiredViewAsType(source, R.id.tv_audit_hint, "field 'auditHint'", TextView.class);
        target.rentLayout = Utils.findRequiredViewAsType(source, R.id.rl_rent_btn, "field 'rentLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Reads into a local first, so the fields below can be cleared after this.target is
        // nulled.
        RentalDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means a second unbind reaches the check above and throws.
        this.target = null;

        target.videoChatBottomBar = null;
        target.startVideo = null;
        target.privateChat = null;
        target.auditHint = null;
        target.rentLayout = null;

        // Removing the listeners drops the anonymous handlers' references to the activity held by
        // the views.
        view2131296775.setOnClickListener(null);
        view2131296775 = null;
        view2131297753.setOnClickListener(null);
        view2131297753 = null;
    }
}
