// Stands in for the Baidu search SDK's suggestion request (a server that can't be had: small working replacement).
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String keyword;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        return this;
    }
}
