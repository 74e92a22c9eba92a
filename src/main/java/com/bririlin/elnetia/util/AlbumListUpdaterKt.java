/*
 * Holds only constants: three public update mode codes (1, 2 and 3) and a private log tag plus
 * batch and item limits. Loading the class reports its use to ReportUtil.
 */
package com.bririlin.elnetia.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AlbumListUpdaterKt {
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_DIFF = 1;
    public static final int UPDATE_INSERT = 2;
    
    @NotNull
    private static final String TAG = "AlbumListUpdater";
    
    private static final int MAX_BATCH_SIZE = 100;
    
    private static final int MAX_ITEM_COUNT = 10000;

    static {
        ReportUtil.addClassCallTime(336803122);
    }
}
