/*
 * Mutable float x/y pair serving as the serializable local counterpart of NvsPosition2D, copied
 * field by field whenever masks are converted.
 */
package com.veltatix.engine.core.data.maskRegionInfo;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MeicamPosition2D implements Serializable, Cloneable {

    public float x;
    public float y;

    static {
        ReportUtil.addClassCallTime(1345993232);
    }

    public MeicamPosition2D(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
