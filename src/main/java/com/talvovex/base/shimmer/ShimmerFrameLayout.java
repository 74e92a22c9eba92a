package com.talvovex.base.shimmer;

import android.content.Context;

/**
 * The AI studio's shimmer layout: Facebook's shimmer layout (com.facebook.shimmer), under the name
 * the studio's views extend.
 */
public class ShimmerFrameLayout extends com.facebook.shimmer.ShimmerFrameLayout {

    public ShimmerFrameLayout(Context context) {
        super(context);
    }
}
