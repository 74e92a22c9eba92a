/*
 * Presenter base that routes undo, redo, record saving and inner-edit state to a handler from
 * UndoRedoHandler.create, adding editor side effects and click statistics around them. When the
 * handler restores a record, the current splice editor's frame record is brought in line with the
 * restored splice info before the subclass's onRecordApplied runs. Undo and redo first clear the
 * current editor's caption and then, outside inner edit, report a withdraw_click event tagged with
 * editorType. Changes in undo and redo availability reach the view through getView(), so
 * attachView must come before the handler reports state.
 */
package com.veltatix.editor.common.mvp;

import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.common.utils.UndoRedoHandler;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.engine.bean.SplicePhotoFrameRecord;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.SpliceEditor;
import com.veltatix.engine.effect.fx.EffectFx;

import java.util.HashMap;
import java.util.Map;

public abstract class UndoRedoPresenter<V extends IUndoRedoView> extends Presenter<V> implements UndoRedoHandler.IUndoRedoHandler {
    /**
     * Sent as the editor_type statistic parameter; null until setEditorType is called.
     */
    private String editorType;

    public void setEditorType(String editorType) {
        this.editorType = editorType;
    }

    UndoRedoHandler.IUndoRedoHandler undoRedoHandler = UndoRedoHandler.create(new UndoRedoHandler.UndoRedoCallBack() {
        @Override
        public void onRecordRestored(Object record) {
            EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
            if (effectEditor instanceof SpliceEditor) {
                SpliceEditor spliceEditor = (SpliceEditor) effectEditor;
                // The splice info's record is the source; its padding, margin and corner radius
                // are copied into the editor's own frame record, which is created when absent.
                SplicePhotoFrameRecord spliceRecord = spliceEditor.getSpliceInfo().getSplicePhotoFrameRecord();
                if (spliceRecord != null) {
                    SplicePhotoFrameRecord photoFrameRecord = spliceEditor.getPhotoFrameRecord();
                    if (photoFrameRecord == null) {
                        photoFrameRecord = spliceEditor.createPhotoFrameRecord();
                    }
                    photoFrameRecord.setPadding(spliceRecord.getPadding());
                    photoFrameRecord.setMargin(spliceRecord.getMargin());
                    photoFrameRecord.setCornerRadius(spliceRecord.getCornerRadius());
                } else {
                    // No frame in the restored state, so the editor's frame record is cleared.
                    spliceEditor.clearPhotoFrameRecord();
                }
            }
            // Runs for every editor type, after the splice sync when that applies.
            onRecordApplied(record);
        }

        // Goes through the proxy, so after detachView this does nothing; before attachView
        // getView() is null and this throws NullPointerException.
        @Override
        public void onUndoRedoStateChanged(boolean canUndo, boolean canRedo) {
            ((IUndoRedoView)getView()).onUndoRedoVisibilityChanged(canUndo, canRedo);
        }
    });

    private static void applyEnableState(EffectEditor effectEditor, boolean isInnerEdit) {
        int count = effectEditor.getEffectCount();
        for (int i = 0; i < count; i++) {
            EffectFx effectFx = effectEditor.getEffectByIndex(i);
            if (effectFx != null && !"splice_transform".equals(effectFx.getTag())) {
                effectFx.setEnable(isInnerEdit);
            }
        }
    }

    public abstract void onRecordApplied(Object record);

    @Override
    public void checkUndoRedoState() {
        undoRedoHandler.checkUndoRedoState();
    }

    @Override
    public void clearRecords() {
        undoRedoHandler.clearRecords();
    }

    @Override
    public void confirm(boolean confirm) {
        undoRedoHandler.confirm(confirm);
    }

    /**
     * 进行编辑的时候进行响应编辑器的启用状态
     */
    public void syncInnerEdit(){
        // Passes the inner-edit flag straight to the manager as the enable state.
        EffectEditorManager.getInstance().enableCurrentEditor(isInnerEdit());
    }


    @Override
    public boolean isInnerEdit() {
        return undoRedoHandler.isInnerEdit();
    }

    public void onContrastClick(){
        // Passes the inner-edit flag as the disabled state; the click is reported only outside
        // inner edit.
        EffectEditorManager.getInstance().setCurrentEditorDisabled(isInnerEdit());
        if (!isInnerEdit()) {
            Map<String, String> params = new HashMap<>();
            params.put("editor_type", editorType);
            params.put("button_type", "contrast");
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName()
                    , BuriedPointToolUtils.buildSpm(".withdraw.click"), "withdraw_click", params);
        }
    }

    @Override
    public void redoRecords() {
        EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (effectEditor != null) {
            // The caption is cleared on every redo, before the handler runs.
            effectEditor.setCaption(null);
        }
        undoRedoHandler.redoRecords();
        // Checked after the redo, so the report follows the inner-edit state at that point.
        if (!isInnerEdit()) {
            Map<String, String> params = new HashMap<>();
            params.put("editor_type", editorType);
            params.put("button_type", "backward_withdraw");
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName()
                    , BuriedPointToolUtils.buildSpm(".withdraw.click"), "withdraw_click", params);
        }
    }

    @Override
    public void saveMenuRecord(Object menuRecord) {
        undoRedoHandler.saveMenuRecord(menuRecord);
    }

    @Override
    public void setIsInnerEdit(boolean isInnerEdit) {
        undoRedoHandler.setIsInnerEdit(isInnerEdit);
    }

    @Override
    public void undoRecords() {
        EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (effectEditor != null) {
            effectEditor.setCaption(null);
        }
        undoRedoHandler.undoRecords();
        // Same rule as redo, with button_type forward_withdraw.
        if (!isInnerEdit()) {
            Map<String, String> params = new HashMap<>();
            params.put("editor_type", editorType);
            params.put("button_type", "forward_withdraw");
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName()
                    , BuriedPointToolUtils.buildSpm(".withdraw.click"), "withdraw_click", params);
        }
    }

    @Override
    public void saveMenuRecord() {
        // Saves a null menu record through the same handler path.
        saveMenuRecord(null);
    }
}
