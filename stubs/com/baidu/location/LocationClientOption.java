// Stand-in for Baidu's location options (com.baidu.location.LocationClientOption), which no package
// registry serves. Only the settings the stand-in LocationClient acts on are kept.
package com.baidu.location;

public class LocationClientOption {

    /** Interval of continuous updates in ms; 0 = one fix per start. */
    int scanSpan;
    boolean openGps;

    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int locSensitivity) {
        // minDistance and locSensitivity are ignored here, unlike Baidu, which uses them.
        scanSpan = minTimeInterval;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        // the stand-in has no reverse geocoding; see BDLocation.getAdCode
    }

    public void SetIgnoreCacheException(boolean ignore) {
        // the stand-in keeps no location cache
    }
}
