// Stands in for the Baidu map SDK's coordinate converter (a renderer: plain stand-in). The GPS -> BD09 offset is
// not modelled: convert() gives back the point it was given.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    private LatLng point;

    public enum CoordType { GPS }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public LatLng convert() {
        return point;
    }
}
