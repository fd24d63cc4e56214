/*
 * Obtains one GPS fix, sends its coordinates to OrderProtocol.locate in a background task for the
 * city and address, and hands the result to every waiting listener. startLocating arms a 20-second
 * timer on a main-thread handler, and whichever comes first, the fix or the timer, calls stop so
 * the other does nothing further.
 */
package com.selvavik.hotel.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.task.ProgressTask;
import com.selvavik.hotel.task.TaskRunner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/** GPS fix + the backend's city/address; listeners get it once (null: no fix in 20 s or failure). */
public class InnLocationManager implements android.location.LocationListener {

    private final Context context;
    private final ArrayList<LocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires when no fix arrived in time; it unregisters from GPS and then delivers null.
     */
    private final Runnable timeout = () -> {
        stop();
        deliver(null);
    };
    private InnLocation lastLocation;

    public InnLocationManager(Context context) {
        this.context = context;
    }

    public InnLocation getLastLocation() {
        return lastLocation;
    }

    public void addListener(LocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startLocating() {
        // Cancels a timer left from an earlier call, so only the new 20-second window counts.
        handler.removeCallbacks(timeout);
        try {
            service().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0F, this, Looper.getMainLooper());
            handler.postDelayed(timeout, 20000L);
        } catch (RuntimeException e) { // no permission or no GPS
            deliver(null);
        }
    }

    private LocationManager service() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void stop() {
        handler.removeCallbacks(timeout);
        service().removeUpdates(this);
    }

    private void deliver(InnLocation location) {
        // Copies and then clears the list before calling out, so each listener hears exactly one
        // result and a listener added during a callback waits for the next round.
        ArrayList<LocationListener> targets = new ArrayList<>(listeners);
        listeners.clear();
        // A null result neither replaces lastLocation nor goes on the event bus.
        if (location != null) {
            lastLocation = location;
            EventBus.getDefault().post(location);
        }
        for (LocationListener listener : targets) {
            listener.onLocationReceived(location);
        }
    }

    @Override
    public void onLocationChanged(final Location fix) {
        // Stopping on the first fix cancels the timer and further updates, so only one lookup runs
        // per startLocating.
        stop();
        ProgressTask task = new ProgressTask(context) {
            @Override
            protected Object runInBackground() {
                InnLocation location = OrderProtocol.locate(fix.getLatitude(), fix.getLongitude());
                // The GPS coordinates overwrite whatever the server answered, and the type is set
                // to 1.
                location.setLatitude(fix.getLatitude());
                location.setLongitude(fix.getLongitude());
                location.setType(1);
                return location;
            }
        };
        task.setResultListener((result, e) -> deliver((InnLocation) result));
        TaskRunner.submit(task);
    }
}
