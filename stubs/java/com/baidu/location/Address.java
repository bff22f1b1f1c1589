// Stand-in for the Baidu location SDK's com.baidu.location.Address: the address parts of a fix.
package com.baidu.location;

public final class Address {
    public final String address;
    public final String city;
    public final String cityCode;
    public final String district;
    public final String street;
    public final String streetNumber;

    Address(String address, String city, String cityCode, String district, String street, String streetNumber) {
        this.address = address;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }
}
