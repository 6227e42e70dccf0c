package com.obrizo.vira.App;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Device position through LocationManager. Creating a tracker asks the GPS and network providers
 * for a fix (one listener per provider, shared by all trackers, removed after its first fix);
 * getLatitude()/getLongitude() give the newest fix known, 0 until there is one, so callers poll
 * with new trackers.
 */
public class GPSTracker {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    /**
     * Listeners are static, so repeated trackers add no extra listeners per provider.
     */
    private static final LocationListener[] listeners = new LocationListener[PROVIDERS.length];
    private static Location lastFix;

    private boolean canGetLocation;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return;
        for (int i = 0; i < PROVIDERS.length; i++) {
            try {
                // Disabled providers are skipped. With both off, canGetLocation stays false.
                if (!locationManager.isProviderEnabled(PROVIDERS[i])) continue;
                // The last known fix may be old. keep() stores it only if it is not older than the
                // one held.
                keep(locationManager.getLastKnownLocation(PROVIDERS[i]));
                // This is reached only when getLastKnownLocation did not throw. Without
                // permission, the flag stays false.
                canGetLocation = true;
                if (listeners[i] == null) listeners[i] = listener(locationManager);
                // Requesting again with the same listener replaces its earlier request rather than
                // adding one. Callbacks run on the main thread, at most once a second, with no
                // distance threshold.
                locationManager.requestLocationUpdates(PROVIDERS[i], 1000, 0, listeners[i], Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no location permission, or no such provider on this device
            }
        }
    }

    private static LocationListener listener(final LocationManager locationManager) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                keep(location);
                // The listener stops after one fix but stays in the array, so the next tracker
                // registers it again.
                locationManager.removeUpdates(this);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
    }

    private static synchronized void keep(Location location) {
        // A fix with an equal or newer time replaces the held one. An older last-known fix never
        // overwrites it.
        if (location != null && (lastFix == null || location.getTime() >= lastFix.getTime())) {
            lastFix = location;
        }
    }

    /** True when location is on (GPS or network provider) and the app may read it. */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // lastFix is read into a local once, so the null check and the read see the same fix.
        Location fix = lastFix;
        return fix == null ? 0 : fix.getLatitude();
    }

    public double getLongitude() {
        Location fix = lastFix;
        return fix == null ? 0 : fix.getLongitude();
    }
}
