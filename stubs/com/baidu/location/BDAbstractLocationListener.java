// Stand-in for Baidu's location listener (com.baidu.location.BDAbstractLocationListener), which no
// package registry serves.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
