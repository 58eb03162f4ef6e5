// Stands in for the Baidu search SDK's suggestion search (a server that can't be had: small working replacement).
// Each requestSuggestion gets one answer, later on the main thread: the places of the place list (core.Places)
// whose name contains the keyword, in list order; an empty list and RESULT_NOT_FOUND when none does. The city is
// not used to filter.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> infos = new ArrayList<>();
        for (String[] row : Places.ROWS) {
            if (!row[Places.NAME].contains(option.keyword)) continue;
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = row[Places.NAME];
            info.city = row[Places.CITY];
            info.district = row[Places.DISTRICT];
            info.pt = Places.position(row);
            infos.add(info);
        }
        SuggestionResult result = new SuggestionResult(infos);
        if (infos.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetSuggestionResult(result);
        });
        return true;
    }
}
