/*
 * Integer codes 1, 2 and 3 naming the filter, caption and watermark asset types.
 */
package com.veltatix.editor.common.asset.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AssetsConstants {

    public static final int ASSETS_TYPE_FILTER = 1;
    public static final int ASSETS_TYPE_CAPTION = 2;
    public static final int ASSETS_TYPE_WATERMARK = 3;

    static {
        ReportUtil.addClassCallTime(1029097538);
    }
}
