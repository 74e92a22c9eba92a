/*
 * Drives the base caption panel by reading and writing caption or watermark state on the engine's
 * editors through EffectEditorManager. setEditMode has to run before setOpacity, because
 * setOpacity picks the watermark or caption path from the stored isWorkMark flag. Undo, redo and
 * confirm defer to the parent presenter and then log a tracing span under "addText".
 * saveMenuRecord stores the primary editor's current caption as the record. Each method first
 * offers the call to the $surgeonFlag hook and skips its own body when the hook supports that
 * method's id.
 */
package com.veltatix.editor.caption.presenter;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.editor.caption.intef.CaptionBaseContract;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.editor.utils.WorkMarkXmlUtils;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.data.WorkMarkData;
import com.veltatix.engine.effect.fx.EffectCaption;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.operation.command.CaptionCommand;
import com.veltatix.engine.operation.command.VideoFxCommand;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Set;

public class CaptionBasePresenter extends CaptionBaseContract.CaptionBasePresenter {
    /**
     * Consulted at the start of each method with a per-method string id. When InstrumentAPI
     * reports support for that id, the call and its arguments are forwarded through
     * surgeon$dispatch and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "CaptionBasePresenter";
    private boolean isTextEnabled;
    /**
     * Assigned only in setEditMode; setOpacity reads it to choose between the watermark branch and
     * the caption branch.
     */
    private boolean isWorkMark;

    static {
        ReportUtil.addClassCallTime(152272705);
    }

    /**
     * 记录应用后，按uuid重新设置当前字幕并刷新UI状态
     *
     * @param obj 记录对象
     */
    @Override
    public void onRecordApplied(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            return;
        }
        // Matching is by uuid rather than by object identity, so the current caption becomes the
        // primary editor's own EffectCaption whose uuid equals the record's. The first match wins,
        // and when nothing matches the current caption is left unchanged.
        EffectEditor effectEditor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (null != effectEditor && obj instanceof EffectCaption) {
            String oldUuid = ((EffectCaption) obj).getUuid();
            List<EffectFx> fxList = effectEditor.getEffectListByTag("caption");
            if (null != fxList && (!fxList.isEmpty())) {
                for (EffectFx effectFx : fxList) {
                    if (effectFx instanceof EffectCaption) {
                        String newUuid = effectFx.getUuid();
                        if (TextUtils.equals(newUuid, oldUuid)) {
                            effectEditor.setCaption((EffectCaption) effectFx);
                            break;
                        }
                    }
                }
            }
        }
        // The view refreshes even when the record is not a caption or there is no primary editor.
        getView().updateState();
    }

    public boolean hasEffect(boolean isWorkMark) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, isWorkMark});
        }
        // Here isWorkMark is the parameter, not the field. True checks the current editor for a
        // "workMark" effect; false checks it for a current caption.
        if (isWorkMark) {
            return null != EffectEditorManager.getInstance().getCurrentEditor().getEffectByTag("workMark");
        }
        return null != EffectEditorManager.getInstance().getCurrentEditor().getCaption();
    }

    @Override
    public void confirm(boolean isStopFrame) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, isStopFrame});
            return;
        }
        super.confirm(isStopFrame);
        // The parent's confirm has already run at this point. isStopFrame true logs a save span,
        // and false logs a close span.
        if (isStopFrame) {
            SpanUtils.addSaveSpan("addText");
        } else {
            SpanUtils.addCloseSpan("addText");
        }
    }

    public void setOpacity(float opacity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, opacity});
            return;
        }
        // Watermark path: the attached WorkMarkData is copied and the copy gets the new opacity.
        // The regenerated XML description and the attachment are then both set from that copy, so
        // the two stay in step.
        if (isWorkMark) {
            EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
            if (null != effectEditor) {
                VideoFxCommand mark = (VideoFxCommand) EffectEditorManager.getInstance().getCurrentEditor().getEffectByTag("workMark");
                if (null != mark) {
                    WorkMarkData data = (WorkMarkData) mark.getAttachment("water_mark");
                    if (null != data) {
                        WorkMarkData newData = data.copy();
                        newData.mTransform.opacity = opacity;
                        mark.setStringValCmd("Description String", WorkMarkXmlUtils.getInstance().generateXml(newData));
                        mark.setAttachmentCmd("water_mark", newData);
                        // Each change is pushed to the engine with updateEditor(editor, 0). A
                        // missing editor, mark or data skips the update entirely, on both
                        // branches.
                        EffectEditorManager.getInstance().updateEditor(effectEditor,0);
                    }
                }
            }
        } else {
            EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
            if (null != effectEditor) {
                CaptionCommand caption = (CaptionCommand) effectEditor.getCaption();
                if (null != caption) {
                    // 18: 不透明度参数
                    caption.setParam(18, opacity);
                    EffectEditorManager.getInstance().updateEditor(effectEditor,0);
                }
            }
        }
    }

    public float getOpacity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Float) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (null != effectEditor) {
            EffectCaption caption = effectEditor.getCaption();
            if (caption != null) {
                return caption.getOpacity();
            }
        }
        // Falls back to 1f when there is no current editor or no current caption.
        return  1f;
    }

    public float getWorkMarkOpacity() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
          return (Float) surgeon.surgeon$dispatch("10", new Object[]{this});
      }
      // Unlike getOpacity, this returns 0 when there is no editor, no "workMark" effect or no
      // attached WorkMarkData.
      if (EffectEditorManager.getInstance().getCurrentEditor() != null) {
          EffectFx mark = EffectEditorManager.getInstance().getCurrentEditor().getEffectByTag("workMark");
          if (null != mark) {
              WorkMarkData data = (WorkMarkData) mark.getAttachment("water_mark");
              if (null != data) {
                  return data.mTransform.opacity;
              }
          }
      }

      return 0;
    }



    public void setEditMode(boolean isTextEnabled, boolean isWorkMark) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, isTextEnabled, isWorkMark});
            return;
        }
        this.isTextEnabled = isTextEnabled;
        this.isWorkMark = isWorkMark;
    }

    /**
     * 查找
     *
     * @param idSets ID集合
     *
     * @return 是否存在
     */
    public boolean hasCaptionWithStyle(Set<String> idSets) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, idSets});
        }
        // A null or empty id set returns false at once, before any editor lookup.
        if (null == idSets || idSets.isEmpty()) {
            return false;
        }
        EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (null == effectEditor) {
            return false;
        }
        // Scans every effect tagged "caption" on the current editor and returns true on the first
        // whose style id is in idSets. Captions with no style id are passed over.
        List<EffectFx> EffectFxes = effectEditor.getEffectListByTag("caption");
        if (null != EffectFxes && (!EffectFxes.isEmpty())) {
            for (EffectFx effectFx : EffectFxes) {
                EffectCaption caption = (EffectCaption) effectFx;
                String id = caption.getStyleId();
                if (id == null) continue;
                if (idSets.contains(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void redoRecords() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The span is logged only after the parent has applied the redo; undoRecords follows the
        // same order.
        super.redoRecords();
        SpanUtils.addRedoSpan("addText");
    }

    @Override
    public void saveMenuRecord() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        EffectEditor effectEditor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (null != effectEditor) {
            // checkUndoRedoState runs before the caption is saved as a menu record; with no
            // primary editor, neither step happens.
            checkUndoRedoState();
            super.saveMenuRecord(effectEditor.getCaption());
        }
    }

    @Override
    public void undoRecords() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.undoRecords();
        SpanUtils.addUndoSpan("addText");
    }
}
