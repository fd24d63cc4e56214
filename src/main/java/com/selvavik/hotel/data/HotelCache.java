/*
 * Keeps preload futures in one shared map, keyed by search location and dates, so a search page
 * can wait for a result that HotelPreloader started earlier instead of querying again. Every map
 * access is synchronized on the instance, while waiting on a future happens outside the lock so
 * puts and other lookups are not held up.
 */
package com.selvavik.hotel.data;

import android.content.Context;

import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.view.HotelSearchActivity;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Search results by place and dates; a pending preload is an entry. */
public final class HotelCache {

    private static final HotelCache instance = new HotelCache();

    private final HashMap<String, Future<Hotels>> entries = new HashMap<>();

    private HotelCache() {
    }

    public static HotelCache getInstance(Context context) {
        return instance;
    }

    /**
     * Example: latitude 31.2 and longitude 121.5 with dates in and out give "31.2,121.5,in,out",
     * so equal coordinates and dates always hit the same entry.
     */
    private static String key(HotelSearchActivity.SearchOption option) {
        return option.loc.getLatitude() + "," + option.loc.getLongitude() + "," + option.in + "," + option.out;
    }

    /**
     * A later put with the same key replaces the earlier future.
     */
    public synchronized void put(HotelSearchActivity.SearchOption option, Future<Hotels> hotels) {
        entries.put(key(option), hotels);
    }

    /** Waits for a pending preload; null when none or it failed. */
    public Hotels get(HotelSearchActivity.SearchOption option) throws InterruptedException {
        Future<Hotels> entry;
        synchronized (this) {
            entry = entries.get(key(option));
        }
        try {
            // Blocks until the preload thread finishes, and an exception thrown by the search
            // comes back here as null.
            return entry == null ? null : entry.get();
        } catch (ExecutionException e) {
            return null;
        }
    }

    public synchronized void clear() {
        entries.clear();
    }
}
