/*
 * Haversine distance on a sphere with the WGS84 equatorial radius, shown in whole meters or in
 * kilometers with one decimal; the lazily created singleton holds no state.
 */
package com.fennovel.education.modules.misc.map;

import java.util.Locale;

/**
 * 两点间距离 (great circle), for display: "850m" below 1 km, else "1.2km".
 */
public class MapDistance {

    private static final double EARTH_RADIUS = 6378137.0; // 米
    private static MapDistance mInstance;

    private MapDistance() {
    }

    public static synchronized MapDistance getInstance() {
        if (mInstance == null) {
            mInstance = new MapDistance();
        }
        return mInstance;
    }

    /**
     * Longitude first: (lng1, lat1) to (lng2, lat2), in degrees.
     */
    public String getLongDistance(double lng1, double lat1, double lng2, double lat2) {
        double vLat1 = Math.toRadians(lat1);
        double vLat2 = Math.toRadians(lat2);
        double vSinLat = Math.sin((vLat2 - vLat1) / 2);
        double vSinLng = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        double vH = vSinLat * vSinLat + Math.cos(vLat1) * Math.cos(vLat2) * vSinLng * vSinLng;
        // Example: 0.01° of latitude apart on one meridian gives about 1113 m, shown as "1.1km".
        double vMeters = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(vH));
        if (vMeters < 1000) {
            // Rounded, so 999.6 m shows as "1000m" while 1000.0 m shows as "1.0km".
            return Math.round(vMeters) + "m";
        }
        // Locale.US keeps a dot as the decimal mark whatever the device locale.
        return String.format(Locale.US, "%.1fkm", vMeters / 1000);
    }
}
