/*
 * Runs SplashActivity past the base class's splash delay and checks what its timeout does. It
 * stores "0" as the start agreement in the PrileLorData preferences, starts the game activity and
 * then the H5 activity, and finishes itself.
 */
package com.prilelor.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dcproxy.framework.agent.BaseSplashActivity;
import com.jysl.gamedemo.JyslSdk_Game_Activity;
import com.jyslh5.web.jyslsdkactivityweb;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashTimeOutStoresAgreementStartsGameAndH5AndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The base class posts onSplashTimeOut with exactly this delay, so idling for
        // SPLASH_TIME_MS fires it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseSplashActivity.SPLASH_TIME_MS));

        // Mode 0 is Context.MODE_PRIVATE, and the null default makes the assert fail if nothing
        // was stored.
        assertEquals("0", splash.getSharedPreferences("PrileLorData", 0).getString("PrileLorStartAppAgreement", null));
        ShadowActivity shadow = shadowOf(splash);
        // the newest start comes first: the H5 activity, then the game
        assertEquals(jyslsdkactivityweb.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(JyslSdk_Game_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The splash has called finish after starting both activities.
        assertTrue(splash.isFinishing());
    }
}
