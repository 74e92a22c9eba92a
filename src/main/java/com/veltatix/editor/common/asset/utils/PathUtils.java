package com.veltatix.editor.common.asset.utils;

import com.veltatix.base.utils.Utils;
import com.veltatix.editor.PictureEditorHostService;

import java.io.File;

/** Where the editor keeps the materials it downloads: a folder a kind, under the host's material folder. */
public final class PathUtils {

    private PathUtils() {
    }

    public static String getAssetDownloadDir(int type) {
        String root = PictureEditorHostService.getInstance().getMaterialSaveDirPath();
        if (root == null || root.isEmpty()) {
            root = Utils.getApp().getFilesDir().getAbsolutePath();
        }
        File dir = new File(root, "asset_" + type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
