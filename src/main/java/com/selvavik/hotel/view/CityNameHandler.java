/*
 * Bound to the main looper so handleMessage can touch views; other what codes are ignored, and obj
 * must be a String.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 0x31 puts its city name in the title bar. */
public class CityNameHandler extends Handler {

    private final HotelSearchActivity activity;

    public CityNameHandler(HotelSearchActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x31) {
            activity.cityText.setText((String) msg.obj);
        }
    }
}
