// Stands in for the Baidu map SDK's marker image factory (a renderer: plain stand-in).
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
