// Stands in for the Baidu search SDK's result base (a server that can't be had: small working replacement).
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
