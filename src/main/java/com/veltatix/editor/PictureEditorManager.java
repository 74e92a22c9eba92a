/*
 * Keeps the picture editor's working state in one singleton: the list of per-image effect editors,
 * a compile editor used for export, and a preview bitmap. loadImages and restoreDrafts rebuild the
 * editor list, from cached EditorExtras or from saved drafts. replaceImage, removeSpliceImages and
 * ensureSpliceEditor act on EffectEditorManager's current editor instead of on the list.
 * exportData creates the compile editor the first time it is needed and gathers each compiled
 * bitmap until the compile reports completion; releaseCompileEditor frees it and drops the
 * preview.
 */
package com.veltatix.editor;

import android.graphics.Bitmap;

import com.veltatix.editor.bean.EditParams;
import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.core.CompileEditor;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.SpliceEditor;
import com.veltatix.engine.core.data.EditorCache;
import com.veltatix.engine.draft.DraftManager;
import com.veltatix.engine.draft.bean.Draft;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.utils.EditorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片编辑相关业务管理类
 */
public class PictureEditorManager {
    /**
     * Cleared only by releaseCompileEditor, and only when a compile editor exists.
     */
    private Bitmap previewBitmap;
    /**
     * Created lazily in exportData and reused by later exports until releaseCompileEditor.
     */
    private CompileEditor compileEditor;
    /**
     * Null until loadImages or restoreDrafts runs, and null again after clearEditors; createEditor
     * adds to it, so it must exist first.
     */
    private List<EffectEditor> editors;

    private static class PictureEditorManagerHolder {
        private static final PictureEditorManager instance = new PictureEditorManager();
    }

    /**
     * 获取照片编辑相关业务管理类单例
     *
     * @return 返回照片编辑相关业务管理类对象
     */
    public static PictureEditorManager getInstance() {
        return PictureEditorManagerHolder.instance;
    }

    private PictureEditorManager() {
    }

    /**
     * Returns null when extras are null or the manager yields no editor; only non-null editors are
     * appended to the list.
     */
    private EffectEditor createEditor(EditorExtras extras) {
        EffectEditor editor = null;
        if (extras != null) {
            editor = EffectEditorManager.getInstance().createEffectEditor(1, extras);
        }
        if (editor != null) {
            editor.getInput().setTextureType(2);
            editors.add(editor);
        }
        return editor;
    }

    /**
     * 用于重置编辑状态，包括：缩放、旋转、位移等效果
     *
     * @param editor 编辑状态的数据对象
     */
    public static void resetTransform(EffectEditor editor) {
        // Names and values pair by index: both scales become 1, and rotation and both translations
        // become 0.
        String[] effectFxNames = {"Scale X", "Scale Y", "Rotation", "Trans X", "Trans Y"};
        float[] values = {1f, 1f, 0f, 0f, 0f};
        setTransformValues(editor, effectFxNames, values);
    }

    /**
     * 设置编辑状态，如缩放、旋转、位移等
     *
     * @param editor          编辑状态的数据对象
     * @param effectFxNames   要修改的参数：缩放、旋转、位移等
     * @param defaultValueArr 参数修改后的值
     */
    public static void setTransformValues(EffectEditor editor, String[] effectFxNames, float[] defaultValueArr) {
        // A null editor, or one without a "splice_transform" effect, is left unchanged; values are
        // read by the index of each name.
        if (editor == null) {
            return;
        }
        EffectFx fx = editor.getEffectByTag("splice_transform");
        if (fx != null) {
            for (int i = 0; i < effectFxNames.length; i++) {
                String fxName = effectFxNames[i];
                float value = defaultValueArr[i];
                fx.setFloatValue(fxName, value);
            }
        }
    }

    /**
     * 将图片加入当前的拼接编辑器
     *
     * @param imageInfoList 拼接图片对象列表
     */
    public void removeSpliceImages(List<ImageInfo> imageInfoList) {
        // Acts only when the current editor is a SpliceEditor. For each image it adds a sub-editor
        // built from that path's cached extras, loads its proxy bitmap, then removes the cache
        // entry so each entry is used once.
        EffectEditor activeEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (activeEditor instanceof SpliceEditor) {
            SpliceEditor spliceEditor = (SpliceEditor) activeEditor;
            for (int i = 0; i < imageInfoList.size(); i++) {
                ImageInfo imageInfo = imageInfoList.get(i);
                EditorExtras extras = EditorCache.getInstance().getExtras(imageInfo.getFilePath());
                EffectEditor editor = spliceEditor.addEditor(1, extras);
                if (editor != null) {
                    EditorUtils.loadProxyBitmap(editor);
                }
                EditorCache.getInstance().removeExtras(imageInfo.getFilePath());
            }
        }
    }

    /**
     * 加载图片编辑数据
     *
     * @param photoEditParams 编辑图片信息
     */
    public void loadImages(EditParams photoEditParams) {
        List<ImageInfo> imageInfos = photoEditParams.getImages();
        // The existing list is cleared rather than replaced, so a list already returned by
        // getEditors sees the new contents.
        if (this.editors == null) {
            this.editors = new ArrayList<>();
        } else {
            this.editors.clear();
        }
        // For example, with two images where one path has no cached extras, createEditor returns
        // null for that one and the list ends with a single editor.
        for (ImageInfo imageInfo : imageInfos) {
            String imagePath = imageInfo.getFilePath();
            EditorExtras editorExtras = EditorCache.getInstance().getExtras(imagePath);
            createEditor(editorExtras);
            EditorCache.getInstance().removeExtras(imagePath);
        }
    }

    /**
     * 用于释放编辑器相关资源
     */
    public void releaseCompileEditor() {
        if (compileEditor != null) {
            compileEditor.release();
            compileEditor = null;
            previewBitmap = null;
        }
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    /**
     * 载入草稿
     *
     * @return 返回草稿列表
     */
    public List<Draft> getDrafts() {
        return DraftManager.getInstance().loadAllDrafts();
    }

    public List<EffectEditor> getEditors() {
        return editors;
    }

    /**
     * 导出图片数据
     *
     * @param callback 导出数据回调函数
     */
    public void exportData(ExportDataCallback callback) {
        // These lists are local to this call, so each export gathers only its own results.
        List<Bitmap> bitmaps = new ArrayList<>();
        List<EditorExtras> extrasList = new ArrayList<>();
        if (compileEditor == null) {
            compileEditor = EffectEditorManager.getInstance().createCompileEditor();
        }
        // Each export installs a new callback and replaces the previous one; results arrive as one
        // bitmap/extras pair per onCompileComplete, and isEncodeOver is not consulted.
        compileEditor.setCompileCallback(new CompileEditor.CompileCallback() {
            @Override
            public void onCompileComplete(Bitmap bitmap, EditorExtras extras, boolean isEncodeOver) {
                bitmaps.add(bitmap);
                extrasList.add(extras);
            }

            @Override
            public void onAllCompileOver() {
                // Both lists are delivered together once all compiles are over, in the order they
                // completed.
                callback.onExportData(bitmaps, extrasList);
            }
        });
        // The callback is installed before the compile starts, so no result arrives without a
        // listener.
        compileEditor.startCompressedCompile();
    }

    /**
     * 重新载入草稿
     */
    public void restoreDrafts() {
        if (this.editors == null) {
            this.editors = new ArrayList<>();
        } else {
            this.editors.clear();
        }
        List<Draft> drafts = DraftManager.getInstance().loadAllDrafts();
        // If no drafts load, the editor list stays empty but not null.
        if (drafts != null) {
            for (Draft draft : drafts) {
                EffectEditor editor = EffectEditorManager.getInstance().attachEditor(1, draft.getEffectContainer());
                if (editor != null) {
                    this.editors.add(editor);
                }
                // A null editor fails instanceof, so this branch also skips failed attaches;
                // restored splice editors get splitting enabled.
                if (editor instanceof SpliceEditor) {
                    SpliceEditor spliceEditor = (SpliceEditor) editor;
                    spliceEditor.setSplitEnabled(true);
                }
            }
        }
    }

    /**
     * 确保拼接Editor对象存在
     */
    public void ensureSpliceEditor() {
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        // Any current editor, spliced or not, causes an early return; a new splice editor is
        // created and made current only when there is none.
        if (editor != null) {
            return;
        }
        SpliceEditor spliceEditor = EffectEditorManager.getInstance().createSpliceEditor(1, new EditorExtras());
        EffectEditorManager.getInstance().setCurrentEditor(spliceEditor);
    }

    /**
     * 清空所有草稿
     */
    public void clearDrafts() {
        DraftManager.getInstance().deleteAllDrafts();
    }

    /**
     * 清除编辑数据
     */
    public void clearEditors() {
        if (editors != null) {
            // After this the field is null, and loadImages or restoreDrafts must run before
            // createEditor can add to it.
            editors.clear();
            this.editors = null;
        }
    }

    /**
     * 替换图片
     *
     * @param imageInfo 图片信息
     */
    public void replaceImage(ImageInfo imageInfo) {
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        if (editor != null) {
            EditorExtras editorExtras = editor.getEditorExtras();
            String filePath = imageInfo.getFilePath();
            EditorExtras newExtras = EditorCache.getInstance().getExtras(filePath);
            // The new image's cached extras are copied into the editor's existing extras object,
            // so the editor itself is kept. The input texture is then released, the transform
            // reset to identity, and the proxy bitmap reloaded; without extras only the copy is
            // skipped.
            if (editorExtras != null) {
                editorExtras.copyValue(newExtras);
            }
            editor.releaseInputTexture();
            resetTransform(editor);
            EditorUtils.loadProxyBitmap(editor);
            EditorCache.getInstance().removeExtras(filePath);
        }
    }

    /**
     * 设置预览图
     *
     * @param previewBitmap 预览图对象
     */
    public void setPreviewBitmap(Bitmap previewBitmap) {
        // Setting a new bitmap does not release the old one; releaseCompileEditor clears this
        // field.
        this.previewBitmap = previewBitmap;
    }

    /**
     * 照片导出数据回调
     */
    public interface ExportDataCallback {
        /**
         * 照片数据导出
         *
         * @param bitmaps    照片列表数据
         * @param extrasList 照片编辑状态数据列表
         */
        void onExportData(List<Bitmap> bitmaps, List<EditorExtras> extrasList);
    }
}
