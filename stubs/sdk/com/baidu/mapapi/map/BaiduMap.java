// Stands in for the Baidu map SDK's map controller (a renderer: plain stand-in). Nothing is drawn: it keeps the
// overlays it is given (getOverlays), the map status (centre, zoom 3..21; changes apply at once, animations are
// not played), the info window (getInfoWindow) and the listeners. onMapLoaded comes once after the MapView's first
// layout, onMapDrawFrame after each status change, and a tap on the MapView clicks the marker under it or the map.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 21;

    final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Projection projection = new Projection(this);
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private InfoWindow infoWindow;
    private boolean framePending;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback loadedCallback;
    private OnMapDrawFrameCallback drawFrameCallback;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Projection getProjection() {
        return projection;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void setMapStatus(MapStatusUpdate u) {
        LatLng target = u.target != null ? u.target : status.target;
        float zoom = Float.isNaN(u.zoom) ? status.zoom : u.zoom;
        if (u.bounds != null) {
            LatLng ne = u.bounds.northeast, sw = u.bounds.southwest;
            target = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            // The largest whole zoom at which the box fits the view.
            if (view.getWidth() > 0 && view.getHeight() > 0)
                zoom = (float) Math.floor(Math.log(Math.min(
                        view.getWidth() / (Projection.x(ne.longitude) - Projection.x(sw.longitude)),
                        view.getHeight() / (Projection.y(sw.latitude) - Projection.y(ne.latitude)))) / Math.log(2));
        }
        status = new MapStatus(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + u.zoomBy)));
        if (infoWindow != null) view.requestLayout();
        if (drawFrameCallback != null && !framePending) {
            framePending = true;
            handler.post(() -> {
                framePending = false;
                if (drawFrameCallback != null) drawFrameCallback.onMapDrawFrame(null, status);
            });
        }
    }

    public void animateMapStatus(MapStatusUpdate u) {
        setMapStatus(u);
    }

    public void animateMapStatus(MapStatusUpdate u, int durationMs) {
        setMapStatus(u);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options instanceof MarkerOptions ? new Marker((MarkerOptions) options) : new Overlay(options);
        overlays.add(o);
        return o;
    }

    /** The overlays added since the last clear(), oldest first. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.showWindow(window.view);
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.showWindow(null);
    }

    /** The info window on show, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
        drawFrameCallback = callback;
    }

    void loaded() {
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }

    // A marker takes taps on its icon, taken as 48dp x 48dp standing on its position; the newest is on top.
    void tap(int x, int y) {
        int r = (int) (24 * view.getResources().getDisplayMetrics().density);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) continue;
            Marker m = (Marker) overlays.get(i);
            Point p = projection.toScreenLocation(((MarkerOptions) m.options).position);
            if (Math.abs(x - p.x) <= r && y <= p.y && y >= p.y - 2 * r) {
                if (markerClickListener != null) markerClickListener.onMarkerClick(m);
                return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapDrawFrameCallback {
        void onMapDrawFrame(GL10 gl, MapStatus status);
    }
}
