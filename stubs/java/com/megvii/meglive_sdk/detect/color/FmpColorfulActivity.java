/*
 * Plain stand-in for MegLive's colour liveness screen (com.megvii.meglive_sdk.detect.color), written
 * from the calls of the app's two files in this package, not from the SDK's code. It shows the tips
 * that TipStepAnimationListener steps through; when they are done the screen would turn to the camera,
 * and as there is no camera here it closes. MegLiveManager never opens it, as it reports the missing
 * camera first.
 */
package com.megvii.meglive_sdk.detect.color;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FmpColorfulActivity extends Activity {

    /** How many tip animations have ended; TipStepAnimationListener counts it up. */
    int tipAnimationCount;
    private TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipView = new TextView(this);
        tipView.setGravity(Gravity.CENTER);
        setContentView(tipView);
    }

    /** An animation of the screen ended; the stand-in has no further animation to run. */
    static void handleAnimationEnd(FmpColorfulActivity activity) {
    }

    /** A tip animation ended, before the count moves on; the stand-in shows tips without motion. */
    static void onTipAnimationEnd(FmpColorfulActivity activity) {
    }

    static void updateTip(FmpColorfulActivity activity, String tip) {
        if (activity.tipView != null) {
            activity.tipView.setText(tip);
        }
    }

    static void onTipStepsFinished(FmpColorfulActivity activity) {
        activity.finish();
    }
}
