/*
 * Holds a replayable record of an effect removed from a ContainerCommand, working as the mirror of
 * the add command. doIt and undo both locate the container through CommandProcessor.findFx using
 * the stored editorId and CommandTag, and do nothing when the lookup returns null. doIt removes
 * the effect in RedoParam again with a single false flag. undo adds the effect in UndoParam back
 * through ContainerCommand.addEffect, passing the stored needSaveOperate flags. Only editorId,
 * commandTag and undoParam come from the constructor, so redoParam has to be supplied with
 * setRedoParam before doIt is used.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.engine.effect.fx.EffectFx;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * Java serialization of this command includes its CommandTag, RedoParam and UndoParam, so these
 * and the EffectFx inside them must implement Serializable or writing fails.
 */
public class ContainerCommandRemoveEffect implements ICommand, Serializable {
    /**
     * Read at the start of each method: when InstrumentAPI.support accepts it for that method's
     * key, the call goes to surgeon$dispatch with this and the arguments, and the local body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * ICommand position value, kept only for getIndex and setIndex.
     */
    private int index;
    /**
     * Together with commandTag, this identifies the container for CommandProcessor.findFx during
     * redo and undo.
     */
    private String editorId;
    private CommandTag commandTag;
    /**
     * Left null by the constructor; doIt dereferences redoParam.effectFx, so setRedoParam has to
     * run before any redo.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;

    static {
        // Class initialization hands two fixed identifiers to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(2112321177);
        ReportUtil.addClassCallTime(452792677);
    }

    public ContainerCommandRemoveEffect(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public int getIndex() {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"6")) {
            return ((Integer)surgeon$surgeonFlag.surgeon$dispatch(
                    "6", new Object[]{this}));
        }

        return index;
    }

    @Override
    public void setIndex(int index) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"5")) {
            surgeon$surgeonFlag.surgeon$dispatch(
                    "5", new Object[]{this, index});
            return;
        }

        this.index = index;
    }

    @Override
    public void doIt() {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"11")) {
            surgeon$surgeonFlag.surgeon$dispatch(
                    "11", new Object[]{this});
            return;
        }

        // A null lookup ends the redo quietly, but a non-null result of another type throws
        // ClassCastException at this cast.
        ContainerCommand container = (ContainerCommand) CommandProcessor.findFx(editorId, commandTag);
        if (container == null) {
            return;
        }
        // Calls ContainerCommand.removeEffect(EffectFx, boolean...) with a single false flag,
        // which CommandRecorder.allTrue checks to decide whether this redo saves another
        // operation; the superclass then removes the effect, and its boolean result is dropped
        // here.
        container.removeEffect(redoParam.effectFx, false);
    }

    @Override
    public void undo() {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"12")) {
            surgeon$surgeonFlag.surgeon$dispatch(
                    "12", new Object[]{this});
            return;
        }

        ContainerCommand container = (ContainerCommand) CommandProcessor.findFx(editorId, commandTag);
        if (container == null) {
            return;
        }
        // Re-adding uses checkCreate true, so a caption passes through checkCreateCaption and is
        // bound with bindToEffect, and a null result from that check means nothing is added back.
        container.addEffect(undoParam.effectFx, undoParam.needSaveOperate);
    }

    /**
     * Holds the effect to remove again on redo; setParam and setEffectFx write the same field.
     */
    public static class RedoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        private EffectFx effectFx;

        static {
            // Its own initializer reports a separate fixed identifier the first time RedoParam is
            // initialized.
            ReportUtil.addClassCallTime(2073098112);
        }

        public RedoParam(EffectFx effectFx) {
            this.effectFx = effectFx;
        }

        public EffectFx getEffectFx() {
            ISurgeon surgeon$surgeonFlag = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$surgeonFlag,"3")) {
                return (EffectFx)surgeon$surgeonFlag.surgeon$dispatch(
                        "3", new Object[]{this});
            }

            return effectFx;
        }

        public void setEffectFx(EffectFx effectFx) {
            ISurgeon surgeon$surgeonFlag = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$surgeonFlag,"2")) {
                surgeon$surgeonFlag.surgeon$dispatch(
                        "2", new Object[]{this, effectFx});
                return;
            }

            this.effectFx = effectFx;
        }

        public void setParam(EffectFx effectFx) {
            ISurgeon surgeon$surgeonFlag = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$surgeonFlag,"1")) {
                surgeon$surgeonFlag.surgeon$dispatch(
                        "1", new Object[]{this, effectFx});
                return;
            }

            this.effectFx = effectFx;
        }
    };

    /**
     * Holds the effect to restore on undo, together with the flags that decide whether restoring
     * it is recorded.
     */
    public static class UndoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        private EffectFx effectFx;
        private boolean[] needSaveOperate;

        static {
            ReportUtil.addClassCallTime(1960737984);
        }

        /**
         * Called as new UndoParam(fx), this stores an empty flag array, and new UndoParam(fx,
         * true) stores {true}; a caller-supplied array is stored by reference, not copied.
         */
        public UndoParam(EffectFx effectFx, boolean... needSaveOperate) {
            this.effectFx = effectFx;
            this.needSaveOperate = needSaveOperate;
        }

        public EffectFx getEffectFx() {
            ISurgeon surgeon$surgeonFlag = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$surgeonFlag,"3")) {
                return (EffectFx)surgeon$surgeonFlag.surgeon$dispatch(
                        "3", new Object[]{this});
            }

            return effectFx;
        }

        public void setEffectFx(EffectFx effectFx) {
            ISurgeon surgeon$surgeonFlag = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$surgeonFlag,"2")) {
                surgeon$surgeonFlag.surgeon$dispatch(
                        "2", new Object[]{this, effectFx});
                return;
            }

            this.effectFx = effectFx;
        }

        public boolean[] getNeedSaveOperate() {
            ISurgeon surgeon$surgeonFlag = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$surgeonFlag,"5")) {
                return (boolean[])surgeon$surgeonFlag.surgeon$dispatch(
                        "5", new Object[]{this});
            }

            return needSaveOperate;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            ISurgeon surgeon$surgeonFlag = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$surgeonFlag,"4")) {
                surgeon$surgeonFlag.surgeon$dispatch(
                        "4", new Object[]{this, needSaveOperate});
                return;
            }

            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Sets the effect and the flags together, under the same varargs rules as the constructor.
         */
        public void setParam(EffectFx effectFx, boolean... needSaveOperate) {
            ISurgeon surgeon$surgeonFlag = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$surgeonFlag,"1")) {
                surgeon$surgeonFlag.surgeon$dispatch(
                        "1", new Object[]{this, effectFx, needSaveOperate});
                return;
            }

            this.effectFx = effectFx;
            this.needSaveOperate = needSaveOperate;
        }
    };

    public String getEditorId() {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"2")) {
            return (String)surgeon$surgeonFlag.surgeon$dispatch(
                    "2", new Object[]{this});
        }

        return editorId;
    }

    public void setEditorId(String editorId) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"1")) {
            surgeon$surgeonFlag.surgeon$dispatch(
                    "1", new Object[]{this, editorId});
            return;
        }

        this.editorId = editorId;
    }

    public CommandTag getCommandTag() {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"4")) {
            return (CommandTag)surgeon$surgeonFlag.surgeon$dispatch(
                    "4", new Object[]{this});
        }

        return commandTag;
    }

    public void setCommandTag(CommandTag tag) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"3")) {
            surgeon$surgeonFlag.surgeon$dispatch(
                    "3", new Object[]{this, tag});
            return;
        }

        this.commandTag = tag;
    }

    public RedoParam getRedoParam() {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"8")) {
            return (RedoParam)surgeon$surgeonFlag.surgeon$dispatch(
                    "8", new Object[]{this});
        }

        return redoParam;
    }

    public void setRedoParam(RedoParam redoParam) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"7")) {
            surgeon$surgeonFlag.surgeon$dispatch(
                    "7", new Object[]{this, redoParam});
            return;
        }

        this.redoParam = redoParam;
    }

    public UndoParam getUndoParam() {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"10")) {
            return (UndoParam)surgeon$surgeonFlag.surgeon$dispatch(
                    "10", new Object[]{this});
        }

        return undoParam;
    }

    /**
     * Swaps in a new undo holder; undo reads both of its fields on every call, so the next undo
     * uses the new values.
     */
    public void setUndoParam(UndoParam undoParam) {
        ISurgeon surgeon$surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$surgeonFlag,"9")) {
            surgeon$surgeonFlag.surgeon$dispatch(
                    "9", new Object[]{this, undoParam});
            return;
        }

        this.undoParam = undoParam;
    }
}
