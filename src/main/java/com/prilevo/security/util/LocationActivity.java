package com.prilevo.security.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * 取设备最近一次的定位（不发起新的定位）
 */
public class LocationActivity {

    /**
     * 在所有定位提供者的最近位置中取精度最高的一个；没有定位权限或没有位置时返回null
     */
    public Location getLastKnownLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location bestLocation = null;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            if (location == null) {
                continue;
            }
            // 没有精度信息的位置排在有精度的之后
            if (bestLocation == null || (location.hasAccuracy()
                    && (!bestLocation.hasAccuracy() || location.getAccuracy() < bestLocation.getAccuracy()))) {
                bestLocation = location;
            }
        }
        return bestLocation;
    }
}
