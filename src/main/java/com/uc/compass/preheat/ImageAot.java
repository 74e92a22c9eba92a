/*
 * Offers a static preDecode entry point that takes a list of image URLs.
 */
package com.uc.compass.preheat;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ImageAot {
    static {
        ReportUtil.addClassCallTime(536769113);
    }

    public static void preDecode(List<String> urls) {
    }
}
