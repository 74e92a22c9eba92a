/*
 * Holds an integer box (x, y, width, height) plus an index, and derives edges from it. Left and
 * top are x and y, right is x plus width, and bottom is y minus height. It also keeps a transient
 * Rect that is created lazily and left out of serialization, copy and toString. Each method first
 * checks through InstrumentAPI.support whether the static $surgeonFlag handler accepts its key,
 * and returns the handler's result if so.
 */
package com.veltatix.engine.bean;

import android.graphics.Rect;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PositionInfo implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    private int index;
    private int x;
    private int y;
    private int width;
    private int height;

    static {
        ReportUtil.addClassCallTime(27422104);
    }

    public PositionInfo copy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (PositionInfo) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // Copies index and the four box fields through the setters. viewRect is not copied, so the
        // copy's first getViewRect call makes a new empty Rect.
        PositionInfo positionInfo = new PositionInfo();
        positionInfo.setIndex(getIndex());
        positionInfo.setX(getX());
        positionInfo.setY(getY());
        positionInfo.setWidth(getWidth());
        positionInfo.setHeight(getHeight());
        return positionInfo;
    }

    public int getBottom() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return ((Integer) surgeon.surgeon$dispatch("14", new Object[]{this})).intValue();
        }
        // Subtracts height from y: y=100 and height=40 give 60, so bottom is numerically below
        // top, whereas getRight adds width to x. int arithmetic wraps without error on overflow.
        return y - height;
    }

    public int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Integer) surgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return height;
    }

    public int getIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return index;
    }

    public int getLeft() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Integer) surgeon.surgeon$dispatch("11", new Object[]{this})).intValue();
        }
        // Returns the same value as getX, since both read x.
        return x;
    }

    public int getRight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return ((Integer) surgeon.surgeon$dispatch("13", new Object[]{this})).intValue();
        }
        // x=10 and width=30 give 40; the sum wraps silently if it passes Integer.MAX_VALUE.
        return x + width;
    }

    public int getTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return ((Integer) surgeon.surgeon$dispatch("12", new Object[]{this})).intValue();
        }
        // Returns the same value as getY, since both read y.
        return y;
    }

    public Rect getViewRect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Rect) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        // Creates an empty Rect on first access and returns that same instance afterwards, so
        // changes a caller makes to the returned Rect change the stored one. After deserialization
        // the transient field is null again, and this makes a fresh empty Rect.
        if (viewRect == null) {
            viewRect = new Rect();
        }
        return viewRect;
    }

    /**
     * setViewRect can replace this field with any Rect or with null. A null is replaced by a new
     * empty Rect on the next getViewRect.
     */
    private transient Rect viewRect;

    public int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Integer) surgeon.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        return width;
    }

    public int getX() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return x;
    }

    public int getY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        return y;
    }

    public void setHeight(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(height)});
            return;
        }
        this.height = height;
    }

    public void setIndex(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        this.index = index;
    }

    public void setViewRect(Rect rect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, rect});
            return;
        }
        // Stores the caller's Rect itself; x, y, width and height are not updated from it.
        this.viewRect = rect;
    }

    public void setWidth(int width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(width)});
            return;
        }
        this.width = width;
    }

    public void setX(int x) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(x)});
            return;
        }
        this.x = x;
    }

    public void setY(int y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(y)});
            return;
        }
        this.y = y;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (String) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return "PositionInfo{" +
                "index=" + index +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
