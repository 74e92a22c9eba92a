/*
 * Holds one recorded caption rotation and replays it. doIt applies the redo angle and anchor, and
 * undo applies the stored undo values, each to the CaptionCommand that CommandProcessor.findFx
 * resolves from editorId and commandTag. The undo values come in through the constructor, but the
 * redo values only through setRedoParam, so setRedoParam has to run before doIt. The two nested
 * classes are Serializable holders of the floats, plus the flag array on the undo side, each with
 * a setParam that replaces all of its fields at once. Every method other than a constructor first
 * offers the call to its class's $surgeonFlag hook through InstrumentAPI.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class CaptionRotateParamCommand implements ICommand , Serializable {
    /**
     * Static hook for the outer class's methods. A supported id forwards the call with this and
     * its arguments, and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * editorId and commandTag together select the caption in CommandProcessor.findFx. Neither is
     * checked for null here.
     */
    private String editorId;
    private CommandTag commandTag;
    private UndoParam undoParam;
    private RedoParam redoParam;
    /**
     * Set through setIndex and returned by getIndex. This class does nothing else with it.
     */
    private int index;

    static {
        ReportUtil.addClassCallTime(637953598);
        ReportUtil.addClassCallTime(452792677);
    }

    /**
     * Leaves redoParam null and index 0. Since doIt reads redoParam's fields, setRedoParam must be
     * called before doIt.
     */
    public CaptionRotateParamCommand(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // The cast expects the found effect to be a CaptionCommand, and any other type throws
        // ClassCastException. A null result drops the replay without error.
        CaptionCommand filterCommand = (CaptionCommand) CommandProcessor.findFx(editorId, commandTag);
        if (filterCommand == null) {
            return;
        }
        // Replays with a literal false as needSaveOperate, the same value the recorded undo array
        // carries.
        filterCommand.rotateCaption(redoParam.angle, redoParam.anchorX, redoParam.anchorY, false);
    }

    public CommandTag getCommandTag() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (CommandTag) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return commandTag;
    }

    public String getEditorId() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return editorId;
    }

    @Override
    public int getIndex() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return index;
    }

    public RedoParam getRedoParam() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (RedoParam) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return redoParam;
    }

    public UndoParam getUndoParam() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (UndoParam) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        return undoParam;
    }

    public void setCommandTag(CommandTag commandTag) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, commandTag});
            return;
        }
        this.commandTag = commandTag;
    }

    public void setEditorId(String editorId) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, editorId});
            return;
        }
        this.editorId = editorId;
    }

    @Override
    public void setIndex(int index) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, index});
            return;
        }
        this.index = index;
    }

    public void setRedoParam(RedoParam redoParam) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, redoParam});
            return;
        }
        this.redoParam = redoParam;
    }

    public void setUndoParam(UndoParam undoParam) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, undoParam});
            return;
        }
        this.undoParam = undoParam;
    }

    @Override
    public void undo() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        CaptionCommand filterCommand = (CaptionCommand) CommandProcessor.findFx(editorId, commandTag);
        if (filterCommand == null) {
            return;
        }
        // scaleFactor is passed as the angle. The undo array CaptionCommand.rotateCaption records
        // under this class name is {-rotation, anchorX, anchorY, [false]}, which matches
        // UndoParam's constructor order, so a rotation of 30 is undone with -30. Unlike doIt, the
        // flag comes from the stored array rather than a literal.
        filterCommand.rotateCaption(undoParam.scaleFactor, undoParam.anchorX, undoParam.anchorY, undoParam.needSaveOperate);
    }

    /**
     * Angle and anchor that doIt passes to rotateCaption, in the same order as the redo array
     * {rotation, anchorX, anchorY}. It holds no flag array.
     */
    public static class RedoParam implements Serializable{
        /**
         * A hook separate from the outer class's, with its own ids starting again at "1".
         */
        private static transient ISurgeon $surgeonFlag;
        private float angle;
        private float anchorX;
        private float anchorY;

        static {
            ReportUtil.addClassCallTime(1022978197);
        }

        public RedoParam(float angle, float anchorX, float anchorY) {
            this.angle = angle;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }

        public float getAnchorX() {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (Float) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
            return anchorX;
        }

        public float getAnchorY() {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                return (Float) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            }
            return anchorY;
        }

        public float getAngle() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (Float) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return angle;
        }

        public void setAnchorX(float anchorX) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, anchorX});
                return;
            }
            this.anchorX = anchorX;
        }

        public void setAnchorY(float anchorY) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, anchorY});
                return;
            }
            this.anchorY = anchorY;
        }

        public void setAngle(float angle) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, angle});
                return;
            }
            this.angle = angle;
        }

        /**
         * Replaces all three fields together. When the hook takes the call, none of them change
         * here.
         */
        public void setParam(float angle, float anchorX, float anchorY) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, angle, anchorX, anchorY});
                return;
            }
            this.angle = angle;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }
    }

    /**
     * Values that undo forwards to rotateCaption, with scaleFactor passed in the angle position.
     */
    public static class UndoParam implements Serializable{
        private static transient ISurgeon $surgeonFlag;
        private float scaleFactor;
        private float anchorX;
        private float anchorY;
        /**
         * Held as the array given, not copied, and handed on as needSaveOperate during undo. A
         * null or empty array reaches CommandRecorder.allTrue as it is.
         */
        private boolean[] needSaveOperate;

        static {
            ReportUtil.addClassCallTime(1203118753);
        }

        /**
         * needSaveOperate is the varargs array itself, so calling with no flags stores an empty
         * array.
         */
        public UndoParam(float scaleFactor, float anchorX, float anchorY, boolean... needSaveOperate) {
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.needSaveOperate = needSaveOperate;
        }

        public float getAnchorX() {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (Float) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
            return anchorX;
        }

        public float getAnchorY() {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                return (Float) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            }
            return anchorY;
        }

        public boolean[] getNeedSaveOperate() {
            if (InstrumentAPI.support($surgeonFlag, "9")) {
                return (boolean[]) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            }
            return needSaveOperate;
        }

        public float getScaleFactor() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (Float) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return scaleFactor;
        }

        public void setAnchorX(float anchorX) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, anchorX});
                return;
            }
            this.anchorX = anchorX;
        }

        public void setAnchorY(float anchorY) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, anchorY});
                return;
            }
            this.anchorY = anchorY;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                $surgeonFlag.surgeon$dispatch("8", new Object[]{this, needSaveOperate});
                return;
            }
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Replaces all four fields together, including the flag array.
         */
        public void setParam(float scaleFactor, float anchorX, float anchorY, boolean... needSaveOperate) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, scaleFactor, anchorX, anchorY, needSaveOperate});
                return;
            }
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.needSaveOperate = needSaveOperate;
        }

        public void setScaleFactor(float scaleFactor) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, scaleFactor});
                return;
            }
            this.scaleFactor = scaleFactor;
        }
    }
}
