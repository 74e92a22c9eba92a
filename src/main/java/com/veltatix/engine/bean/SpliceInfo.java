/*
 * Holds one splice layout's settings: its size, ratio, a list of image positions, and integer
 * margin, padding and corner radius values with an upper bound for each.
 * bindSplicePhotoFrameRecord turns the fractions in a SplicePhotoFrameRecord into those integers
 * by scaling each one against its matching max field, so the max fields must be set before a
 * record is bound. Every accessor first asks InstrumentAPI whether the shared static $surgeonFlag
 * supports its string index; if it does, the call goes to surgeon$dispatch and the method's own
 * body is skipped. copy returns a separate instance built through a JSON round trip.
 */
package com.veltatix.engine.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.utils.GsonUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 拼接信息数据
 */
public class SpliceInfo implements Serializable{

    /**
     * Shared by all instances and read at the start of every method; when InstrumentAPI.support
     * returns false for a method's index, that method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static String UP_DOWN = "up.down";
    public static String LEFT_RIGHT = "left.right";

    private String id;
    private String ratio;
    private int height;
    private int width;
    /**
     * These three hold the scaled results; callers may also set them directly, but a later bind
     * with a non-null record overwrites them.
     */
    private int margin;
    /**
     * Upper bounds that bindSplicePhotoFrameRecord multiplies by the record's fractions; each
     * starts at 0, and while it is 0 the bound result is 0 whatever the record holds.
     */
    private int maxMargin;
    private int padding;
    private int maxPadding;
    private int cornerRadius;
    private int maxCornerRadius;
    private List<PositionInfo> imageInfo;
    /**
     * Kept by reference after binding; changing the record later does not update margin, padding
     * or cornerRadius until the record is bound again.
     */
    private SplicePhotoFrameRecord splicePhotoFrameRecord;

    static {
        // Runs once when the class loads and reports it to ReportUtil under a fixed numeric id.
        ReportUtil.addClassCallTime(2049018979);
    }

    /**
     * Each integer is computed as fraction times max, and the int cast truncates toward zero: a
     * margin of 0.2 with maxMargin 50 gives 10, and a padding of 0.25 with maxPadding 10 gives 2
     * rather than 2.5.
     */
    public void bindSplicePhotoFrameRecord(SplicePhotoFrameRecord record){
        ISurgeon surgeon = $surgeonFlag;
        // When index 23 is supported, the whole binding, including the field assignment, goes to
        // surgeon$dispatch and nothing below runs; every other accessor follows the same pattern
        // with its own index.
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, record});
            return;
        }
        this.splicePhotoFrameRecord = record;
        // A null record clears the stored reference but leaves margin, padding and cornerRadius at
        // their previous values.
        if (record != null) {
            // Uses the getters and setters rather than the fields, so each read and write passes
            // its own dispatch check.
            setMargin((int) (record.getMargin() * getMaxMargin()));
            setPadding((int) (record.getPadding() * getMaxPadding()));
            setCornerRadius((int) (record.getCornerRadius() * getMaxCornerRadius()));
        }
    }

    public String getId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return id;
    }

    public void setId(String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public String getRatio() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return ratio;
    }

    public void setRatio(String ratio) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, ratio});
            return;
        }
        this.ratio = ratio;
    }

    /**
     * Dispatch indexes are set per method and do not follow field order: height uses 7 and 8,
     * while width uses 5 and 6.
     */
    public int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return height;
    }

    public void setHeight(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, height});
            return;
        }
        this.height = height;
    }

    public int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return width;
    }

    public void setWidth(int width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, width});
            return;
        }
        this.width = width;
    }

    public int getMargin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return margin;
    }

    public void setMargin(int margin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, margin});
            return;
        }
        this.margin = margin;
    }

    public int getMaxMargin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return maxMargin;
    }

    public void setMaxMargin(int maxMargin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, maxMargin});
            return;
        }
        this.maxMargin = maxMargin;
    }

    public int getPadding() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return padding;
    }

    public void setPadding(int padding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, padding});
            return;
        }
        this.padding = padding;
    }

    public int getMaxPadding() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Integer) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return maxPadding;
    }

    public void setMaxPadding(int maxPadding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, maxPadding});
            return;
        }
        this.maxPadding = maxPadding;
    }

    public int getCornerRadius() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Integer) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, cornerRadius});
            return;
        }
        this.cornerRadius = cornerRadius;
    }

    public int getMaxCornerRadius() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Integer) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return maxCornerRadius;
    }

    public void setMaxCornerRadius(int maxCornerRadius) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, maxCornerRadius});
            return;
        }
        this.maxCornerRadius = maxCornerRadius;
    }

    @SuppressWarnings("unchecked")
    public List<PositionInfo> getImageInfoList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (List<PositionInfo>) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        // Returns the stored list itself, so changes made through the returned list affect this
        // object.
        return imageInfo;
    }

    public void setImageInfoList(List<PositionInfo> imageInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, imageInfo});
            return;
        }
        this.imageInfo = imageInfo;
    }

    /**
     * There is no setter for the record; in this class it is assigned only through
     * bindSplicePhotoFrameRecord, which keeps the scaled integers in step with it.
     */
    public SplicePhotoFrameRecord getSplicePhotoFrameRecord() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (SplicePhotoFrameRecord) surgeon.surgeon$dispatch("24", new Object[]{this});
        }
        return splicePhotoFrameRecord;
    }

    /**
     * Builds the copy through GsonUtils.toJson and GsonUtils.fromJson instead of assigning fields one by one.
     */
    public SpliceInfo copy(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (SpliceInfo) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        // The copy holds whatever GsonUtils.fromJson rebuilds from this object's JSON text, so
        // fields carry over only as far as that serialization keeps them.
        return GsonUtils.fromJson(GsonUtils.toJson(this), SpliceInfo.class);
    }
}
