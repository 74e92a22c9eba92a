package com.veltatix.editor.virtual.view;

import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.effect.fx.EffectFx;

import com.veltatix.engine.core.data.maskRegionInfo.NvMaskModel;

/**
 * The blur tool's mask state: the mask the page last saved (its shape and region), which the
 * blur menu shows again when it opens and reports on save.
 */
public final class NvMaskHelper {
    private static NvMaskModel maskModel;

    private NvMaskHelper() {
    }

    /** The mask last saved; null before any. */
    public static NvMaskModel getMaskModel() {
        return maskModel;
    }

    /** Keeps a copy of the mask, so later edits of the caller's model don't change it. */
    public static void saveMaskState(NvMaskModel model) {
        maskModel = model == null || model.regionInfo == null ? model : model.clone();
    }

    /** The mask kept for the current picture, as the page reads it back. */
    public static NvMaskModel getCurrentMaskModel() {
        return getMaskModel();
    }

    /**
     * Lays the blur's mask on the editor: its "Gaussian Blur" effect (added at the first mask)
     * takes the model as its region data.
     */
    public static void applyMask(EffectEditor editor, NvMaskModel model) {
        if (editor == null || model == null) {
            return;
        }
        EffectFx fx = editor.getFx("Gaussian Blur");
        if (fx == null) {
            fx = editor.addFx("Gaussian Blur", new EffectRational(9, 16));
        }
        if (fx != null) {
            fx.setEnable(true);
            fx.setArbDataVal("Region Data", model);
            EffectEditorManager.getInstance().refresh(editor, 0);
        }
    }

    /** Puts back the mask kept before the blur menu opened; with none, the blur comes off. */
    public static void restoreMask(EffectEditor editor, NvMaskModel model) {
        if (editor == null) {
            return;
        }
        if (model != null) {
            applyMask(editor, model);
        } else {
            EffectFx fx = editor.getFx("Gaussian Blur");
            if (fx != null) {
                editor.removeFx(fx);
                EffectEditorManager.getInstance().refresh(editor, 0);
            }
        }
        saveMaskState(model);
    }
}
