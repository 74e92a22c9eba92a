/*
 * Groups string ids for file picker content types, toolbar modes and further type tags such as
 * m3u8, pag, link and bt, and reports the class load.
 */
package com.bririlin.elnetia.model.entity;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class FilePickerConst {

    /**
     * TYPE_ALL holds "other", not "all", so code that matches on the string must use "other".
     */
    public static final String TYPE_ALL = "other";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_DOCUMENT = "document";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_CAMERA_IMAGE = "camera_image";

    public static final String TOOLBAR_TYPE_NORMAL = "normal";
    public static final String TOOLBAR_TYPE_CAMERA = "camera";

    public static final String TOOLBAR_TYPE_SELECT_PATH = "select_path";

    public static final String TYPE_M3U8 = "m3u8";

    public static final String TYPE_PAG = "pag";

    public static final String TYPE_LINK = "link";

    public static final String TYPE_BT = "bt";

    static {
        ReportUtil.addClassCallTime(378272976);
    }
}
