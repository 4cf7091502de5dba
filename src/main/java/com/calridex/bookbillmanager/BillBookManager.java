/*
 * Application subclass whose onCreate puts a logging handler in front of the platform's default
 * uncaught-exception handler. It also keeps itself in a static field for global context access,
 * and installs a Picasso singleton that downloads through OkHttp3.
 */
package com.calridex.bookbillmanager;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class BillBookManager extends Application {
    private Thread.UncaughtExceptionHandler androidDefaultUEH;
    /**
     * Logs the throwable with Timber, then passes it to the saved default handler so the
     * platform's usual crash handling still runs.
     */
    private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Timber.e(ex, "Uncaught exception is: ");
            androidDefaultUEH.uncaughtException(thread, ex);
        }
    };

    private static BillBookManager mInstance;

    public static Context getContext() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The previous handler is saved before being replaced, because the new handler delegates
        // to it.
        androidDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        MultiDex.install(this);
        // Until this runs, getContext and getInstance return null.
        mInstance = this;
        setupPicasso();
    }

    public static BillBookManager getInstance() {
        synchronized(BillBookManager.class) {
            synchronized(BillBookManager.class) {
                return mInstance;
            }
        }
    }

    private void setupPicasso() {
        // Build the Picasso instance
        Picasso picasso = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(this))
                .build();

        // Picasso accepts a singleton only once and only before its default instance is first
        // used, so it is set here at application start.
        Picasso.setSingletonInstance(picasso);
    }

}
