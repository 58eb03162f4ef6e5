// Stands in for the Baidu search SDK's geocoder (a server that can't be had: small working replacement). Each
// reverseGeoCode gets one answer, later on the main thread: the address of the nearest place in the place list
// (core.Places) and the asked point; RESULT_NOT_FOUND when the list is empty.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        String[] place = Places.nearest(option.location);
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(place == null ? null : place[Places.ADDRESS],
                option.location);
        if (place == null) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }
}
