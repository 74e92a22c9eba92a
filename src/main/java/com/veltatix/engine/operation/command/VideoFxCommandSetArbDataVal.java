/*
 * Records one setArbDataVal change on a video effect so it can be replayed and reversed. Both doIt
 * and undo find the effect through CommandProcessor.findFx by editor id and command tag. doIt then
 * applies the redo key and mask model with a false save flag, while undo applies the undo key,
 * mask model and stored save flags. Only the undo state comes through the constructor, so
 * setRedoParam must run before doIt, otherwise reading redoParam.key throws NullPointerException.
 * Each public method first asks InstrumentAPI.support whether the static ISurgeon handler claims
 * that method's string id. If it does, the receiver and arguments go to surgeon$dispatch and the
 * local body is skipped.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.engine.core.data.maskRegionInfo.NvMaskModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoFxCommandSetArbDataVal implements ICommand, Serializable {
     /**
      * Static, so one handler is shared by every instance; whenever support returns false for an
      * id, the method runs its own body instead.
      */
     private static transient ISurgeon $surgeonFlag;

     private String editorId;
     private CommandTag commandTag;

     private RedoParam redoParam;
     private UndoParam undoParam;

     /**
      * Set and read only through the ICommand index accessors; neither doIt nor undo reads it.
      */
     private int index;

     static {
         // Runs once when the class initializes and passes two fixed ids to
         // ReportUtil.addClassCallTime; the second id is also passed by
         // VideoFxCommandSetAttachment.
         ReportUtil.addClassCallTime(245448598);
         ReportUtil.addClassCallTime(452792677);
     }

    @Override
    public void setIndex(int index) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "5")){
      surgeon.surgeon$dispatch("5",new Object[]{this,index});
      return;
    }

        this.index = index;
    }

    @Override
    public int getIndex() {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "6")){
      // The dispatched result is cast to Integer and unboxed, so a null result for id 6 would
      // raise NullPointerException here.
      return((Integer)surgeon.surgeon$dispatch("6",new Object[]{this})).intValue();
    }

        return index;
    }

    /**
     * redoParam stays null after construction and must be supplied through setRedoParam before
     * doIt can run.
     */
    public VideoFxCommandSetArbDataVal(String editorId, CommandTag commandTag, UndoParam undoParam) {
        this.editorId = editorId;
        this.commandTag = commandTag;
        this.undoParam = undoParam;
    }

     @Override
     public void doIt() {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "11")){
      surgeon.surgeon$dispatch("11",new Object[]{this});
      return;
    }

         // The cast throws ClassCastException if the object found is not a VideoFxCommand, and a
         // null result makes doIt return without changing anything.
         VideoFxCommand command = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
         if (command == null) {
             return;
         }
         // Redo always passes false as the save flag, whereas undo forwards whatever flags
         // undoParam holds.
         command.setArbDataVal(redoParam.key, redoParam.maskRegionInfo, false);
     }

     @Override
     public void undo() {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "12")){
      surgeon.surgeon$dispatch("12",new Object[]{this});
      return;
    }

         // Same lookup as doIt, so undo is also a silent no-op when no effect is found for this
         // editor and tag.
         VideoFxCommand command = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
         if (command == null) {
             return;
         }
         // The stored flags array goes through as is; if UndoParam was built or reset with no
         // trailing flags, it is a zero-length array rather than null.
         command.setArbDataVal(undoParam.key, undoParam.maskRegionInfo, undoParam.needSaveOperate);
     }

     public CommandTag getCommandTag() {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "4")){
      return((CommandTag)surgeon.surgeon$dispatch("4",new Object[]{this}));
    }

         return commandTag;
     }

     public void setCommandTag(CommandTag commandTag) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "3")){
      surgeon.surgeon$dispatch("3",new Object[]{this,commandTag});
      return;
    }

         this.commandTag = commandTag;
     }

     public String getEditorId() {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "2")){
      return((String)surgeon.surgeon$dispatch("2",new Object[]{this}));
    }

         return editorId;
     }

     public void setEditorId(String editorId) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "1")){
      surgeon.surgeon$dispatch("1",new Object[]{this,editorId});
      return;
    }

         this.editorId = editorId;
     }

    public RedoParam getRedoParam() {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "8")){
      return((RedoParam)surgeon.surgeon$dispatch("8",new Object[]{this}));
    }

        return redoParam;
    }

    public void setRedoParam(RedoParam redoParam) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "7")){
      surgeon.surgeon$dispatch("7",new Object[]{this,redoParam});
      return;
    }

        this.redoParam = redoParam;
    }

    public UndoParam getUndoParam() {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "10")){
      return((UndoParam)surgeon.surgeon$dispatch("10",new Object[]{this}));
    }

        return undoParam;
    }

    public void setUndoParam(UndoParam undoParam) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "9")){
      surgeon.surgeon$dispatch("9",new Object[]{this,undoParam});
      return;
    }

        this.undoParam = undoParam;
    }

    /**
     * State that undo restores. The key, mask model and flags array are kept by reference without
     * copying, so changes the caller later makes to the passed model or array are what undo
     * applies.
     */
    public static class UndoParam implements Serializable {
        private static transient ISurgeon $surgeonFlag;

        private String key;
        private NvMaskModel maskRegionInfo;
        private boolean[] needSaveOperate;

        static {
            ReportUtil.addClassCallTime(1173434410);
        }

        public UndoParam(String key, NvMaskModel maskRegionInfo, boolean... needSaveOperate) {
            this.key = key;
            this.maskRegionInfo = maskRegionInfo;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Overwrites all three fields at once; calling it with no trailing flags stores a
         * zero-length array instead of keeping the previous flags.
         */
        public void setParam(String key, NvMaskModel maskRegionInfo, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
          surgeon.surgeon$dispatch("1",new Object[]{this,key,maskRegionInfo,needSaveOperate});
          return;
        }

            this.key = key;
            this.maskRegionInfo = maskRegionInfo;
            this.needSaveOperate = needSaveOperate;
        }

        public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
          return((String)surgeon.surgeon$dispatch("3",new Object[]{this}));
        }

            return key;
        }

        public void setKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
          surgeon.surgeon$dispatch("2",new Object[]{this,key});
          return;
        }

            this.key = key;
        }

        public NvMaskModel getMaskRegionInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")){
          return((NvMaskModel)surgeon.surgeon$dispatch("5",new Object[]{this}));
        }

            return maskRegionInfo;
        }

        public void setMaskRegionInfo(NvMaskModel maskRegionInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
          surgeon.surgeon$dispatch("4",new Object[]{this,maskRegionInfo});
          return;
        }

            this.maskRegionInfo = maskRegionInfo;
        }

        /**
         * Returns the stored array itself, so writing into it changes the flags the next undo
         * passes on.
         */
        public boolean[] getNeedSaveOperate() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")){
          return((boolean[])surgeon.surgeon$dispatch("7",new Object[]{this}));
        }

            return needSaveOperate;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")){
          surgeon.surgeon$dispatch("6",new Object[]{this,needSaveOperate});
          return;
        }

            this.needSaveOperate = needSaveOperate;
        }
    }



    /**
     * State that doIt applies; it has no save flags because doIt always passes false.
     */
    public static class RedoParam implements Serializable {
         private static transient ISurgeon $surgeonFlag;

         private String key;
         private NvMaskModel maskRegionInfo;

         static {
             ReportUtil.addClassCallTime(954587646);
         }

         public RedoParam(String key, NvMaskModel maskRegionInfo) {
             this.key = key;
             this.maskRegionInfo = maskRegionInfo;
         }

         /**
          * Overwrites key and mask model on this same object, so a command already holding this
          * RedoParam uses the new values on its next doIt without another setRedoParam.
          */
         public void setParam(String key, NvMaskModel maskRegionInfo) {
         ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon, "1")){
           surgeon.surgeon$dispatch("1",new Object[]{this,key,maskRegionInfo});
           return;
         }

             this.key = key;
             this.maskRegionInfo = maskRegionInfo;
         }

         public String getKey() {
         ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon, "3")){
           return((String)surgeon.surgeon$dispatch("3",new Object[]{this}));
         }

             return key;
         }

         public void setKey(String key) {
         ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon, "2")){
           surgeon.surgeon$dispatch("2",new Object[]{this,key});
           return;
         }

             this.key = key;
         }

         public NvMaskModel getMaskRegionInfo() {
         ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon, "5")){
           return((NvMaskModel)surgeon.surgeon$dispatch("5",new Object[]{this}));
         }

             return maskRegionInfo;
         }

         /**
          * Replacing only the mask model keeps the old key, so doIt pairs the new model with that
          * key.
          */
         public void setMaskRegionInfo(NvMaskModel maskRegionInfo) {
         ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon, "4")){
           surgeon.surgeon$dispatch("4",new Object[]{this,maskRegionInfo});
           return;
         }

             this.maskRegionInfo = maskRegionInfo;
         }
     }
 }
