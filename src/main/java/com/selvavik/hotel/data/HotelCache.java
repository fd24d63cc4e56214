package com.selvavik.hotel.data;

import android.content.Context;

import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.view.HotelSearchActivity$SearchOption;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** The app's search results by place and dates; a pending preload counts as an entry. */
public final class HotelCache {

    private static HotelCache instance;

    private final HashMap<String, Future<Hotels>> entries = new HashMap<String, Future<Hotels>>();

    private HotelCache() {
    }

    public static synchronized HotelCache getInstance(Context context) {
        if (instance == null) {
            instance = new HotelCache();
        }
        return instance;
    }

    private static String key(HotelSearchActivity$SearchOption option) {
        return option.loc.getLatitude() + "," + option.loc.getLongitude() + "," + option.in + "," + option.out;
    }

    public synchronized void put(HotelSearchActivity$SearchOption option, Future<Hotels> hotels) {
        entries.put(key(option), hotels);
    }

    public void put(HotelSearchActivity$SearchOption option, Hotels hotels) {
        put(option, CompletableFuture.completedFuture(hotels));
    }

    /** The cached hotels (waiting for a pending preload), null when none or the preload failed. */
    public Hotels get(HotelSearchActivity$SearchOption option) throws InterruptedException {
        Future<Hotels> entry;
        synchronized (this) {
            entry = entries.get(key(option));
        }
        try {
            return entry == null ? null : entry.get();
        } catch (ExecutionException e) {
            return null;
        }
    }

    public synchronized void clear() {
        entries.clear();
    }
}
