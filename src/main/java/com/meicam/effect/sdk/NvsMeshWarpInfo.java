/*
 * Holds a warp description: a row count and column count, an optional reference RectF, and a list
 * of ControlUnit objects. Each ControlUnit holds four ControlHandle corners, and each
 * ControlHandle holds an end point plus backward and forward control points as NvsPosition2D
 * values. Every getter and setter first reads its class's static ISurgeon hook and asks
 * InstrumentAPI.support whether the hook takes that method's string id. If it does, the call is
 * dispatched there and its result is returned in place of the field access. Each static block
 * reports a class-load call to ReportUtil.
 */
package com.meicam.effect.sdk;

import android.graphics.RectF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 图像网格变换信息
 */
public class NvsMeshWarpInfo extends NvsArbitraryData {
    /**
     * Static, so one hook is shared by all instances. Within this class the ids run getRows "1",
     * setRows "2", getCols "3", setCols "4", getRefBounding "5", setRefBounding "6",
     * getControlUnits "7", setControlUnits "8" and toString "9". Each id is distinct, so the hook
     * can tell which method called it.
     */
    private static transient ISurgeon $surgeonFlag;
    //列数
    private int cols;
    //行数
    private int rows;

    //参考的矩形框
    private RectF refBounding;

    //所有控制点信息
    private List<ControlUnit> controlUnits = new ArrayList<>();

    static {
        // Runs once, when the class is first initialised, before any accessor can be reached.
        ReportUtil.addClassCallTime(1591527014);
    }

    public int getCols() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook takes id "3", its Object result is cast to Integer and unboxed for the int
        // return. A null result from the hook would throw NullPointerException here.
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return cols;
    }

    public List<ControlUnit> getControlUnits() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (List) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Returns the stored list itself, not a copy, so a caller that adds or removes units
        // changes this object. The list starts empty, and nothing ties its size to rows or cols.
        return controlUnits;
    }

    public RectF getRefBounding() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (RectF) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Starts null and stays null until setRefBounding is called. The same RectF object is
        // returned, so editing it edits this object.
        return refBounding;
    }

    public int getRows() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rows;
    }

    public void setCols(int cols) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // On the hook path the method returns before the assignment, so the field keeps its
            // old value.
            surgeon.surgeon$dispatch("4", new Object[]{this, cols});
            return;
        }
        this.cols = cols;
    }

    public void setControlUnits(List<ControlUnit> controlUnits) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, controlUnits});
            return;
        }
        // Stores the reference as given. A null is accepted, and toString then prints
        // "controlUnits=null".
        this.controlUnits = controlUnits;
    }

    public void setRefBounding(RectF refBounding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, refBounding});
            return;
        }
        this.refBounding = refBounding;
    }

    public void setRows(int rows) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, rows});
            return;
        }
        this.rows = rows;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // refBounding is printed as null when it has not been set. The list prints through its
        // own toString.
        return "NvsMeshWarpInfo{" +
                "rows=" + rows +
                ", cols=" + cols +
                (refBounding == null ? ", refBounding=null" :
                ", refBounding.left=" + refBounding.left +
                ", refBounding.right=" + refBounding.right +
                ", refBounding.bottom=" + refBounding.bottom +
                ", refBounding.top=" + refBounding.top) +
                ", controlUnits=" + controlUnits +
                '}';
    }

    /*
     * 单个子区域的控制点
     */
    public static class ControlUnit {
        /**
         * A separate static hook for this nested class. Its ids "1" to "8" are numbered apart from
         * the outer class's ids.
         */
        private static transient ISurgeon $surgeonFlag;
        //每个unit的四个控制点
        private ControlHandle topLeftHdl = new ControlHandle();
        private ControlHandle bottomLeftHdl = new ControlHandle();
        private ControlHandle bottomRightHdl = new ControlHandle();
        private ControlHandle topRightHdl = new ControlHandle();

        static {
            ReportUtil.addClassCallTime(1990178313);
        }

        /**
         * Each unit is built with four fresh ControlHandle objects, so these getters return
         * non-null until a setter stores null. The handle returned is the stored object, and
         * changing it changes this unit.
         */
        public ControlHandle getBottomLeftHdl() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (ControlHandle) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return bottomLeftHdl;
        }

        public ControlHandle getBottomRightHdl() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (ControlHandle) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return bottomRightHdl;
        }

        public ControlHandle getTopLeftHdl() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (ControlHandle) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return topLeftHdl;
        }

        public ControlHandle getTopRightHdl() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (ControlHandle) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return topRightHdl;
        }

        public void setBottomLeftHdl(ControlHandle bottomLeftHdl) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, bottomLeftHdl});
                return;
            }
            // Stores the reference as given. If one handle is stored in two units, a change made
            // through either unit shows up in both.
            this.bottomLeftHdl = bottomLeftHdl;
        }

        public void setBottomRightHdl(ControlHandle bottomRightHdl) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, bottomRightHdl});
                return;
            }
            this.bottomRightHdl = bottomRightHdl;
        }

        public void setTopLeftHdl(ControlHandle topLeftHdl) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, topLeftHdl});
                return;
            }
            this.topLeftHdl = topLeftHdl;
        }

        public void setTopRightHdl(ControlHandle topRightHdl) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, topRightHdl});
                return;
            }
            this.topRightHdl = topRightHdl;
        }
    }

    /*
     * 每个控制点
     */
    public static class ControlHandle {
        /**
         * Static hook for ControlHandle. Getters use odd ids and setters use even ids: endPt
         * "1"/"2", bwdCtlPt "3"/"4", fwdCtlPt "5"/"6".
         */
        private static transient ISurgeon $surgeonFlag;
        //当前控制点
        private NvsPosition2D endPt = new NvsPosition2D(0, 0);

        static {
            ReportUtil.addClassCallTime(635302625);
        }

        /**
         * bwdCtlPt is declared below the methods, but Java runs field initialisers at construction
         * no matter where they appear. This getter therefore returns the (0, 0) point until
         * setBwdCtlPt replaces it.
         */
        public NvsPosition2D getBwdCtlPt() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (NvsPosition2D) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return bwdCtlPt;
        }

        public NvsPosition2D getEndPt() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (NvsPosition2D) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            // Returns the stored NvsPosition2D itself, so changes made through it reach this
            // handle.
            return endPt;
        }

        public NvsPosition2D getFwdCtlPt() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (NvsPosition2D) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return fwdCtlPt;
        }

        public void setBwdCtlPt(NvsPosition2D bwdCtlPt) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, bwdCtlPt});
                return;
            }
            this.bwdCtlPt = bwdCtlPt;
        }

        public void setEndPt(NvsPosition2D endPt) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, endPt});
                return;
            }
            // Keeps the caller's object rather than copying its coordinates.
            this.endPt = endPt;
        }

        public void setFwdCtlPt(NvsPosition2D fwdCtlPt) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, fwdCtlPt});
                return;
            }
            this.fwdCtlPt = fwdCtlPt;
        }

        //后向控制点
        private NvsPosition2D bwdCtlPt = new NvsPosition2D(0, 0);
        //前向控制点
        private NvsPosition2D fwdCtlPt = new NvsPosition2D(0, 0);
    }
}
