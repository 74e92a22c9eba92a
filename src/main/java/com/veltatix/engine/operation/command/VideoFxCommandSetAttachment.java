/*
 * Records one setAttachmentCmd change on a video effect so it can be replayed and reversed. Both
 * doIt and undo find the effect through CommandProcessor.findFx by editor id and command tag. doIt
 * then applies the redo key and value with a false save flag, while undo applies the undo key,
 * value and stored save flags. Only undo state comes through the constructor, so setRedoParam must
 * run before doIt, otherwise reading redoParam.key throws NullPointerException. Each public method
 * first checks InstrumentAPI.support for its string id on the static ISurgeon handler. When the id
 * is claimed, the receiver and arguments go to surgeon$dispatch and the local body is skipped.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoFxCommandSetAttachment implements ICommand, Serializable {
     /**
      * One handler shared by all instances; being static, it takes no part in serializing a
      * command.
      */
     private static transient ISurgeon $surgeonFlag;

     private String editorId;
     private CommandTag commandTag;

     private RedoParam redoParam;
     private UndoParam undoParam;

     /**
      * Kept only for the ICommand index accessors; doIt and undo ignore it.
      */
     private int index;

     static {
         // Runs once at class initialization; the second id passed here is the same one
         // VideoFxCommandSetArbDataVal passes.
         ReportUtil.addClassCallTime(1919847875);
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
      return((Integer)surgeon.surgeon$dispatch("6",new Object[]{this})).intValue();
    }

        return index;
    }

    /**
     * redoParam is left null here and has to be supplied through setRedoParam before doIt is
     * called.
     */
    public VideoFxCommandSetAttachment(String editorId, CommandTag commandTag, UndoParam undoParam) {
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

         // A null lookup makes doIt return quietly, while an object of another type makes the cast
         // throw ClassCastException.
         VideoFxCommand command = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
         if (command == null) {
             return;
         }
         // Redo always passes false for the save flag; only undo forwards stored flags.
         command.setAttachmentCmd(redoParam.key, redoParam.value, false);
     }

     @Override
     public void undo() {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon, "12")){
      surgeon.surgeon$dispatch("12",new Object[]{this});
      return;
    }

         // Same lookup as doIt, so undo does nothing when the effect is gone for this editor and
         // tag.
         VideoFxCommand command = (VideoFxCommand) CommandProcessor.findFx(editorId, commandTag);
         if (command == null) {
             return;
         }
         // The array is forwarded unchanged; when no trailing flags were given to the constructor
         // or setParam, it is zero-length, not null.
         command.setAttachmentCmd(undoParam.key, undoParam.value, undoParam.needSaveOperate);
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
     * State that undo restores; key, value and flags are stored by reference, so later changes to
     * a mutable value or to the passed array show up on undo.
     */
    public static class UndoParam implements Serializable{
        private static transient ISurgeon $surgeonFlag;

        private String key;
        /**
         * Any object is accepted, but serializing the command with Java serialization throws
         * NotSerializableException if this value is not Serializable.
         */
        private Object value;
        private boolean[] needSaveOperate;

        static {
            ReportUtil.addClassCallTime(1089036048);
        }

        public UndoParam(String key, Object value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Replaces all three fields together; leaving out the trailing flags stores an empty array
         * instead of keeping the old ones.
         */
        public void setParam(String key, Object value, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
          surgeon.surgeon$dispatch("1",new Object[]{this,key,value,needSaveOperate});
          return;
        }

            this.key = key;
            this.value = value;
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

        /**
         * The dispatched result is returned without a cast because the field type is already
         * Object.
         */
        public Object getValue() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")){
          return(surgeon.surgeon$dispatch("5",new Object[]{this}));
        }

            return value;
        }

        public void setValue(Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
          surgeon.surgeon$dispatch("4",new Object[]{this,value});
          return;
        }

            this.value = value;
        }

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
     * State that doIt applies; it needs no flags because doIt always passes false.
     */
    public static class RedoParam implements Serializable {
         private static transient ISurgeon $surgeonFlag;

         private String key;
         /**
          * Passed to setAttachmentCmd unchanged, so its runtime type must be one that the effect
          * command accepts for this key.
          */
         private Object value;

         static {
             ReportUtil.addClassCallTime(845321196);
         }

         public RedoParam(String key, Object value) {
             this.key = key;
             this.value = value;
         }

         /**
          * Updates this object in place, so a command already holding it uses the new key and
          * value on its next doIt without calling setRedoParam again.
          */
         public void setParam(String key, Object value) {
         ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon, "1")){
           surgeon.surgeon$dispatch("1",new Object[]{this,key,value});
           return;
         }

             this.key = key;
             this.value = value;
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

         public Object getValue() {
         ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon, "5")){
           return(surgeon.surgeon$dispatch("5",new Object[]{this}));
         }

             return value;
         }

         /**
          * Changing only the value keeps the previous key, so doIt pairs the new value with that
          * key.
          */
         public void setValue(Object value) {
         ISurgeon surgeon = $surgeonFlag;
         if(InstrumentAPI.support(surgeon, "4")){
           surgeon.surgeon$dispatch("4",new Object[]{this,value});
           return;
         }

             this.value = value;
         }
     }
 }
