package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.data.HotelCache;
import com.selvavik.hotel.data.HotelPreloader;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.task.ProgressTask;

import java.util.Comparator;

/**
 * Searches hotels for the option, answered from HotelCache when it has them. With the sort order
 * "price" the cheapest come first, else the nearest.
 */
public class SearchTask extends ProgressTask {

    private final HotelSearchActivity activity;
    private final HotelSearchActivity$SearchOption option;

    public SearchTask(Context context, HotelSearchActivity activity, HotelSearchActivity$SearchOption option) {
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
            cache.put(option, hotels);
        }
        if ("price".equals(activity.getSortOrder()) && hotels.getHotels() != null) {
            hotels.getHotels().sort(Comparator.comparingInt(Hotel::getPrice));
        }
        return hotels;
    }
}
