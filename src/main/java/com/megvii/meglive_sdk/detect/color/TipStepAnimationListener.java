/*
 * Drives a two-step tip sequence. Each time a tip animation ends, it notifies the activity, bumps
 * the activity's shared counter, and picks the next step's values.
 */
package com.megvii.meglive_sdk.detect.color;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.megvii.meglive_sdk.util.StepValues;

final class TipStepAnimationListener extends AnimatorListenerAdapter {
    final FmpColorfulActivity activity;

    TipStepAnimationListener(FmpColorfulActivity colorfulActivity) {
        super();
        this.activity = colorfulActivity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        FmpColorfulActivity.onTipAnimationEnd(activity);
        // The counter lives on the activity, so it is shared with anything else that reads it;
        // ends after the second change nothing here.
        activity.tipAnimationCount = activity.tipAnimationCount + 1;
        // The first run shows step 2, the second shows step 1 and finishes the sequence
        if (activity.tipAnimationCount == 1) {
            FmpColorfulActivity.updateTip(activity, StepValues.forStep(2));
        } else if (activity.tipAnimationCount == 2) {
            FmpColorfulActivity.updateTip(activity, StepValues.forStep(1));
            FmpColorfulActivity.onTipStepsFinished(activity);
        }
    }
}
