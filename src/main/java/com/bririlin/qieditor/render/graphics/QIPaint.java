/*
 * Plain paint description passed to QICanvas in place of an Android Paint. It holds stroke width,
 * colour, anti-aliasing, cap, style, brush size, opacity and an Xfermode. It only stores values
 * and does no drawing itself. Every getter and setter first checks whether $surgeonFlag supports
 * that method's own key string. If it does, the method returns or applies the result of
 * surgeon$dispatch instead of touching the fields.
 */
package com.bririlin.qieditor.render.graphics;

import android.graphics.Paint;
import android.graphics.Xfermode;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QIPaint {
    private static transient ISurgeon $surgeonFlag;

    // 基本
    private int strokeWidth;
    /**
     * Android-style ARGB colour int, for example 0xFF000000 as set by MosaicGraphic. It defaults
     * to 0 until setColor runs.
     */
    private int color;
    private boolean antiAlias;
    /**
     * Starts false and turns true on the first setColor, so a reader can tell an explicit colour
     * of 0 apart from a colour never set.
     */
    private boolean colorSet = false;
    /**
     * Null until setStrokeCap is called. MosaicGraphic sets ROUND on its stroke paint.
     */
    private Paint.Cap strokeCap;

    // 自定义
    private float brushSize;
    /**
     * No range is enforced: any float is stored as given, and it stays 0 when never set.
     */
    private float opacity;

    // 混合模式
    private Xfermode xfermode;

    static {
        ReportUtil.addClassCallTime(153326163);
    }

    public int getColor() {
        // Each of the seventeen accessors in this class uses a different key string. For example,
        // "1" is setStrokeWidth and "2" is getStrokeWidth.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The dispatch result is unboxed through Integer, so a handler for key "3" must return
            // a non-null Integer or a NullPointerException follows.
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return color;
    }

    public int getStrokeWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return strokeWidth;
    }

    public Paint.Cap getStrokeCap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Paint.Cap) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return strokeCap;
    }

    public float getBrushSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            // The result is unboxed through Float, so the handler must return a non-null Float.
            return (Float) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return brushSize;
    }

    public Paint.Style getStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Paint.Style) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return style;
    }

    private Paint.Style style;

    public float getOpacity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Float) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return opacity;
    }

    public Xfermode getXfermode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Xfermode) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return xfermode;
    }

    public boolean isAntiAlias() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            // The result is unboxed through Boolean, so the handler must return a non-null
            // Boolean.
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return antiAlias;
    }

    public boolean isColorSet() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return colorSet;
    }

    public void setColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, color});
            // When the handler takes key "4", both the colour and the colorSet flag stay
            // unchanged.
            return;
        }
        this.color = color;
        // Set on every call, even when the value matches. For example, setColor(0) on a fresh
        // paint still marks the colour as set.
        colorSet = true;
    }

    public void setAntiAlias(boolean anti) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, anti});
            return;
        }
        this.antiAlias = anti;
    }

    /**
     * Width is an int, so fractional widths cannot be stored. MosaicGraphic uses 5 for strokes and
     * 1 for its bitmap paint.
     */
    public void setStrokeWidth(int width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, width});
            return;
        }
        this.strokeWidth = width;
    }

    public void setStrokeCap(Paint.Cap strokeCap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, strokeCap});
            return;
        }
        this.strokeCap = strokeCap;
    }

    public void setBrushSize(float brushSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, brushSize});
            return;
        }
        // Stored without rounding, unlike the int stroke width. For example, a path size of 12.5
        // stays 12.5.
        this.brushSize = brushSize;
    }

    public void setStyle(Paint.Style style) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, style});
            return;
        }
        // Stored as given. The field stays null until this is called.
        this.style = style;
    }

    public void setOpacity(float opacity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, opacity});
            return;
        }
        this.opacity = opacity;
    }

    public void setXfermode(Xfermode xfermode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, xfermode});
            return;
        }
        // Null is stored as is. MosaicGraphic uses this to give its bitmap paint SRC_IN.
        this.xfermode = xfermode;
    }

}
