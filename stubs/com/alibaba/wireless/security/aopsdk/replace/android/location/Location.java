// Stand-in for the security SDK's replacement of android.location.Location reads
// (aopsdk.replace): a plain pass-through, no interception.
package com.alibaba.wireless.security.aopsdk.replace.android.location;

public class Location {
    public static double getLatitude(android.location.Location location) {
        return location.getLatitude();
    }

    public static double getLongitude(android.location.Location location) {
        return location.getLongitude();
    }
}
