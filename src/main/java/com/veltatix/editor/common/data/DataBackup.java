package com.veltatix.editor.common.data;

import com.veltatix.engine.core.data.maskRegionInfo.NvMaskModel;

/**
 * What the editor page keeps aside while a menu edits it, to put back on cancel: the blur's mask
 * as it was when the blur menu opened.
 */
public class DataBackup {
    private static final DataBackup INSTANCE = new DataBackup();

    private NvMaskModel maskModel;

    public static DataBackup getInstance() {
        return INSTANCE;
    }

    private DataBackup() {
    }

    public NvMaskModel getMaskModel() {
        return maskModel;
    }

    public void setMaskModel(NvMaskModel maskModel) {
        this.maskModel = maskModel;
    }
}
