// Stands in for the Baidu map SDK's projection (a renderer: plain stand-in). Web-Mercator maths: the world is
// 256 * 2^zoom pixels wide, and the map centre sits in the middle of the MapView.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    static double x(double lng) {
        return (lng + 180) / 360 * 256;
    }

    static double y(double lat) {
        double r = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * 256;
    }

    public Point toScreenLocation(LatLng p) {
        MapStatus s = map.getMapStatus();
        double k = Math.pow(2, s.zoom);
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + (x(p.longitude) - x(s.target.longitude)) * k),
                (int) Math.round(map.view.getHeight() / 2.0 + (y(p.latitude) - y(s.target.latitude)) * k));
    }

    public LatLng fromScreenLocation(Point p) {
        MapStatus s = map.getMapStatus();
        double k = Math.pow(2, s.zoom);
        double wx = x(s.target.longitude) + (p.x - map.view.getWidth() / 2.0) / k;
        double wy = y(s.target.latitude) + (p.y - map.view.getHeight() / 2.0) / k;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / 256)))), wx / 256 * 360 - 180);
    }
}
