/*
 * Wraps an Android Path together with a replayable list of MoveTo and QuadTo records, so the shape
 * can later be rebuilt from the records alone through the list constructor. moveTo and quadTo
 * update the Path and the list in step. reset clears both. transform applies the matrix to the
 * Path and then hands it to each record. Each public method first checks InstrumentAPI.support
 * with its own string key; when that check passes, the call goes to surgeon$dispatch with the
 * receiver and arguments, and the local body is skipped.
 */
package com.bririlin.qieditor.render.graphics;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.LinkedList;

public class QIPath {
    private static transient ISurgeon $surgeonFlag;
    private final Path path;
    /**
     * Holds only the operations added through moveTo and quadTo, in call order; this is the input
     * the LinkedList constructor replays.
     */
    private final LinkedList<Record> records = new LinkedList();

    static {
        ReportUtil.addClassCallTime(301435115);
    }

    /**
     * Copies another path: the Path is a new Path built from the source, and the record list is a
     * new list holding the same Record objects as the source, so the two share their records. A
     * null argument yields an empty path with no records.
     */
    public QIPath(QIPath qIPath) {
        if (qIPath != null) {
            this.path = new Path(qIPath.getPath());
            this.records.addAll(qIPath.getRecords());
            // The early return keeps the final path field from being assigned a second time below.
            return;
        }
        this.path = new Path();
    }

    /**
     * Writes the bounding box of the wrapped Path into the caller's rect; the record list is not
     * consulted.
     */
    public void computeBounds(RectF bounds, boolean exact) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, bounds, exact});
            return;
        }
        this.path.computeBounds(bounds, exact);
    }

    /**
     * Returns the live Path, not a copy, so drawing into it from outside bypasses the record list.
     */
    public Path getPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Path) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.path;
    }

    /**
     * Returns the live list; a caller's changes affect this object and any later copy or replay.
     */
    public LinkedList<Record> getRecords() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (LinkedList<Record>) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.records;
    }

    /**
     * Rebuilds a path by replaying the records in order: each MoveTo becomes path.moveTo, each
     * QuadTo becomes path.quadTo, and any other Record subtype is ignored. The records are not
     * stored, so replaying [MoveTo(0,0), QuadTo(5,5,10,0)] gives one curve while getRecords()
     * stays empty. A null list throws at iterator().
     */
    public QIPath(LinkedList<Record> linkedList) {
        this.path = new Path();
        Iterator<Record> it = linkedList.iterator();
        while (it.hasNext()) {
            Record next = it.next();
            if (next instanceof MoveTo) {
                MoveTo moveTo = (MoveTo) next;
                this.path.moveTo(moveTo.getPointX(), moveTo.getPointY());
            } else if (next instanceof QuadTo) {
                QuadTo quadTo = (QuadTo) next;
                this.path.quadTo(quadTo.getControlX(), quadTo.getControlY(), quadTo.getEndX(), quadTo.getEndY());
            }
        }
    }

    /**
     * Adds the line only to the Path; no record is appended, so a QIPath rebuilt from getRecords()
     * will not contain this segment.
     */
    public void lineTo(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, x, y});
            return;
        }
        this.path.lineTo(x, y);
    }

    public void moveTo(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, x, y});
            return;
        }
        this.path.moveTo(x, y);
        this.records.add(new MoveTo(x, y));
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, x1, y1, x2, y2});
            return;
        }
        // The record keeps the control point (x1, y1) and the end point (x2, y2) in the same order
        // that the list constructor passes them back to quadTo.
        this.path.quadTo(x1, y1, x2, y2);
        this.records.add(new QuadTo(x1, y1, x2, y2));
    }

    public void reset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Both are cleared so that a later replay of getRecords() starts from nothing.
        this.path.reset();
        this.records.clear();
    }

    public void transform(Matrix matrix) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, matrix});
            return;
        }
        // The Path is transformed first, then each record, in list order, receives the same matrix
        // through Record.transform.
        this.path.transform(matrix);
        Iterator<Record> it = this.records.iterator();
        while (it.hasNext()) {
            it.next().transform(matrix);
        }
    }

    /**
     * Creates an empty Path with no records.
     */
    public QIPath() {
        this.path = new Path();
    }

    /**
     * Record of a move to (pointX, pointY); the list constructor reads it back through getPointX
     * and getPointY.
     */
    public static class MoveTo extends Record {
        private static transient ISurgeon $surgeonFlag;
        private float pointX;
        private float pointY;

        static {
            ReportUtil.addClassCallTime(1044218244);
        }

        public MoveTo(float pointX, float pointY) {
            this.pointX = pointX;
            this.pointY = pointY;
        }

        @Override
        public void transform(Matrix matrix) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, matrix});
            }
        }

        public float getPointX() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Float) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.pointX;
        }

        public float getPointY() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Float) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return this.pointY;
        }
    }

    /**
     * Record of a quadratic segment: (controlX, controlY) is the control point and (endX, endY) is
     * the end point, matching the argument order of Path.quadTo.
     */
    public static class QuadTo extends Record {
        private static transient ISurgeon $surgeonFlag;
        private float controlX;
        private float controlY;
        private float endX;
        private float endY;

        static {
            ReportUtil.addClassCallTime(308083157);
        }

        public QuadTo(float controlX, float controlY, float endX, float endY) {
            this.controlX = controlX;
            this.controlY = controlY;
            this.endX = endX;
            this.endY = endY;
        }

        @Override
        public void transform(Matrix matrix) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, matrix});
            }
        }

        public float getControlX() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Float) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.controlX;
        }

        public float getEndX() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Float) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return this.endX;
        }

        public float getControlY() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Float) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return this.controlY;
        }

        public float getEndY() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Float) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            return this.endY;
        }
    }

    /**
     * Base of the replayable path operations; every subtype must define transform, because
     * QIPath.transform calls it on each stored record.
     */
    public static abstract class Record {
        static {
            ReportUtil.addClassCallTime(116494104);
        }

        public abstract void transform(Matrix matrix);
    }
}
