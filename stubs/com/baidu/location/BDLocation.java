// Stand-in for Baidu's location fix (com.baidu.location.BDLocation), which no package registry
// serves. It wraps an Android Location; the district code (Baidu's reverse-geocoded "adCode") is
// read from the Location's extras under "adCode", where a test can put it.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public String getAdCode() {
        return location.getExtras() == null ? null : location.getExtras().getString("adCode");
    }
}
