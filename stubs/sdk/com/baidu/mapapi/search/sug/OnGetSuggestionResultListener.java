// Stands in for the Baidu search SDK's suggestion listener (a server that can't be had: small working replacement).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
