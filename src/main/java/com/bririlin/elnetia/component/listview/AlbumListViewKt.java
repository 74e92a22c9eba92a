/*
 * Holds the private TAG "AlbumListView" and reports when the class is loaded.
 */
package com.bririlin.elnetia.component.listview;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AlbumListViewKt {
    @NotNull
    private static final String TAG = "AlbumListView";

    static {
        ReportUtil.addClassCallTime(202216598);
    }
}
