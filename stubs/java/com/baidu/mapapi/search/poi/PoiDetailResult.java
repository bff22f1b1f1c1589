// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiDetailResult (no detail search is made here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private String address;

    /**
     * This stub never sets the address, so it always returns null; the SDK's result gives the
     * found place's address.
     */
    public String getAddress() {
        return address;
    }
}
