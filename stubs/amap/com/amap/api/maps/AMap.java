// Stand-in for the AMap map SDK (its native libraries do not load here).
// Markers are clickable label views on the MapView.
package com.amap.api.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final ArrayList<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10);
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerClickListener markerClickListener;

    AMap(MapView view) {
        this.view = view;
    }

    /** Loaded at once: the listener is called from the main loop. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        view.post(listener::onMapLoaded);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        marker.view = label(marker.getTitle(), 0xFF90CAF9);
        marker.view.setOnClickListener(v -> {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                showInfoWindow(marker);
            }
        });
        markers.add(marker);
        return marker;
    }

    private View label(String text, int color) {
        TextView label = new TextView(view.getContext());
        label.setText(text);
        label.setBackgroundColor(color);
        view.addView(label, new FrameLayout.LayoutParams(-2, -2));
        return label;
    }

    /** The adapter's view (or the title) above the marker. */
    public void showInfoWindow(Marker marker) {
        marker.hideInfoWindow();
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = label(marker.getTitle(), 0xFFFFFFFF);
        } else {
            view.addView(window, new FrameLayout.LayoutParams(-2, -2));
        }
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        marker.infoWindow = window;
    }

    /**
     * Gives a copy of every marker added since the last clear, on screen or not; AMap's
     * getMapScreenMarkers returns only the markers within the visible screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        for (Marker marker : markers) {
            marker.hideInfoWindow();
            view.removeView(marker.view);
        }
        markers.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        view.requestLayout();
    }

    /** Flat projection around the camera target: 360 degrees span 256 px at zoom 0. */
    void placeMarkers(int width, int height) {
        double scale = 256 * Math.pow(2, camera.zoom) / 360;
        for (Marker marker : markers) {
            int x = width / 2 + (int) ((marker.getPosition().longitude - camera.target.longitude) * scale);
            int y = height / 2 - (int) ((marker.getPosition().latitude - camera.target.latitude) * scale);
            y = place(marker.view, x, y);
            if (marker.infoWindow != null) {
                place(marker.infoWindow, x, y);
            }
        }
    }

    /** Puts v with its bottom centre at x, y; gives its top. */
    private static int place(View v, int x, int y) {
        int w = v.getMeasuredWidth();
        v.layout(x - w / 2, y - v.getMeasuredHeight(), x + w - w / 2, y);
        return y - v.getMeasuredHeight();
    }
}
