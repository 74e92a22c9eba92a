/*
 * Extends EffectPaint so that a change to the stroke gradient or stroke width can also be saved as
 * an undoable operation. setPaintParam delegates to setPaintParamWidthOld with no old value. That
 * method applies the new value through the inherited setter, and, when CommandRecorder.allTrue
 * accepts the needSaveOperate flags, gives the CommandRecorder undo and redo arguments under the
 * name PaintCommandParam, along with a CommandTag built from this effect's ids.
 */
package com.veltatix.engine.operation.command;

import com.veltatix.annotation.Recorder;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.effect.fx.EffectPaint;
import com.veltatix.engine.operation.CommandRecorder;

public class PaintCommand extends EffectPaint {
    public static final int PAINT_GRADIENT = 1;
    public static final int PAINT_STROKE_WIDTH = 2;

    /**
     * temp record to distinguish multiple setParam with the same key
     */
    private int tempCount = 0;

    /**
     * The key is the uuid followed by extraKey; with uuid "u1" and extraKey "2|3" the key is
     * "u12|3".
     */
    private CommandTag getCommandTag(String extraKey) {
        CommandTag commandTag = new CommandTag();
        commandTag.parentId = getAttachEffectId();
        commandTag.id = getUuid();
        commandTag.key = commandTag.id + extraKey;
        commandTag.tag = getTag();
        return commandTag;
    }

    @Recorder(className = "PaintCommandParam",function = "setPaintParam",param = {"int|paramType","Object|param","boolean...|needSaveOperate"})
    public void setPaintParam(int paramType, Object param, boolean... needSaveOperate) {
        // A null oldParam makes the undo value fall back to the value read just before the change.
        setPaintParamWidthOld(paramType,null,param,needSaveOperate);
    }

    public void setPaintParamWidthOld(int paramType, Object oldParam, Object newParam, boolean... needSaveOperate) {
        Object lastParam = null;
        try {
            // An unknown paramType matches no case, so nothing changes and lastParam stays null,
            // yet the save step below still runs.
            switch (paramType) {
                case PAINT_GRADIENT:
                    lastParam = getStrokeGradient();
                    setStrokeGradient((EffectColor) newParam);
                    break;
                case PAINT_STROKE_WIDTH:
                    lastParam = getStrokeWidth();
                    // A newParam of the wrong type makes the cast throw, and the catch turns that
                    // into a silent return with nothing recorded.
                    setStrokeWidth((Float) newParam);
                    break;
            }
        } catch (Exception e) {
            return;
        }


        if (CommandRecorder.allTrue(needSaveOperate)) {
            StringBuilder stringBuilder = new StringBuilder("newParam=");
            stringBuilder.append(newParam);
            stringBuilder.append(",lastParam=");
            stringBuilder.append(lastParam);
            stringBuilder.append(",oldParam=");
            stringBuilder.append(oldParam);
            stringBuilder.append(",type=");
            stringBuilder.append(paramType);
            stringBuilder.append(",needSaveOperate=");
            stringBuilder.append(CommandRecorder.allTrue(needSaveOperate));

            // The counter advances before the tag is built, so two width changes in a row get key
            // suffixes "2|1" and "2|2" and stay distinct.
            tempCount++;
            // An explicit oldParam wins over lastParam as the undo value; undo arguments end with
            // a {false} flag array, redo arguments carry no flags.
            Object[] undoParams = oldParam==null ?new Object[]{paramType,lastParam,new boolean[]{false}} : new Object[]{paramType,oldParam,new boolean[]{false}};
            Object[] redParams = new Object[]{paramType,newParam};
            CommandRecorder commandRecorder = this.commandRecorder;
            // Without a recorder the new value is still applied and the counter still advances,
            // but nothing is saved.
            if (commandRecorder != null){
                commandRecorder.saveOperation(
                        "PaintCommandParam",
                        undoParams,
                        redParams,
                        getCommandTag(paramType + "|" + tempCount));
            }
        }
    }

}
