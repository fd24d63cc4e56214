/*
 * Runs a hotel search in the background, with the progress dialog only when the option asks for
 * it. Results are looked up in HotelCache by option. A miss searches through HotelPreloader and
 * stores the result as an already completed future.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.data.HotelCache;
import com.selvavik.hotel.data.HotelPreloader;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.task.ProgressTask;

import java.util.Comparator;
import java.util.concurrent.CompletableFuture;

/** Hotels for the option (from HotelCache when there); sort order "price": cheapest first. */
public class SearchTask extends ProgressTask {

    private final HotelSearchActivity activity;
    private final HotelSearchActivity.SearchOption option;

    public SearchTask(Context context, HotelSearchActivity activity, HotelSearchActivity.SearchOption option) {
        super(context, "正在搜索酒店...");
        setShowProgress(option.showDialog);
        this.activity = activity;
        this.option = option;
    }

    @Override
    protected Object runInBackground() throws Exception {
        HotelCache cache = HotelCache.getInstance(getContext());
        Hotels hotels = cache.get(option);
        if (hotels == null) {
            hotels = HotelPreloader.search(option);
            // The sort below runs after this put, on the same Hotels object.
            cache.put(option, CompletableFuture.completedFuture(hotels));
        }
        if ("price".equals(activity.getSortOrder()) && hotels.getHotels() != null) {
            // An in-place stable sort: prices 300, 150, 220 become 150, 220, 300, and equal prices
            // keep their order. Any other sort order leaves the list untouched.
            hotels.getHotels().sort(Comparator.comparingInt(Hotel::getPrice));
        }
        return hotels;
    }
}
