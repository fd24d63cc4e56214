/*
 * Draws hotel search results as markers on an AMap map, marks the user's last known place, and
 * turns taps into calls on the host screen. The host passes a PickerListener through newInstance
 * and is told through searchByLocation when the map has loaded. It then pushes results in with
 * showHotels, and hotel marker taps go back through openHotelDetail. The camera jumps to the
 * searched place only for the first result set, so later searches keep wherever the user has
 * panned. Call setCategoryMode before showHotels for it to change the labels.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.map.MapCenter;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.kflq.view.R;

import java.util.ArrayList;

/** Hotel markers, my place, a locate button and "搜索此区域" (search around the centre). */
public class HotelMapFragment extends InnFragment
        implements AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, View.OnClickListener {

    InnLocation lastSearchLocation;
    boolean haveZoomed;
    View locationButton;
    MapCenter mapCenter;

    /**
     * Set only by newInstance; the search-here tap reports through it.
     */
    private PickerListener listener;
    private AMap map;
    private TextView keywordView;
    private boolean categoryMode;
    private InnLocation myLocation;

    public static HotelMapFragment newInstance(PickerListener listener) {
        HotelMapFragment fragment = new HotelMapFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_map_fragment, container, false);
        MapView mapView = (MapView) view.findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.setOnMarkerClickListener(this);
        map.setOnMapLoadedListener(this);
        mapCenter = new MapCenter(map);
        // This may be null when there has been no fix yet, and every use below checks for that.
        myLocation = InnmallApp.getInstance().locationManager.getLastLocation(); // known from an earlier fix
        keywordView = (TextView) view.findViewById(R.id.map_keyword);
        locationButton = view.findViewById(R.id.map_locate);
        // The tag marks the button as sitting at its bottom place, and resetLocateButton writes
        // the same tag back.
        locationButton.setTag(R.id.hotel_funnel_notice, "bottom");
        locationButton.setOnClickListener(this);
        view.findViewById(R.id.map_search_here).setOnClickListener(this);
        return view;
    }

    /**
     * The host must be an InnBaseActivity. That base's searchByLocation is empty, so a search
     * starts only if the host overrides it.
     */
    @Override
    public void onMapLoaded() { // the first search (or locating)
        ((InnBaseActivity) getActivity()).searchByLocation();
    }

    @Override
    public void onClick(View v) {
        if (v == locationButton) {
            // With no known place, the tap does nothing.
            if (myLocation != null) {
                moveTo(myLocation);
            }
        } else {
            // Any other registered view is the search-here button: it searches around whatever the
            // camera centres on now, and type 1 tells the listener the place came from the map.
            LocationChoice choice = new LocationChoice();
            choice.location = mapCenter.getLocation();
            choice.type = 1;
            listener.onLocationPicked(choice);
        }
    }

    /** Hotel markers (labelled with the distance in category mode, else the price). */
    public void showHotels(ArrayList<Hotel> hotels, HotelSearchActivity.SearchOption option) {
        // clear() removes every marker, the user's own included, so that one is added back before
        // the hotels.
        map.clear();
        if (myLocation != null) {
            setMyLocation(myLocation);
        }
        if (hotels != null) {
            for (Hotel hotel : hotels) {
                // Distance is truncated, not rounded, so 352.7 gives "352米"; a price of 199 gives
                // "¥199".
                String label = categoryMode ? (int) hotel.getDistance() + "米" : "¥" + hotel.getPrice();
                map.addMarker(new MarkerOptions().title(hotel.getName() + " " + label)
                        .position(new LatLng(hotel.getLatitude(), hotel.getLongitude()))).setObject(hotel);
            }
        }
        // option must not be null, but its loc may be.
        lastSearchLocation = option.loc;
        if (!haveZoomed && lastSearchLocation != null) {
            moveTo(lastSearchLocation);
            haveZoomed = true;
        }
    }

    /**
     * location must not be null. Each call adds another marker, and earlier ones stay until
     * showHotels clears the map.
     */
    public void setMyLocation(InnLocation location) {
        myLocation = location;
        map.addMarker(new MarkerOptions().title("我的位置")
                .position(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    public void moveTo(InnLocation location) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(location.getLatitude(), location.getLongitude()), 15));
    }

    public void setCategoryMode(boolean categoryMode) {
        this.categoryMode = categoryMode;
    }

    /**
     * A null or empty keyword hides the label rather than showing a blank one.
     */
    public void setKeyword(String keyword) {
        keywordView.setText(keyword);
        keywordView.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
    }

    /** The locate button back at its bottom place. */
    public void resetLocateButton() {
        // This assumes the button sits in a RelativeLayout; its bottom margin goes back to the
        // inn_hotel_map_location_bottom_height size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.inn_hotel_map_location_bottom_height);
        locationButton.setLayoutParams(params);
        locationButton.setTag(R.id.hotel_funnel_notice, "bottom");
    }

    /**
     * Only markers carrying a Hotel act, and the host must then be a HotelSearchActivity.
     * Returning true stops the map's default handling; the my-location marker has no object, so it
     * falls through to that default.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getObject() instanceof Hotel) {
            ((HotelSearchActivity) getActivity()).openHotelDetail((Hotel) marker.getObject());
            return true;
        }
        return false;
    }
}
