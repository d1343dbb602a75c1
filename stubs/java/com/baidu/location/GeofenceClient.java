// Stand-in for com.baidu.location.GeofenceClient (Baidu location SDK, not served by any registry).
package com.baidu.location;

import android.content.Context;

/** Geofence client of the Baidu location service, which cannot be had: the app only creates it. */
public class GeofenceClient {

    private final Context context;

    public GeofenceClient(Context context) {
        this.context = context;
    }
}
