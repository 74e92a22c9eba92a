/*
 * Wraps an Android Path with the mode, color and stroke width used to draw it on an editing
 * canvas. Callers pass their own Canvas and Paint to drawDoodle, drawMosaic or drawStroke. Each of
 * these sets the stroke width on that Paint before drawing, so the Paint keeps those settings
 * afterwards. drawDoodle and drawMosaic draw only when the path's mode matches, so a caller can
 * run every path through both. As in IMGHoming, every method except the constructors first offers
 * its call to the static surgeon hook.
 */
package com.aliyun.tongyi.widget.img.image;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMGPath {
    private static transient ISurgeon $surgeonFlag;

    public static final float BASE_DOODLE_WIDTH = 20;
    public static final int BASE_DOODLE_COLOR = Color.rgb(255,255,255);

    public static final float BASE_MOSAIC_WIDTH = 20;

    private IMGMode mode;
    private int color;
    private float width;
    protected Path path;

    public Boolean selected = false;

    static {
        ReportUtil.addClassCallTime(367434136);
    }

    /**
     * The default stroke is an empty path in DOODLE mode, white, with width 20.
     */
    public IMGPath() {
        this(new Path(), IMGMode.DOODLE, BASE_DOODLE_COLOR, BASE_DOODLE_WIDTH);
    }

    public IMGPath(Path path, IMGMode mode, int color, float width) {
        this.path = path;
        this.mode = mode;
        this.color = color;
        this.width = width;
        // The fill type is set only here, so switching to MOSAIC later with setMode, or replacing
        // the path with setPath, leaves the fill type unchanged.
        if (mode == IMGMode.MOSAIC) {
            path.setFillType(Path.FillType.EVEN_ODD);
        }
    }

    public void transform(Matrix matrix) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, matrix});
            return;
        }
        // Transforms the path in place, and since getPath hands out this same Path object, every
        // holder of it sees the change.
        path.transform(matrix);
    }

    public IMGMode getMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (IMGMode) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mode;
    }

    public void setPath(Path path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, path});
            return;
        }
        this.path = path;
    }

    public void setMode(IMGMode mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, mode});
            return;
        }
        this.mode = mode;
    }

    public void setWidth(float width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, width});
            return;
        }
        this.width = width;
    }

    public void setColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, color});
            return;
        }
        this.color = color;
    }

    public int getColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return color;
    }

    public Path getPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Path) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return path;
    }

    public float getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Float) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return width;
    }


    public void drawStroke(Canvas canvas, Paint pen) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, canvas, pen});
            return;
        }
        // Draws whatever the mode, using the Paint's current color, and the width set here stays
        // on the caller's Paint.
        pen.setStrokeWidth(width);
        canvas.drawPath(path, pen);
    }



    public void drawDoodle(Canvas canvas, Paint pen, Integer tintColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, canvas, pen, tintColor});
            return;
        }
        if (mode != IMGMode.DOODLE) {
            return;
        }
        // A non-null tint replaces the stored color for this draw only: a red tint draws a white
        // doodle red while the color field stays white.
        pen.setColor(tintColor != null ? tintColor : color);
        pen.setStrokeWidth(width);
        canvas.drawPath(path, pen);
    }
    public void drawMosaic(Canvas canvas, Paint pen) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, canvas, pen});
            return;
        }
        if (mode != IMGMode.MOSAIC) {
            return;
        }
        // Color is not set here, so the stroke is painted with whatever color or shader the caller
        // already set on the Paint.
        pen.setStrokeWidth(width);
        canvas.drawPath(path, pen);
    }
}
