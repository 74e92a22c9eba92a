/*
 * Holds a parsed shadow's offsets, shadow and view radii, and color as public int fields.
 */
package com.uc.ubox.util.shadow;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SAShadowConfig {

    public int offsetX;
    public int offsetY;

    public int shadowRadius;
    public int viewRadius;

    public int color;

    static {
        ReportUtil.addClassCallTime(1075160881);
    }
}
