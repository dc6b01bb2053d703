/*
 * Binds VideoChatViewActivity's view fields to views found by id under a root view, and wires four
 * of those views to the activity's click handlers. The constructor looks up each required view,
 * casts it to the field's type and stores it on the target. The clickable views are also kept in
 * fields here so unbind can detach their listeners. After unbind, all bound fields on the activity
 * are null, and a second call throws.
 */
package com.selrelix.kongxia.mvp.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.FlickTextView;

public class VideoChatViewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its nullness shows whether the bindings are still
     * live.
     */
    private VideoChatViewActivity target;

    /**
     * Kept only so unbind can remove the click listener; the activity's own field holds the typed
     * copy.
     */
    private View avatarView;
    private View remoteContainerView;
    private View localContainerView;
    private View toWindowView;


    public VideoChatViewActivity_ViewBinding(VideoChatViewActivity target) {
        // With no explicit root, the window's decor view is searched, so any id in the activity's
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    public VideoChatViewActivity_ViewBinding(VideoChatViewActivity target, View source) {
        this.target = target;
        // Each findRequired call throws, naming the quoted field, if the id is absent or the view
        // has the wrong type. A layout that drops one of these views therefore fails here instead
        // of leaving a null field.
        target.username = Utils.findRequiredViewAsType(source, R.id.tv_target_username, "field 'username'", TextView.class);
        // Clickable views are fetched untyped first; castView then converts the view for the
        // field, while the untyped reference is saved for unbind.
        View avatarView = Utils.findRequiredView(source, R.id.circular_image_target_avatar, "field 'avatar' and method 'onAvatarClick'");
        target.avatar = Utils.castView(avatarView, R.id.circular_image_target_avatar, "field 'avatar'", CircularImage.class);
        this.avatarView = avatarView;
        // DebouncingOnClickListener swallows rapid repeat clicks, so a double tap does not run the
        // handler twice.
        avatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAvatarClick();
            }
        });
        target.level = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'level'", TextView.class);
        target.notice = Utils.findRequiredViewAsType(source, R.id.tv_video_chat_notice, "field 'notice'", TextView.class);
        target.userProfile = Utils.findRequiredViewAsType(source, R.id.rl_user_profile, "field 'userProfile'", RelativeLayout.class);
        target.followButton = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'followButton'", Button.class);
        target.reportButton = Utils.findRequiredViewAsType(source, R.id.btn_report, "field 'reportButton'", Button.class);
        target.videosContainer = Utils.findRequiredViewAsType(source, R.id.fl_videos_container, "field 'videosContainer'", FrameLayout.class);
        View remoteContainerView = Utils.findRequiredView(source, R.id.remote_video_container, "field 'remoteVideoViewContainer' and method 'onRemoteContainerClick'");
        target.remoteVideoViewContainer = Utils.castView(remoteContainerView, R.id.remote_video_container, "field 'remoteVideoViewContainer'", RelativeLayout.class);
        this.remoteContainerView = remoteContainerView;
        remoteContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRemoteContainerClick();
            }
        });
        View localContainerView = Utils.findRequiredView(source, R.id.local_video_container, "field 'localVideoViewContainer' and method 'onLocalContainerClick'");
        target.localVideoViewContainer = Utils.castView(localContainerView, R.id.local_video_container, "field 'localVideoViewContainer'", FrameLayout.class);
        this.localContainerView = localContainerView;
        localContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLocalContainerClick();
            }
        });
        target.statusText = Utils.findRequiredViewAsType(source, R.id.tv_video_status, "field 'statusText'", FlickTextView.class);
        target.pointer = Utils.findRequiredViewAsType(source, R.id.iv_pointer, "field 'pointer'", ImageView.class);
        target.fakeContainer = Utils.findRequiredViewAsType(source, R.id.fl_fake_container, "field 'fakeContainer'", FrameLayout.class);
        target.wallPaper = Utils.findRequiredViewAsType(source, R.id.iv_avatar_wall_paper, "field 'wallPaper'", ImageView.class);


        // Same pattern for toWindow: typed field, kept view, and a debounced click that calls
        // onToWindowClick.
        View toWindowView = Utils.findRequiredView(source, R.id.to_window, "field 'toWindow' and method 'onToWindowClick'");
        target.toWindow = Utils.castView(toWindowView, R.id.to_window, "field 'toWindow'", ImageView.class);
        this.toWindowView = toWindowView;
        toWindowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onToWindowClick();
            }
        });
    }

    @Override
    public void unbind() {
        VideoChatViewActivity obj = target;
        // Guards against a second unbind; target is cleared next, so any later call fails this
        // check.
        if (obj == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        obj.username = null;
        obj.avatar = null;
        obj.level = null;
        obj.notice = null;
        obj.userProfile = null;
        obj.followButton = null;
        obj.reportButton = null;

        obj.videosContainer = null;
        obj.remoteVideoViewContainer = null;
        obj.localVideoViewContainer = null;
        obj.statusText = null;
        obj.pointer = null;
        obj.fakeContainer = null;
        obj.wallPaper = null;
        obj.toWindow = null;

        // The anonymous listeners capture the constructor's target parameter, so removing them
        // stops these views from referring back to the activity.
        avatarView.setOnClickListener(null);
        avatarView = null;
        remoteContainerView.setOnClickListener(null);
        remoteContainerView = null;
        localContainerView.setOnClickListener(null);
        localContainerView = null;
        toWindowView.setOnClickListener(null);
        toWindowView = null;
    }
}
