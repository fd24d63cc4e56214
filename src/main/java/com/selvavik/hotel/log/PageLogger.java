/*
 * Times page visits with elapsedRealtime, which wall-clock changes do not affect, keyed by page
 * name.
 */
package com.selvavik.hotel.log;

import android.os.SystemClock;

import com.selvavik.hotel.utility.DebugLog;

import java.util.HashMap;

/** Logs how long each page was shown. */
public final class PageLogger {

    private static final HashMap<String, Long> starts = new HashMap<>();

    public static void onPageStart(String page) {
        starts.put(page, SystemClock.elapsedRealtime());
    }

    public static void onPageEnd(String page) {
        // An end without a matching start logs nothing, and a second start before the end restarts
        // the timer.
        Long start = starts.remove(page);
        if (start != null) {
            DebugLog.debug("page", page + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
