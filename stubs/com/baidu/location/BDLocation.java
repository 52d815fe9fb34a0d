// Stand-in for the Baidu location SDK (BDLocation): one location result; without a fix the city is unknown.
package com.baidu.location;

public class BDLocation {
    private final String city;
    private final String cityCode;

    public BDLocation(String city, String cityCode) {
        this.city = city;
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
