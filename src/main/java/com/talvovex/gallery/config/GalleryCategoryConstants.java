/*
 * Gives the three category labels of the grid panel: 全部 for all, 照片 for photos and 视频 for videos.
 * A single INSTANCE is built at class load.
 */
package com.talvovex.gallery.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 网格面板分类常量
 */
public final class GalleryCategoryConstants {

    @NotNull
    public static final GalleryCategoryConstants INSTANCE;

    @NotNull
    public static final String CATEGORY_ALL = "全部";
    
    @NotNull
    public static final String CATEGORY_IMAGE = "照片";
    
    @NotNull
    public static final String CATEGORY_VIDEO = "视频";

    static {
        ReportUtil.addClassCallTime(1193198998);
        INSTANCE = new GalleryCategoryConstants();
    }

    private GalleryCategoryConstants() {}
}
