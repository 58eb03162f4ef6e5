/*
 * Static helpers for a Baidu map. They can fit the camera around a set of points, centre it on the
 * position stored in GlobalData, or step the zoom one level at a time until a distance in metres
 * spans a set share of the screen width. They also convert metres to on-screen pixels through the
 * map projection, test whether a screen point lies off the map view, and pan the map so a marker
 * and the window drawn above it end up centred.
 */
package com.fennovel.education.common;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.fennovel.education.GlobalData;

import java.util.List;

public class MapUtil {

    /**
     * 显示所有的点
     */
    public static void setLatLngBounds(List<LatLng> points, BaiduMap pBaiduMap) {
        // An empty list returns before the loop, so the min and max points below are never left
        // null when they are read; a null list throws NullPointerException here.
        if (points.isEmpty()) return;// 没有点时不改变视野
        // Each variable keeps the whole point holding that extreme, but only its latitude or its
        // longitude is read afterwards.
        LatLng latMax = null, latMin = null, lngMax = null, lngMin = null; // 纬度，经度
        for (int i = 0; i < points.size(); i++) {
            LatLng vMyLatLng = points.get(i);
            // The first point seeds all four extremes, so later points only need to be compared
            // against them.
            if (latMax == null) {
                latMax = vMyLatLng;
                latMin = vMyLatLng;
                lngMax = vMyLatLng;
                lngMin = vMyLatLng;
            } else {
                if (vMyLatLng.latitude > latMax.latitude)
                    latMax = vMyLatLng;
                if (vMyLatLng.latitude < latMin.latitude)
                    latMin = vMyLatLng;
                if (vMyLatLng.longitude > lngMax.longitude)
                    lngMax = vMyLatLng;
                if (vMyLatLng.longitude < lngMin.longitude)
                    lngMin = vMyLatLng;
            }
        }
        // The two corners take the minimum latitude with the maximum longitude and the maximum
        // latitude with the minimum longitude, so together they span every point: for (30,120) and
        // (31,121) the corners are (30,121) and (31,120).
        LatLng northeast = new LatLng(latMin.latitude, lngMax.longitude); // 东北
        LatLng southwest = new LatLng(latMax.latitude, lngMin.longitude); // 西南
        LatLngBounds vLatLngBounds = new LatLngBounds.Builder().include(northeast).include(southwest).build();
        pBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(vLatLngBounds));
    }

    //根据当前位置得到合适的位置信息
    public static void location(BaiduMap pBaiduMap) {
        MapStatusUpdate u = null;
        // A stored position of exactly (0,0) only zooms out to level 4 and keeps the current
        // centre. Any other position centres the map on it at level 12.
        if (GlobalData.getLat() == 0 && GlobalData.getLng() == 0) {
            u = MapStatusUpdateFactory.zoomTo(4.0f);

        } else {
            u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(GlobalData.getLat(), GlobalData.getLng()), 12.0f);
        }
        pBaiduMap.animateMapStatus(u);//改变地图状态
    }

    /**
     * 自动缩放视野 至离中心点距离为meters
     */
    public static void zoom(final LatLng pLatLng, float pRadius, final BaiduMap pBaiduMap, final float pMeters) {
        // A new Handler is created on each call and bound to the calling thread's Looper, so that
        // thread must have one. After 200 ms its message re-measures the radius and calls zoom
        // again. This repeats one zoom step per pass until the radius falls inside the band.
        Handler vHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                removeMessages(0);
                // Later passes ignore the radius the caller passed and work it out again from
                // pMeters, using the projection at the zoom level that is current by then.
                zoom(pLatLng, metersToEquatorPixels(pBaiduMap, pLatLng, pMeters), pBaiduMap, pMeters);
            }
        };
        // The band is one eighth to one half of the screen width: for a width of 1080 the map
        // zooms out above 540 px, zooms in below 135 px, and stops in between.
        if (pRadius > GlobalData.screenWidth / 2) {
            pBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
            vHandler.sendEmptyMessageDelayed(0, 200);
        } else if (pRadius < GlobalData.screenWidth / 8) {
            pBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
            vHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    /**
     * meters of the equator to the pixels
     */
    public static int metersToEquatorPixels(BaiduMap pBaiduMap, LatLng pLatLng, float pMeters) {
        // The method gets degrees of longitude per metre at this latitude by measuring 0.5°
        // eastward with Location.distanceTo. It then projects the centre and a point that far east
        // onto the screen. At the equator 0.5° is about 55,660 m, so 1,000 m is about 0.009° of
        // longitude.
        Location baseLoc = new Location("");
        baseLoc.setLatitude(pLatLng.latitude);
        baseLoc.setLongitude(pLatLng.longitude);
        Location dest = new Location("");
        dest.setLatitude(pLatLng.latitude);
        dest.setLongitude(pLatLng.longitude + 0.5);
        double degPerMeter = 0.5 / baseLoc.distanceTo(dest);
        double lonDistance = pMeters * degPerMeter;

        Projection proj = pBaiduMap.getProjection();
        Point p1 = proj.toScreenLocation(pLatLng);
        Point p2 = proj.toScreenLocation(new LatLng(pLatLng.latitude, pLatLng.longitude + lonDistance));
        // Only the horizontal gap is returned, as an absolute value, so the sign of the projected
        // x values does not matter.
        return Math.abs(p2.x - p1.x);
    }

    /**
     * 判断一个点是否在屏幕可视区域
     */
    public static boolean isOutScreen(Point pPoint, MapView pMapView) {
        // A point lying exactly on an edge (x equal to 0 or to the width) counts as on screen.
        return pPoint.x < 0 || pPoint.y < 0 || pPoint.x > pMapView.getWidth() || pPoint.y > pMapView.getHeight();
    }

    /**
     * 移动地图使信息能展示在指定框中心
     */
    public static void moveMapWindowCenter(BaiduMap pBaiduMap, LatLng pLatLng, View vWindowView, int pMarkerHeight) {
        // If the view has not been laid out yet, getHeight returns 0 and only the marker height
        // moves the target.
        int vWindowHeight = vWindowView.getHeight();
        Point vLatLngPoint = pBaiduMap.getProjection().toScreenLocation(pLatLng);
        // Screen y grows downward, so subtracting moves the target up by half of the window plus
        // the marker: a 300 px window and a 60 px marker give 180 px. Centring the map there draws
        // the marker below centre, with the window above it.
        Point vCenterPoint = new Point(vLatLngPoint.x, vLatLngPoint.y - (vWindowHeight + pMarkerHeight) / 2);
        LatLng vCenterLatLng = pBaiduMap.getProjection().fromScreenLocation(vCenterPoint);
        // The pan is animated over 1000 ms.
        pBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(vCenterLatLng), 1000);
    }
}
