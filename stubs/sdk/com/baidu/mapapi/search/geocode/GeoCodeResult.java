// Stands in for the Baidu search SDK's geocode result (a server that can't be had: small working replacement).
// Forward geocoding is never asked for, so nothing makes one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
