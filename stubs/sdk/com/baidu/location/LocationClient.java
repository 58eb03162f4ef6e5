// Stands in for the Baidu location SDK's client (a device: plain stand-in). start() and requestLocation() each
// report, later on the main thread, the platform's last known location (LocationManager, providers gps, network,
// passive in that order; a test sets it through Robolectric's ShadowLocationManager), or 0/0 when there is none.
// The coordinates are passed on as they are (the bd09ll offset isn't modelled). Nothing is reported once stopped.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public boolean isStarted() {
        return started;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        new Handler(Looper.getMainLooper()).post(this::report);
        return 0;
    }

    private void report() {
        if (!started) return;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            if (last == null) last = lm.getLastKnownLocation(provider);
        }
        BDLocation loc = last == null ? new BDLocation(0, 0, null)
                : new BDLocation(last.getLatitude(), last.getLongitude(), null);
        for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(loc);
    }
}
