// Stands in for the Baidu map SDK's marker (a renderer: plain stand-in).
package com.baidu.mapapi.map;

public final class Marker extends Overlay {
    Marker(MarkerOptions options) {
        super(options);
    }

    public int getZIndex() {
        return ((MarkerOptions) options).zIndex;
    }
}
