package com.calridex.bookbillmanager.home;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.calridex.bookbillmanager.activity.Activity_Home;
import com.calridex.bookbillmanager.activity.Activity_Splash;
import com.calridex.bookbillmanager.database.Database;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app started from its launcher the way a user starts it, and the screens it then opens. */
final class Launch {

    static SQLiteDatabase db() {
        return new Database(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static int count(String sql) {
        Cursor c = db().rawQuery(sql, null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    /** The company row the business info screen saves. */
    static void companyRow() {
        ContentValues v = new ContentValues();
        v.put("cnumber", "first");
        v.put("cobusinessname", "Corner Shop");
        db().insert("companydata", null, v);
    }

    static Activity_Splash splash() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Activity_Splash.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_Splash.class, launcher).setup().get();
    }

    /**
     * The screens an activity starts, in the order started (its timers run on their own threads): waits the given
     * time, then as long as another screen came within the last second.
     */
    static List<Intent> started(Activity activity, long millis) throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        long until = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // the host hands back the newest first: each older one goes in before it
            int at = started.size();
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.add(at, next);
                until = Math.max(until, System.currentTimeMillis() + 1000);
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < until);
        return started;
    }

    static Intent last(List<Intent> intents) {
        return intents.get(intents.size() - 1);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return shown(type, intent).get();
    }

    /** The screen the intent opens, its lifecycle at hand: a screen it starts pauses it, coming back resumes it. */
    static <T extends Activity> ActivityController<T> shown(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** From the launcher to Home, with the company row saved and no passcode. */
    static ActivityController<Activity_Home> homeShown() throws InterruptedException {
        companyRow();
        return shown(Activity_Home.class, last(started(splash(), 4300)));
    }

    static Activity_Home home() throws InterruptedException {
        return homeShown().get();
    }

    private Launch() {
    }
}
