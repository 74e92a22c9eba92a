/*
 * Sets batching limits of 100 items per batch and 10000 items in total for album list updates,
 * plus bit flags where UPDATE_ALL is 3, combining diff (1) and insert (2).
 */
package com.alrivik.filepicker.util;

import org.jetbrains.annotations.NotNull;

public final class AlbumListUpdaterKt {
    @NotNull
    private static final String TAG = "AlbumListUpdater";

    /**
     * 每个批次的大小
     */
    private static final int MAX_BATCH_SIZE = 100;

    /**
     * 最大的数据项数量
     */
    private static final int MAX_ITEM_COUNT = 10000;

    public static final int UPDATE_DIFF = 1;

    public static final int UPDATE_INSERT = 1 << 1;

    public static final int UPDATE_ALL = UPDATE_DIFF | UPDATE_INSERT;
}
