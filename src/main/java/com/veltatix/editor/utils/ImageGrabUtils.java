/*
 * Renders one frame of the current edit to a Bitmap at a given time through a fresh
 * SmallCompileEditor. The splice variant first loads a JSON template from assets into the current
 * SpliceEditor and copies its per-image positions onto the sub-editors. The shared EditorCache
 * bitmap is cleared at the start and set to the result on the UI thread. The result is then handed
 * to the callback, and the compile editor is released after that.
 */
package com.veltatix.editor.utils;

import android.graphics.Bitmap;

import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.editor.bean.SpliceImageInfo;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.bean.PositionInfo;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.SmallCompileEditor;
import com.veltatix.engine.core.SpliceEditor;
import com.veltatix.engine.core.data.EditorCache;
import com.veltatix.engine.utils.EditorUtils;

import java.io.File;
import java.util.List;

public class ImageGrabUtils {

    /**
     * Same as the splice variant with splice setup skipped, so the current editor is used as it
     * stands.
     */
    public static void grabImage(float grabTime, ImageGrabCallback callback) {
        grabSpliceImage(false, 0, grabTime, callback);
    }

    public static void grabSpliceImage(boolean isSpliceImage, int index, float grabTime, ImageGrabCallback callback) {
        // Clearing first means anything reading the cache during the grab sees null instead of a
        // stale frame.
        EditorCache.getInstance().setBitmap(null);
        if (isSpliceImage) {
            // index picks both the template folder and the file name, e.g. index 2 reads
            // splice_template/2/3_4-2-1/3_4-2-1.json.
            String subFolder = "3_4-" + index + "-1";
            String jsonName = subFolder + ".json";
            String jsonPath = "splice_template" + File.separator + index + File.separator + subFolder + File.separator + jsonName;
            String json = ResourceUtils.readAssetText(jsonPath);
            SpliceImageInfo imageInfo = GsonUtils.fromJson(json, SpliceImageInfo.class);
            // The cast requires the current editor to be a SpliceEditor; any other type throws
            // ClassCastException here.
            SpliceEditor editor = (SpliceEditor) EffectEditorManager.getInstance().resolveCurrentEditor();
            editor.setSpliceInfo(imageInfo);
            EditorUtils.loadProxyBitmap(editor);
            List<PositionInfo> positionInfoList = imageInfo.getImageInfoList();
            int size = editor.getSubEditorCount();
            for (int i = 0; i < size; i++) {
                EditorExtras editorExtra = editor.getSubEditor(i).getEditorExtras();
                if (editorExtra != null) {
                    // Positions are matched to sub-editors by index; sub-editors without extras,
                    // or beyond the template's list, keep their existing positions.
                    if (i < positionInfoList.size()) {
                        editorExtra.setPositionInfo(positionInfoList.get(i));
                    }
                }
            }
        }

        SmallCompileEditor compileEditor = EffectEditorManager.getInstance().createSmallCompileEditor();
        // The callback is set before seek so the completion cannot be missed.
        compileEditor.setCallback(new SmallCompileEditor.CompileCallback() {
            @Override
            public void onCompileComplete(final Bitmap bitmap, EditorExtras editorExtras, boolean succeed) {
                // The bitmap is cached and forwarded on the UI thread whatever succeed reports.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EditorCache.getInstance().setBitmap(bitmap);
                        if (callback != null) {
                            callback.onComplete(bitmap);
                        }
                        // Release runs after the callback so the receiver gets the bitmap before
                        // the compile editor is torn down.
                        compileEditor.release();
                    }
                });
            }
        });

        // Seeking to grabTime is what starts the compile that ends in onCompileComplete.
        compileEditor.seek(grabTime);
    }

    public interface ImageGrabCallback {
        void onComplete(Bitmap bitmap);
    }
}
