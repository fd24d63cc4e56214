/*
 * Runs a hotel search on a new thread and registers its future in HotelCache before the thread
 * starts, so a lookup made right after preload already finds an entry to wait on.
 */
package com.selvavik.hotel.data;

import android.text.TextUtils;

import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.view.HotelSearchActivity;
import com.selvavik.hotel.view.InnmallApp;

import java.util.concurrent.FutureTask;

/** Starts a search early; its result waits in HotelCache. */
public final class HotelPreloader {

    private HotelPreloader() {
    }

    public static void preload(final HotelSearchActivity.SearchOption option) {
        FutureTask<Hotels> task = new FutureTask<>(() -> search(option));
        HotelCache.getInstance(InnmallApp.getInstance()).put(option, task);
        new Thread(task).start();
    }

    /** At most resultcount (default 50) hotels nearest the option's place. */
    public static Hotels search(HotelSearchActivity.SearchOption option) {
        // A non-numeric resultcount throws here; inside a preload that becomes an
        // ExecutionException, which HotelCache.get turns into null.
        int count = TextUtils.isEmpty(option.resultcount) ? 50 : Integer.parseInt(option.resultcount);
        return OrderProtocol.searchHotels(option.loc.getLatitude(), option.loc.getLongitude(), null,
                option.in, option.out, count);
    }
}
