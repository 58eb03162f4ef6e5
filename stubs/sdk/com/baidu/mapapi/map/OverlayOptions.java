// Stands in for the Baidu map SDK's overlay options base (a renderer: plain stand-in).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
