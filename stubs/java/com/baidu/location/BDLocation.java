// Stand-in for com.baidu.location.BDLocation (Baidu location SDK, not served by any registry).
package com.baidu.location;

/** One location fix: how it was obtained (or that it failed), the coordinates and the address. */
public class BDLocation {

    /** The location server could not give a fix. */
    public static final int TypeServerError = 500;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    public BDLocation(int locType, double latitude, double longitude, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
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
