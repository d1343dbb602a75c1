// Stand-in for com.baidu.location.BDLocationListener (Baidu location SDK, not served by any registry).
package com.baidu.location;

/** Receives location fixes from a LocationClient. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
