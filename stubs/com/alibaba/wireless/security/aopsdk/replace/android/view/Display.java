// Stand-in for the security SDK's replacement of android.view.Display calls (aopsdk.replace):
// a plain pass-through, no interception.
package com.alibaba.wireless.security.aopsdk.replace.android.view;

import android.graphics.Point;
import android.util.DisplayMetrics;

public class Display {
    public static void getRealSize(android.view.Display display, Point outSize) {
        display.getRealSize(outSize);
    }

    public static void getRealMetrics(android.view.Display display, DisplayMetrics outMetrics) {
        display.getRealMetrics(outMetrics);
    }

    public static void getMetrics(android.view.Display display, DisplayMetrics outMetrics) {
        display.getMetrics(outMetrics);
    }
}
