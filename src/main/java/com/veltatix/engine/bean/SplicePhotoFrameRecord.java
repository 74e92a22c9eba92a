/*
 * Stores a splice album's current frame settings as three float fractions: margin and padding
 * start at 0.2, and cornerRadius starts at 0. SpliceInfo.bindSplicePhotoFrameRecord multiplies
 * each fraction by its max value to get an integer size, so with maxPadding 30 the default padding
 * gives 6. Nothing here limits the range, so a value above 1 yields a size above the max. Each
 * accessor first checks the static $surgeonFlag with InstrumentAPI and forwards to
 * surgeon$dispatch when its index is supported.
 */
package com.veltatix.engine.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/*** 拼接相册用于记录当前设置的边框参数*/
public class SplicePhotoFrameRecord implements Serializable{

    private static transient ISurgeon $surgeonFlag;

    private float margin = 0.2f;//边框
    private float padding = 0.2f;//填充值
    private float cornerRadius;//圆角值

    static {
        // Runs once when the class loads and reports it to ReportUtil under a fixed numeric id.
        ReportUtil.addClassCallTime(2098031214);
    }

    public float getCornerRadius() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Float) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return cornerRadius;
    }

    public float getMargin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Float) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return margin;
    }

    public float getPadding() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Float) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return padding;
    }

    /**
     * Changing a value after this record is bound to a SpliceInfo leaves that SpliceInfo's
     * integers unchanged until it binds the record again.
     */
    public void setCornerRadius(float cornerRadius) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, cornerRadius});
            return;
        }
        this.cornerRadius = cornerRadius;
    }

    public void setMargin(float margin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, margin});
            return;
        }
        this.margin = margin;
    }

    public void setPadding(float padding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, padding});
            return;
        }
        this.padding = padding;
    }

}
