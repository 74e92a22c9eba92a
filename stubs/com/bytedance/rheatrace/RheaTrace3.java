// Stand-in for the RheaTrace tracing library (com.bytedance.rheatrace): start-up tracing, which the
// stand-in does not record.
package com.bytedance.rheatrace;

import android.content.Context;

public final class RheaTrace3 {
    private RheaTrace3() {
    }

    public static void init(Context context) {
    }
}
