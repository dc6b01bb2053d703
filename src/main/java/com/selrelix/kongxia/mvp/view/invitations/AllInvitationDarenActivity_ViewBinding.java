/*
 * Binds the avatar and publish image of AllInvitationDarenActivity on top of the parent class's
 * bindings, and clears them again on unbind. The one-argument constructor looks the views up in
 * the window's decor view.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.view.CircularImage;

public class AllInvitationDarenActivity_ViewBinding extends AllInvitationActivity_ViewBinding {
    private AllInvitationDarenActivity target;

    public AllInvitationDarenActivity_ViewBinding(AllInvitationDarenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AllInvitationDarenActivity_ViewBinding(AllInvitationDarenActivity target, View source) {
        super(target, source);

        this.target = target;

        target.avatarRight = Utils.findRequiredViewAsType(source, R.id.avatar_right, "field 'avatarRight'", CircularImage.class);
        target.issuedImage = Utils.findRequiredViewAsType(source, R.id.iv_issued, "field 'issuedImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        AllInvitationDarenActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarRight = null;
        target.issuedImage = null;

        // The subclass fields are cleared first and the parent's bindings last, the reverse of the
        // order used in the constructor.
        super.unbind();
    }
}
