package com.calridex.bookbillmanager;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The app's Application on the host. Robolectric makes a new Application for every test in one class loader,
 * while Picasso takes its singleton once per process: this clears Picasso's singleton first, then runs the
 * app's own onCreate unchanged. Named in robolectric.properties.
 */
public class TestBillBookManager extends BillBookManager {

    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
