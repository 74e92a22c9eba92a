/*
 * Works out and applies splice layouts for a multi-image picture editor and keeps the splice view
 * in step with them. It builds two stitched templates, one stacked top to bottom and one side by
 * side, from each image's resolution, and loads preset templates from assets grouped by image
 * count, then filters them by ratio. Applying a template sets its position on each sub-editor,
 * rescales captions to the new canvas, refreshes rendering and saves an undo record. Every public
 * entry point first resolves the splice editor, either the current editor or the parent of a
 * current sub-editor, and returns without effect when none exists.
 */
package com.veltatix.editor.splice.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.editor.PictureEditorManager;
import com.veltatix.editor.bean.SpliceImageInfo;
import com.veltatix.editor.bean.SpliceRatioInfo;
import com.veltatix.editor.common.mvp.UndoRedoPresenter;
import com.veltatix.editor.common.utils.UndoRedoHandler;
import com.veltatix.editor.splice.view.ISpliceImageView;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.bean.EffectVideoResolution;
import com.veltatix.engine.bean.PositionInfo;
import com.veltatix.engine.bean.SpliceInfo;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.SpliceEditor;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.Render;
import com.veltatix.engine.core.editor.Editor;
import com.veltatix.engine.effect.fx.EffectContainer;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.operation.command.CaptionCommand;
import com.veltatix.engine.utils.CompressPictureUtils;
import com.veltatix.engine.utils.EditorUtils;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplicePresenter extends UndoRedoPresenter<ISpliceImageView> implements UndoRedoHandler.IUndoRedoHandler {

    /**
     * 创建推荐模板信息
     *
     * @param verticalLayout  上下布局为true, 左右布局为false
     * @param size            图片的宽(上下布局)或高(左右布局)
     * @param effectContainer effect container
     * @return 模板信息
     */
    private SpliceImageInfo createSpliceInfo(boolean verticalLayout, int size, EffectContainer effectContainer) {
        // Images whose resolution is null are skipped, so the list may hold fewer entries than the
        // container count; each entry keeps its original container index i. Coordinates are
        // centred on the canvas, with y decreasing downward.
        int imageCount = effectContainer.getContainerCount();
        SpliceImageInfo spliceImageInfo = new SpliceImageInfo();

        if (verticalLayout) {
            // The id joins the layout constant with the image count, and getLayoutType and
            // getPuzzleSize later test it with contains().
            spliceImageInfo.setId(SpliceInfo.UP_DOWN + imageCount);
            spliceImageInfo.setWidth(size);
            spliceImageInfo.setRatio(SpliceInfo.UP_DOWN);
            spliceImageInfo.setDefaultCover("file:///android_asset/splice_template/up_down_cover.png");
        } else {
            spliceImageInfo.setId(SpliceInfo.LEFT_RIGHT + imageCount);
            spliceImageInfo.setHeight(size);
            spliceImageInfo.setRatio(SpliceInfo.LEFT_RIGHT);
            spliceImageInfo.setDefaultCover("file:///android_asset/splice_template/left_right_cover.png");
        }

        spliceImageInfo.setMaxPadding(200);
        spliceImageInfo.setMaxMargin(200);
        spliceImageInfo.setMaxCornerRadius(100);

        List<PositionInfo> positionInfoList = new ArrayList<>();
        spliceImageInfo.setImageInfoList(positionInfoList);

        // The fixed side is size, and the other side grows by one image at a time inside the loop.
        int width = spliceImageInfo.getWidth();
        int height = spliceImageInfo.getHeight();

        for (int i = 0; i < imageCount; i++) {
            NvSize originSize = effectContainer.getContainer(i).getResourceResolution();
            if (originSize == null) {
                continue;
            }
            float ratio = originSize.getWidth() * 1.0f / originSize.getHeight(); //宽高比
            PositionInfo positionInfo = new PositionInfo();

            if (verticalLayout) {
                // The height comes from the fixed width and the aspect ratio: with width 1024, a
                // 1000x500 image (ratio 2) gets height 512 and a 500x1000 image gets 2048.
                height = (int) (width / ratio);
                positionInfo.setX(-spliceImageInfo.getWidth() / 2);
                spliceImageInfo.setHeight(spliceImageInfo.getHeight() + height);
            } else {
                width = (int) (height * ratio);
                positionInfo.setY(spliceImageInfo.getHeight() / 2);
                spliceImageInfo.setWidth(spliceImageInfo.getWidth() + width);
            }
            positionInfo.setIndex(i);
            positionInfo.setWidth(width);
            positionInfo.setHeight(height);
            positionInfoList.add(positionInfo);
        }

        // Offsets are set only after the loop, because they depend on the final total size.
        // Vertical: y starts at half the total height and drops by each image's height, so with
        // totals 512+2048=2560 the images get y=1280 and y=768. Horizontal: x starts at minus half
        // the total width and grows by each width.
        if (verticalLayout) {
            int y = spliceImageInfo.getHeight() / 2;
            for (int i = 0; i < positionInfoList.size(); i++) {
                PositionInfo positionInfo = positionInfoList.get(i);
                positionInfo.setY(y);
                y -= positionInfo.getHeight();
            }
        } else {
            int x = -spliceImageInfo.getWidth() / 2;
            for (int i = 0; i < positionInfoList.size(); i++) {
                PositionInfo positionInfo = positionInfoList.get(i);
                positionInfo.setX(x);
                x += positionInfo.getWidth();
            }
        }
        return spliceImageInfo;
    }

    /**
     * Sends the view two stitched previews, vertical then horizontal, each built at side 1024
     * first.
     */
    public void refreshSplicePreviews() {
        List<SpliceImageInfo> spliceList = new ArrayList<>();
        SpliceEditor editor = getSpliceEditor();
        if (editor == null) {
            return;
        }
        int maxTextureSize = editor.getMaxTextureSize();
        SpliceImageInfo spliceInfo = createSpliceInfo(true, 1024, editor.getContainer());
        // A stitched canvas taller than the GPU texture limit is fitted to 256 pixels under that
        // limit. The layout is then rebuilt from the width fitSizeWithin leaves in nvSize, so
        // every image is rescaled and not just the total.
        if (spliceInfo.getHeight() > maxTextureSize) {
            NvSize nvSize = new NvSize(spliceInfo.getWidth(), spliceInfo.getHeight());
            CompressPictureUtils.fitSizeWithin(nvSize, maxTextureSize - 256);
            spliceInfo = createSpliceInfo(true, nvSize.getWidth(), editor.getContainer());
        }
        new StringBuilder().append("v,maxTextureSize=").append(maxTextureSize).append(",")
                .append("w=").append(spliceInfo.getWidth()).append(",")
                .append("h=").append(spliceInfo.getHeight());

        spliceList.add(spliceInfo);

        spliceInfo = createSpliceInfo(false, 1024, editor.getContainer());
        // The horizontal case checks the width against the limit and rebuilds from the fitted
        // height.
        if (spliceInfo.getWidth() > maxTextureSize) {
            NvSize nvSize = new NvSize(spliceInfo.getWidth(), spliceInfo.getHeight());
            CompressPictureUtils.fitSizeWithin(nvSize, maxTextureSize - 256);
            spliceInfo = createSpliceInfo(false, nvSize.getHeight(), editor.getContainer());
        }
        new StringBuilder().append("h,maxTextureSize=").append(maxTextureSize).append(",")
                .append("w=").append(spliceInfo.getWidth()).append(",")
                .append("h=").append(spliceInfo.getHeight());

        spliceList.add(spliceInfo);

        getView().onSpliceTemplateChanged(spliceList, editor.getSpliceInfo());
    }

    /**
     * When a sub-editor is current, its parent id finds the splice editor that owns it. Null means
     * no splice editing context, and callers treat it as a reason to do nothing.
     */
    public SpliceEditor getSpliceEditor() {
        Editor current = EffectEditorManager.getInstance().getCurrentEditor();
        if (current instanceof SpliceEditor) {
            return (SpliceEditor) current;
        }

        // a sub editor is current: look up the splice editor it belongs to
        if (current != null) {
            EffectEditor effectEditor = EffectEditorManager.getInstance().findEditor(current.getParentId());
            if (effectEditor instanceof SpliceEditor) {
                return (SpliceEditor) effectEditor;
            }
        }
        return null;
    }

    /**
     * Returns the seven ratio keys in display order, each paired with its mipmap icon id through
     * setCount. The keys are the values that filterTemplatesByRatio compares with each template's
     * ratio.
     */
    public List<SpliceRatioInfo> getRatioInfos() {
        List<SpliceRatioInfo> ratioInfoList = new ArrayList<>();

        SpliceRatioInfo ratioInfo = new SpliceRatioInfo();
        ratioInfo.setRatio("3v4");
        ratioInfo.setCount(R.mipmap.ic_editor_splice_ratio_3v4);
        ratioInfoList.add(ratioInfo);

        ratioInfo = new SpliceRatioInfo();
        ratioInfo.setRatio("2v3");
        ratioInfo.setCount(R.mipmap.ic_editor_splice_ratio_2v3);
        ratioInfoList.add(ratioInfo);

        ratioInfo = new SpliceRatioInfo();
        ratioInfo.setRatio("3v2");
        ratioInfo.setCount(R.mipmap.ic_editor_splice_ratio_3v2);
        ratioInfoList.add(ratioInfo);

        ratioInfo = new SpliceRatioInfo();
        ratioInfo.setRatio("1v1");
        ratioInfo.setCount(R.mipmap.ic_editor_splice_ratio_1v1);
        ratioInfoList.add(ratioInfo);

        ratioInfo = new SpliceRatioInfo();
        ratioInfo.setRatio("4v3");
        ratioInfo.setCount(R.mipmap.ic_editor_splice_ratio_4v3);
        ratioInfoList.add(ratioInfo);

        ratioInfo = new SpliceRatioInfo();
        ratioInfo.setRatio("9v16");
        ratioInfo.setCount(R.mipmap.ic_editor_splice_ratio_9v16);
        ratioInfoList.add(ratioInfo);

        ratioInfo = new SpliceRatioInfo();
        ratioInfo.setRatio("16v9");
        ratioInfo.setCount(R.mipmap.ic_editor_splice_ratio_16v9);
        ratioInfoList.add(ratioInfo);

        return ratioInfoList;
    }

    /**
     * Stays null until the first filterTemplatesByRatio call and is then filled once on the IO
     * pool. It is never reloaded, so it keeps the templates for the image count at that first
     * call.
     */
    private List<SpliceImageInfo> templates;
    /**
     * Becomes true on the UI thread only after the asset load has finished, and until then
     * filtering shows nothing.
     */
    boolean loaded;

    /**
     * Runs on the IO thread and adds to templates. A template whose position list is missing, or
     * whose length differs from the image count, is dropped, so every kept template has one
     * position per image.
     */
    final void loadTemplate(String spliceFolder, String name, int imageCount) {
        String json = ResourceUtils.readAssetsToString(spliceFolder + "/" + name);
        SpliceImageInfo info = GsonUtils.fromJson(json, SpliceImageInfo.class);
        if (info != null) {
            List<PositionInfo> imageInfoList = info.getImageInfoList();
            if (imageInfoList == null || imageInfoList.size() != imageCount) {
                return;
            }
            String cover = "file:///android_asset/" + spliceFolder + "/" + info.getDefaultCover();
            info.setDefaultCover(cover);
            templates.add(info);
        }
    }

    public void applyTemplate(SpliceImageInfo spliceInfo) {
        SpliceEditor editor = getSpliceEditor();
        if (editor != null) {
            editor.setSpliceInfo(spliceInfo);
            EditorUtils.loadProxyBitmap(editor);
            // Positions are matched to sub-editors by index. A sub-editor with no extras, or with
            // an index past the end of the list, keeps its old position, but its transform is
            // still reset.
            List<PositionInfo> imageInfoList = spliceInfo.getImageInfoList();
            int count = editor.getSubEditorCount();
            for (int i = 0; i < count; i++) {
                EffectEditor effectEditor = editor.getSubEditor(i);
                EditorExtras extras = effectEditor.getEditorExtras();
                if (extras != null && i < imageInfoList.size()) {
                    PositionInfo positionInfo = imageInfoList.get(i);
                    extras.setPositionInfo(positionInfo);
                }
                PictureEditorManager.resetTransform(effectEditor);
            }
            // Captions are rescaled after the new layout and positions are in place. The undo
            // record is saved after the render refresh, and the view is told last.
            adjustCaptions(editor);
            refreshEditor();
            saveMenuRecord();
            getView().onApplySpliceTemplate(spliceInfo);
            reportTemplateInfo();
        }
    }

    /**
     * Rescales every caption so it keeps its relative place when the canvas size changes. Every
     * effect tagged "caption" is cast to CaptionCommand.
     */
    private void adjustCaptions(SpliceEditor editor) {
        List<EffectFx> allCaptions = editor.getEffectListByTag("caption");
        if (allCaptions == null || allCaptions.isEmpty()) {
            return;
        }

        Render render = editor.getInput();
        NvSize size = editor.getResourceSize();
        float scale = render.getScale();
        // The target size is the resource size divided by the render scale, so for a resource 2000
        // wide at scale 2 it is 1000.
        int targetWidth = (int) (size.getWidth() / scale);
        int targetHeight = (int) (size.getHeight() / scale);

        for (EffectFx fx : allCaptions) {
            CaptionCommand captionCommand = (CaptionCommand) fx;
            // The copy keeps the old scene size readable while the copy's image size is
            // overwritten and sent back as the new resolution.
            EffectVideoResolution oldVideoResolution = captionCommand.getVideoResolution().copy();

            int oldSceneWidth = oldVideoResolution.getWidth();
            int oldSceneHeight = oldVideoResolution.getHeight();

            float oldSceneTransformX = captionCommand.getTransX();
            float oldSceneTransformY = captionCommand.getTransY();

            oldVideoResolution.imageHeight = targetHeight;
            oldVideoResolution.imageWidth = targetWidth;
            captionCommand.setVideoResolutionCmd(oldVideoResolution);
            captionCommand.setParam(3, captionCommand.getStyleId());
            // Translation is scaled in proportion to the size: transX 100 in an old width of 500
            // becomes 200 at width 1000.
            float newSceneTransformX = oldSceneTransformX / oldSceneWidth * targetWidth;
            float newSceneTransformY = oldSceneTransformY / oldSceneHeight * targetHeight;

            captionCommand.translateCaption(newSceneTransformX, newSceneTransformY);
        }
    }

    @Override
    public void onRecordApplied(Object command) {
        SpliceInfo spliceInfo = null;
        SpliceEditor editor = getSpliceEditor();
        if (editor != null) {
            spliceInfo = editor.getSpliceInfo();
        }
        getView().updateSelection(spliceInfo != null ? spliceInfo.getId() : null);
    }

    @Override
    public void confirm(boolean fromMenu) {
        super.confirm(fromMenu);
    }

    /**
     * Sends the layout type, size and template id of the current splice to SpanUtils. When no
     * splice info is found, an empty map is still sent.
     */
    public void reportTemplateInfo() {
        HashMap<String, String> params = new HashMap<>();
        SpliceInfo spliceInfo = getCurrentSpliceInfo();
        if (spliceInfo != null) {
            params.put("layout_type", getLayoutType(spliceInfo));
            params.put("puzzle_size", getPuzzleSize(spliceInfo));
            params.put("puzzle_templet", spliceInfo.getId());
        }
        SpanUtils.addLayoutSpan(params);
    }

    private String getLayoutType(@NonNull SpliceInfo spliceInfo) {
        String id = spliceInfo.getId();
        String layoutType = "";
        if (TextUtils.isEmpty(id)) {
            return layoutType;
        }
        // Ids built by createSpliceInfo contain one of the two layout constants and count as
        // stitching, and any other id counts as a puzzle template.
        if (id.contains(SpliceInfo.LEFT_RIGHT) || id.contains(SpliceInfo.UP_DOWN)) {
            layoutType = "image_stitching";
        } else {
            layoutType = "puzzle";
        }
        return layoutType;
    }

    private String getPuzzleSize(@NonNull SpliceInfo spliceInfo) {
        String id = spliceInfo.getId();
        String puzzleSize = "";
        if (TextUtils.isEmpty(id)) {
            return puzzleSize;
        }
        // A stitched layout reports its pixel size as "w:h". A puzzle id reports the part before
        // the first dash with "_" turned into ":", so "3_4-01" gives "3:4". Without a dash,
        // indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
        if (id.contains(SpliceInfo.LEFT_RIGHT) || id.contains(SpliceInfo.UP_DOWN)) {
            puzzleSize = spliceInfo.getWidth() + ":" + spliceInfo.getHeight();
        } else {
            String temp = id.substring(0, id.indexOf("-"));
            if (!TextUtils.isEmpty(temp)) {
                puzzleSize = temp.replace("_", ":");
            }
        }
        return puzzleSize;
    }

    private SpliceInfo getCurrentSpliceInfo() {
        SpliceInfo spliceInfo = null;
        // Goes through resolveCurrentEditor, not getSpliceEditor, and returns null unless the
        // result is itself a SpliceEditor.
        EffectEditor editor = EffectEditorManager.getInstance().resolveCurrentEditor();
        if (editor instanceof SpliceEditor) {
            spliceInfo = ((SpliceEditor) editor).getSpliceInfo();
        }
        return spliceInfo;
    }

    /**
     * With no splice info yet, the view falls back to the "3v4" ratio. onApplySpliceTemplate is
     * called in both cases, with null in the fallback.
     */
    public void refreshSelection() {
        SpliceEditor editor = getSpliceEditor();
        if (editor != null) {
            SpliceInfo spliceInfo = editor.getSpliceInfo();
            if (spliceInfo != null) {
                getView().updateSelection(spliceInfo.getId());
            } else {
                getView().initSelection("3v4");
            }
            getView().onApplySpliceTemplate(spliceInfo);
        }
    }

    public void filterTemplatesByRatio(String ratio) {
        SpliceEditor editor = getSpliceEditor();
        if (editor == null) {
            return;
        }
        int subEditorCount = editor.getSubEditorCount();
        // On the first call this starts the asset load and returns without updating the view,
        // because loaded is still false. Later calls made before the load ends also do nothing.
        // When the load ends, the UI thread sets loaded and calls this method again with the same
        // ratio.
        if (templates == null) {
            templates = new ArrayList<>();
            loaded = false;
            // load the templates for this image count from assets, then filter again on the UI thread
            ThreadUtils.getIoPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Templates sit under splice_template/<image count>, either as .json files in
                    // that folder or one level down in subfolders. A failure while reading one
                    // entry moves on to the next entry.
                    String spliceFolder = "splice_template/" + subEditorCount;
                    String[] nameArr = ResourceUtils.listAssets(spliceFolder);
                    if (nameArr != null) {
                        for (String name : nameArr) {
                            try {
                                if (name.endsWith(".json")) {
                                    loadTemplate(spliceFolder, name, subEditorCount);
                                } else {
                                    String path = spliceFolder + "/" + name;
                                    String[] arr = ResourceUtils.listAssets(path);
                                    if (arr == null) {
                                        continue;
                                    }
                                    for (String json : arr) {
                                        if (json.endsWith(".json")) {
                                            loadTemplate(path, json, subEditorCount);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loaded = true;
                            filterTemplatesByRatio(ratio);
                        }
                    });
                }
            });
        }
        if (loaded) {
            List<SpliceImageInfo> result = new ArrayList<>();
            for (SpliceImageInfo template : templates) {
                if (TextUtils.equals(ratio, template.getRatio())) {
                    result.add(template);
                }
            }
            // When the editor has no layout yet, the first matching template is applied, so the
            // info passed to the view on the next line is already that template.
            if (editor.getSpliceInfo() == null && result.size() > 0) {
                applyTemplate(result.get(0));
            }
            getView().onSpliceTemplateChanged(result, editor.getSpliceInfo());
        }
    }

    /**
     * Asks the manager to redraw the current editor at time 0.
     */
    public void refreshEditor() {
        EffectEditorManager editorManager = EffectEditorManager.getInstance();
        EffectEditor editor = editorManager.getCurrentEditor();
        editorManager.updateEditor(editor, 0L);
    }
}
