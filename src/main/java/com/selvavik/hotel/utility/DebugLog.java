/*
 * Writes a message to the platform log at debug level under the given tag.
 */
package com.selvavik.hotel.utility;

import android.util.Log;

public final class DebugLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
