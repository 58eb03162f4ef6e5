// Stands in for the Baidu map SDK's info window (a renderer: plain stand-in). MapView shows the view as a child,
// its bottom centre yOffset pixels below the screen point of position.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public final class InfoWindow {
    public final View view;
    public final LatLng position;
    public final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
