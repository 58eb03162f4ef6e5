// Stands in for the Baidu map SDK's outline style (a renderer: plain stand-in).
package com.baidu.mapapi.map;

public final class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
