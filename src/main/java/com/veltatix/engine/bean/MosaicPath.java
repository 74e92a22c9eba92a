/*
 * Stores one mosaic stroke: an id, blend, cap and joint styles, an RGBA gradient color, a stroke
 * width, an eraser flag and an ordered list of EffectPointF points. create() makes new paths and
 * gives each a random UUID id. Points are then added one at a time with appendPointF or replaced
 * all at once with setPoints, and isEmptyPoints reports whether any were recorded. Every method
 * first asks InstrumentAPI.support whether the static $surgeonFlag handler accepts its string key.
 * If it does, the method hands the handler its arguments, plus this for instance methods, and
 * returns what the handler gives back instead of running its own body.
 */
package com.veltatix.engine.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MosaicPath implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set by create() through the package-private setId; a path built with the default constructor
     * keeps a null id.
     */
    private String id;
    /**
     * blendMode starts as "none", and capStyle and jointStyle start as "round", until their
     * setters replace them. The setters accept any string, null included.
     */
    private String blendMode = "none";
    private String capStyle = "round";
    /**
     * Each gradient channel starts at 1.0f, so an untouched path reports 1.0 for R, G, B and A.
     * The setters store any float without clamping it to a range.
     */
    private float gradientR = 1.0f;
    private float gradientG = 1.0f;
    private float gradientB = 1.0f;
    private float gradientA = 1.0f;
    private String jointStyle = "round";
    /**
     * Default stroke width 0.1f; setWidth stores any value, including zero or a negative number.
     */
    private float width = 0.1f;
    /**
     * Null until the first non-null appendPointF or a setPoints call. getPoints returns this list
     * itself, so callers read and can modify the stored points directly.
     */
    private List<EffectPointF> points;
    private boolean isEraser;

    static {
        ReportUtil.addClassCallTime(1695979075);
    }

    /**
     * As a static method it has no this to pass, so the dispatch gets an empty array. Otherwise
     * each call gives its path a new random UUID string, so two created paths differ in id even if
     * every other field is equal.
     */
    public static MosaicPath create() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MosaicPath) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        MosaicPath mosaicPath = new MosaicPath();
        mosaicPath.setId(UUID.randomUUID().toString());
        return mosaicPath;
    }

    /**
     * Package-private, so only classes in this package can replace the id that create() assigned.
     */
    void setId(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, id});
            return;
        }
        this.id = id;
    }



    /**
     * A null point is dropped without error. The list is only created for the first non-null
     * point, so calling appendPointF(null) on a fresh path leaves points null and isEmptyPoints
     * true. Points keep their arrival order, and duplicates are kept.
     */
    public void appendPointF(EffectPointF pointF) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, pointF});
            return;
        }
        if (pointF != null) {
            if (points == null) {
                points = new ArrayList<>();
            }
            // If setPoints stored a caller's list, the point is added to that same list object.
            points.add(pointF);
        }
    }

    public boolean isEraser() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // The handler's result is cast to Boolean and unboxed, so it must be a non-null
            // Boolean.
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        return isEraser;
    }

    public String getBlendMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return blendMode;
    }

    public String getCapStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return capStyle;
    }

    public float getGradientA() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return ((Float) surgeon.surgeon$dispatch("16", new Object[]{this})).floatValue();
        }
        return gradientA;
    }

    public float getGradientB() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return ((Float) surgeon.surgeon$dispatch("14", new Object[]{this})).floatValue();
        }
        return gradientB;
    }

    public float getGradientG() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return ((Float) surgeon.surgeon$dispatch("12", new Object[]{this})).floatValue();
        }
        return gradientG;
    }

    public float getGradientR() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Float) surgeon.surgeon$dispatch("10", new Object[]{this})).floatValue();
        }
        return gradientR;
    }

    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return id;
    }

    public String getJointStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (String) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return jointStyle;
    }

    public List<EffectPointF> getPoints() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (List) surgeon.surgeon$dispatch("22", new Object[]{this});
        }
        return points;
    }

    public float getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return ((Float) surgeon.surgeon$dispatch("20", new Object[]{this})).floatValue();
        }
        return width;
    }

    public boolean isEmptyPoints() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return ((Boolean) surgeon.surgeon$dispatch("23", new Object[]{this})).booleanValue();
        }
        // Returns true both when no list exists and when an existing list is empty, for example
        // after setPoints with an empty list. When this returns false, getPoints is non-null.
        return points == null || points.size() == 0;
    }

    public void setBlendMode(String blendMode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, blendMode});
            return;
        }
        this.blendMode = blendMode;
    }

    public void setCapStyle(String capStyle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, capStyle});
            return;
        }
        this.capStyle = capStyle;
    }

    public void setEraser(boolean eraser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Boolean.valueOf(eraser)});
            return;
        }
        isEraser = eraser;
    }

    public void setGradientA(float gradientA) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, Float.valueOf(gradientA)});
            return;
        }
        this.gradientA = gradientA;
    }

    public void setGradientB(float gradientB) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, Float.valueOf(gradientB)});
            return;
        }
        this.gradientB = gradientB;
    }

    public void setGradientG(float gradientG) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, Float.valueOf(gradientG)});
            return;
        }
        this.gradientG = gradientG;
    }

    public void setGradientR(float gradientR) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, Float.valueOf(gradientR)});
            return;
        }
        this.gradientR = gradientR;
    }

    public void setJointStyle(String jointStyle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, jointStyle});
            return;
        }
        this.jointStyle = jointStyle;
    }

    public void setPoints(List<EffectPointF> points) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, points});
            return;
        }
        // Keeps the given reference rather than copying it and discards any points appended
        // before. Passing null returns the path to its no-list state.
        this.points = points;
    }

    public void setWidth(float width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, Float.valueOf(width)});
            return;
        }
        this.width = width;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (String) surgeon.surgeon$dispatch("26", new Object[]{this});
        }
        // Concatenates every field, and the points list prints through its own toString, or as
        // "null" when absent, so long strokes give long strings. id and the three style strings
        // are wrapped in single quotes.
        return "MosaicPath{" +
                "id='" + id + '\'' +
                ", blendMode='" + blendMode + '\'' +
                ", capStyle='" + capStyle + '\'' +
                ", gradientR=" + gradientR +
                ", gradientG=" + gradientG +
                ", gradientB=" + gradientB +
                ", gradientA=" + gradientA +
                ", jointStyle='" + jointStyle + '\'' +
                ", width=" + width +
                ", points=" + points +
                ", isEraser=" + isEraser +
                '}';
    }
}
