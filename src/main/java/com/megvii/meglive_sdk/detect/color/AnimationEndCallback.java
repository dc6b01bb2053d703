/*
 * Relays the end of an Android animation to a static handler on the colorful activity it was
 * created with.
 */
package com.megvii.meglive_sdk.detect.color;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationEndCallback extends AnimatorListenerAdapter {
    final FmpColorfulActivity activity;

    AnimationEndCallback(FmpColorfulActivity colorfulActivity) {
        super();
        this.activity = colorfulActivity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The adapter's own callback runs first and only then the activity handler, which receives
        // the stored activity.
        super.onAnimationEnd(animator);
        FmpColorfulActivity.handleAnimationEnd(activity);
    }
}
