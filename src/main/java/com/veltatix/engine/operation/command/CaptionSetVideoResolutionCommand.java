/*
 * Records a caption's video resolution change so it can be replayed and reversed. The command
 * keeps an editor id and a CommandTag, and on each doIt or undo it finds the target through
 * CommandProcessor.findFx and calls setVideoResolutionCmd on it. doIt applies the value in
 * RedoParam with the save flag false. undo restores the value in UndoParam and passes on its
 * stored save flags. The constructor fills only the undo side, so setRedoParam must run before
 * doIt. Each method first asks InstrumentAPI whether a handler accepts its key; if so, the
 * arguments go to that handler and the local body is skipped.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.engine.bean.EffectVideoResolution;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 设置字幕视频分辨率的可撤销命令
 */
public class CaptionSetVideoResolutionCommand implements ICommand, Serializable {
    /**
     * Static hook read at the start of every method in this class; when InstrumentAPI.support
     * accepts it for that method's key, the call goes through surgeon$dispatch instead of the
     * local body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Finds the target effect inside the editor named by editorId; CommandProcessor.findFx decides
     * how its fields are matched.
     */
    private CommandTag commandTag;
    /**
     * Read and written only through getIndex and setIndex; neither doIt nor undo uses it.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;
    private String editorId;

    static {
        // Runs once, when the class is first initialised; the numeric arguments are passed through
        // as given.
        ReportUtil.addClassCallTime(169474764);
        ReportUtil.addClassCallTime(452792677);
    }

    /**
     * redoParam stays null here, so a caller must supply it with setRedoParam before doIt.
     * undoParam must not be null, because undo reads its fields directly.
     */
    public CaptionSetVideoResolutionCommand(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        // Copies the static hook into a local once, so the support check and the dispatch use the
        // same reference.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
        } else {
            // The cast assumes the tag resolves to a CaptionCommand; any other Fx returned by
            // findFx throws ClassCastException here.
            CaptionCommand fx = (CaptionCommand) CommandProcessor.findFx(editorId, commandTag);
            // A missing editor, a null tag or an effect that is not found makes doIt do nothing,
            // without reporting it.
            if (fx == null) {
                return;
            }
            // Redo always passes false as the save flag, while undo passes on the flags held in
            // UndoParam.
            fx.setVideoResolutionCmd(redoParam.videoResolution, false);
        }
    }

    public CommandTag getCommandTag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (CommandTag) surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            return this.commandTag;
        }
    }

    public String getEditorId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            return this.editorId;
        }
    }

    @Override
    public int getIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        } else {
            return this.index;
        }
    }

    public RedoParam getRedoParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (RedoParam) surgeon.surgeon$dispatch("8", new Object[]{this});
        } else {
            return this.redoParam;
        }
    }

    public UndoParam getUndoParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (UndoParam) surgeon.surgeon$dispatch("10", new Object[]{this});
        } else {
            return this.undoParam;
        }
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
        } else {
            this.editorId = editorId;
        }
    }

    @Override
    public void setIndex(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The int is boxed because dispatch arguments travel in an Object array.
            surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(index)});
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
        } else {
            // Looks the target up on every undo instead of holding a reference, so undo acts on
            // whatever effect the editor holds for this tag at that moment.
            CaptionCommand capt = (CaptionCommand) CommandProcessor.findFx(editorId, commandTag);
            if (capt == null) {
                return;
            }
            // Passes the boolean array on unchanged; when UndoParam was built with only a
            // resolution, it is a zero-length array, not null.
            capt.setVideoResolutionCmd(undoParam.videoResolution, undoParam.needSaveOperate);
            return;
        }
    }

    /**
     * Holds the resolution that doIt applies; setParam and setVideoResolution both just replace
     * this single field.
     */
    public static class RedoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        private EffectVideoResolution videoResolution;

        static {
            ReportUtil.addClassCallTime(1345227196);
        }

        public RedoParam(EffectVideoResolution videoResolution) {
            this.videoResolution = videoResolution;
        }

        public EffectVideoResolution getVideoResolution() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (EffectVideoResolution) surgeon.surgeon$dispatch("3", new Object[]{this});
            } else {
                return this.videoResolution;
            }
        }

        /**
         * Same effect as setVideoResolution, reached through a different dispatch key.
         */
        public void setParam(EffectVideoResolution videoResolution) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, videoResolution});
            } else {
                this.videoResolution = videoResolution;
            }
        }

        public void setVideoResolution(EffectVideoResolution videoResolution) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, videoResolution});
            } else {
                this.videoResolution = videoResolution;
            }
        }
    }

    /**
     * Holds the resolution that undo restores, together with the save flags that undo passes to
     * setVideoResolutionCmd.
     */
    public static class UndoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        /**
         * The varargs array is stored by reference, so later changes the caller makes to that same
         * array are seen when undo runs.
         */
        private boolean[] needSaveOperate;
        private EffectVideoResolution videoResolution;

        static {
            ReportUtil.addClassCallTime(117804219);
        }

        public UndoParam(EffectVideoResolution videoResolution, boolean... needSaveOperate) {
            this.videoResolution = videoResolution;
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (boolean[]) surgeon.surgeon$dispatch("5", new Object[]{this});
            } else {
                return this.needSaveOperate;
            }
        }

        public EffectVideoResolution getVideoResolution() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (EffectVideoResolution) surgeon.surgeon$dispatch("3", new Object[]{this});
            } else {
                return this.videoResolution;
            }
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, needSaveOperate});
            } else {
                this.needSaveOperate = needSaveOperate;
            }
        }

        /**
         * Replaces the resolution and the flags in one call, so the pair always comes from the
         * same caller.
         */
        public void setParam(EffectVideoResolution videoResolution, boolean... needSaveOperate) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, videoResolution, needSaveOperate});
            } else {
                this.videoResolution = videoResolution;
                this.needSaveOperate = needSaveOperate;
            }
        }

        public void setVideoResolution(EffectVideoResolution videoResolution) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, videoResolution});
            } else {
                this.videoResolution = videoResolution;
            }
        }
    }
}
