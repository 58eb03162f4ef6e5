// Stands in for the Baidu map SDK's overlay (a renderer: plain stand-in): one thing drawn on the map, kept with
// the options it was made from.
package com.baidu.mapapi.map;

public class Overlay {
    public final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
