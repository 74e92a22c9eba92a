/*
 * Defines only a private TAG, "ImageItemView", and reports the class load in its static block.
 */
package com.bririlin.elnetia.component.itemview.image;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ImageItemViewKt {
    @NotNull
    private static final String TAG = "ImageItemView";

    static {
        ReportUtil.addClassCallTime(1405534923);
    }
}
