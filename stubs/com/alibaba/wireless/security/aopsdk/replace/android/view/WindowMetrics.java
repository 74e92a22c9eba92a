// Stand-in for the security SDK's replacement of android.view.WindowMetrics calls (aopsdk.replace):
// a plain pass-through, no interception.
package com.alibaba.wireless.security.aopsdk.replace.android.view;

public class WindowMetrics {
    public static android.graphics.Rect getBounds(android.view.WindowMetrics windowMetrics) {
        return windowMetrics.getBounds();
    }
}
