// Stand-in for the security SDK's replacement of android.location.LocationManager calls
// (aopsdk.replace): a plain pass-through, no interception.
package com.alibaba.wireless.security.aopsdk.replace.android.location;

import android.location.LocationListener;
import android.os.Looper;

public class LocationManager {
    @SuppressWarnings("deprecation")
    public static void requestSingleUpdate(android.location.LocationManager manager, String provider, LocationListener listener, Looper looper) {
        manager.requestSingleUpdate(provider, listener, looper);
    }
}
