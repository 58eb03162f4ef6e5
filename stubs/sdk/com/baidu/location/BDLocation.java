// Stands in for the Baidu location SDK's fix (a device: plain stand-in). The address is null: the stand-in has no
// address service behind the device.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
