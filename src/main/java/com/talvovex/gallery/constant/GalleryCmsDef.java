/*
 * Names the CMS config keys that switch the editor and the creation panel to the new gallery,
 * switch to the new preview page, and give a minimum pixel value for loading preview thumbnails.
 */
package com.talvovex.gallery.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class GalleryCmsDef {
    @NotNull
    public static final GalleryCmsDef INSTANCE;

    /**
     * 是否使用新的系统选择器
     */
    @NotNull
    public static final String CMS_AS_EDITOR_USE_NEW_GALLERY = "cms_as_editor_use_new_gallery";

    /**
     * 是否使用新的网格面板
     */
    @NotNull
    public static final String CMS_AS_CREATION_PANEL_USE_NEW_GALLERY = "cms_as_creation_panel_use_new_gallery";

    @NotNull
    public static final String CMS_AS_NEW_GALLERY_LOAD_PREVIEW_THUMBNAIL_MIN_PIXEL =
            "cms_as_new_gallery_load_preview_thumbnail_min_pixel";

    /**
     * 是否使用新的预览页面
     */
    @NotNull
    public static final String CMS_AS_USE_NEW_GALLERY_PREVIEW = "cms_as_use_new_gallery_preview";

    static {
        // Records the class load with ReportUtil before INSTANCE is set.
        ReportUtil.addClassCallTime(130794073);
        INSTANCE = new GalleryCmsDef();
    }

    private GalleryCmsDef() {}
}
