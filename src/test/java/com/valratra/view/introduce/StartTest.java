/*
 * Robolectric tests of the app's launch path: each case builds a fresh Launcher, calls run(), and
 * compares the screens it lists, in order, with the expected sequence. The only thing the two
 * cases change is what sits in shared preferences before the run.
 */
package com.valratra.view.introduce;

import android.content.Context;

import com.valratra.host.HostRunner;
import com.valratra.host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The start: a fresh install stops at the guide; a returning user reaches the Near tab. */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void freshInstallPassesSplashToGuide() {
        Launcher start = new Launcher().run();
        assertEquals(Arrays.asList("SplashActivity", "IntroduceActivity"), start.screens);
    }

    @Test
    public void returningUserPassesSplashToNearTab() {
        Context app = RuntimeEnvironment.getApplication();
        // Both entries are written with commit(), which stores them synchronously, before the
        // Launcher is created, so the launch can read them. A mode of 0 is Context.MODE_PRIVATE.
        app.getSharedPreferences("ekd_user_pref", 0).edit().putString("session_token", "t").commit();
        app.getSharedPreferences("Common", 0).edit().putString("first_enter", "0").commit();
        Launcher start = new Launcher().run();
        assertEquals(Arrays.asList("SplashActivity", "MainActivity/NearActivity"), start.screens);
    }
}
