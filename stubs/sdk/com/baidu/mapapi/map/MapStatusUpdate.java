// Stands in for the Baidu map SDK's status change (a renderer: plain stand-in): what BaiduMap applies to its status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    LatLng target;
    LatLngBounds bounds;
    float zoom = Float.NaN;
    float zoomBy;
}
