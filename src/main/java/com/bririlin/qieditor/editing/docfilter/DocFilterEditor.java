/*
 * Previews document-filter results on the main layer and turns a finished session into one
 * undoable action. The first previewFilter call snapshots the current index, mask source, image
 * and bitmap; later previews replace what is shown but keep that snapshot. revertPreview puts the
 * snapshot back, while onEditingFinish records an ApplyDocFilterAction that runs from the snapshot
 * to the current state. Both then drop the snapshot and release its bitmap. onEditingStart must
 * run before previewFilter, because previewFilter reads the main layer that onEditingStart stores.
 */
package com.bririlin.qieditor.editing.docfilter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.action.ActionRecorder;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.editing.MainLayerEditor;
import com.bririlin.qieditor.editing.QIBitmap;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.layers.LGMainLayer;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.bririlin.qieditor.utils.QIShould;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DocFilterEditor extends MainLayerEditor {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it.
    private static transient ISurgeon $surgeonFlag;

    private final QIMainSource mainSource;
    private final ActionRecorder recorder;

    static {
        ReportUtil.addClassCallTime(2103466484);
    }

    public DocFilterEditor(QIView view, QIEditor editor, QIMainSource mainSource, ActionRecorder recorder) {
        super(view, editor);
        this.mainSource = mainSource;
        this.recorder = recorder;
    }

    /**
     * Snapshot of the state before the first preview. Its index and source are the opacity and
     * mask source in effect at that moment.
     */
    private static class PendingFilter {
        private int index;
        private LocalSource source;
        private QImage image;
        private QIBitmap bitmap;

        static {
            ReportUtil.addClassCallTime(424861446);
        }
    }

    private PendingFilter pendingFilter;

    private LGMainLayer mainLayer;

    private void clearPendingFilter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Releases the reference taken in previewFilter. A snapshot that never got a bitmap has
        // nothing to release.
        if (pendingFilter != null && pendingFilter.bitmap != null)
            pendingFilter.bitmap.release();
        pendingFilter = null;
    }

    private void applyFilter(QImage repairedImage, QIBitmap repairedBitmap, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, repairedImage, repairedBitmap, index});
            return;
        }
        LocalSource repairedSource = repairedImage.getSource();
        // The index is set through setOpacity and the mask becomes the repaired image's own
        // source. Only then are the image and bitmap installed and the view redrawn.
        mainSource.setOpacity(index);
        mainSource.setMaskSource(repairedSource);
        editor.setImage(repairedImage, true);
        editor.putBitmap(repairedSource.getName(), repairedBitmap);
        view.invalidate();
    }

    public void revertPreview() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (mainLayer == null)
            return;
        if (pendingFilter != null) {
            // The snapshot is reapplied only when the index has changed. With snapshot 3 and
            // current 7 it is reapplied; with 3 and 3 nothing is redrawn.
            if (pendingFilter.index != mainSource.getOpacity()) {
                applyFilter(pendingFilter.image, pendingFilter.bitmap, pendingFilter.index);
                // applyFilter set the mask to the image's own source, so the snapshot's mask
                // source has to be restored afterwards.
                mainSource.setMaskSource(pendingFilter.source);
            }
            clearPendingFilter();
        }
    }

    public void previewFilter(QImage repairedImage, QIBitmap repairedBitmap, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, repairedImage, repairedBitmap, index});
            return;
        }
        int curIndex = mainSource.getOpacity();
        LocalSource maskSource = mainSource.getMaskSource();
        // Only the first preview of a session takes a snapshot. Previewing 5 and then 7 from a
        // starting index of 3 still reverts or records from 3.
        if (pendingFilter == null) {
            pendingFilter = new PendingFilter();
            pendingFilter.index = curIndex;
            pendingFilter.source = maskSource;

            pendingFilter.image = mainLayer.getImage();
            QImage curImage = pendingFilter.image;
            QIBitmap curBitmap = editor.getBitmap(curImage.getSource());
            if (curBitmap != null) {
                // keep the currently shown bitmap alive so the preview can be reverted
                curBitmap.addReference();
                pendingFilter.bitmap = curBitmap;
            } else {
                QIShould.fail("get current showing bitmap error");
            }
        }
        applyFilter(repairedImage, repairedBitmap, index);
    }

    @Override
    public void onEditingFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (mainLayer == null)
            return;
        if (pendingFilter != null) {
            // A session that started at 3 and is left at 7 records start 3 and end 7. The
            // snapshot's mask source becomes the before source and the current mask source becomes
            // the after source.
            ApplyDocFilterAction action = new ApplyDocFilterAction(
                    mainLayer.getLayerId(), mainSource,
                    pendingFilter.index, pendingFilter.source,
                    mainSource.getOpacity(), mainSource.getMaskSource());
            recorder.recordDoAction(action);
            clearPendingFilter();
        }
    }

    @Override
    public void onEditingStart(LGLayer layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, layer});
            return;
        }
        // Caches the editor's main layer. revertPreview and onEditingFinish do nothing while this
        // is null.
        this.mainLayer = editor.getMainLayer();
    }
}
