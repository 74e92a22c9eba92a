/*
 * Drives the adjust panel. It maps a selected AdjustInfo to a built-in video effect in the current
 * EffectEditor, writes slider values into that effect's float parameter, and saves finished
 * changes as undo records. setInfo or setInfoAndNotify must run first, because updateValue,
 * valueToProgress and progressToValue do nothing useful while currentInfo is null. fxCommand and
 * lastValue carry the effect and the last committed value between calls, and operateFlags collects
 * the parameters that were touched so confirm can report them.
 */
package com.veltatix.editor.adjust.presenter;

import android.os.SystemClock;
import android.text.TextUtils;

import com.veltatix.editor.adjust.bean.AdjustInfo;
import com.veltatix.editor.adjust.interf.AdjustContract;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.operation.EditRecordsManager;
import com.veltatix.engine.operation.command.VideoFxCommand;

import java.util.HashMap;
import java.util.Map;

public class AdjustPresenter extends AdjustContract.AdjustPresenter {
    /**
     * Cached effect for currentInfo's fxName; it is null until found and is created lazily on the
     * first updateValue.
     */
    private VideoFxCommand fxCommand;
    private AdjustInfo currentInfo;
    /**
     * Value committed last, passed along with the new value when a drag finishes.
     */
    private float lastValue;
    /**
     * Bit set of BuriedPointToolUtils OPERATE flags; this class only adds bits and never clears
     * them.
     */
    private int operateFlags = 0;
    /**
     * Marks a parameter the effect did not report; valueToProgress treats it as 0.
     */
    public static final float INVALID_VALUE = -1000;

    /**
     * Adds the built-in effect, with an EffectRational of 9 and 16, only when no effect of that
     * name exists and addIfMissing is set. Returns null when there is no editor or when the found
     * or added effect is not a VideoFxCommand.
     */
    private VideoFxCommand findVideoFx(String fxName, boolean addIfMissing) {
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        if (editor != null) {
            EffectFx effectFx = editor.getEffectByName(fxName);
            if (effectFx instanceof VideoFxCommand) {
                return (VideoFxCommand) effectFx;
            } else if (effectFx == null && addIfMissing) {
                effectFx = editor.addBuiltInEffect(fxName, new EffectRational(9, 16));
                if (effectFx instanceof VideoFxCommand) {
                    return (VideoFxCommand) effectFx;
                }
            }
        }
        return null;
    }

    /**
     * Unknown keys add nothing, and because the flags are OR-ed in, repeating a key changes
     * nothing.
     */
    private void addOperateFlag(String key) {
        if ("Brightness".equals(key)) {
            operateFlags |= BuriedPointToolUtils.OPERATE_BRIGHTNESS;
        } else if ("Contrast".equals(key)) {
            operateFlags |= BuriedPointToolUtils.OPERATE_CONTRAST;
        } else if ("Saturation".equals(key)) {
            operateFlags |= BuriedPointToolUtils.OPERATE_SATURATION;
        } else if ("Amount".equals(key)) {
            operateFlags |= BuriedPointToolUtils.OPERATE_SHARPEN;
        }
    }

    /**
     * Commits or discards this session's records, then reports the collected flags.
     */
    @Override
    public void confirm(boolean isSave){
        commitRecords(isSave);
        BuriedPointToolUtils.addAdjustOperate(operateFlags);
    }

    @Override
    public void onRecordApplied(Object record) {
        // Refreshes the record's value from the live effect so the view compares the real state
        // against the selected option; this branch expects currentInfo to be set.
        if (record instanceof AdjustInfo) {
            AdjustInfo data = (AdjustInfo) record;
            data.paramValue = getEffectValue(data);
            getView().onCheckAdjustOptions(data,currentInfo);
            fxCommand = findVideoFx(currentInfo.fxName, false);
        } else {
            if(currentInfo != null){
                fxCommand = findVideoFx(currentInfo.fxName, false);
            }
            getView().onCheckAllAdjustOptions(currentInfo);
        }
    }

    public void reportAdjustUsage() {
        if(currentInfo != null){
            HashMap<String, String> effectArgMap = new HashMap<>();
            // Maps the engine key to a report name, and an unknown key becomes an empty key; for
            // example, Contrast at 0.25 stores contrast mapped to "0.25".
            String paramKey = TextUtils.equals(currentInfo.paramKey, "Brightness") ? "light"
                    : TextUtils.equals(currentInfo.paramKey, "Contrast") ? "contrast"
                    : TextUtils.equals(currentInfo.paramKey, "Saturation") ? "saturation"
                    : TextUtils.equals(currentInfo.paramKey, "Amount") ? "sharpen" : "";
            effectArgMap.put(paramKey, currentInfo.paramValue + "");
            SpanUtils.addAdjustSpan(effectArgMap);
        }
    }

    /**
     * While dragging (isFinish false), only the parameter is set. On finish, the value is set
     * together with lastValue, lastValue moves forward, and a copy is saved as an undo record. The
     * editor is refreshed and the view notified even when no effect could be created.
     */
    public void updateValue(float value, final boolean isFinish) {
        if (currentInfo != null) {
            if(fxCommand == null){
                fxCommand = findVideoFx(currentInfo.fxName, true);
            }
            currentInfo.paramValue = value;
            if (fxCommand != null) {
                if ("Sharpen".equals(currentInfo.fxName)) {
                    // Sharpen also gets its Radius parameter set to 10 on every update.
                    fxCommand.setFloatParam("Radius", 10, isFinish);
                }
                if (isFinish) {
                    fxCommand.setFloatParam(currentInfo.paramKey, value, lastValue, true);
                    lastValue = value;
                    AdjustInfo info = currentInfo.copy();
                    info.paramValue = value;
                    saveMenuRecord(info);
                } else {
                    fxCommand.setFloatParam(currentInfo.paramKey, value, false);
                }
            }
            EffectEditorManager.getInstance().updateEditor(EffectEditorManager.getInstance().getCurrentEditor(), 0L);
            addOperateFlag(currentInfo.paramKey);
            getView().onAdjustValeChanged(currentInfo);
        }
    }

    /**
     * Saving merges pending undo records into one command under the attached editor id, or under
     * the editor's own id when none is attached. Discarding undoes pending records one at a time
     * until none remain.
     */
    public void commitRecords(boolean isAdd ) {
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        if (editor != null) {
            if (isAdd) {
                if(EditRecordsManager.getInstance().hasUndoMenu(editor.getEditorId())) {
                    long time = SystemClock.uptimeMillis();
                    String commandId = editor.getAttachEditorId();
                    if (TextUtils.isEmpty(commandId)) {
                        commandId = editor.getEditorId();
                    }
                    EditRecordsManager.getInstance().addCommand(commandId);
                    long usedTime = SystemClock.uptimeMillis() - time;
                }
                SpanUtils.addSaveSpan("adjust");
            } else {
                boolean hasUndo = EditRecordsManager.getInstance().hasUndoMenu(editor.getEditorId());
                boolean hadUndo = hasUndo;
                while (hasUndo) {
                    EditRecordsManager.getInstance().undoMenu(editor.getEditorId());
                    hasUndo = EditRecordsManager.getInstance().hasUndoMenu(editor.getEditorId());
                }
                // Re-renders only when something was actually undone and the edit is inner.
                if (hadUndo && isInnerEdit()) {
                    EffectEditorManager.getInstance().updateEditor(editor, 0L);
                }
                SpanUtils.addCloseSpan("adjust");
            }
        }
    }

    /**
     * Returns INVALID_VALUE when there is no editor, no effect of that name, or no reported value.
     */
    public float getEffectValue(AdjustInfo info) {
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        float ret = INVALID_VALUE;
        if (editor != null) {
            EffectFx effectFx = editor.getEffectByName(info.fxName);
            if (effectFx != null) {
                ret = effectFx.getFloatValue(info.paramKey, INVALID_VALUE);
            }
        }
        return ret;
    }

    public AdjustInfo getCurrentInfo() {
        return currentInfo;
    }

    public String getOperateName() {
        return BuriedPointToolUtils.toAdjustOperateNames(operateFlags);
    }

    /**
     * @return progress for the value (INVALID_VALUE counts as 0), 0 if no option is selected
     */
    public int valueToProgress(float value) {
        if (value == INVALID_VALUE) {
            value = 0.0f;
        }
        // Sharpen maps 2.5 to 50, and other effects map 0.25 to 125; the int cast truncates toward
        // zero.
        if (currentInfo != null) {
            if (TextUtils.equals(currentInfo.fxName, "Sharpen")) {
                return (int) (value * 100 / 5);
            } else {
                return (int) (value * 100 + 100);
            }
        }
        return 0;
    }

    @Override
    public void redoRecords() {
        super.redoRecords();
        SpanUtils.addUndoSpan("adjust");
    }

    /**
     * The inverse of valueToProgress: for Sharpen, 50 gives 2.5; for other effects, 125 gives
     * 0.25; with no option selected it returns 0.
     */
    public float progressToValue(int value) {
        if (currentInfo != null) {
            if (TextUtils.equals(currentInfo.fxName, "Sharpen")) {
                return value * 5f / 100;
            } else {
                return (value - 100) * 1f / 100;
            }
        }
        return 0.0f;
    }

    public void setInfo(AdjustInfo info) {
        setInfoAndNotify(info, true);
    }

    /**
     * Overwrites info.paramValue with the live effect value, or with INVALID_VALUE when the effect
     * does not exist yet, since it is never created here. lastValue starts from that value so the
     * first finished change is recorded against it.
     */
    public void setInfoAndNotify(AdjustInfo info, boolean notify) {
        if (EffectEditorManager.getInstance().getCurrentEditor() != null) {
            fxCommand = findVideoFx(info.fxName, false);
            info.paramValue = fxCommand != null ? fxCommand.getFloatValue(info.paramKey, INVALID_VALUE) : INVALID_VALUE;
        } else {
            // Without an editor the cache is dropped and info keeps its incoming value.
            fxCommand = null;
        }
        currentInfo = info;
        lastValue = info.paramValue;
        if (notify && getView() != null) {
            getView().onAdjustOptionsChanged(info);
        }
    }
    @Override
    public void undoRecords() {
        super.undoRecords();
        SpanUtils.addUndoSpan("adjust");
    }
}
