/*
 * Records a caption move so it can be replayed and reversed. The command keeps an editor id and a
 * CommandTag, and each doIt or undo looks the caption up through CommandProcessor.findFx and calls
 * translateCaption on it. doIt sends the offsets in RedoParam with the save flag false. undo sends
 * the offsets in UndoParam with its stored save flags. Only the undo side is set by the
 * constructor, so setRedoParam must be called before doIt. Every method first checks InstrumentAPI
 * for a handler under its key; if one accepts, the arguments are sent to it and the local body
 * does not run.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 平移字幕的可撤销命令
 */
public class CaptionTranslateCommand implements ICommand, Serializable {
    /**
     * Static hook checked at the top of each method; a supported key sends the whole call through
     * surgeon$dispatch and skips the local code.
     */
    private static transient ISurgeon $surgeonFlag;

    private CommandTag commandTag;
    /**
     * Kept only for getIndex and setIndex; moving the caption does not depend on it.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;
    private String editorId;

    static {
        ReportUtil.addClassCallTime(286242803);
        ReportUtil.addClassCallTime(452792677);
    }

    /**
     * redoParam starts null and doIt reads redoParam.transX directly, so setRedoParam has to be
     * called first or doIt throws NullPointerException. undoParam needs to be non-null for the
     * same reason in undo.
     */
    public CaptionTranslateCommand(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            // Returning early here keeps the local move from also running after the handler has
            // taken the call.
            return;
        }
        // The cast requires the tag to point at a CaptionCommand; a different Fx type from findFx
        // throws ClassCastException.
        CaptionCommand captionV2 = (CaptionCommand) CommandProcessor.findFx(editorId, commandTag);
        // No editor, a null tag or no matching effect turns doIt into a silent no-op.
        if (captionV2 == null) {
            return;
        }
        // The stored offsets are passed as they are; redo always uses false for the save flag.
        captionV2.translateCaption(redoParam.transX, redoParam.transY, false);
    }

    public CommandTag getCommandTag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (CommandTag) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.commandTag;
    }

    public String getEditorId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.editorId;
    }

    @Override
    public int getIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        return this.index;
    }

    public RedoParam getRedoParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (RedoParam) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.redoParam;
    }

    public UndoParam getUndoParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (UndoParam) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return this.undoParam;
    }

    public void setCommandTag(CommandTag commandTag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, commandTag});
        } else {
            this.commandTag = commandTag;
        }
    }

    public void setEditorId(String editorId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, editorId});
            return;
        }
        this.editorId = editorId;
    }

    @Override
    public void setIndex(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The int is autoboxed into the Object array here, the same result as the explicit
            // Integer.valueOf used in the other setter.
            surgeon.surgeon$dispatch("5", new Object[]{this, index});
        } else {
            this.index = index;
        }
    }

    public void setRedoParam(RedoParam redoParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, redoParam});
        } else {
            this.redoParam = redoParam;
        }
    }

    public void setUndoParam(UndoParam undoParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, undoParam});
        } else {
            this.undoParam = undoParam;
        }
    }

    @Override
    public void undo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // The caption is looked up again on each undo, so the call reaches the effect the editor
        // holds for this tag at that moment.
        CaptionCommand captionV2 = (CaptionCommand) CommandProcessor.findFx(editorId, commandTag);
        if (captionV2 == null) {
            return;
        }
        // Unlike doIt, undo passes on the flag array captured when the UndoParam was built, so the
        // two directions can differ in whether the move is saved.
        captionV2.translateCaption(undoParam.transX, undoParam.transY, undoParam.needSaveOperate);
    }

    /**
     * Offsets used by doIt. For example, after setRedoParam(new RedoParam(10f, -5f)), doIt calls
     * translateCaption(10f, -5f, false).
     */
    public static class RedoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;

        private float transX;

        private float transY;

        static {
            ReportUtil.addClassCallTime(1665934856);
        }

        public RedoParam(float transX, float transY) {
            this.transX = transX;
            this.transY = transY;
        }

        public float getTransX() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return ((Float) surgeon.surgeon$dispatch("3", new Object[]{this})).floatValue();
            }
            return this.transX;
        }

        public float getTransY() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return ((Float) surgeon.surgeon$dispatch("5", new Object[]{this})).floatValue();
            }
            return this.transY;
        }

        /**
         * Sets both offsets in one call; the floats are boxed with Float.valueOf because dispatch
         * takes an Object array.
         */
        public void setParam(float transX, float transY) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, Float.valueOf(transX), Float.valueOf(transY)});
            } else {
                this.transX = transX;
                this.transY = transY;
            }
        }

        public void setTransX(float transX) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, Float.valueOf(transX)});
            } else {
                this.transX = transX;
            }
        }

        public void setTransY(float transY) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, Float.valueOf(transY)});
            } else {
                this.transY = transY;
            }
        }
    }

    /**
     * Offsets and save flags used by undo; all three fields go straight into translateCaption.
     */
    public static class UndoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Stored by reference, so the caller's array is the same object undo later passes on.
         */
        private boolean[] needSaveOperate;
        private float transX;
        private float transY;

        static {
            ReportUtil.addClassCallTime(2115203491);
        }

        /**
         * The varargs decide the array length: new UndoParam(0f, 0f) gives a zero-length array,
         * and new UndoParam(0f, 0f, true) gives a one-element array holding true.
         */
        public UndoParam(float transX, float transY, boolean... needSaveOperate) {
            this.transX = transX;
            this.transY = transY;
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (boolean[]) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return this.needSaveOperate;
        }

        public float getTransX() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return ((Float) surgeon.surgeon$dispatch("3", new Object[]{this})).floatValue();
            }
            return this.transX;
        }

        public float getTransY() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return ((Float) surgeon.surgeon$dispatch("5", new Object[]{this})).floatValue();
            }
            return this.transY;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, needSaveOperate});
            } else {
                this.needSaveOperate = needSaveOperate;
            }
        }

        /**
         * Replaces the offsets and flags together, so undo never mixes values from different
         * calls.
         */
        public void setParam(float transX, float transY, boolean... needSaveOperate) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, Float.valueOf(transX), Float.valueOf(transY), needSaveOperate});
                return;
            }
            this.transX = transX;
            this.transY = transY;
            this.needSaveOperate = needSaveOperate;
        }

        public void setTransX(float transX) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, Float.valueOf(transX)});
            } else {
                this.transX = transX;
            }
        }

        public void setTransY(float transY) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, Float.valueOf(transY)});
            } else {
                this.transY = transY;
            }
        }
    }
}
