/*
 * Launches whatever activity the manifest declares as the launcher. It checks that the language
 * screen opens only after three seconds of uninterrupted resumed time, and that the splash then
 * finishes.
 */
package com.calrono.pokemonsongs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void launcherOpensLanguageScreenAfterThreeSecondsOfSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is looked up through the package manager instead of being named, so the
        // test follows the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        looper.idleFor(Duration.ofMillis(2000));
        splash.pause();
        looper.idleFor(Duration.ofMillis(5000));
        splash.resume();
        // Time is counted from the resume. 2000 ms before the pause plus 2999 ms after it would
        // pass three seconds, yet nothing may start yet.
        looper.idleFor(Duration.ofMillis(2999));
        assertNull(shadowOf(app).getNextStartedActivity());
        // This last millisecond makes exactly 3000 ms since the resume, so the language screen
        // must start now.
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(LanguageActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
