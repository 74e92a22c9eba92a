/*
 * Mutable holder pairing a scale flag with a crop-box float array.
 */
package com.bririlin.quarkit;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class QuarKitRetData {
    public boolean					scale_flag;
    public float[]					crop_box;

    static {
        ReportUtil.addClassCallTime(1849088460);
    }
}
