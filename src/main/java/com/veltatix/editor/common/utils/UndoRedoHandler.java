/*
 * Builds undo/redo handlers that act on the current editor from EffectEditorManager, keyed by that
 * editor's record key. A mode flag selects between two sets of EditRecordsManager calls: menu
 * records in inner-edit mode, commands otherwise. Saving a record, undoing, redoing and clearing
 * each end by recomputing undo/redo availability and reporting it through the optional
 * UndoRedoCallBack. Undo and redo also send the restored value to EditRecordsManagerWarp observers
 * and to the callback, and confirm turns pending menu records into a single command or discards
 * them.
 */
package com.veltatix.editor.common.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.veltatix.engine.bean.RecordInfo;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.editor.Editor;
import com.veltatix.engine.operation.EditRecordsManager;

/**
 * 撤销重做
 *
 */
public class UndoRedoHandler {

    /**
     * Each call makes a separate handler with its own mode flag. A null callBack is allowed, but
     * then state changes and restored values are not reported.
     */
    public static IUndoRedoHandler create(UndoRedoCallBack callBack) {
        return new IUndoRedoHandlerImp(callBack);
    }


    public interface IUndoRedoHandler {

        /**
         * 保存操作记录
         */
        void saveMenuRecord();

        /**
         *  保存操作记录
         * @param value 数据
         */
        void saveMenuRecord(Object value);

        /**
         * @param isEnable 是否片内编辑
         */
        void setIsInnerEdit(boolean isEnable);
        /**
         * 进行撤销操作
         */
        void undoRecords();

        /**
         * 进行重做操作
         */
        void redoRecords();

        /**
         * 检查是否启用撤销重做
         */
        void checkUndoRedoState();

        /**
         * 确认操作
         *
         * @param saveRecord 是否保存记录
         */
        void confirm(boolean saveRecord);

        /**
         * 清理撤销重做数据
         */
        void clearRecords();

        /**
         * 是不是片内 创插动编辑
         * @return true片内/false片间
         */
        boolean isInnerEdit();
    }

    public static class IUndoRedoHandlerImp implements IUndoRedoHandler{
        private UndoRedoCallBack callBack;
        /**
         * Chooses the record family: menu records when true, commands when false.
         */
        private boolean innerEdit = true; //true 是片内 创插动编辑  false 片间编辑

        private IUndoRedoHandlerImp(UndoRedoCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void saveMenuRecord() {
            saveMenuRecord(null);
        }

        @Override
        public void saveMenuRecord(Object value) {
            // With no current editor nothing is saved and no state change is reported.
            Editor editor = EffectEditorManager.getInstance().getCurrentEditor();
            if (editor == null) {
                return;
            }
            // In inner-edit mode the value is stored with the menu record; in the other mode only
            // the key is recorded, so the value is dropped.
            if (innerEdit){
                // 保存该操作的恢复数据
                EditRecordsManager.getInstance().addMenuRecord(editor.getRecordKey(),value);
                checkUndoRedoState();
            }else {
                EditRecordsManager.getInstance().addCommand(editor.getRecordKey());
                checkUndoRedoState();
            }

        }

        /**
         * @param isEnable 是否片内编辑
         */
        public void setIsInnerEdit(boolean isEnable){
            // Changing the mode does not refresh state, so callers must run checkUndoRedoState to
            // update the undo/redo controls.
            this.innerEdit = isEnable;
        }

        public void undoRecords() {
            EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
            if (effectEditor != null) {
                // 取出恢复数据
                RecordInfo recordInfo = null;
                if (!innerEdit){
                    recordInfo = EditRecordsManager.getInstance().undo(effectEditor.getRecordKey());
                }else {
                    recordInfo = EditRecordsManager.getInstance().undoMenu(effectEditor.getRecordKey());
                }
                // 在这里进行需要的撤销操作
                Object value = recordInfo != null ? recordInfo.getValue() : null;
                // Observers are notified first, then state and the callback are updated, and the
                // editor is refreshed last.
                EditRecordsManagerWarp.getInstance().notifyUndo(innerEdit,value);
                onRecordApplied(value);
                EffectEditorManager.getInstance().updateEditor(effectEditor,0);
            }
        }

        public void redoRecords() {
            EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
            if (effectEditor != null) {
                // 取出恢复数据
                RecordInfo recordInfo = null;
                if (!innerEdit){
                     recordInfo = EditRecordsManager.getInstance().redo(effectEditor.getRecordKey());
                }else {
                     recordInfo = EditRecordsManager.getInstance().redoMenu(effectEditor.getRecordKey());
                }
                // Unlike undo, the editor is refreshed before observers and the callback hear of
                // the redo.
                EffectEditorManager.getInstance().updateEditor(effectEditor,0);

                // 在这里进行需要的重做操作
                Object value = recordInfo !=null ? recordInfo.getValue() : null;
                EditRecordsManagerWarp.getInstance().notifyRedo(innerEdit,value);
                onRecordApplied(value);
            }
        }

        /**
         * 检查是否启用撤销重做
         */
        public void checkUndoRedoState() {
            // Both flags stay false when there is no editor, so the callback then receives (false,
            // false).
            boolean enableUndo = false;
            boolean enableRedo = false;
            Editor editor = EffectEditorManager.getInstance().getCurrentEditor();
            if (editor != null) {
                if (!innerEdit){
                    String recordKey = editor.getRecordKey();
                    enableUndo = EditRecordsManager.getInstance().hasUndo(recordKey);
                    enableRedo = EditRecordsManager.getInstance().canRedo(recordKey);
                }else {
                    String recordKey = editor.getRecordKey();
                    enableUndo = EditRecordsManager.getInstance().hasUndoMenu(recordKey);
                    enableRedo = EditRecordsManager.getInstance().canRedoMenu(recordKey);
                }
                if (callBack != null) {
                    callBack.onUndoRedoStateChanged(enableUndo, enableRedo);
                }

            } else {
                if (callBack != null) {
                    callBack.onUndoRedoStateChanged(enableUndo, enableRedo);
                }
            }

        }

        public void clearRecords() {
            Editor editor = EffectEditorManager.getInstance().getCurrentEditor();
            if (editor != null) {
                // Only inner-edit mode clears records; in the other mode this call just reports
                // the current state.
                if (innerEdit){
                    EditRecordsManager.getInstance().clearRecorder(editor.getRecordKey());
                }
                checkUndoRedoState();
            }
        }


        private void onRecordApplied(Object value) {
            // State is reported before the restored value, so the callback sees updated
            // availability when it handles the value.
            checkUndoRedoState();
            if (callBack != null ) {
                callBack.onRecordRestored(value);
            }
        }

        /**
         * 确认操作
         *
         * @param saveRecord 是否保存记录
         */
        public void confirm(boolean saveRecord) {
            Editor editor = EffectEditorManager.getInstance().getCurrentEditor();
            if (editor != null) {
                if (saveRecord) {
                    // Commits only when menu records exist, otherwise it does nothing.
                    if (EditRecordsManager.getInstance().hasUndoMenu(editor.getRecordKey())) {
                        long saveStartTime = SystemClock.uptimeMillis();
                        String mCurrentTask = editor.getCurrentTask();
                        // The command is filed under the editor's current task when it has one,
                        // else under the record key; for example, an empty task name falls back to
                        // getRecordKey().
                        String recordKey = TextUtils.isEmpty(mCurrentTask) ? editor.getRecordKey() : mCurrentTask;
                        EditRecordsManager.getInstance().addCommand(recordKey);
                        long saveUsedTime = SystemClock.uptimeMillis() - saveStartTime;
                        new StringBuilder().append("save usedTime=").append(saveUsedTime);
                    }
                } else {
                    // Declining discards the menu records under the record key. Neither path
                    // reports a new undo/redo state.
                    EditRecordsManager.getInstance().clearRecorder(editor.getRecordKey());
                }
            }
        }

        @Override
        public boolean isInnerEdit() {
            return innerEdit;
        }

    }

    /**
     * Both methods are abstract; onRecordRestored may receive null when no record was available.
     */
    public abstract static class UndoRedoCallBack {
        public abstract void onRecordRestored(Object value);

        /**
         * 撤销重做状态修改的回调
         *
         * @param enableUndo 是否可撤销
         * @param enableRedo 是否可重做
         */
        public abstract void onUndoRedoStateChanged(boolean enableUndo, boolean enableRedo);
    }


}
