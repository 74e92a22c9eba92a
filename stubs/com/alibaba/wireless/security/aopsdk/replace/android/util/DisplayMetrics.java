// Stand-in for the security SDK's replacement of android.util.DisplayMetrics field reads
// (aopsdk.replace): a plain pass-through, no interception.
package com.alibaba.wireless.security.aopsdk.replace.android.util;

public class DisplayMetrics {
    public static int getheightPixels(android.util.DisplayMetrics metrics) {
        return metrics.heightPixels;
    }

    public static int getwidthPixels(android.util.DisplayMetrics metrics) {
        return metrics.widthPixels;
    }
}
