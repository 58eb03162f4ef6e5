// Stands in for the Baidu map SDK's marker image (a renderer: plain stand-in): it keeps its source, a drawable id
// or a view, without drawing it.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    public final int resId;
    public final View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }
}
