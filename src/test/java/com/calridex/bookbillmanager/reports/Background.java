/*
 * Runs a step while a blocking task holds AsyncTask's serial executor, so any task the step queues
 * waits behind it; then releases the blocker, waits for a marker task queued last, idles the main
 * looper for the tasks' callbacks, and returns the first uncaught exception any thread reported.
 * The default handler is swapped for the call and restored in finally.
 */
package com.calridex.bookbillmanager.reports;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Holds the screens' background tasks while a step runs, then lets them end. */
final class Background {

    /** Answers what a background thread crashed with once the held tasks ran, or null. */
    static Throwable crashAfter(Runnable step) throws InterruptedException {
        BlockingQueue<Throwable> crashes = new LinkedBlockingQueue<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        CountDownLatch held = new CountDownLatch(1);
        try {
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            });
            step.run();
            held.countDown();
            CountDownLatch ended = new CountDownLatch(1);
            // The serial executor runs tasks in order, so the marker runs only after every task
            // the step queued has ended; the wait lasts at most 10 s.
            AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
            ended.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            return crashes.poll(1, TimeUnit.SECONDS);
        } finally {
            // Released here too, so a step that throws can't leave the executor blocked for later
            // tests.
            held.countDown();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private Background() {
    }
}
