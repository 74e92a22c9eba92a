/*
 * Keeps a linear undo/redo history of saved draft snapshots for one editor id. addRecord saves the
 * editor's current state through DraftManager, first cutting off any redo tail, and appends a
 * RecordInfo whose key is the draft id. undo and redo move currentIndex, load the target record's
 * draft and pass its effect container to EffectEditorManager, storing the record as JSON in
 * preferences. The first record acts as a baseline that cannot itself be undone.
 */
package com.veltatix.engine.operation;

import android.text.TextUtils;

import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.PreferencesManager;
import com.veltatix.engine.bean.OperatorInfo;
import com.veltatix.engine.bean.RecordInfo;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.draft.DraftManager;
import com.veltatix.engine.draft.bean.Draft;
import com.veltatix.engine.effect.fx.ContainerFx;

import java.util.ArrayList;
import java.util.List;

public class EditMainRecorder {
    private final String editorId;
    private final List<RecordInfo> records;
    /**
     * -1 means no history. Otherwise this is the index of the record that matches the editor's
     * current state.
     */
    private int currentIndex = -1;

    EditMainRecorder(String editorId) {
        this.editorId = editorId;
        records = new ArrayList<>();
    }

    public void addRecord(Object value) {
        // Nothing is recorded when no editor is registered under this id.
        EffectEditor effectEditor = EffectEditorManager.getInstance().findEditor(editorId);
        if (effectEditor != null) {
            ContainerFx recordContainer = effectEditor.getContainer();
            if (recordContainer != null) {
                OperatorInfo operatorInfo = recordContainer.getOperatorInfo();
                if (operatorInfo != null) {
                    // The first call only clears the first-time flag, and a later call removes the
                    // operator info from the container entirely.
                    boolean items = operatorInfo.isFirstTimes();
                    if (items) {
                        operatorInfo.setFirstTimes(false);
                    } else {
                        recordContainer.setOperatorInfo(null);
                    }
                }
            }

            // This handles a new edit after an undo. With 4 records and currentIndex 1, records 2
            // and 3 are dropped, and the draft version is reset to record 1's key.
            if (currentIndex < records.size() - 1) {
                records.subList(currentIndex + 1, records.size()).clear();
                RecordInfo info = records.get(currentIndex);
                if (info != null) {
                    try {
                        // The draft id is parsed as a number. A non-numeric id throws
                        // NumberFormatException, which is swallowed, so the version is simply not
                        // set.
                        long time = Long.parseLong(info.getKey());
                        DraftManager.getInstance().setDraftVersion(effectEditor, time);
                    } catch (Exception ignored) {
                    }
                }
            }
            String draftId = DraftManager.getInstance().saveDraft(effectEditor);
            addRecord(draftId, value);
        }
    }


    @SuppressWarnings("unchecked")
    void addRecord(String draftId, Object value) {
        if (!TextUtils.isEmpty(draftId)) {
            RecordInfo info = new RecordInfo();
            currentIndex++;
            info.setKey(draftId);
            info.setValue(value);
            records.add(info);
        }
    }

    public void clear() {
        currentIndex = -1;
        records.clear();
    }

    public String getFileId() {
        return editorId;
    }

    public boolean hasRecord() {
        return records.size() > 0;
    }

    public boolean hasRedo() {
        return currentIndex < records.size() - 1;
    }

    public boolean hasUndo() {
        // Index 0 is the baseline snapshot, with nothing earlier to return to.
        return currentIndex >= 1;
    }

    public RecordInfo redo() {
        if (hasRedo()) {
            // The index advances and the record is returned even if its draft fails to load.
            currentIndex++;
            RecordInfo info = records.get(currentIndex);
            if (info != null) {
                Draft draft = DraftManager.getInstance().loadDraft(editorId, info.getKey());
                if (draft != null) {
                    if (draft.getEffectContainer() != null) {
                        EffectEditorManager.getInstance().detachEditorById(editorId, draft.getEffectContainer());
                        PreferencesManager.getInstance().setRecordInfo(GsonUtils.toJson(info));
                    }
                }
            }
            return info;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public RecordInfo undo() {
        if (hasUndo()) {
            // The record being left is returned, while the previous one is loaded. From index 2,
            // this returns records[2], loads records[1] and leaves currentIndex at 1.
            RecordInfo res = records.get(currentIndex);
            currentIndex--;
            RecordInfo info = records.get(currentIndex);
            if (info != null) {
                Draft draft = DraftManager.getInstance().loadDraft(editorId, info.getKey());
                if (draft != null) {
                    if (draft.getEffectContainer() != null) {
                        EffectEditorManager.getInstance().detachEditorById(editorId, draft.getEffectContainer());
                        PreferencesManager.getInstance().setRecordInfo(GsonUtils.toJson(info));
                    }
                }
            }
            return res;
        }
        return null;
    }


    @SuppressWarnings("unchecked")
    public void removeDraft() {
        // Passes the current record's draft id to exportDraftById, and does nothing while the
        // history is empty.
        if (currentIndex < 0) {
            return;
        }
        RecordInfo info = records.get(currentIndex);
        if (info != null) {
            DraftManager.getInstance().exportDraftById(editorId, info.getKey());
        }
    }
}
