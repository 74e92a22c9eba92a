/*
 * Serializable caption style bean: three style flags and an EffectColor, read and written directly
 * through public fields.
 */
package com.veltatix.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 字幕数据
 */
public class CaptionEditData implements Serializable {
    public boolean bold;//粗体
    public boolean italic;//斜体
    public boolean underline;//下划线
    /**
     * Opaque white by default: EffectColor takes r, g, b, a, and all four are 1.
     */
    public EffectColor color = new EffectColor(1, 1, 1, 1);//颜色

    static {
        ReportUtil.addClassCallTime(1590684087);
    }

    public CaptionEditData() {

    }

    public CaptionEditData(boolean bold, boolean italic, boolean underline, EffectColor color) {
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.color = color;
    }
}
