// Stands in for the Baidu map SDK's map view (a renderer: plain stand-in). A plain FrameLayout that draws no map:
// it holds the BaiduMap, shows the info window's view as a child above its point, starts onMapLoaded once after
// its first layout, and passes a tap (touch up) to the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private View window;
    private boolean loadPosted;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void showWindow(View v) {
        if (window != null) removeView(window);
        window = v;
        if (v != null) addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow w = map.getInfoWindow();
        if (w != null) {
            Point p = map.getProjection().toScreenLocation(w.position);
            int l = p.x - w.view.getMeasuredWidth() / 2, b = p.y + w.yOffset;
            w.view.layout(l, b - w.view.getMeasuredHeight(), l + w.view.getMeasuredWidth(), b);
        }
        if (!loadPosted) {
            loadPosted = true;
            post(map::loaded);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) map.tap((int) event.getX(), (int) event.getY());
        return true;
    }
}
