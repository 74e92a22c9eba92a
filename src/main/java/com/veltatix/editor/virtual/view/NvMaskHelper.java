package com.veltatix.editor.virtual.view;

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
}
