// Stands in for the Baidu map SDK's coordinate (a renderer: plain stand-in). Serializable, two plain fields.
package com.baidu.mapapi.model;

import java.io.Serializable;

public class LatLng implements Serializable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
