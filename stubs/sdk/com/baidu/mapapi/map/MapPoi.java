// Stands in for the Baidu map SDK's point of interest (a renderer: plain stand-in). The stand-in map has no POIs.
package com.baidu.mapapi.map;

public final class MapPoi {
}
