/*
 * Runs a picture editor screen over a list of engine effect editors. init fills the list from
 * PictureEditorManager or from the engine's splice editor, and prepareEditors and setCurrentEditor
 * then pick the current editor, load its bitmap on a worker thread and give it a starting undo
 * record in EditRecordsManager. Gestures and commands (splice drag, scale, flip, slot swap, undo,
 * redo, copying effects to other pictures) change the current editor's effects and then call
 * refreshEditor, which re-renders through EffectEditorManager. The fields editors, currentEditor,
 * loadingPicture and pendingImages are shared by all methods: pendingImages is set before the
 * image picker opens and is consumed by handleSelectionResult. Leaving for the save page releases
 * the SDK and sets a flag that onResume reads to rebind containers and reload bitmaps.
 */
package com.veltatix.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.PreferencesManager;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.editor.bean.EditParams;
import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.editor.bean.PictureSelectionParam;
import com.veltatix.editor.bean.SpliceImageInfo;
import com.veltatix.editor.common.mvp.Presenter;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.utils.CaptionEventHelper;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.bean.EffectVideoResolution;
import com.veltatix.engine.bean.OperatorInfo;
import com.veltatix.engine.bean.PositionInfo;
import com.veltatix.engine.bean.SpliceInfo;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.SpliceEditor;
import com.veltatix.engine.core.data.EditorCache;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.draft.DraftManager;
import com.veltatix.engine.effect.fx.ContainerFx;
import com.veltatix.engine.effect.fx.EffectCaption;
import com.veltatix.engine.effect.fx.EffectContainer;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.effect.fx.Fx;
import com.veltatix.engine.operation.EditRecordsManager;
import com.veltatix.engine.operation.command.CaptionCommand;
import com.veltatix.engine.utils.EditorUtils;
import com.veltatix.engine.utils.SpliceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Talks to an IPictureEditorView through getView(). Some paths, such as prepareEditors,
 * loadSplicePicture and setCurrentEditor in edit mode 1, call into the view without a null check,
 * so they run only while a view is attached.
 */
public class PictureEditorPresenter extends Presenter<IPictureEditorView> {
    public static final String SPLICE_REPLACE = "splice.replace";

    /**
     * Editors owned by this screen. Index 0 is what isSpliceMode and prepareEditors inspect. On
     * the non-draft splice path init adds just one SpliceEditor here, and the single pictures are
     * that editor's sub-editors rather than entries of this list.
     */
    private final List<EffectEditor> editors = new ArrayList<>();
    /**
     * Editor being shown and edited. It may be a SpliceEditor or one of its sub-editors; a
     * sub-editor's parent id names the splice, and undo records are keyed by that parent id when
     * it is present, else by the editor's own id.
     */
    private EffectEditor currentEditor;
    private EditParams editParams;
    /**
     * Set by gotoSavePage2 right after the SDK is released. onResume rebinds containers and
     * reloads pictures only while this is true, then clears it so the rebuild happens once.
     */
    private boolean renderCoreDestroyed;
    /**
     * Guards against starting a second background bitmap load. It is set before work goes to the
     * executor and cleared on the UI thread when the load ends, so while it is true,
     * loadEditorImage and loadSplicePicture return without loading.
     */
    boolean loadingPicture;
    /**
     * Images the picker was opened with; null means no picker result is awaited.
     * handleSelectionResult compares the returned selection against this list, shrinks it while
     * matching, and leaves it null on every return path.
     */
    private List<ImageInfo> pendingImages;

    /**
     * Decodes proxy bitmaps for the splice editor and for each of its sub-editors on a worker
     * thread. The view is told with false that loading started and, when decoding ends, with true
     * that it finished, and the editor is then re-rendered. It returns at once when there is no
     * splice editor or when a load is already running.
     */
    private void loadSplicePicture() {
        SpliceEditor spliceEditor = getSpliceEditor();
        if (spliceEditor == null) {
            return;
        }
        if (loadingPicture) {
            return;
        }
        loadingPicture = true;
        getView().onLoadPicture(spliceEditor, false);
        // Decoding runs on ThreadUtils' executor so the UI thread stays free; the view and
        // loadingPicture are touched again only inside the runOnUiThread block below.
        ThreadUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EditorUtils.loadProxyBitmap(spliceEditor);
                int count = spliceEditor.getSubEditorCount();
                // A null sub-editor is skipped, so one empty slot does not stop the others from
                // loading.
                for (int i = 0; i < count; i++) {
                    EffectEditor effectEditor = spliceEditor.getSubEditor(i);
                    if (effectEditor != null) {
                        EditorUtils.loadProxyBitmap(effectEditor);
                    }
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the UI thread, the thread that also reads it, so the next
                        // load request is accepted after this point.
                        loadingPicture = false;
                        // If the engine holds no editors by the time decoding ends, the view gets
                        // no completion call and nothing is rendered.
                        if (EffectEditorManager.getInstance().getEditorCount() > 0) {
                            getView().onLoadPicture(spliceEditor, true);
                            refreshEditor();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fits each caption of a copied container to a target editor. The font size is reset to the
     * editor's default and, when the caption was laid out for another size, its translation is
     * rescaled. The target size is the editor's effect resolution, falling back to its resource
     * size when either side is zero.
     */
    private void adjustCaptionResolution(EffectContainer container, EffectEditor editor) {
        float defaultFontSize = CaptionEventHelper.getDefaultFontSize(editor);
        List<EffectFx> list = container.getEffectList();
        for (EffectFx fx : list) {
            if (fx instanceof EffectCaption) {
                EffectCaption caption = (EffectCaption) fx;
                caption.setFontSize(defaultFontSize);
                EffectVideoResolution resolution = editor.getEffectResolution();
                int width = 0;
                int height = 0;
                if (resolution != null) {
                    width = resolution.getWidth();
                    height = resolution.getHeight();
                }
                // A missing or zero effect resolution falls back to the picture's own pixel size.
                if (width == 0 || height == 0) {
                    NvSize size = editor.getResourceSize();
                    width = size.getWidth();
                    height = size.getHeight();
                }
                // If both sources give zero, the caption keeps its old resolution and position and
                // only its font size changes.
                if (width > 0 && height > 0) {
                    EffectVideoResolution source = caption.getVideoResolution();
                    int sourceWidth = source.getWidth();
                    int sourceHeight = source.getHeight();
                    // Example: a caption at transX 200 laid out for width 1000 and moved to width
                    // 500 gets transX 200 / 1000 * 500 = 100; y is scaled the same way against the
                    // heights.
                    if (sourceWidth != width || sourceHeight != height) {
                        // Move the caption proportionally to the new resolution
                        float transX = caption.getTransX();
                        float transY = caption.getTransY();
                        // The caption's own resolution object is edited in place and set back,
                        // which is why the old width and height were read into sourceWidth and
                        // sourceHeight before being overwritten.
                        source.imageHeight = height;
                        source.imageWidth = width;
                        caption.setVideoResolution(source);
                        caption.setCaptionTranslation(transX / sourceWidth * width, transY / sourceHeight * height);
                    }
                }
            }
        }

    }

    /**
     * Takes over the editors PictureEditorManager holds for a draft and clears them there, so this
     * presenter alone keeps them. They are appended to editors, which init clears beforehand, and
     * handed to BuriedPointToolUtils as the effect parameters.
     */
    private void loadEditorsFromManager() {
        List<EffectEditor> tempEditors = PictureEditorManager.getInstance().getEditors();
        if (tempEditors != null) {
            editors.addAll(tempEditors);
            PictureEditorManager.getInstance().clearEditors();
            BuriedPointToolUtils.setEffectParams(editors);
        }
    }

    /**
     * Creates an engine editor from a picked image's cached extras, sets its input texture type
     * and appends it to editors. It returns null and adds nothing when the extras are null or the
     * engine gives no editor. The new editor is not made current; handleSelectionResult relies on
     * that and picks the current one afterwards.
     */
    private EffectEditor createEditor(EditorExtras extras){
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
     * Runs on the UI thread after a bitmap is ready. When it belongs to the current editor that
     * editor is rendered at once; in every case the picture region is then resized with animation
     * and the view is told the load finished, both inside requestGlOnUI. Nothing happens when the
     * engine holds no editors.
     */
    final void reloadPicture(EffectEditor effectEditor) {
        if (EffectEditorManager.getInstance().getEditorCount() > 0) {
            if (currentEditor == effectEditor) {
                EffectEditorManager.getInstance().updateEditor(currentEditor, 0L);
            }
            getView().requestGlOnUI(new Runnable() {
                @Override
                public void run() {
                    updatePictureRegion(true);
                    getView().onLoadPicture(effectEditor, true);
                }
            });
        }

    }
    /**
     * Gives an editor that has no input yet its picture. Extras cached in EditorCache for its file
     * path are merged in first and then dropped from the cache, so they apply once. A missing or
     * recycled bitmap is decoded on the worker thread; an existing bitmap is loaded on the calling
     * thread. When the file no longer exists, the view is told loading finished and the editor
     * stays without input.
     */
    private void loadEditorImage(EffectEditor editor){
        // Editors that already have input are left alone. A request made while another load runs
        // is dropped and not retried here; onResume and setCurrentEditor are where loads get
        // requested again.
        if (editor == null || editor.hasInputData()) {
            return;
        }
        if (loadingPicture) {
            return;
        }
        EditorExtras extras = editor.getEditorExtras();
        if (extras == null) {
            return;
        }
        if (TextUtils.isEmpty(extras.getFilePath())){
            return;
        }
        String filePath = extras.getFilePath();
        // The cache entry is removed right after merging so a second call cannot merge the same
        // values again.
        extras.copyValue(EditorCache.getInstance().getExtras(filePath));
        EditorCache.getInstance().removeExtras(extras.getFilePath());
        // The path is read again after copyValue because the merge can replace the extras' values,
        // the file path included.
        String path = extras.getFilePath();
        if (!TextUtils.isEmpty(path) && FileUtils.isFileExists(path)) {
            Bitmap bitmap = extras.getBitmap();
            // A recycled bitmap can no longer be drawn, so it is handled like a missing one and
            // decoded again.
            if (bitmap == null || bitmap.isRecycled()) {
                loadingPicture = true;
                getView().onLoadPicture(editor, false);
                ThreadUtils.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        EditorUtils.loadProxyBitmap(editor);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingPicture = false;
                                reloadPicture(editor);
                            }
                        });
                    }
                });
            } else {
                // Decodes synchronously on the calling thread, so loadingPicture is never set on
                // this path and only needs clearing.
                EditorUtils.loadProxyBitmap(editor);
                loadingPicture = false;
                reloadPicture(editor);
            }
        } else {
            // The file is gone: the view leaves its loading state without any decode, and the
            // editor keeps no input data.
            getView().onLoadPicture(editor, true);
            loadingPicture = false;
        }
    }

    /**
     * Tells the view whether undo and redo are possible for the current editor. The stack id is
     * the parent id for a splice sub-editor, else the editor's own id, so all pictures of one
     * splice share one stack. Nothing happens without a current editor.
     */
    public void updateOperationLayout(boolean edited) {
        if (currentEditor != null) {
            String id = TextUtils.isEmpty(currentEditor.getParentId()) ? currentEditor.getEditorId() : currentEditor.getParentId();
            boolean hasUndo = EditRecordsManager.getInstance().hasUndo(id);
            boolean canRedo = EditRecordsManager.getInstance().canRedo(id);
            if (getView() != null) {
                getView().onOperationLayoutChanged(edited, hasUndo, canRedo);
            }
        }
    }

    /**
     * Applies a picker result against pendingImages. Handle type 1 replaces one picture, or
     * refreshes a splice; handle type 0 reconciles a multi-picture selection, adding editors for
     * new images and removing those no longer picked. A null param or an empty image list changes
     * no editor.
     */
    public void handleSelectionResult(PictureSelectionParam param) {
        if (param == null) {
            pendingImages = null;
            return;
        }
        List<ImageInfo> images = param.getImages();
        if (images != null && images.size() > 0) {
            int type = param.getHandleType();
            // Replacement needs pendingImages to have been set beforehand, as startSelectImage
            // does; without it the result is ignored apart from clearing the field.
            if (type == 1) {
                if (pendingImages != null) {
                    if (!isSpliceMode() && !pendingImages.isEmpty()) {
                        // Replace the picture of the editor that shows the first pending image
                        ImageInfo topInfo = pendingImages.get(0);
                        ImageInfo info = images.get(0);
                        if (getView() != null) {
                            getView().onUpdateMultiPicture(info, topInfo);
                        }
                        for (EffectEditor editor : editors) {
                            EditorExtras extras = editor.getEditorExtras();
                            if (extras == null) {
                                continue;
                            }
                            // Editors are matched to images by extras id against file id; the loop
                            // stops at the first match.
                            if (TextUtils.equals(extras.getId(), topInfo.getFileId())) {
                                String filePath = info.getFilePath();
                                // The new file's cached extras are merged into the existing
                                // editor, which keeps its editor id. Its effects, draft directory
                                // and undo commands are dropped because they belonged to the old
                                // picture.
                                extras.copyValue(EditorCache.getInstance().getExtras(filePath));
                                editor.releaseEffects(false);
                                DraftManager.getInstance().deleteDraftDir(editor.getEditorId());
                                EditRecordsManager.getInstance().clearCommands(editor.getEditorId());

                                // A null record is added so the replaced picture starts from one
                                // record, and the view shows undo and redo as unavailable to
                                // match.
                                addEditRecord(editor.getEditorId());
                                if (getView() != null) {
                                    getView().onOperationLayoutChanged(false, false, false);
                                }
                                // Only the current editor has its input texture released and
                                // reloaded here.
                                if (currentEditor == editor) {
                                    currentEditor.releaseInputTexture();
                                    loadEditorImage(currentEditor);
                                }
                                // The cache entry for the new file is removed only after it was
                                // merged.
                                EditorCache.getInstance().removeExtras(filePath);
                                break;
                            }
                        }
                        pendingImages = null;
                    } else if (isSpliceMode()) {
                        // In splice mode the splice is re-rendered and refreshSplice adds a record
                        // with a null command to its stack.
                        refreshEditor();
                        refreshSplice();
                    }
                }
            } else if (type == 0) {
                // Example: pending {A, B, C} and result {B, D}. B is found and removed from the
                // pending list and D gets a new editor; pending is left as {A, C}, and the editors
                // for A and C are removed below.
                if (pendingImages != null) {
                    // Images still selected are kept, new ones get an editor
                    for (ImageInfo imageInfo : images) {
                        boolean isFind = false;
                        for (int i = 0; i < pendingImages.size(); i++) {
                            ImageInfo info = pendingImages.get(i);
                            if (TextUtils.equals(imageInfo.getFileId(), info.getFileId())){
                                // Removing the match here means that, once the loop ends, the
                                // pending list holds only images the user deselected.
                                pendingImages.remove(i);
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            String filePath = imageInfo.getFilePath();
                            // The new editor is appended but not made current, and its cache entry
                            // is dropped after use.
                            createEditor(EditorCache.getInstance().getExtras(filePath));
                            EditorCache.getInstance().removeExtras(filePath);
                        }
                    }

                    // Images no longer selected lose their editor
                    boolean needReload = false;
                    if (pendingImages.size() > 0) {
                        for (ImageInfo imageInfo : pendingImages) {
                            EffectEditor effectEditor = removeEditorByInfo(imageInfo);
                            // If the removed editor was the current one, a new current editor must
                            // be chosen below.
                            if (effectEditor == currentEditor) {
                                needReload = true;
                            }
                        }
                    }
                    String currentEditorId = "";
                    if (needReload) {
                        ImageInfo info = images.get(0);
                        currentEditorId = info.getFileId();
                        // getEditorByImage makes the editor of the first picked image current,
                        // whether it was kept or newly created.
                        getEditorByImage(info);
                    } else {
                        // Otherwise the current editor stays, and its id is passed on so the view
                        // keeps the same thumbnail selected.
                        EditorExtras extras = currentEditor.getEditorExtras();
                        if (extras != null) {
                            currentEditorId = extras.getId();
                        }
                    }
                    if (getView() != null) {
                        getView().onUpdateMultiPictureLayout(images, currentEditorId);
                    }
                }
            }
        }
        pendingImages = null;
    }

    /**
     * Builds a ';'-separated list of effect kinds in container order, matching by effect name or
     * by tag. Example: a mosaic effect and then a filter give "mosaic;filter". Effects that match
     * no kind are skipped, repeated kinds are kept, and a null editor or no match gives an empty
     * string.
     */
    public String getEffectTypes(EffectEditor editor){
        if (editor == null) {
            return "";
        }
        EffectContainer container = editor.getContainer();
        List<EffectFx> effectFxList = container.getEffectList();
        StringBuilder effectTypes = new StringBuilder();
        for (EffectFx fx : effectFxList) {
            if (fx instanceof CaptionCommand) {
                effectTypes.append("text");
                effectTypes.append(";");
            } else if ("Painting Effect".equals(fx.getEffectName()) || "Painting Effect".equals(fx.getTag())) {
                effectTypes.append("brush");
                effectTypes.append(";");
            } else if ("Mosaic".equals(fx.getEffectName()) || "Mosaic".equals(fx.getTag())) {
                effectTypes.append("mosaic");
                effectTypes.append(";");
            } else if ("BasicImageAdjust".equals(fx.getEffectName()) || "BasicImageAdjust".equals(fx.getTag()) || "Sharpen".equals(fx.getEffectName()) || "Sharpen".equals(fx.getTag())) {
                effectTypes.append("adjust");
                effectTypes.append(";");
            } else if ("Gaussian Blur".equals(fx.getEffectName()) || "Gaussian Blur".equals(fx.getTag())) {
                effectTypes.append("blurry");
                effectTypes.append(";");
            } else if ("workMark".equals(fx.getTag())) {
                effectTypes.append("watermark");
                effectTypes.append(";");
            } else if ("filter".equals(fx.getTag())) {
                effectTypes.append("filter");
                effectTypes.append(";");
            }
        }
        String result = effectTypes.toString();
        // Each matched kind appends its own ';', so only the final one is trimmed.
        if (result.endsWith(";")){
            return result.substring(0, result.length() -1);
        }
        return result;
    }

    public EditParams getEditParams() {
        return editParams;
    }

    public EffectEditor getCurrentEditor(){
        return currentEditor;
    }

    /**
     * Null when there is no current editor; otherwise the picture's resource size.
     */
    public NvSize getEditorSize(){
        if (currentEditor == null) {
            return null;
        }
        return currentEditor.getResourceSize();
    }

    /**
     * Registers one editor type with BuriedPointToolUtils for each recognised effect across all
     * editors, plus the sub-editors of the first SpliceEditor in the list, and returns the types
     * that helper reports. The name and tag mapping is that of getEffectTypes plus the cropper tag
     * as "cropping". With no editors the helper is not touched and an empty string is returned.
     */
    public String getEditStatistics() {
        if (editors.isEmpty()) {
            return "";
        }
        // A copy is walked so that sub-editors can be appended without changing the list being
        // iterated.
        List<EffectEditor> temps = new ArrayList<>();
        temps.addAll(editors);
        for (EffectEditor editor : editors) {
            if (!(editor instanceof SpliceEditor)) {
                continue;
            }
            SpliceEditor spliceEditor = (SpliceEditor) editor;
            int count = spliceEditor.getSubEditorCount();
            for (int i = 0; i < count; i++) {
                temps.add(spliceEditor.getSubEditor(i));
            }
            // The break means only the first splice editor found contributes sub-editors.
            break;
        }
        for (EffectEditor editor : temps) {
            if (editor == null) {
                continue;
            }
            EffectContainer container = editor.getContainer();
            List<EffectFx> effectFxList = container.getEffectList();
            for (EffectFx fx : effectFxList) {
                if (fx instanceof CaptionCommand) {
                    BuriedPointToolUtils.addEditorType("text");
                } else if ("Painting Effect".equals(fx.getEffectName()) || "Painting Effect".equals(fx.getTag())) {
                    BuriedPointToolUtils.addEditorType("brush");
                } else if ("Mosaic".equals(fx.getEffectName()) || "Mosaic".equals(fx.getTag())) {
                    BuriedPointToolUtils.addEditorType("mosaic");
                } else if ("BasicImageAdjust".equals(fx.getEffectName()) || "BasicImageAdjust".equals(fx.getTag()) || "Sharpen".equals(fx.getEffectName()) || "Sharpen".equals(fx.getTag())) {
                    BuriedPointToolUtils.addEditorType("adjust");
                } else if ("Gaussian Blur".equals(fx.getEffectName()) || "Gaussian Blur".equals(fx.getTag())) {
                    BuriedPointToolUtils.addEditorType("blurry");
                } else if ("workMark".equals(fx.getTag())) {
                    BuriedPointToolUtils.addEditorType("watermark");
                } else if ("filter".equals(fx.getTag())) {
                    BuriedPointToolUtils.addEditorType("filter");
                } else if ("cropper".equals(fx.getTag())) {
                    BuriedPointToolUtils.addEditorType("cropping");
                }
            }
        }
        return BuriedPointToolUtils.getEditorTypes();
    }

    /**
     * Linear search by extras id; returns the first match or null. Unlike getEditorByImage it
     * never changes the current editor, and imageInfo must be non-null.
     */
    public EffectEditor getEditorByInfo(ImageInfo imageInfo) {
        for (EffectEditor editor : editors) {
            EditorExtras extras = editor.getEditorExtras();
            if (extras == null) {
                continue;
            }
            if (TextUtils.equals(extras.getId(), imageInfo.getFileId())) {
                return editor;
            }
        }
        return null;
    }

    /**
     * Writes three values into results: [0] the image count, [1] the file ids joined by ';', [2]
     * the image tags joined by ';'. results needs at least three slots. Example: images with ids
     * a, b and tags x, y give {"2", "a;b", "x;y"}. Nothing is written for null params or an empty
     * image list.
     */
    public void fillImageIdentifiers(EditParams params, String[] results) {
        if (params == null) {
            return;
        }
        List<ImageInfo> imageInfoList = params.getImages();
        if (imageInfoList == null || imageInfoList.isEmpty()) {
            return;
        }
        StringBuilder imageFileIds = new StringBuilder();
        StringBuilder imageTags = new StringBuilder();
        List<String> fileIds = new ArrayList<>(imageInfoList.size());
        List<String> tags = new ArrayList<>(imageInfoList.size());
        for (ImageInfo imageInfo : imageInfoList) {
            fileIds.add(imageInfo.getFileId());
            tags.add(imageInfo.getImageTag());
        }
        int count = fileIds.size();
        results[0] = String.valueOf(count);
        if (!fileIds.isEmpty()) {
            for (int i = 0; i < count; i++) {
                imageFileIds.append(fileIds.get(i));
                if (i < count - 1) {
                    imageFileIds.append(";");
                }
            }
        }
        results[1] = imageFileIds.toString();
        if (!tags.isEmpty()) {
            for (int i = 0; i < tags.size(); i++) {
                imageTags.append(tags.get(i));
                // The separator test uses count, which equals the tag count because both lists
                // receive one entry per image.
                if (i < count - 1) {
                    imageTags.append(";");
                }
            }
            results[2] = imageTags.toString();
        }
    }

    /**
     * Walks the same editors as getEditStatistics and, for each filter-tagged effect that is not
     * built in, adds its non-empty name as a button type; it returns the helper's accumulated
     * button types, or an empty string when there are no editors.
     */
    public String getFilterStatistics() {
        if (editors.isEmpty()) {
            return "";
        }
        List<EffectEditor> temps = new ArrayList<>();
        temps.addAll(editors);
        for (EffectEditor editor : editors) {
            if (!(editor instanceof SpliceEditor)) {
                continue;
            }
            SpliceEditor spliceEditor = (SpliceEditor) editor;
            int count = spliceEditor.getSubEditorCount();
            for (int i = 0; i < count; i++) {
                temps.add(spliceEditor.getSubEditor(i));
            }
            break;
        }
        for (EffectEditor editor : temps) {
            if (editor == null) {
                continue;
            }
            List<EffectFx> effectFxList = editor.getEffectListByTag("filter");
            if (effectFxList != null && !effectFxList.isEmpty()) {
                for (EffectFx fx : effectFxList) {
                    if (fx.isBuiltIn()) {
                        continue;
                    }
                    String name = fx.getEffectName();
                    if (!TextUtils.isEmpty(name)) {
                        BuriedPointToolUtils.addButtonType(name);
                    }
                }
            }
        }
        return BuriedPointToolUtils.getButtonTypes();
    }

    /**
     * Formats the splice layout values. Example: margin 10, padding 5 and corner radius 8 give
     * "outline_border:10;inner_frame:5;round:8".
     */
    public String getSpliceParams(@NonNull SpliceInfo spliceData){
        StringBuilder sb = new StringBuilder();
        sb.append("outline_border:").append(spliceData.getMargin()).append(";")
          .append("inner_frame:").append(spliceData.getPadding()).append(";")
          .append("round:").append(spliceData.getCornerRadius());
        return sb.toString();
    }

    /**
     * An id containing the LEFT_RIGHT or UP_DOWN marker counts as stitching; any other non-empty
     * id counts as a puzzle, and an empty id gives an empty string.
     */
    public String getSpliceType(@NonNull SpliceInfo spliceInfo) {
        String id = spliceInfo.getId();
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        if (id.contains(SpliceInfo.LEFT_RIGHT) || id.contains(SpliceInfo.UP_DOWN)) {
            return "image_stitching";
        }
        return "puzzle";
    }

    /**
     * Walks only the top-level editors, not splice sub-editors. Each integer water_mark_id
     * attachment on workMark effects and each non-empty caption style id is added as an adjust
     * type, and the helper's adjust types are returned.
     */
    public String getWatermarkStatistics() {
        if (editors.isEmpty()) {
            return "";
        }
        List<EffectEditor> temps = editors;
        for (EffectEditor editor : temps) {
            List<EffectFx> effectFxList = editor.getEffectListByTag("workMark");
            if (effectFxList != null && !effectFxList.isEmpty()) {
                for (EffectFx fx : effectFxList) {
                    Object value = fx.getAttachment("water_mark_id");
                    if (value instanceof Integer) {
                        BuriedPointToolUtils.addAdjustType(String.valueOf(value));
                    }
                }
            }

            List<EffectFx> captionEffectFxList = editor.getEffectListByTag("caption");
            if (captionEffectFxList != null && !captionEffectFxList.isEmpty()) {
                for (EffectFx fx : captionEffectFxList) {
                    if (fx instanceof EffectCaption) {
                        String styleId = ((EffectCaption) fx).getStyleId();
                        if (!TextUtils.isEmpty(styleId)) {
                            BuriedPointToolUtils.addAdjustType(String.valueOf(styleId));
                        }
                    }
                }
            }

        }
        return BuriedPointToolUtils.getAdjustTypes();
    }

    /**
     * Stitching ids report the splice's own width and height; other ids take the prefix before the
     * first '-' and turn '_' into ':'. Example: "3_4-grid" gives "3:4", while an id without '-'
     * gives an empty string.
     */
    public String getSpliceRatio(@NonNull SpliceInfo spliceInfo) {
        String id = spliceInfo.getId();
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        if (id.contains(SpliceInfo.LEFT_RIGHT) || id.contains(SpliceInfo.UP_DOWN)) {

            return spliceInfo.getWidth() + ":" + spliceInfo.getHeight();
        }
        int index = id.indexOf("-");
        String ratio = index < 0 ? "" : id.substring(0, index);
        if (!TextUtils.isEmpty(ratio)) {

            return ratio.replace("_", ":");
        }
        return "";
    }

    /**
     * Finds the splice being edited: the current editor itself, else editors[0] if it is a splice,
     * else the engine editor whose id is the current editor's parent id. Returns null when none of
     * these is a SpliceEditor.
     */
    public SpliceEditor getSpliceEditor() {
        SpliceEditor editor = null;
        if (currentEditor instanceof SpliceEditor) {
            editor = (SpliceEditor) currentEditor;
        } else if (!editors.isEmpty()) {
            EffectEditor effectEditor = editors.get(0);
            if (effectEditor instanceof SpliceEditor) {
                editor = (SpliceEditor) effectEditor;
            }
        }
        if (editor == null && currentEditor != null) {
            EffectEditor effectEditor = EffectEditorManager.getInstance().findEditor(currentEditor.getParentId());
            if (effectEditor instanceof SpliceEditor) {
                editor = (SpliceEditor) effectEditor;
            }
        }
        return editor;
    }
    public String getPendingSpliceId() {
        return null;
    }

    /**
     * Reads the engine's resolved current editor rather than this presenter's currentEditor, and
     * returns null unless that editor is a SpliceEditor.
     */
    public SpliceInfo getCurrentSpliceInfo() {
        EffectEditor effectEditor = EffectEditorManager.getInstance().resolveCurrentEditor();
        if (effectEditor instanceof SpliceEditor) {
            SpliceEditor editor = (SpliceEditor) effectEditor;
            return editor.getSpliceInfo();
        }
        return null;
    }

    /**
     * The SDK is released before the save page opens, and the flag is set so that onResume rebinds
     * every container and reloads pictures when the user comes back.
     */
    public void gotoSavePage2(List<ImageInfo> editImageList, int countFlag){
        EffectEditorManager.getInstance().releaseSdk();
        renderCoreDestroyed = true;
        PictureEditorHostService.getInstance().gotoSavePage(editImageList, countFlag, new HashMap<>());
    }

    /**
     * Only handle type 0 stores a list to compare against later: the pending list for select type
     * 1, else the selected list. For other handle types the field keeps whatever the caller set,
     * as startSelectImage does before calling this.
     */
    public void gotoSelectImagePage2(List<ImageInfo> selectedImages, List<ImageInfo> pendingImages, int selectType, int handleType ){
        if (handleType == 0) {
            if (selectType == 1) {
                // The parameter has the same name as the field, so this. is needed to store into
                // the field.
                this.pendingImages = pendingImages;
            } else {
                this.pendingImages = selectedImages;
            }
        }

        PictureEditorHostService.getInstance().gotoSelectImagePage(selectedImages, pendingImages, selectType, handleType);
    }

    public void startSelectImage(int selectType) {
        // An empty, non-null list marks that a result is awaited; with handle type 1,
        // handleSelectionResult then takes the replacement path.
        pendingImages = new ArrayList<>();
        gotoSelectImagePage2(new ArrayList<>(), new ArrayList<>(), 1, 1);
    }

    /**
     * Returns false when no SDK context exists, without asking for authorisation.
     */
    public boolean isSdkAuthorised(){
        NvsEffectSdkContext sdkContext = NvsEffectSdkContext.getInstance();
        if(sdkContext != null) {
            return sdkContext.isSdkAuthorised();
        }
        return false;
    }

    /**
     * True when the editor has a Crop effect or, failing that, a Transform 2D effect; false for a
     * null editor.
     */
    public boolean hasCrop(EffectEditor effectEditor) {
        boolean hasOperator = false;
        if (effectEditor != null) {
            EffectFx cutOutFx = effectEditor.getEffectByName("Crop");
            if (cutOutFx == null) {
                hasOperator = effectEditor.getEffectByName("Transform 2D") != null;
            } else {
                hasOperator = true;
            }
        }
        return hasOperator;
    }

    /**
     * Having more than one editor counts as history by itself. Otherwise the current editor's
     * stack, keyed as in updateOperationLayout, must allow undo or redo; no current editor or an
     * empty id gives false.
     */
    public boolean hasEditHistory() {
        int count = editors.size();
        if (count > 1) {
            return true;
        }
        if (currentEditor == null) {
            return false;
        }
        String id = currentEditor.getParentId();
        if (TextUtils.isEmpty(id)) {
            id = currentEditor.getEditorId();
        }
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        boolean hasUndo = EditRecordsManager.getInstance().hasUndo(id);
        boolean canRedo = EditRecordsManager.getInstance().canRedo(id);
        return hasUndo || canRedo;
    }

    public void initPreferences(Context context) {
        PreferencesManager.getInstance().init(context);
    }

    /**
     * Splice mode gets a taller region of 226dp, single pictures 105dp, both converted to pixels
     * before the view gets them.
     */
    public void updatePictureRegionSize() {
        if (isSpliceMode()) {
            changePictureRegionSize(SizeUtils.dp2px(226f));
        } else {
            changePictureRegionSize(SizeUtils.dp2px(105f));
        }
    }

    /**
     * Makes the first editor current and prepares the thumbnail strip. In splice mode it is set
     * even when null, and true is returned. Otherwise the first editor's file must exist and
     * editParams must be set, or the view is told to exit with an error and false is returned. The
     * strip is rebuilt from the editors' extras for a draft, else taken from editParams, with its
     * first image selected.
     */
    public boolean prepareEditors() {
        EffectEditor targetEditor = null;
        if (!editors.isEmpty()) {
            targetEditor = editors.get(0);
        }
        boolean needSetEdit = true;
        if (isSpliceMode()) {
            setCurrentEditor(targetEditor);
        } else {
            if (targetEditor != null) {
                EditorExtras extras = targetEditor.getEditorExtras();
                needSetEdit = extras != null && FileUtils.isFileExists(extras.getFilePath());
            } else {
                needSetEdit = false;
            }
            if (needSetEdit) {
                setCurrentEditor(targetEditor);
            } else {
                getView().onErrorExit();
                return false;
            }
            if (editParams == null) {
                getView().onErrorExit();
                return false;
            }
            List<ImageInfo> selectedList;
            // A draft's image list is rebuilt from the restored editors, one entry per editor in
            // list order.
            if (editParams.isLoadDraft()) {
                selectedList = new ArrayList<>();
                for (EffectEditor editor : editors) {
                    selectedList.add(ImageInfo.copyFromExtra(editor.getEditorExtras()));
                }
            } else {
                selectedList = editParams.getImages();
            }

            if (getView() != null && selectedList != null && !selectedList.isEmpty()) {
                getView().onUpdateMultiPictureLayout(selectedList, selectedList.get(0).getFileId());
            }
        }
        return true;
    }

    /**
     * True when the edit mode is 1 or the first editor is a SpliceEditor, so a restored splice
     * draft is detected even when the mode in the params differs.
     */
    public boolean isSpliceMode() {
        EffectEditor effectEditor = null;
        if (!editors.isEmpty()) {
            effectEditor = editors.get(0);
        }
        return (editParams != null && editParams.getEditMode() == 1) || effectEditor instanceof SpliceEditor;
    }

    /**
     * True only when the container holds at least one effect and every effect carries one of the
     * five cropper tags; the first effect with any other tag returns false. An empty or missing
     * container gives false because cropCount stays 0.
     */
    public boolean isCropOnly(EffectEditor editor) {
        boolean hasOperator = false;
        if (editor != null) {
            ContainerFx containerFx = editor.getContainer();
            if (containerFx != null) {
                int effectCount = containerFx.getEffectCount();
                int cropCount = 0;
                for (int i = 0; i < effectCount; i++) {
                    Fx fx = containerFx.getEffect(i);
                    if (TextUtils.equals("cropper", fx.getTag())
                            || TextUtils.equals("cropper_fore_transform_rotation", fx.getTag())
                            || TextUtils.equals("cropper_transform", fx.getTag())
                            || "cropper_post_transform_rotation".equals(fx.getTag())
                            || TextUtils.equals("cropper_fore_transform_reverse", fx.getTag())) {
                        cropCount++;
                    } else {
                        return false;
                    }
                }
                hasOperator = (cropCount > 0 && cropCount <= effectCount);
            }
        }
        return hasOperator;
    }

    /**
     * Captures a frame of the current editor with its Transform 2D effects switched off, then
     * switches them on again, marks the editor unchanged, re-renders and hands the bitmap to the
     * view on the UI thread. Nothing happens without a current editor.
     */
    public void resetTransform() {
        if (currentEditor != null) {
            // Disable the transforms while the frame is captured
            final List<EffectFx> effectFxList = currentEditor.getEffectListByName("Transform 2D");
            if (effectFxList != null) {
                for (EffectFx fx : effectFxList) {
                    fx.setEnable(false);
                }
            }
            EffectEditorManager.getInstance().captureFrame(currentEditor, new ValueCallback<Bitmap>() {
                @Override
                public void onReceiveValue(final Bitmap bitmap) {
                    new StringBuilder().append("bitmap=").append(bitmap);
                    // The effects are switched on again only inside the callback, after the frame
                    // was captured without them.
                    if (effectFxList != null) {
                        for (EffectFx fx : effectFxList) {
                            fx.setEnable(true);
                        }
                    }
                    currentEditor.setChanged(false);
                    refreshEditor();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().onPrepareSpliceSwitch(currentEditor, bitmap);
                        }
                    });
                }
            });
        }
    }

    /**
     * Redoes the next record on the current editor's stack, keyed by parent id else editor id. The
     * view's undo and redo state is then updated, the editor re-rendered and a redo span logged.
     */
    public void clearOperationRecords() {
        if (currentEditor != null) {
            String id = currentEditor.getParentId();
            if (TextUtils.isEmpty(id)) {
                id = currentEditor.getEditorId();
            }
            EditRecordsManager.getInstance().redo(id);
            boolean hasUndo = EditRecordsManager.getInstance().hasUndo(id);
            boolean canRedo = EditRecordsManager.getInstance().canRedo(id);
            if (getView() != null) {
                getView().onOperationLayoutChanged(false, hasUndo, canRedo);
            }
            refreshEditor();
            SpanUtils.addRedoSpan("common");
        }
    }

    /**
     * Scans from the end so removal by index stays valid, takes the first match out of editors and
     * out of the engine, and deletes its draft directory. Returns the removed editor or null;
     * currentEditor is not changed here, so callers pick a new one.
     */
    public EffectEditor removeEditorByInfo(ImageInfo info) {
        for (int i = editors.size() - 1; i >= 0; i--) {
            EffectEditor editor = editors.get(i);
            EditorExtras extras = editor.getEditorExtras();
            if (extras == null) {
                continue;
            }
            if (TextUtils.equals(extras.getId(), info.getFileId())) {
                editor = editors.remove(i);
                EffectEditorManager.getInstance().removeEditor(editor);
                DraftManager.getInstance().deleteDraftDir(editor.getEditorId());
                return editor;
            }
        }
        return null;
    }

    /**
     * The width is fixed at 110dp, converted to pixels, whatever the edit mode.
     */
    public void updatePictureRegion(boolean needAnim) {
        int width = SizeUtils.dp2px(110f);
        if (getView() != null) {
            getView().onUpdatePictureRegion(width, needAnim);
        }
    }

    /**
     * Adds a record with a null command to the current stack; it does not render, so callers call
     * refreshEditor themselves.
     */
    public void refreshSplice() {
        recordOperation(null);
    }

    public void refreshEditor() {
        renderEditor(currentEditor);
    }

    /**
     * Adds a record with a null command, which is how empty stacks receive their first record in
     * setCurrentEditor, syncOperatorInfo and handleSelectionResult.
     */
    public void addEditRecord(String editorId) {
        saveEditRecord(editorId, null);
    }

    public void renderEditor(EffectEditor editor) {
        if (null != editor) {
            EffectEditorManager.getInstance().updateEditor(editor, 0L);
        }
    }

    /**
     * Records on the stack shared by a splice and its sub-editors: parent id when present, else
     * the editor id.
     */
    public void recordOperation(Object command) {
        if (currentEditor != null) {
            String id = currentEditor.getParentId();
            if (TextUtils.isEmpty(id)) {
                id = currentEditor.getEditorId();
            }
            saveEditRecord(id, command);
        }
    }

    /**
     * Passes the key and value arrays straight on to PictureEditorManager for the current editor,
     * which may be null here.
     */
    public void applyTransformParams(String[] keys, float[] values) {
        PictureEditorManager.setTransformValues(currentEditor, keys, values);
    }

    public void saveEditRecord(String editorId, Object command) {
        EditRecordsManager.getInstance().addCommand(editorId, command);
    }

    /**
     * Swaps layout slots between the current sub-editor and the sub-editor at target's index. It
     * returns false when both indices are equal, after a re-render, or when the current editor's
     * slot does not match source, and true otherwise, including when no target was found and
     * nothing moved. The editor is marked changed before any of these checks.
     */
    public boolean swapPositions(PositionInfo source, PositionInfo target) {
        if (currentEditor != null && source != null && target != null) {
            currentEditor.setChanged(true);
            if (source.getIndex() == target.getIndex()) {
                refreshEditor();
                return false;
            }
            EditorExtras extras = currentEditor.getEditorExtras();
            if (extras == null) {
                return true;
            }
            PositionInfo tempPositionInfo = extras.getPositionInfo();
            if (tempPositionInfo == null || tempPositionInfo.getIndex() != source.getIndex()) {
                new StringBuilder().append("An Error Occurred! ").append(tempPositionInfo).append(",index=").append(source.getIndex());
                return false;
            }
            SpliceEditor spliceEditor = getSpliceEditor();
            if (spliceEditor != null) {
                EditorExtras targetExtras = null;
                int size = spliceEditor.getSubEditorCount();
                EffectEditor subEditor = null;
                // Thanks to the break, subEditor is left on the matching sub-editor, and that
                // editor's transform is reset below together with the current one.
                for (int i = 0; i < size; i++) {
                    subEditor = spliceEditor.getSubEditor(i);
                    if (subEditor != null) {
                        EditorExtras subExtras = subEditor.getEditorExtras();
                        if (subExtras == null) {
                            continue;
                        }
                        PositionInfo targetPositionInfo = subExtras.getPositionInfo();
                        if (targetPositionInfo != null && targetPositionInfo.getIndex() == target.getIndex()) {
                            targetExtras = subExtras;
                            break;
                        }
                    }
                }
                if (targetExtras != null) {
                    // The two PositionInfo objects themselves are exchanged, so each picture takes
                    // over the other's slot; both transforms are reset to fit the new cells.
                    extras.setPositionInfo(targetExtras.getPositionInfo());
                    targetExtras.setPositionInfo(tempPositionInfo);
                    PictureEditorManager.resetTransform(subEditor);
                    PictureEditorManager.resetTransform(currentEditor);
                    refreshEditor();
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Mirrors the current picture by negating one scale of its splice_transform effect, which is
     * created on first use. vertical negates Scale X and otherwise Scale Y negates; doing the same
     * flip twice restores the value.
     */
    public void flipSplice(boolean vertical) {
        if (currentEditor != null) {
            EffectFx fx = currentEditor.getEffectByTag("splice_transform");
            if (fx == null) {
                fx = currentEditor.addBuiltInEffectWithName("Transform 2D", "splice_transform",
                        new EffectRational(9, 16));
            }
            if (fx != null) {
                if (vertical) {
                    float scaleX = fx.getFloatValue("Scale X", 1.0F);
                    fx.setFloatValue("Scale X", -scaleX);
                } else {
                    float scaleY = fx.getFloatValue("Scale Y", 1.0F);
                    fx.setFloatValue("Scale Y", -scaleY);
                }
                refreshEditor();
            }
        }
    }

    /**
     * Builds a 1080x1920 canvas split into four 540x960 cells with indices 0 to 3. x values of
     * -540 and 0 and y values of 960 and 0 place cells 0 and 1 on one row and cells 2 and 3 on the
     * other. Margin, padding and corner radius are each capped at 200.
     */
    public SpliceImageInfo createDefaultSpliceInfo() {
        SpliceImageInfo spliceImageInfo = new SpliceImageInfo();
        spliceImageInfo.setWidth(1080);
        spliceImageInfo.setHeight(1920);
        spliceImageInfo.setMaxMargin(200);
        spliceImageInfo.setMaxPadding(200);
        spliceImageInfo.setMaxCornerRadius(200);
        List<PositionInfo> list = new ArrayList<>();
        spliceImageInfo.setImageInfoList(list);
        for (int i = 0; i < 4; i++) {
            PositionInfo positionInfo = null;
            if (i == 0) {
                positionInfo = new PositionInfo();
                positionInfo.setX(-540);
                positionInfo.setY(960);
                positionInfo.setWidth(540);
                positionInfo.setHeight(960);
            } else if (i == 1) {
                positionInfo = new PositionInfo();
                positionInfo.setX(0);
                positionInfo.setY(960);
                positionInfo.setWidth(540);
                positionInfo.setHeight(960);
            } else if (i == 2) {
                positionInfo = new PositionInfo();
                positionInfo.setX(-540);
                positionInfo.setY(0);
                positionInfo.setWidth(540);
                positionInfo.setHeight(960);
            } else if (i == 3) {
                positionInfo = new PositionInfo();
                positionInfo.setX(0);
                positionInfo.setY(0);
                positionInfo.setWidth(540);
                positionInfo.setHeight(960);
            }
            if (positionInfo != null) {
                positionInfo.setIndex(i);
                list.add(positionInfo);
            }
        }
        return spliceImageInfo;
    }

    /**
     * Multiplies both scales of the splice_transform effect by scaleRatio, adds rotation to its
     * current angle and re-renders; the effect is created on first use.
     */
    public void transformSplice(float scaleRatio, float rotation) {
        if (currentEditor != null) {
            EffectFx fx = currentEditor.getEffectByTag("splice_transform");
            if (fx == null) {
                fx = currentEditor.addBuiltInEffectWithName("Transform 2D", "splice_transform",
                        new EffectRational(9, 16));
            }
            if (fx != null) {
                float scaleX = fx.getFloatValue("Scale X", 1.0F);
                float scaleY = fx.getFloatValue("Scale Y", 1.0F);
                float rZ = fx.getFloatValue("Rotation", 0.0F);
                float sX = scaleRatio * scaleX;
                float sY = scaleRatio * scaleY;
                float maxScale = 4.0F;
                float minScale = 0.2F;
                // Keep the scale magnitude within [minScale, maxScale], preserving its sign
                if (Math.abs(sX) < minScale) {
                    sX = sX / Math.abs(sX) * minScale;
                    sY = sY / Math.abs(sY) * minScale;
                } else if (Math.abs(sX) > maxScale) {
                    sX = sX / Math.abs(sX) * maxScale;
                    sY = sY / Math.abs(sY) * maxScale;
                }

                rZ = rZ +rotation;
                fx.setFloatValue("Scale X", sX);
                fx.setFloatValue("Scale Y", sY);
                fx.setFloatValue("Rotation", rZ);
                refreshEditor();
            }
        }
    }

    /**
     * Undoes the last record on the current editor's stack, keyed by parent id else editor id. The
     * view's undo and redo state is then updated, the editor re-rendered and an undo span logged.
     */
    public void discardOperation() {
        if (currentEditor != null) {
            String id = currentEditor.getParentId();
            if (TextUtils.isEmpty(id)) {
                id = currentEditor.getEditorId();
            }
            EditRecordsManager.getInstance().undo(id);
            boolean hasUndo = EditRecordsManager.getInstance().hasUndo(id);
            boolean canRedo = EditRecordsManager.getInstance().canRedo(id);
            if (getView() != null) {
                getView().onOperationLayoutChanged(false, hasUndo, canRedo);
            }
            refreshEditor();
            SpanUtils.addUndoSpan("common");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder().append("mDestroyRenderCore=").append(renderCoreDestroyed);
        // After the save page released the SDK, every editor's container is bound again before any
        // picture loads, and then either the splice or the current editor reloads.
        if (renderCoreDestroyed) {
            for (EffectEditor editor : editors) {
                editor.bindContainer();
            }
            renderCoreDestroyed = false;
            if (isSpliceMode()) {
                loadSplicePicture();
            } else {
                loadEditorImage(currentEditor);
            }
        }
    }

    /**
     * Acts only when the current editor is the splice itself. The template is set, proxy bitmaps
     * are reloaded on the calling thread, and template cell i goes to sub-editor i; extra cells or
     * sub-editors without a cell are left as they are. A record is then added, the view gets the
     * new splice info, and the splice is re-rendered.
     */
    public void applySpliceTemplate(SpliceImageInfo spliceImageInfo) {
        if (currentEditor instanceof SpliceEditor) {
            SpliceEditor spliceEditor = (SpliceEditor) currentEditor;
            spliceEditor.setSpliceInfo(spliceImageInfo);
            EditorUtils.loadProxyBitmap(spliceEditor);
            List<PositionInfo> infoList = spliceImageInfo.getImageInfoList();
            int count = spliceEditor.getSubEditorCount();
            for (int i = 0; i < count; i++) {
                EditorExtras extras = spliceEditor.getSubEditor(i).getEditorExtras();
                if (extras == null || i >= infoList.size()) {
                    continue;
                }
                PositionInfo positionInfo = infoList.get(i);
                new StringBuilder().append("position=").append(positionInfo);
                extras.setPositionInfo(positionInfo);
            }
            refreshSplice();
            getView().onSpliceTemplateChanged(spliceEditor.getSpliceInfo());
            refreshEditor();
        }
    }

    /**
     * Clears the editor list and fills it along one of three paths: a draft, a splice, or single
     * pictures. A null params keeps the previous editParams. The enter span uses the stat params'
     * startTime when present, else the current time. prepareEditors is meant to follow, since this
     * does not set a current editor.
     */
    public void init(EditParams params) {
        editors.clear();
        if (params != null) {
            this.editParams = params;
        }
        if (editParams != null) {
            long statTime = System.currentTimeMillis();
            if (editParams.getStatParams() != null && editParams.getStatParams().getJSONObject() != null) {
                JSONObject object = editParams.getStatParams().getJSONObject();
                if (object != null) {
                    statTime = object.optLong("startTime", System.currentTimeMillis());
                }
            }
            SpanUtils.addEnterSpan(editParams.isLoadDraft(), editParams.getImages(), statTime);
            if (editParams.isLoadDraft()) {
                loadEditorsFromManager();
            } else if (isSpliceMode()) {
                // The engine's current editor is taken when it is a splice; otherwise the first
                // SpliceEditor among the engine's editors is used, so at most one editor is added.
                EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
                if (editor instanceof SpliceEditor) {
                    editors.add(editor);
                } else {
                    int count = EffectEditorManager.getInstance().getEditorCount();
                    for (int i = 0; i < count; i++) {
                        EffectEditor effectEditor = EffectEditorManager.getInstance().getEditor(i);
                        if (effectEditor instanceof SpliceEditor) {
                            editors.add(effectEditor);
                            break;
                        }
                    }
                }
            } else {
                List<EffectEditor> tempEditors = PictureEditorManager.getInstance().getEditors();
                if (tempEditors != null) {
                    editors.addAll(tempEditors);
                    PictureEditorManager.getInstance().clearEditors();
                }
                BuriedPointToolUtils.setImageParams(editParams.getImages());
            }
        }
    }

    // Copies the editor's effects, without crop and transform, to the other editors
    public void syncOperatorInfo(EffectEditor editor) {
        // A container without an OperatorInfo gets a new one stamped with its editor id and time,
        // and its main records are cleared. An existing one is reused only when it comes from
        // cut-out and has no id yet; in any other case the method returns without copying
        // anything.
        if (editor != null) {
            EffectContainer container = editor.getContainer();
            OperatorInfo operatorInfo = container.getOperatorInfo();
            if (operatorInfo == null) {
                operatorInfo = new OperatorInfo();
                operatorInfo.setId(container.getAttachEditorId());
                operatorInfo.setTimestamp(System.currentTimeMillis() + "");
                operatorInfo.setFirstTimes(false);
                container.setOperatorInfo(operatorInfo);

                EditRecordsManager.getInstance().clearMain(editor.getEditorId());
            } else {
                if (!operatorInfo.isFromCutOut()) {
                    return;
                }
                if (!TextUtils.isEmpty(operatorInfo.getId())) {
                    return;
                }
                operatorInfo.setId(container.getAttachEditorId());
                operatorInfo.setTimestamp(System.currentTimeMillis() + "");

                EditRecordsManager.getInstance().clearMain(editor.getEditorId());
            }
            // Each other editor whose operator info differs gets a copy of the container. A record
            // is added first if its stack cannot undo, the container is then replaced, and a copy
            // of the info marked as first time is stamped on it before a final record is added.
            for (EffectEditor targetEditor : editors) {
                if (targetEditor == editor) {
                    continue;
                }
                ContainerFx containerFx = targetEditor.getContainer();
                if (containerFx != null) {
                    OperatorInfo targetInfo = containerFx.getOperatorInfo();
                    // An editor that already carries the same operator is skipped, so repeated
                    // syncs do not apply the same effects twice.
                    if (operatorInfo.sameOperator(targetInfo)) {
                        continue;
                    }
                }
                // This gives the target a record before its container is replaced, so the
                // replacement is not the only entry on its stack.
                if (!EditRecordsManager.getInstance().canUndo(targetEditor.getEditorId())) {
                    addEditRecord(targetEditor.getEditorId());
                }
                EffectContainer newContainerFx = container.copy();
                // Crop and 2D transform belong to one picture's framing, so they are taken out of
                // the copy before it reaches another picture.
                newContainerFx.removeEffect("Crop");
                newContainerFx.removeEffect("Transform 2D");
                adjustCaptionResolution(newContainerFx, targetEditor);
                EffectEditorManager.getInstance().unbindEditor(targetEditor, newContainerFx);
                // The container is read again because unbindEditor puts the new copy in place of
                // the old one.
                containerFx = targetEditor.getContainer();
                if (containerFx != null) {
                    OperatorInfo copyInfo = operatorInfo.copy();
                    copyInfo.setFirstTimes(true);
                    containerFx.setOperatorInfo(copyInfo);
                }

                addEditRecord(targetEditor.getEditorId());
            }
        }
    }

    /**
     * Turns a screen drag into an increment of Trans X and Trans Y on splice_transform. The offset
     * is scaled by the splice's width times its proxy scale over the screen width, then by the
     * ratio SpliceHelper derives from the cell and layer size. Example: splice width 1080,
     * proxyScale 0.5 and screen width 540 give a factor of 1, and with ratio 2 a 10px drag moves
     * 20 units.
     */
    public void translateSplice(float dx, float dy, SpliceInfo spliceInfo, NvSize screenSize) {
        if (currentEditor != null) {
            PositionInfo currentPosition = null;
            EditorExtras extras = currentEditor.getEditorExtras();
            if (extras != null) {
                currentPosition = extras.getPositionInfo();
            }
            SpliceEditor spliceEditor = getSpliceEditor();
            if (currentPosition != null && spliceEditor != null) {
                EffectVideoResolution resolution = spliceEditor.getEffectResolution();
                EffectVideoResolution layerResolution = currentEditor.getEffectResolution();
                float ratio = SpliceHelper.calculateScale(spliceInfo, currentPosition, 1,
                        new NvSize(layerResolution.getWidth() * layerResolution.proxyScale, layerResolution.getHeight() * layerResolution.proxyScale));
                // Convert the screen offset into the splice editor's coordinates
                float proxyScale = 1.0F * resolution.getWidth() * resolution.proxyScale / screenSize.getWidth();
                dx = dx * proxyScale * ratio;
                dy = dy * proxyScale * ratio;
                EffectFx fx = currentEditor.getEffectByTag("splice_transform");
                if (fx == null) {
                    fx = currentEditor.addBuiltInEffectWithName("Transform 2D", "splice_transform",
                            new EffectRational(9, 16));
                }
                if (fx != null) {
                    float dxTemp = fx.getFloatValue("Trans X", 0F);
                    float dyTemp = fx.getFloatValue("Trans Y", 0F);
                    fx.setFloatValue("Trans X", dxTemp + dx);
                    fx.setFloatValue("Trans Y", dyTemp + dy);
                    refreshEditor();
                }
            }
        }
    }

    /**
     * values must be at least as long as keys. Each entry's existing value is the default when the
     * effect lacks that key, and the array is left untouched when there is no current editor or no
     * splice_transform effect.
     */
    public void getTransformValues(String[] keys, float[] values) {
        if (currentEditor == null) {
            return;
        }
        EffectFx fx = currentEditor.getEffectByTag("splice_transform");
        if (fx == null) {
            return;
        }
        for (int i = 0; i < keys.length; i++) {
            values[i] = fx.getFloatValue(keys[i], values[i]);
        }
    }

    /**
     * True only when the container is not crop-only and its operator info is missing or comes only
     * from cut-out. A null editor gives false because fromCutOut stays false.
     */
    public boolean isOperatorRemovable(EffectEditor editor) {
        boolean cropOnly = isCropOnly(editor);
        boolean fromCutOut = false;
        if (editor != null) {
            ContainerFx containerFx = editor.getContainer();
            if (containerFx != null) {
                OperatorInfo operatorInfo = containerFx.getOperatorInfo();
                fromCutOut = operatorInfo == null || operatorInfo.onlyFromCutOut();
            }
        }
        return !cropOnly && fromCutOut;
    }

    /**
     * Returns the current editor directly when it already shows this image, without calling
     * setCurrentEditor again. Otherwise the matching editor is made current, with its picture load
     * and record setup; null when no editor matches or imageInfo is null.
     */
    public EffectEditor getEditorByImage(ImageInfo imageInfo) {
        if (imageInfo != null) {
            if (currentEditor != null) {
                EditorExtras extras = currentEditor.getEditorExtras();
                if (extras != null && TextUtils.equals(extras.getId(), imageInfo.getFileId())) {
                    return currentEditor;
                }
            }
            for (EffectEditor editor : editors) {
                EditorExtras extras = editor.getEditorExtras();
                if (extras == null){
                    continue;
                }
                if (TextUtils.equals(extras.getId(), imageInfo.getFileId())) {
                    return setCurrentEditor(editor);
                }
            }
        }
        return null;
    }

    /**
     * Sets the current editor, tells the view and the engine, renders or loads its picture, gives
     * its stack a starting record and updates the undo and redo state. editParams must be set when
     * the editor is non-null; passing null only clears currentEditor, with no notifications.
     */
    public EffectEditor setCurrentEditor(EffectEditor effectEditor) {
        currentEditor = effectEditor;
        if (effectEditor != null) {
            int editMode = editParams.getEditMode();
            if (getView() != null) {
                getView().onEditorChanged(effectEditor, editMode);
            }
            EffectEditorManager.getInstance().setCurrentEditor(effectEditor);
            // In edit mode 1 the view is always told the load finished, whether or not the editor
            // has input yet.
            if (editMode == 1) {
                if (effectEditor.hasInputData()) {
                    refreshEditor();
                }
                getView().onLoadPicture(effectEditor, true);
            } else {
                if (effectEditor.hasInputData()) {
                    refreshEditor();
                } else {
                    // In other modes an editor without input starts its picture load here, which
                    // may run on the worker thread.
                    loadEditorImage(effectEditor);
                }
            }
            if (currentEditor != null) {
                String id = currentEditor.getParentId();
                SpliceEditor spliceEditor  = null;
                if (TextUtils.isEmpty(id)) {
                    id = currentEditor.getEditorId();
                    if (currentEditor instanceof SpliceEditor) {
                        spliceEditor = (SpliceEditor) currentEditor;
                    }
                } else {
                    spliceEditor = getSpliceEditor();
                }
                // A splice without a template has no records yet
                if (spliceEditor != null && spliceEditor.getSpliceInfo() == null) {
                    id = "";
                }
                // A stack that cannot undo is cleared and, if it still cannot undo, given one
                // record with a null command through addEditRecord, so every editor or splice
                // starts with a base entry.
                if (!TextUtils.isEmpty(id) && !EditRecordsManager.getInstance().canUndo(id)) {
                    EditRecordsManager.getInstance().clearCommands(id);
                    if (!EditRecordsManager.getInstance().canUndo(id)) {
                        new StringBuilder().append("Not find the record from editor = ").append(id);
                        addEditRecord(id);
                    }
                }
            }
            updateOperationLayout(false);
        }
        return effectEditor;
    }

    public void changePictureRegionSize(int height) {
        if (getView() != null) {
            getView().onChangePictureRegionSize(height);
        }
    }

    /**
     * A null info selects the splice itself; otherwise the sub-editor whose slot index matches is
     * selected. It returns early when that sub-editor is already current, so it is not loaded or
     * recorded twice.
     */
    public void selectSpliceEditor(PositionInfo info) {
        if (currentEditor != null) {
            SpliceEditor spliceEditor = getSpliceEditor();
            if (spliceEditor != null) {
                EffectEditor targetEditor;
                if (info == null) {
                    if (currentEditor != spliceEditor) {
                        setCurrentEditor(spliceEditor);
                    }
                } else {
                    int count = spliceEditor.getSubEditorCount();
                    for (int i = 0; i < count; i++) {
                        targetEditor = spliceEditor.getSubEditor(i);
                        EditorExtras extras = targetEditor.getEditorExtras();
                        if (extras != null) {
                            PositionInfo positionInfo = extras.getPositionInfo();
                            if (positionInfo != null && info.getIndex() == positionInfo.getIndex()) {
                                if (currentEditor == targetEditor) {
                                    return;
                                }
                                setCurrentEditor(targetEditor);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For a splice, each unchanged sub-editor is marked changed, and the splice is re-rendered
     * once if any were marked. A single editor is marked and re-rendered only if it was unchanged,
     * so calling again does no extra rendering.
     */
    public void markEditorsChanged() {
        if (currentEditor != null) {
            if (currentEditor instanceof SpliceEditor) {
                SpliceEditor spliceEditor = (SpliceEditor) currentEditor;
                int size = spliceEditor.getSubEditorCount();
                EffectEditor targetEditor;
                boolean hasChanged = false;
                for (int i = 0; i < size; i++) {
                    targetEditor = spliceEditor.getSubEditor(i);
                    if (targetEditor != null && !targetEditor.isChanged()) {
                        targetEditor.setChanged(true);
                        hasChanged = true;
                    }
                }
                if (hasChanged) {
                    refreshEditor();
                }
            } else {
                if (!currentEditor.isChanged()) {
                    currentEditor.setChanged(true);
                    refreshEditor();
                }
            }
        }
    }

    // The members the page and its frame capture call, in their form.

    public void getTagIdAndfileIdList(EditParams params, String[] results) {
        // Same output as fillImageIdentifiers: results needs three slots and stays untouched for
        // null or empty params.
        fillImageIdentifiers(params, results);
    }

    /**
     * The saved frame is ready: the pictures go to the save page, a splice as one new picture
     * (save type 1), edited pictures each as a new version of its file (save type 0).
     */
    public void applyImageInfoList(List<ImageInfo> imageInfoList, int editMode) {
        // Goes through gotoSavePage2, so the SDK is released before navigating and onResume
        // rebuilds the editors on return.
        gotoSavePage2(imageInfoList, editMode == EditState.MODE_SPLICE ? 1 : 0);
    }

    /** A brush stroke began: the picture is edited with the brush. */
    public void onPaintStart() {
        // Only registers the brush type with BuriedPointToolUtils; the stroke itself is not
        // recorded or rendered here.
        BuriedPointToolUtils.addEditorType(BuriedPointToolUtils.EDITOR_TYPE_BRUSH);
    }
}
