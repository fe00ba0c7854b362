/*
 * Drives an app through its own screens under Robolectric, starting from the package's launch
 * intent. For each intent it builds the activity, lets the main looper run, and then polls for the
 * next activity the app starts, stopping when none comes within the quiet period. Each screen
 * reached is named, appended to screens, printed with its 1-based number and drawn into a 480x800
 * PNG. current always holds the last activity built, and shown() resolves it to a tab host's inner
 * activity, so names and captures are taken only after the looper has idled once.
 */
package com.valratra.host;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity, runs the main looper, and starts each
 * activity the app asks for, as Android would, until the app waits for the user. Prints each screen
 * it passes and writes a PNG of it to target/screens/.
 */
public final class Launcher {
    /** How long the app may stay on one screen without asking for another before it counts as waiting. */
    private static final Duration QUIET = Duration.ofSeconds(8);

    /**
     * Screen names in the order reached, where a tab host's name is followed by a slash and the
     * name of the activity its current tab shows.
     */
    public final List<String> screens = new ArrayList<>();
    public Activity current;
    private final File dir = new File("target/screens");

    public Launcher run() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each pass shows one screen and then waits for its successor, so the loop ends exactly
        // when a screen starts nothing within QUIET.
        while (intent != null) {
            show(intent);
            // Cleared so that only an activity started after this screen has been shown can
            // continue the loop.
            intent = null;
            // The clock moves in 250 ms steps, so a screen that starts its successor after 3 s is
            // followed after 12 polls, and 32 polls without a start (8 s) end the run.
            for (Duration waited = Duration.ZERO; intent == null && waited.compareTo(QUIET) < 0;
                    waited = waited.plusMillis(250)) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return this;
    }

    /** The activity a tab host shows, or the activity itself. */
    public Activity shown() {
        return current instanceof TabActivity
                ? ((TabActivity) current).getLocalActivityManager().getCurrentActivity() : current;
    }

    private void show(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, and the idle that
            // follows drains whatever work it posted before the screen is named.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            String name = type.getSimpleName();
            // For a TabActivity, shown() returns the inner activity, so the name records both the
            // host and the visible tab.
            if (shown() != current) {
                name += "/" + shown().getClass().getSimpleName();
            }
            screens.add(name);
            System.out.println("screen " + screens.size() + ": " + name);
            // A slash would create a subdirectory, so a third screen named A/B is written as
            // 3-A-B.png.
            capture(screens.size() + "-" + name.replace('/', '-'));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void capture(String name) {
        View decor = current.getWindow().getDecorView();
        int width = 480, height = 800;
        // The decor view is measured and laid out at exactly 480x800 before drawing, so every
        // capture has the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // mkdirs is called for every capture, so the directory exists even on the first screen.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
