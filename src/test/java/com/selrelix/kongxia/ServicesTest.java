package com.selrelix.kongxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.selrelix.kongxia.activity.PersonalAuthenticationFragmentActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Before
    public void seed() {
        AppRun.backend().reset();
    }

    /**
     * A user without a face taps mainland real-name verification and is sent to the face check first; the check gets
     * its biz token from the FaceID service and hands it to MegLive, which finds no camera here, and the screen
     * closes on the app's own message for that.
     */
    @Test
    public void faceCheckGetsItsTokenAndStopsWhereThereIsNoCamera() {
        AppRun.login("13800000004");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalAuthenticationFragmentActivity hub =
                Robolectric.buildActivity(PersonalAuthenticationFragmentActivity.class).setup().get();
        hub.findViewById(R.id.rl_id_card).performClick();
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), started.getComponent().getClassName());
        FaceLivenessExpActivity check = Robolectric.buildActivity(FaceLivenessExpActivity.class, started).setup().get();
        assertTrue(AppRun.idleUntil(check::isFinishing));
        assertTrue(ShadowToast.showedToast("预识别失败！没有可用的摄像头"));
        assertEquals(1, AppRun.backend().table("bizTokens").getAsJsonObject().size());
    }
}
