/*
 * Process-wide holder for the single instance, the location manager, a main-thread handler and a
 * store keyed by class for handing objects between screens.
 */
package com.selvavik.hotel.view;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.selvavik.hotel.location.InnLocationManager;

import java.util.HashMap;

/** Holds the location manager and data handed between screens. */
public class InnmallApp extends Application {

    private static InnmallApp instance;

    public InnLocationManager locationManager;

    /**
     * Bound to the main looper, so postDelayed runnables run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<Class<?>, Object> data = new HashMap<>();

    /**
     * Returns null until onCreate has run.
     */
    public static InnmallApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        locationManager = new InnLocationManager(this);
    }

    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /** Keeps obj for the screen of class key. */
    public void putData(Object obj, Class<?> key) {
        // The store holds one value per class: a second put replaces the first, and getData gives
        // null for a class never put.
        data.put(key, obj);
    }

    public Object getData(Class<?> key) {
        return data.get(key);
    }
}
