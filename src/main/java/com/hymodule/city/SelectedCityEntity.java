/*
 * Immutable value for one city: its names, an address that may be empty, coordinates kept as
 * strings, and whether it came from location. Global stores each field one to one in JSON and
 * builds entities from database rows.
 */
package com.hymodule.city;

public class SelectedCityEntity {
    private final String city;
    private final String district;
    private final String address;
    private final String lng;
    private final String lat;
    // Whether this is the city found by location rather than one picked by hand.
    private final boolean isLocation;

    public SelectedCityEntity(String city, String district, String address, String lng, String lat, boolean isLocation) {
        this.city = city;
        this.district = district;
        this.address = address;
        this.lng = lng;
        this.lat = lat;
        this.isLocation = isLocation;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public boolean getIsLocation() {
        return isLocation;
    }
}
