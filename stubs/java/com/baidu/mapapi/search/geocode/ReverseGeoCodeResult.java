// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult: the address of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final String address;
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(LatLng location, Gazetteer.Place place) {
        this.location = location;
        if (place == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
            address = null;
            addressDetail = null;
        } else {
            address = place.address();
            addressDetail = new AddressComponent();
            addressDetail.city = place.city.name;
            addressDetail.district = place.district;
            addressDetail.street = place.street;
            addressDetail.streetNumber = place.streetNumber;
        }
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }
}
