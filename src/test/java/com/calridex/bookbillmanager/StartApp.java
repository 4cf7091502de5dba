/*
 * Runs the app under Robolectric as a smoke start. The start helper builds an activity through its
 * full lifecycle, and the loop idles the main looper in 100 ms steps. After each step, newest
 * checks for an activity the current one launched; if there is one, the loop switches to it and
 * restarts the quiet-time window. When nothing new starts within that window, printTexts walks the
 * last activity's decor view and the view is drawn to a bitmap.
 */
package com.calridex.bookbillmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start on its host (Robolectric): starts the manifest's launcher activity, or the activity named by
 * -Dactivity=, follows the screens it starts until none comes for a while, then prints the screen showing and its
 * texts and writes a PNG of it to target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty property means no name was given, so the launcher intent from the manifest is
        // used.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        Activity activity = start(intent);
        // The quiet-time window is 10 s unless -DsettleMillis= sets it, and each newly started
        // screen pushes the deadline out again.
        long settleUntil = System.currentTimeMillis() + Long.getLong("settleMillis", 10000);
        while (System.currentTimeMillis() < settleUntil) {
            // Runs due main-thread work and advances the paused looper clock by 100 ms, so delayed
            // posts get their turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = newest(activity);
            if (next != null) {
                activity = start(next);
                settleUntil = System.currentTimeMillis() + Long.getLong("settleMillis", 10000);
            }
            // The deadline is measured in wall-clock time, so this real sleep is what makes it
            // pass; idleFor only moves the looper's clock.
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Showing: " + activity.getClass().getName());
        printTexts(root);
        // Uses at least 1 x 1 because createBitmap rejects a zero width or height, which a view
        // that has not been laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }

    /** The screen started last, the one on top; the host hands back the newest first. */
    private static Intent newest(Activity activity) {
        Intent newest = null;
        // Drains the whole queue so older starts are not seen again on the next step. Intents
        // without a component are skipped.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (newest == null && next.getComponent() != null) {
                newest = next;
            }
        }
        return newest;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Only explicit intents work here: the component's class is loaded and must be an
        // Activity, otherwise asSubclass throws ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Starting " + cls.getName());
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // on screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void printTexts(View view) {
        // Skips hidden subtrees entirely, so no text inside a gone or invisible parent is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
