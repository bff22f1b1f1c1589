// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.district.DistrictResult: the border of a city or district.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DistrictResult extends SearchResult {
    private final List<List<LatLng>> polylines;

    DistrictResult(List<List<LatLng>> polylines) {
        this.polylines = polylines;
        if (polylines == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public List<List<LatLng>> getPolylines() {
        return polylines;
    }
}
