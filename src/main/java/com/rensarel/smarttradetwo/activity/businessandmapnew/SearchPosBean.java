/*
 * Holds one merchant search request; all six values are fixed in the constructor, and the class
 * has no setters or getters, so a new page or filter needs a new object.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import com.rensarel.smarttradetwo.bean.member.LocationInfo;

/**
 * Body of PosService.searchShadowPos / searchUsersPos: the org's merchants filtered by name
 * keyword, region and auth state ("" for all), one page at a time (pageIndex from 1).
 */
public class SearchPosBean {
    private String orgId;
    private String keyword;
    private LocationInfo locInfo;
    private String authState;
    private int pageIndex;
    private int pageSize;

    /**
     * The arguments are stored as given with no checks, so a null keyword or locInfo stays null,
     * and pageSize is not bounded here.
     */
    public SearchPosBean(String orgId, String keyword, LocationInfo locInfo, String authState, int pageIndex, int pageSize) {
        this.orgId = orgId;
        this.keyword = keyword;
        this.locInfo = locInfo;
        this.authState = authState;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
