/*
 * Build-time settings for split support: a version name, a mode flag, the default split-info
 * version, an id and the twelve dynamic feature names.
 */
package com.iqiyi.qigsaw;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public final class QigsawConfig {

    static {
        // Records the class load once, when the class is initialized.
        ReportUtil.addClassCallTime(1170094735);
    }

    /**
     * The String and boolean fields are compile-time constants, so other classes copy the values
     * in when compiled and must be rebuilt to see a change.
     */
    public static final String VERSION_NAME = "1.0";
    public static final boolean QIGSAW_MODE = true;
    public static final String DEFAULT_SPLIT_INFO_VERSION = "1.0_20260425144519";

    public static final String QIGSAW_ID = "1.0_20260425144519";
    /**
     * Dynamic features' name list.
     */
    public static final String[] DYNAMIC_FEATURES = new String[]{
            "pdfviewer",
            "map_dynamic",
            "ucoffice",
            "aloha_app",
            "livephotosdk",
            "recordsdk_bundle",
            "llvo_bundle",
            "dynamic_assets",
            "printersdk",
            "wpk_bug_reporter",
            "onnxruntime",
            "aseditor_bundle"
    };
}
