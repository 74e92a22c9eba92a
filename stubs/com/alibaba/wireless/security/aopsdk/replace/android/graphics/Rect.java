// Stand-in for the security SDK's replacement of android.graphics.Rect reads (aopsdk.replace):
// a plain pass-through, no interception.
package com.alibaba.wireless.security.aopsdk.replace.android.graphics;

public class Rect {
    public static int height(android.graphics.Rect rect) {
        return rect.height();
    }

    public static int width(android.graphics.Rect rect) {
        return rect.width();
    }
}
