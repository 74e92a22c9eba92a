/*
 * Drives the photo-frame settings of the splice editor. It finds the current SpliceEditor, clamps
 * margin, padding and corner radius and writes them into its SpliceInfo, and mirrors each one into
 * the SplicePhotoFrameRecord as a fraction of its maximum. Current and maximum values go back to
 * the view through onUpdateProgress, both on init and after a record is applied. Each setter ends
 * with syncInnerEdit and reportParams. initPhotoFrame binds a new record only when none exists.
 * Undo and redo defer to UndoRedoPresenter and then log a "frame" span. Every method first offers
 * the call to the static $surgeonFlag handler.
 */
package com.veltatix.editor.splice.presenter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.editor.splice.intef.PhotoFrameContract;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.engine.bean.SpliceInfo;
import com.veltatix.engine.bean.SplicePhotoFrameRecord;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.SpliceEditor;
import com.veltatix.engine.core.editor.Editor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class PhotoFramePresenter extends PhotoFrameContract.PhotoFramePresenter {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(222084622);
    }

    /**
     * 初始化边框样式，填充照片边框记录，设置默认值
     */
    public void initPhotoFrame() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Does nothing when no SpliceEditor is found or when it has no SpliceInfo.
        SpliceEditor editor = getSpliceEditor();
        if (editor != null) {
            SpliceInfo spliceInfo = editor.getSpliceInfo();
            if (spliceInfo != null) {
                // Only the first call, when no record exists, binds one and then syncs, saves a
                // menu record and reports. Later calls only refresh the sliders.
                if (editor.getPhotoFrameRecord() == null) {
                    spliceInfo.bindSplicePhotoFrameRecord(editor.createPhotoFrameRecord());
                    syncInnerEdit();
                    saveMenuRecord();
                    reportParams();
                }
                // Sends the maximum and current value of each of the three settings so the view
                // can scale its progress bars.
                getView().onUpdateProgress(spliceInfo.getMaxMargin(), spliceInfo.getMargin(),
                        spliceInfo.getMaxPadding(), spliceInfo.getPadding(), spliceInfo.getMaxCornerRadius(),
                        spliceInfo.getCornerRadius());
            }
        }
    }

    /**
     * 设置照片之间的距离
     * @param margin 距离
     */
    public void setMargin2(int margin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, margin});
            return;
        }
        // Does nothing when no SpliceEditor is found.
        SpliceEditor editor = getSpliceEditor();
        if (editor != null) {
            SpliceInfo spliceInfo = editor.getSpliceInfo();
            // Only the upper bound is clamped. For example, with maxMargin 40, an input of 55 is
            // stored as 40.
            if (margin > spliceInfo.getMaxMargin()) {
                margin = spliceInfo.getMaxMargin();
            }
            spliceInfo.setMargin(margin);
            SplicePhotoFrameRecord photoFrameRecord = editor.getPhotoFrameRecord();
            if (photoFrameRecord == null) {
                // Falls back to a newly created record when the editor has none bound.
                photoFrameRecord = editor.createPhotoFrameRecord();
            }
            // The record keeps the ratio to the maximum. For example, margin 10 with maxMargin 40
            // stores 0.25. Because this is float division, a maximum of 0 yields NaN or infinity
            // rather than an exception.
            photoFrameRecord.setMargin(1.0f * margin / spliceInfo.getMaxMargin());
            // Applies the change, then reports the values now held in SpliceInfo.
            syncInnerEdit();
            reportParams();
        }
    }

    /**
     * 设置照片内边距
     * @param padding 内边距
     */
    public void setPadding2(int padding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, padding});
            return;
        }
        SpliceEditor editor = getSpliceEditor();
        if (editor != null) {
            SpliceInfo spliceInfo = editor.getSpliceInfo();
            // Same clamping as margin. For example, with maxPadding 20, an input of 30 is stored
            // as 20.
            if (padding > spliceInfo.getMaxPadding()) {
                padding = spliceInfo.getMaxPadding();
            }
            spliceInfo.setPadding(padding);
            SplicePhotoFrameRecord photoFrameRecord = editor.getPhotoFrameRecord();
            if (photoFrameRecord == null) {
                photoFrameRecord = editor.createPhotoFrameRecord();
            }
            // Stored as a fraction of maxPadding. For example, padding 5 with maxPadding 20 stores
            // 0.25.
            photoFrameRecord.setPadding(1.0f * padding / spliceInfo.getMaxPadding());
            syncInnerEdit();
            reportParams();
        }
    }

    /**
     * 设置照片的圆角
     * @param cornerRadius 圆角
     */
    public void setCornerRadius2(int cornerRadius) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, cornerRadius});
            return;
        }
        SpliceEditor editor = getSpliceEditor();
        if (editor != null) {
            SpliceInfo spliceInfo = editor.getSpliceInfo();
            // Inputs above maxCornerRadius are clamped to it; lower values pass through unchanged.
            if (cornerRadius > spliceInfo.getMaxCornerRadius()) {
                cornerRadius = spliceInfo.getMaxCornerRadius();
            }
            spliceInfo.setCornerRadius(cornerRadius);
            SplicePhotoFrameRecord photoFrameRecord = editor.getPhotoFrameRecord();
            if (photoFrameRecord == null) {
                photoFrameRecord = editor.createPhotoFrameRecord();
            }
            // Stored as a fraction of maxCornerRadius. For example, a radius equal to the maximum
            // stores 1.0.
            photoFrameRecord.setCornerRadius(1.0f * cornerRadius / spliceInfo.getMaxCornerRadius());
            syncInnerEdit();
            reportParams();
        }
    }

    /**
     * 获取拼图编辑器
     * @return SpliceEditor
     */
    public SpliceEditor getSpliceEditor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SpliceEditor) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Prefers the current editor when it is a SpliceEditor. Otherwise it looks up an editor by
        // the current editor's id and accepts it only if that is a SpliceEditor; every other case
        // returns null.
        SpliceEditor result = null;
        Editor currentEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (currentEditor instanceof SpliceEditor) {
            result = (SpliceEditor) currentEditor;
        } else if (currentEditor != null) {
            EffectEditor effectEditor = EffectEditorManager.getInstance().findEditor(currentEditor.getEditorId());
            if (effectEditor instanceof SpliceEditor) {
                result = (SpliceEditor) effectEditor;
            }
        }
        return result;
    }

    /**
     * 撤销
     */
    @Override
    public void undoRecords() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The base class performs the undo first; only then is the step logged as a span under
        // "frame".
        super.undoRecords();
        SpanUtils.addUndoSpan("frame");
    }

    /**
     * 恢复
     */
    @Override
    public void redoRecords() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // The base class performs the redo, then the step is logged under "frame".
        super.redoRecords();
        SpanUtils.addRedoSpan("frame");
    }

    /**
     * 记录应用后刷新进度
     */
    @Override
    public void onRecordApplied(Object record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, record});
            return;
        }
        // Refreshes the sliders from the editor's current SpliceInfo; the record argument itself
        // is not read here.
        SpliceEditor editor = getSpliceEditor();
        if (editor != null) {
            SpliceInfo spliceInfo = editor.getSpliceInfo();
            if (spliceInfo != null) {
                getView().onUpdateProgress(spliceInfo.getMaxMargin(), spliceInfo.getMargin(),
                        spliceInfo.getMaxPadding(), spliceInfo.getPadding(), spliceInfo.getMaxCornerRadius(),
                        spliceInfo.getCornerRadius());
            }
        }
    }

    /**
     * Resolves the editor through resolveCurrentEditor, unlike getSpliceEditor, and returns its
     * SpliceInfo. It returns null when that editor is not a SpliceEditor.
     */
    private SpliceInfo getSpliceInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (SpliceInfo) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        SpliceInfo result = null;
        EffectEditor editor = EffectEditorManager.getInstance().resolveCurrentEditor();
        if (editor instanceof SpliceEditor) {
            result = ((SpliceEditor) editor).getSpliceInfo();
        }
        return result;
    }

    /**
     * 上报统计参数
     */
    public void reportParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Padding goes under "in", margin under "out" and corner radius under "circle", each as a
        // decimal string. Nothing is logged when no SpliceInfo is found.
        HashMap<String, String> params = new HashMap<>();
        SpliceInfo spliceInfo = getSpliceInfo();
        if (spliceInfo != null) {
            params.put("in", String.valueOf(spliceInfo.getPadding()));
            params.put("out", String.valueOf(spliceInfo.getMargin()));
            params.put("circle", String.valueOf(spliceInfo.getCornerRadius()));
            SpanUtils.addFrameSpan(params);
        }
    }
}
