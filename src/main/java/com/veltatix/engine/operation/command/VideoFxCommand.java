/*
 * Turns VideoFx edits into undoable commands. Each public setter reads the value the effect holds
 * now and passes the old and new values to the inherited commandRecorder as undo and redo argument
 * arrays. It then applies the change through the VideoFx setter. Recording happens only when
 * CommandRecorder.allTrue accepts the trailing boolean flags and commandRecorder is not null.
 * Every undo array ends with a boolean[]{false} flag so that replaying it does not record a second
 * entry. getCommandTag builds the tag attached to every record from the effect's uuid, a
 * per-operation description and the effect's tag.
 */
package com.veltatix.engine.operation.command;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.annotation.Recorder;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.core.data.maskRegionInfo.NvMaskModel;
import com.veltatix.engine.effect.VideoFx;
import com.veltatix.engine.effect.fx.EffectPaint;
import com.veltatix.engine.effect.fx.MosaicDescription;
import com.veltatix.engine.operation.CommandRecorder;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @Desc: 命令模式，联动CommandRecorder进行命令的记录，重写处理Paint操作
 */
public class VideoFxCommand extends VideoFx {
    /**
     * Shared by all instances. Each method reads it into a local first, so the support check and
     * the dispatch that follows use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        // Runs once when the class is initialized and reports the class to ReportUtil with a fixed
        // id.
        ReportUtil.addClassCallTime(1043275566);
    }

    /**
     * 实例化对象
     *
     * @param className class name.
     * @param isSystem  is system.
     */
    public VideoFxCommand(String className, boolean isSystem, EffectRational rational) {
        // All state lives in VideoFx. The recorder used below is the inherited commandRecorder,
        // which may be null, so every recording step checks it first.
        super(className, isSystem, rational);
    }

    /**
     * Records the adding of a paint path. The undo entry {true, [false]} later calls
     * removeLastPaintPath(true, false), and the redo entry {true, paint} calls this method again
     * with fromUndoRedo true.
     */
    @Recorder(className = "PaintCommandAddPath",
            function = "removeLastPaintPath",
            param = {
                    "boolean|fromUndoRedo",
                    "boolean...|needSaveOperate"
            })
    public void addPaintPath(boolean fromUndoRedo, EffectPaint paint, boolean... needSaveOperate) {
        // If InstrumentAPI.support accepts index "1", the whole call goes to surgeon$dispatch with
        // this and every argument, and the body below is skipped. The same pattern, each with its
        // own index, opens every method in this class.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, fromUndoRedo, paint, needSaveOperate});
            return;
        }
        if (fromUndoRedo) {
            // Only a replay puts the stroke into the effect; with fromUndoRedo false this method
            // changes nothing in the effect and at most records.
            addPaint(paint, true);
        }
        boolean save = CommandRecorder.allTrue(needSaveOperate);

        if (save) {
            if (null != commandRecorder) {
                // The tag description is the paint count read at this point, after any add, so the
                // key changes from stroke to stroke.
                commandRecorder.saveOperation(
                        "PaintCommandAddPath",
                        new Object[]{true, new boolean[]{false}},
                        new Object[]{true, paint},
                        getCommandTag("" + getPaintCount())
                );
            }
        }
    }

    /**
     * Removes the newest paint path and returns it. A call from undo/redo, or one whose flags fail
     * allTrue, returns without recording. Otherwise the removed paint goes into the undo array, so
     * undo re-adds that same stroke through addPaintPath(true, paint, false).
     */
    @Recorder(className = "PaintCommandRemovePath",
            function = "addPaintPath",
            param = {
                    "boolean|fromUndoRedo",
                    "EffectPaint|paint",
                    "boolean...|needSaveOperate"
            })
    public EffectPaint removeLastPaintPath(boolean fromUndoRedo, boolean... saveOperation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The dispatched result is cast to EffectPaint and returned in place of the local
            // removal.
            return (EffectPaint) surgeon.surgeon$dispatch("2", new Object[]{this, fromUndoRedo, saveOperation});
        }
        // Calls VideoFx's implementation directly through super, because the no-argument override
        // below routes back to this method and would otherwise recurse.
        EffectPaint effectPaint = super.removeLastPaintPath();
        if (fromUndoRedo || !CommandRecorder.allTrue(saveOperation)) {
            return effectPaint;
        }
        //记录撤销操作
        if (null != commandRecorder) {
            // Runs after the removal, so the tag uses the reduced count: removing one of three
            // paths gives "2".
            commandRecorder.saveOperation(
                    "PaintCommandRemovePath",
                    new Object[]{true, effectPaint, new boolean[]{false}},
                    new Object[]{true},
                    getCommandTag("" + getPaintCount())
            );
        }
        return effectPaint;
    }

    /**
     * Makes the plain inherited call undoable by treating it as a user action: fromUndoRedo is
     * false and saving is requested.
     */
    @Override
    public EffectPaint removeLastPaintPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (EffectPaint) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return removeLastPaintPath(false, true);
    }

    /**
     * Entry point for a user edit. It forwards with fromUndoRedo false and the caller's save
     * flags.
     */
    public void updateMosaicDescription(MosaicDescription description, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, description, needSaveOperate});
        } else {
            updateMosaicDescription(false, description, needSaveOperate);
        }
    }

    /**
     * Applies a new mosaic description and records the previous one first when the flags allow. On
     * undo/redo the stored description is also set directly before the final update call.
     */
    @Recorder(className = "MosaicCommandUpdateDescription",
            function = "updateMosaicDescription",
            param = {
                    "boolean|fromUndoRedo",
                    "MosaicDescription|description",
                    "boolean...|needSaveOperate"
            })
    public void updateMosaicDescription(boolean fromUndoRedo, MosaicDescription description, boolean... saveOperation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, fromUndoRedo, description, saveOperation});
            return;
        }
        // getMosaicDescription() is read before anything changes, so the undo array holds the old
        // description. Moving the set calls above this line would record the new value as the old
        // one.
        updateMosaicDescription(getMosaicDescription(), description, saveOperation);
        if (fromUndoRedo) {
            setMosaicDescription(description);
        }
        updateMosaicDescription(description);
    }

    /**
     * Records an old/new pair of mosaic descriptions and stores the new one. Unlike most setters
     * here, setMosaicDescription runs only inside the save branch, so with saving off this method
     * stores nothing.
     */
    public void updateMosaicDescription(MosaicDescription oldDescription, MosaicDescription newDescription, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, oldDescription, newDescription, needSaveOperate});
            return;
        }
        boolean save = CommandRecorder.allTrue(needSaveOperate);
        if (save) {
            if (null != commandRecorder) {
                commandRecorder.saveOperation(
                        "MosaicCommandUpdateDescription",
                        new Object[]{true, oldDescription, new boolean[]{false}},
                        new Object[]{true, newDescription},
                        getCommandTag("MosaicDescription")
                );
            }
            // Sits outside the null check on commandRecorder, so the description is stored even
            // when no recorder is attached.
            setMosaicDescription(newDescription);
        }
    }

    /**
     * Sets several float params as one undoable step, recorded through saveRedoOperation. Keys and
     * values are paired by index: values shorter than keys makes the loop throw
     * ArrayIndexOutOfBoundsException, and extra values are ignored.
     */
    @Recorder(className = "VideoFxCommandSetFloatParam",
            function = "setFloatParam",
            param = {
                    "String[]|keys",
                    "float[]|values",
                    "boolean...|needSaveOperate"
            })
    public void setFloatParam(String[] keys, float[] values, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, keys, values, needSaveOperate});
            return;
        }
        boolean save = CommandRecorder.allTrue(needSaveOperate);
        if (save) {
            // The old values are captured before the loop below writes, one per key, with
            // getFloatValues passing 0f as the fallback.
            Object[] undoParams = new Object[]{keys, getFloatValues(keys), new boolean[]{false}};
            if (null != commandRecorder) {
                // The tag key is all keys joined together
                StringBuffer stringBuffer = new StringBuffer();
                // Keys are concatenated without a separator, so {"a","bc"} and {"ab","c"} both
                // give the description "abc"; an empty array gives "".
                for (String s : keys) {
                    stringBuffer.append(s);
                }
                commandRecorder.saveRedoOperation(
                        "VideoFxCommandSetFloatParam",
                        undoParams,
                        new Object[]{keys, values},
                        getCommandTag(stringBuffer.toString()));
            }
        }
        // The values are applied whether or not the change was recorded.
        for (int i = 0; i < keys.length; i++) {
            setFloatValue(keys[i], values[i]);
        }
    }

    /**
     * Sets one string value undoably. The undo array holds what getStringValue returned before the
     * write, and the tag description is the key itself.
     */
    @Recorder(className = "VideoFxCommandSetStringValue",
            function = "setStringValCmd",
            param = {
                    "String|key",
                    "String|value",
                    "boolean...|needSaveOperate"
            })
    public void setStringValCmd(String key, String value, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, key, value, needSaveOperate});
            return;
        }
        boolean save = CommandRecorder.allTrue(needSaveOperate);
        if (save) {
            Object[] undoParams = new Object[]{key, getStringValue(key), new boolean[]{false}};
            if (null != commandRecorder) {
                commandRecorder.saveRedoOperation(
                        "VideoFxCommandSetStringValue",
                        undoParams,
                        new Object[]{key, value},
                        getCommandTag(key));
            }
        }
        setStringValue(key, value);
    }

    /**
     * Single-key float setter. It takes the old value from getFloatValue(key, 0f) and delegates,
     * so undo restores whatever that call returned at this moment.
     */
    @Recorder(className = "VideoFxCommandSetFloatValue",
            function = "setFloatParam",
            param = {
                    "String|key",
                    "float|value",
                    "boolean...|needSaveOperate"
            })
    public void setFloatParam(String key, float value, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, key, value, needSaveOperate});
            return;
        }
        float oldValue = getFloatValue(key, 0f);
        setFloatParam(key, value, oldValue, needSaveOperate);
    }

    /**
     * Lets the caller supply the value that undo restores instead of reading it from the effect.
     * The tag description joins a fixed prefix and the key with "-": key "alpha" gives
     * "setFloatParam-alpha".
     */
    public void setFloatParam(String key, float value, float oldValue, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, key, value, oldValue, needSaveOperate});
            return;
        }
        boolean save = CommandRecorder.allTrue(needSaveOperate);

        if (save) {
            if (null != commandRecorder) {
                commandRecorder.saveOperation(
                        "VideoFxCommandSetFloatValue",
                        new Object[]{key, oldValue, new boolean[]{false},},
                        new Object[]{key, value},
                        getCommandTag("setFloatParam" + "-" + key));
            }
        }
        // The value is applied whether or not saving was requested.
        setFloatValue(key, value);
    }
    /**
     * Boolean counterpart of the array float setter, with the same index pairing and joined-key
     * tag. It records through saveOperation, and old values fall back to false.
     */
    @Recorder(className = "VideoFxCommandSetBooleanParam",
            function = "settBooleanParam",
            param = {
                    "String[]|keys",
                    "boolean[]|values",
                    "boolean...|needSaveOperate"
            })
    public void settBooleanParam(String[] keys, boolean[] values, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, keys, values, needSaveOperate});
            return;
        }
        boolean save = CommandRecorder.allTrue(needSaveOperate);
        if (save) {
            // The old values are captured before the loop at the end overwrites them.
            Object[] undoParams = new Object[]{keys, getBooleanValues(keys), new boolean[]{false}};
            if (null != commandRecorder) {
                // The tag key is all keys joined together
                StringBuffer stringBuffer = new StringBuffer();
                for (String s : keys) {
                    stringBuffer.append(s);
                }
                commandRecorder.saveOperation(
                        "VideoFxCommandSetBooleanParam",
                        undoParams,
                        new Object[]{keys, values},
                        getCommandTag(stringBuffer.toString()));
            }
        }
        for (int i = 0; i < keys.length; i++) {
            setBooleanValue(keys[i], values[i]);
        }
    }
    /**
     * Sets mask data for key and keeps the prior getArbDataVal(key) result as the undo argument.
     * The tag description is the key.
     */
    @Recorder(className = "VideoFxCommandSetArbDataVal",
            function = "setArbDataVal",
            param = {
                    "String|key",
                    "com.veltatix.engine.core.data.maskRegionInfo.NvMaskModel|maskRegionInfo",
                    "boolean...|needSaveOperate"
            })
    public void setArbDataVal(String key, NvMaskModel maskRegionInfo, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, key, maskRegionInfo, needSaveOperate});
            return;
        }
        boolean save = CommandRecorder.allTrue(needSaveOperate);
        if (save) {
            Object[] undoParams = new Object[]{key, getArbDataVal(key), new boolean[]{false}};
            if (null != commandRecorder) {
                commandRecorder.saveRedoOperation(
                        "VideoFxCommandSetArbDataVal",
                        undoParams,
                        new Object[]{key, maskRegionInfo},
                        getCommandTag(key));
            }
        }
        setArbDataVal(key, maskRegionInfo);
    }
    /**
     * Sets an attachment undoably. The tag description is "setAttachment" followed directly by the
     * key, e.g. "setAttachmentfoo" for key "foo".
     */
    @Recorder(className = "VideoFxCommandSetAttachment",
            function = "setAttachmentCmd",
            param = {
                    "String|key",
                    "Object|value",
                    "boolean...|needSaveOperate"
            })
    public void setAttachmentCmd(String key, Object value, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, key, value, needSaveOperate});
            return;
        }
        boolean save = CommandRecorder.allTrue(needSaveOperate);
        if (save) {
            Object[] undoParams = new Object[]{key, getAttachment(key), new boolean[]{false}};
            if (null != commandRecorder) {
                commandRecorder.saveRedoOperation(
                        "VideoFxCommandSetAttachment",
                        undoParams,
                        new Object[]{key, value},
                        getCommandTag("setAttachment" + key));
            }
        }
        setAttachment(key, value);
    }
    /**
     * Replaces the effect's tag. The undo array captures getTag() before setTag runs, and
     * getCommandTag also reads getTag() at that point, so the record carries the old tag.
     */
    @Recorder(className = "VideoFxCommandSetTag",
            function = "setTagCmd",
            param = {
                    "String|tag",
                    "boolean...|needSaveOperate"
            })
    public void setTagCmd(String tag, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, tag, needSaveOperate});
            return;
        }
        boolean save = CommandRecorder.allTrue(needSaveOperate);
        if (save) {
            Object[] undoParams = new Object[]{getTag(), new boolean[]{false}};
            if (null != commandRecorder) {
                commandRecorder.saveOperation(
                        "VideoFxCommandSetTag",
                        undoParams,
                        new Object[]{tag},
                        getCommandTag("setTag"));
            }
        }
        setTag(tag);
    }
    /**
     * Replaces the extra object, keeping the previous getExtra() result as the undo argument under
     * the fixed description "setExtraCmd".
     */
    @Recorder(className = "VideoFxCommandSetExtra",
            function = "setExtraCmd",
            param = {
                    "Object|extra",
                    "boolean...|needSaveOperate"
            })
    public void setExtraCmd(Object extra, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, extra, needSaveOperate});
            return;
        }
        boolean save = CommandRecorder.allTrue(needSaveOperate);
        if (save) {
            Object[] undoParams = new Object[]{getExtra(), new boolean[]{false}};
            if (null != commandRecorder) {
                commandRecorder.saveOperation(
                        "VideoFxCommandSetExtra",
                        undoParams,
                        new Object[]{extra},
                        getCommandTag("setExtraCmd"));
            }
        }
        setExtra(extra);
    }
    /**
     * Sets the filter intensity and keeps the value from getFilterIntensity() for undo. It is
     * recorded through saveRedoOperation.
     */
    @Recorder(className = "VideoFxCommandSetIntensity",
            function = "setFilterIntensityCmd",
            param = {
                    "float|intensity",
                    "boolean...|needSaveOperate"
            })
    public void setFilterIntensityCmd(float intensity, boolean... needSaveOperate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, intensity, needSaveOperate});
            return;
        }
        boolean save = CommandRecorder.allTrue(needSaveOperate);
        if (save) {
            Object[] undoParams = new Object[]{getFilterIntensity(), new boolean[]{false}};
            if (null != commandRecorder) {
                commandRecorder.saveRedoOperation(
                        "VideoFxCommandSetIntensity",
                        undoParams,
                        new Object[]{intensity},
                        getCommandTag("setIntensity"));
            }
        }
        setFilterIntensity(intensity);
    }

    /**
     * Copies by serializing with toJson and parsing the result back into getClass(), so a subclass
     * instance is rebuilt as that subclass rather than as VideoFxCommand.
     */
    @Override
    public VideoFxCommand copy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (VideoFxCommand) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return GsonUtils.fromJson(toJson(), getClass());
    }

    /**
     * Takes a snapshot of the current float values for an undo array, with the same length and
     * order as keys. An empty keys array gives an empty result, and a null one throws.
     */
    private float[] getFloatValues(String[] keys) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (float[]) surgeon.surgeon$dispatch("18", new Object[]{this, keys});
        }
        float[] values = new float[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = getFloatValue(keys[i], 0f);
        }
        return values;
    }

    /**
     * Same as getFloatValues, for booleans, with false as the fallback.
     */
    private boolean[] getBooleanValues(String[] keys) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (boolean[]) surgeon.surgeon$dispatch("19", new Object[]{this, keys});
        }
        boolean[] values = new boolean[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = getBooleanValue(keys[i], false);
        }
        return values;
    }

    /**
     * Builds the tag attached to each record: id is the effect's uuid, key is that uuid followed
     * directly by desc, and tag is the effect's current tag. With uuid "u7" and desc "setTag" the
     * key is "u7setTag", so repeated edits of the same property on one effect share a key.
     */
    private CommandTag getCommandTag(String desc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (CommandTag) surgeon.surgeon$dispatch("20", new Object[]{this, desc});
        }
        CommandTag tag = new CommandTag();
        tag.id = getUuid();
        tag.key = tag.id + desc;
        tag.tag = getTag();
        return tag;
    }

}
