/*
 * Static helpers that run a crop screen by reading and writing a chain of engine effects on an
 * EffectEditor: a fore rotation, an optional mirror and a post rotation (all "Transform 2D"), a
 * "cropper_transform" that holds translate, anchor, scale and rotation, and a "Crop" effect that
 * holds the bounds. UI actions (setCropRatio, rotateCrop, flipCrop, resetToFit, initCropLayout)
 * size the CutRectLayout overlay through CoordinateUtil.fitSizeToBounds. applyTransform turns a
 * normalized TransformData into effect parameters in pixels, and readTransformData turns them
 * back. One static OperateRecord, created on first use, tracks rotation, mirroring and ratio
 * choices across calls. initCropLayout and resetToFit clear it, and finishCrop uses it to decide
 * whether to add an edit record.
 */
package com.veltatix.editor.crop.view;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.veltatix.editor.utils.CoordinateUtil;
import com.veltatix.editor.utils.SpanUtils;
import com.veltatix.editor.view.GlRenderView;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.bean.EffectVideoResolution;
import com.veltatix.engine.bean.OperatorInfo;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.RenderOutput;
import com.veltatix.engine.effect.fx.ContainerFx;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.operation.EditRecordsManager;
import com.veltatix.engine.operation.command.CaptionCommand;
import com.veltatix.engine.operation.command.VideoFxCommand;

import java.util.HashMap;
import java.util.List;

public class CropHelper {

    /**
     * Attachment keys that applyTransform stores on the crop effect and computeCropBounds reads
     * back, so a reopened crop screen can restore the ratio that was chosen.
     */
    private static final String ATTACHMENT_KEY_RATIO = "attachment_key_ratio";
    private static final String ATTACHMENT_KEY_IS_ORIGINAL = "attachment_key_is_original";
    /**
     * Shared by every call and every editor; it persists until reset() is called from
     * initCropLayout or resetToFit.
     */
    private static OperateRecord operateRecord;

    /**
     * Reports the current crop state to SpanUtils.addCropSpan as strings: the selected ratio, the
     * post rotation, the transform translation as JSON, and Scale X. For example, Trans X 12.5 and
     * Trans Y -3 give displacement {"x":"12.5","y":"-3.0"}.
     */
    private static void reportCropState(EffectEditor currentEditor, CutRectLayout cutRect) {
        VideoFxCommand rotationFx = (VideoFxCommand) currentEditor.getEffectByNames("Transform 2D", "cropper_post_transform_rotation");
        EffectFx transformFx = currentEditor.getEffectByNames("Transform 2D", "cropper_transform");
        HashMap<String, String> map = new HashMap<>();
        // -2 is the value that setCropRatio treats as the original ratio, so a null layout reports
        // as original.
        String select = String.valueOf(-2);
        if (cutRect != null) {
            select = cutRect.getSelectedRatio() + "";
        }
        String rotationZ = rotationFx != null ? rotationFx.getFloatValue("Rotation", 0) + "" : "0";
        String displacement = "0";

        String zoomX = "1";

        if (transformFx != null) {
            JsonObject displacementObject = new JsonObject();
            displacementObject.addProperty("x", transformFx.getFloatValue("Trans X", 0) + "");
            displacementObject.addProperty("y", transformFx.getFloatValue("Trans Y", 0) + "" );
            displacement = displacementObject.toString();

            // Only Scale X is reported because applyTransform writes the same scale to both axes.
            zoomX = transformFx.getFloatValue("Scale X", 0) + "";

        }
        map.put("size", select);
        map.put("displacement", displacement );
        map.put("rotate", rotationZ);
        map.put("zoom", zoomX);

        SpanUtils.addCropSpan(map);
    }

    public static void applyTransform(final TransformData transformData, EffectEditor currentEditor, CutRectLayout cutRect) {
        if (null == currentEditor) {
            return;
        }
        NvSize neSize = currentEditor.getResourceSize();
        if (neSize == null) {
            return;
        }
        int inputWidth = neSize.getWidth();
        int inputHeight = neSize.getHeight();
        VideoFxCommand foreRotationFx = (VideoFxCommand) currentEditor.getEffectByNames("Transform 2D", "cropper_fore_transform_rotation");
        if (foreRotationFx == null) {
            foreRotationFx = (VideoFxCommand) currentEditor.addBuiltInEffectWithName("Transform 2D", "cropper_fore_transform_rotation", new EffectRational(inputWidth, inputHeight));
        }
        if (null != foreRotationFx) {
            foreRotationFx.setFloatParam(new String[]{"Rotation"}, new float[]{transformData.rotationZ}, false);
        }

        VideoFxCommand postRotationFx = (VideoFxCommand) currentEditor.getEffectByNames("Transform 2D", "cropper_post_transform_rotation");
        if (null != postRotationFx) {
            // Clears the post rotation, so only rotationZ on the fore rotation stays applied after
            // this call.
            postRotationFx.setFloatParam(new String[]{"Rotation"}, new float[]{0}, false);
        }

        EffectFx rotationFx = currentEditor.getEffectByNames("Transform 2D", "cropper_fore_transform_rotation");

        if (null != rotationFx) {
            float rotationZ = rotationFx.getFloatValue("Rotation", 0);
            // Width and height are swapped for any angle that is not a multiple of 180. With a
            // 1920x1080 source, 90 or -90 gives 1080x1920, while 180 gives -0 % 180 == 0 and keeps
            // 1920x1080.
            if( 0 != Math.abs(rotationZ % 180f )) {
                inputWidth = neSize.getHeight();
                inputHeight = neSize.getWidth();
            }
        }

        VideoFxCommand transformFx = (VideoFxCommand) currentEditor.getEffectByNames("Transform 2D", "cropper_transform");

        if (transformFx == null) {
            // A newly created transform or crop effect takes the possibly swapped size as its
            // rational.
            transformFx = (VideoFxCommand) currentEditor.addBuiltInEffectWithName("Transform 2D", "cropper_transform",
                    new EffectRational(inputWidth, inputHeight));
        }

        new StringBuilder().append("transformData = ").append(transformData);

        if (null != transformFx) {
            String[] paramName = {"Trans X" , "Trans Y" , "Anchor X", "Anchor Y",
                    "Scale X", "Scale Y", "Rotation"};

            // Translation and anchor are stored as fractions of the frame, so they are multiplied
            // back to pixels: transX 0.1 on a 1080-wide frame becomes 108. One scale value drives
            // both axes.
            transformFx.setFloatParam(paramName, new float[]{
                    transformData.transX * inputWidth ,//transX
                    transformData.transY * inputHeight,//transY
                    transformData.anchorX * inputWidth,//anX
                    transformData.anchorY * inputHeight,//anY
                    transformData.scale,//scaleX
                    transformData.scale,//scaleY
                    transformData.rotation}, false);
        }

        VideoFxCommand cropFx = (VideoFxCommand) currentEditor.getEffectByNames("Crop", "cropper");
        if (cropFx == null) {
            cropFx = (VideoFxCommand) currentEditor.addBuiltInEffectWithName("Crop", "cropper",
                    new EffectRational(inputWidth, inputHeight));
        }

        if (null != cropFx) {
            // Stores whether the original ratio is in use and the anchor ratio; computeCropBounds
            // reads both back when the layout is rebuilt.
            cropFx.setAttachmentCmd(ATTACHMENT_KEY_IS_ORIGINAL, getOperateRecord().original);
            cropFx.setAttachmentCmd(ATTACHMENT_KEY_RATIO, transformData.anchorRatio);
            // Float halves match readTransformData, so 1081 gives 540.5 and a stored bound of 1
            // reads back as 1.
            float halfLimitWidth= inputWidth /2f ;
            float halfLimitHeight= inputHeight /2f ;

            String[] cropperParamName = {
                    "Bounding Left",
                    "Bounding Right",
                    "Bounding Top",
                    "Bounding Bottom"
            };

            // Rect values are multiples of half the frame, so on a 1080-wide frame -1 and 1 become
            // -540 and 540.
            cropFx.setFloatParam(cropperParamName, new float[]{transformData.rect.left * halfLimitWidth,
                    transformData.rect.right * halfLimitWidth,
                    transformData.rect.top * halfLimitHeight,
                    transformData.rect.bottom * halfLimitHeight}, false);

            // Passes the crop width (right minus left) and height (top minus bottom) in pixels.
            // For example, top 1 and bottom -1 on a 1920-high frame give 1920.
            updateCaptions(currentEditor, (transformData.rect.right * halfLimitWidth) - transformData.rect.left * halfLimitWidth, transformData.rect.top * halfLimitHeight - transformData.rect.bottom * halfLimitHeight);

            // The editor is refreshed once, after the crop bounds are written. If the crop effect
            // could not be obtained, no refresh happens here.
            EffectEditorManager.getInstance().updateEditor(currentEditor, 0);
        }

        reportCropState(currentEditor, cutRect);
    }

    /**
     * True when the layout reports edits, or when the record shows rotation not a multiple of 360,
     * mirroring, or a chosen ratio. initCropLayout uses it to enable reset, and finishCrop uses it
     * to decide on an edit record.
     */
    public static boolean isCropChanged(CutRectLayout cutRect) {
        return cutRect.isDataChanged() || getOperateRecord().isChanged();
    }

    /**
     * Clears the post rotation and puts the mirror Scale X back from the layout's transform, then
     * reports a close span and refreshes. The crop bounds and OperateRecord are left as they are.
     * It returns without change when the editor or its resolution is null.
     */
    public static void resetCrop(EffectEditor currentEditor, CutRectLayout cutRect) {
        if (null == currentEditor) {
            return;
        }
        EffectVideoResolution inputRes = currentEditor.getEffectResolution();
        if (null == inputRes) {
            return;
        }
        EffectFx postRotationFx = currentEditor.getEffectByTag("cropper_post_transform_rotation");
        VideoFxCommand transFx = null;

        if (null != postRotationFx) {
            transFx = (VideoFxCommand) postRotationFx;
            float rotation = transFx.getFloatValue("Rotation", 0);
            transFx.setFloatParam(new String[]{"Rotation"}, new float[]{0}, false);
        }

        EffectFx mirrorEffect = null;
        mirrorEffect = currentEditor.getEffectByTag("cropper_fore_transform_reverse");
        if (null != mirrorEffect) {
            // cutRect must be non-null whenever a mirror effect exists, because its transform
            // supplies the Scale X to restore.
            TransformData transformData = cutRect.getTransform();
            transFx = (VideoFxCommand) mirrorEffect;
            transFx.setFloatParam(new String[]{"Scale X"}, new float[]{transformData.scaleX}, false);
        }
        SpanUtils.addCloseSpan("crop");

        EffectEditorManager.getInstance().updateEditor(currentEditor, 0);

    }

    /**
     * Applies a ratio chosen in the menu: a positive value fixes the aspect, -2 means the output's
     * own aspect, and any other value only passes through to the layout. Every branch marks
     * ratioSet, so isCropChanged turns true, and every branch ends by reporting the crop state.
     */
    public static void setCropRatio(EffectEditor currentEditor, GlRenderView renderView, CutRectLayout cutRect, float ratio) {
        if (null == currentEditor) {
            return;
        }
        RenderOutput currentScenePos = currentEditor.getLastOutput();
        if (null == currentScenePos) {
            return;
        }
        NvSize neSize = currentScenePos.getSize();
        if (null == neSize) {
            return;
        }

        // The ratio is turned into a shape of ratio*100 by 100 (0.5625 gives 56.25x100) and fitted
        // into the frame. The frame becomes the limit size, and the fitted shape becomes the draw
        // rect.
        if (ratio > 0) {
            float[] finalFramSize = new float[2];
            CoordinateUtil.fitSizeToBounds(new float[]{neSize.getWidth(), neSize.getHeight()}, new float[]{(float) renderView.getWidth() * renderView.getScaleX(),
                    (float) renderView.getHeight() * renderView.getScaleY()}, finalFramSize);
            final float width = ratio * 100.0f;
            final float height = 100.0f;
            float[] realSize = new float[2];
            CoordinateUtil.fitSizeToBounds(new float[]{width, height}, finalFramSize, realSize);
            cutRect.setDrawRectSize((int) realSize[0], (int) realSize[1])
                    .setRealSize(neSize.getWidth(), neSize.getHeight())
                    .setLimitSize((int) finalFramSize[0], (int) finalFramSize[1]);
            getOperateRecord().original = false;
            getOperateRecord().ratioSet = true;
            cutRect.setWidthHeightRatio(ratio).refresh();
        } else if (ratio == -2f) {
            float[] finalFramSize = new float[2];
            CoordinateUtil.fitSizeToBounds(new float[]{neSize.getWidth(), neSize.getHeight()}, new float[]{(float) renderView.getWidth() * renderView.getScaleX(),
                    (float) renderView.getHeight() * renderView.getScaleY()}, finalFramSize);

            cutRect.setDrawRectSize((int) finalFramSize[0], (int) finalFramSize[1])
                    .setRealSize(neSize.getWidth(), neSize.getHeight())
                    .setLimitSize((int) finalFramSize[0], (int) finalFramSize[1]);

            getOperateRecord().original = true;
            cutRect.setWidthHeightRatio(neSize.getWidth() * 1f / neSize.getHeight()).refresh();
            getOperateRecord().ratioSet = true;
        } else {
            getOperateRecord().original = false;
            cutRect.setWidthHeightRatio(ratio).refresh();
            getOperateRecord().ratioSet = true;
        }
        reportCropState(currentEditor, cutRect);
    }

    /**
     * Inverse of applyTransform: pixel values are divided by the frame size, and width and height
     * are swapped when the fore rotation is not a multiple of 180. The fore rotation is stored in
     * flipX and the post rotation in flipY, and rotationZ is set to 0. It needs getResourceSize()
     * to be non-null, because no check is made here.
     */
    public static TransformData readTransformData(@NonNull EffectEditor currentEditor) {
        NvSize neSize = currentEditor.getResourceSize();
        int inputWidth = neSize.getWidth();
        int inputHeight = neSize.getHeight();
        TransformData transformData = new TransformData();
        transformData.rotationZ = 0;
        EffectFx effect = currentEditor.getEffectByNames("Transform 2D", "cropper_post_transform_rotation");
        if (null != effect) {
            transformData.flipY = effect.getFloatValue("Rotation", 0);
        }
        effect = currentEditor.getEffectByNames("Transform 2D", "cropper_fore_transform_rotation");
        if (null != effect) {
            transformData.flipX = effect.getFloatValue("Rotation", 0);
        }

        float scaleFactorX = (float) inputWidth;
        float scaleFactorY = (float) inputHeight;

        if (0 != Math.abs(transformData.flipX % 180f)) {
            scaleFactorX = (float) inputHeight;
            scaleFactorY = (float) inputWidth;
        }

        float halfWidth = scaleFactorX / 2f;
        float halfHeight = scaleFactorY / 2f;
        EffectFx ratioFx = currentEditor.getEffectByNames("Transform 2D", "cropper_transform");
        EffectFx cropFx = currentEditor.getEffectByNames("Crop", "cropper");
        // Rect, scale, translation, rotation and anchor are filled only when both the transform
        // and the crop effect exist; otherwise they keep TransformData's defaults.
        if (ratioFx != null && cropFx != null) {
            // Example: Bounding Left -540 on a 1080-wide frame, with halfWidth 540, reads back as
            // -1.
            transformData.rect = new RectF(cropFx.getFloatValue("Bounding Left", 0) / halfWidth,
                    cropFx.getFloatValue("Bounding Top", 0) / halfHeight,
                    cropFx.getFloatValue("Bounding Right", 0) / halfWidth,
                    cropFx.getFloatValue("Bounding Bottom", 0) / halfHeight);

            transformData.scale = ratioFx.getFloatValue("Scale X", 1);
            transformData.transX = ratioFx.getFloatValue("Trans X", 0) / scaleFactorX;
            transformData.transY = ratioFx.getFloatValue("Trans Y", 0) / scaleFactorY;
            transformData.rotation = ratioFx.getFloatValue("Rotation", 0);

            transformData.anchorX = ratioFx.getFloatValue("Anchor X", 0) / scaleFactorX;
            transformData.anchorY = ratioFx.getFloatValue("Anchor Y", 0) / scaleFactorY;
        }
        effect = currentEditor.getEffectByNames("Transform 2D", "cropper_fore_transform_reverse");
        if (null != effect) {
            transformData.scaleX = effect.getFloatValue("Scale X", 1);
        }
        return transformData;
    }

    /**
     * Fills limitBounds in place. Slot 2 gets -2 for the original ratio, or the stored float
     * ratio; it stays unchanged when the attachment is missing. Slots 0 and 1 get the crop size
     * times proxyScale. Nothing changes when there is no crop effect. getEffectResolution() must
     * be non-null.
     */
    private static void computeCropBounds(@NonNull EffectEditor currentEditor, float[] limitBounds) {
        EffectFx cropFx = currentEditor.getEffectByNames("Crop", "cropper");
        if (null == cropFx) {
            return;
        }

        Object attachment = cropFx.getAttachment(ATTACHMENT_KEY_IS_ORIGINAL);
        if (attachment instanceof Boolean) {
            boolean isOriginal = (Boolean) attachment;
            if (isOriginal) {
                limitBounds[2] = -2f;
            } else {
                attachment = cropFx.getAttachment(ATTACHMENT_KEY_RATIO);
                if (attachment instanceof Float) {
                    limitBounds[2] = (Float) attachment;
                }
            }
        }

        EffectVideoResolution inputRes = currentEditor.getEffectResolution();
        int proxyScale = inputRes.proxyScale;
        float left = cropFx.getFloatValue("Bounding Left", 0);
        float top = cropFx.getFloatValue("Bounding Top", 0);
        float right = cropFx.getFloatValue("Bounding Right", 0);
        float bottom = cropFx.getFloatValue("Bounding Bottom", 0);
        // Bounds that are all zero count as no stored crop, so the caller's resolution in slots 0
        // and 1 is kept.
        if (left != 0 || top != 0 || right != 0 || bottom != 0) {
            EffectFx postFx = currentEditor.getEffectByNames("Transform 2D", "cropper_post_transform_rotation");
            // Example: left -540, right 540, top 960, bottom -960 with proxyScale 2 gives
            // 2160x3840, or 3840x2160 once the post rotation is -90.
            if (null != postFx && 0 != (postFx.getFloatValue("Rotation", 0) % 180f)) {
                limitBounds[1] = (right - left) * proxyScale;
                limitBounds[0] = (top - bottom) * proxyScale;
            } else {
                limitBounds[0] = (right - left) * proxyScale;
                limitBounds[1] = (top - bottom) * proxyScale;
            }
        }
    }

    /**
     * Returns the crop size of the current editor in effect units, without proxyScale, swapped for
     * a post rotation that is not a multiple of 180. It falls back to the resource size when there
     * is no crop effect or all bounds are zero. A current editor must exist.
     */
    @NonNull
    public static float[] getCropSize() {
        float[] realCropSize = new float[2];
        EffectEditor currentEditor = EffectEditorManager.getInstance().getCurrentEditor();
        NvSize neSize = currentEditor.getResourceSize();

        EffectVideoResolution inputRes = currentEditor.getEffectResolution();
        int proxyScale = inputRes.proxyScale;

        realCropSize[0] = neSize.getWidth();
        realCropSize[1] = neSize.getHeight();

        EffectFx cropFx = currentEditor.getEffectByNames("Crop", "cropper");
        if (null == cropFx) {
            return realCropSize;
        }

        float left = cropFx.getFloatValue("Bounding Left", 0);
        float top = cropFx.getFloatValue("Bounding Top", 0);
        float right = cropFx.getFloatValue("Bounding Right", 0);
        float bottom = cropFx.getFloatValue("Bounding Bottom", 0);
        if (left != 0 || top != 0 || right != 0 || bottom != 0) {
            EffectFx postFx = currentEditor.getEffectByNames("Transform 2D", "cropper_post_transform_rotation");
            if (null != postFx && 0 != (postFx.getFloatValue("Rotation", 0) % 180f)) {
                realCropSize[1] = (right - left);
                realCropSize[0] = (top - bottom);
            } else {
                realCropSize[0] = (right - left);
                realCropSize[1] = (top - bottom);
            }
        }
        return realCropSize;
    }

    /**
     * Creates the record on first use; later calls return the same instance.
     */
    public static OperateRecord getOperateRecord() {
        if (null == operateRecord) {
            operateRecord = new OperateRecord();
        }
        return operateRecord;
    }

    /**
     * Returns 0 when the current editor has no fore rotation effect; the manager must have a
     * current editor.
     */
    public static float getForeRotation() {
        EffectFx foreFx = EffectEditorManager.getInstance().getCurrentEditor().getEffectByNames("Transform 2D", "cropper_fore_transform_rotation");

        if (null != foreFx) {
            return foreFx.getFloatValue("Rotation", 0);
        }
        return 0f;
    }

    /**
     * Fits the crop size (or the full resolution) into the parent, then returns the factor that
     * shrinks that frame to fit inside the parent minus the padding. It never returns more than 1
     * and returns 1 when the editor or resolution is missing. Example: parent width 1080, padding
     * 80 and frame width 1080 give scaleW 1000/1080 ≈ 0.926.
     */
    public static float getFitScale(EffectEditor effectEditor, View parent, int padding) {
        if (effectEditor == null) {
            return 1;
        }
        EffectVideoResolution resolution = effectEditor.getEffectResolution();
        if (resolution == null) {
            return 1f;
        }
        int width = resolution.getWidth() * resolution.proxyScale;
        int height = resolution.getHeight() * resolution.proxyScale;
        float[] finalFramSize = new float[2];
        float[] resolutionSize = new float[]{width, height, -1f};
        computeCropBounds(effectEditor, resolutionSize);
        CoordinateUtil.fitSizeToBounds(resolutionSize, new float[]{(float) parent.getWidth() * parent.getScaleX(),
                (float) parent.getHeight() * parent.getScaleY()}, finalFramSize);
        // The padding is taken once from each dimension, not once from each side.
        float scaleW = (float) (parent.getWidth() - padding) / finalFramSize[0];
        float scaleH = (float) (parent.getHeight() - padding) / finalFramSize[1];
        if (Math.min(scaleW, scaleH) > 1) {
            return 1f;
        }
        return Math.min(scaleW, scaleH);
    }

    /**
     * Receives the crop width and height worked out in applyTransform. Each caption whose
     * resolution differs gets that size and moves its translation by the same proportion. For
     * example, transX 100 on an old width of 1000 becomes 54 on a new width of 540.
     */
    private static void updateCaptions(EffectEditor currentEditor, float right, float bottom) {
        List<EffectFx> effectFxList = currentEditor.getEffectListByTag("caption");
        if (effectFxList == null || effectFxList.isEmpty()) {
            return;
        }
        for (EffectFx fx : effectFxList) {
            CaptionCommand captionCommand = (CaptionCommand) fx;
            EffectVideoResolution videoResolution = captionCommand.getVideoResolution();
            // The old size is captured before the same resolution object is overwritten below, so
            // the proportional move uses the size from before the crop.
            int oldWidth = videoResolution.getWidth();
            int oldHeight = videoResolution.getHeight();
            // Compares the int size with the float size, so 540.5 never matches 540 and the
            // caption is updated again.
            if ((oldWidth == right) && (oldHeight == bottom)) {
                continue;
            }
            float x = captionCommand.getTransX();
            float y = captionCommand.getTransY();
            // Casting truncates fractional sizes, so 540.5 is stored as 540.
            videoResolution.imageHeight = (int) bottom;
            videoResolution.imageWidth = (int) right;
            captionCommand.setVideoResolutionCmd(videoResolution);
            captionCommand.setParam(3, captionCommand.getStyleId());
            captionCommand.translateCaption((x / oldWidth) * right, (y / oldHeight) * bottom);
        }
    }

    /**
     * Returns false when there is no current editor; otherwise true when the stored transform is
     * not the identity.
     */
    public static boolean isTransformed() {
        EffectEditor currentEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (null != currentEditor) {
            TransformData transformData = CropHelper.readTransformData(currentEditor);
            return !transformData.isIdentity();
        }
        return false;
    }

    /**
     * Flags for one crop session, set by the UI actions and cleared by reset(). original does not
     * count toward isChanged.
     */
    public static class OperateRecord {
        public int rotation;
        public boolean mirrored;
        public boolean ratioSet;
        public boolean original = false;

        public boolean isChanged() {
            // rotation comes from rotateCrop in steps of -90, so -360 counts as unchanged and -90
            // as changed.
            return rotation % 360 != 0 || mirrored || ratioSet;
        }

        public void reset() {
            rotation = 0;
            mirrored = false;
            ratioSet = false;
            original = false;
        }
    }

    /**
     * 初始化裁切原始比例
     */
    public static void initCropLayout(EffectEditor currentEditor, View rootView, CutRectLayout cutRect, CropMenuView cropView) {
        // Sizes the layout from the resolution times proxyScale, or from the stored crop bounds
        // when there are any. It takes the ratio from the crop effect's attachments, resets the
        // record while keeping the original flag, and syncs the menu's reset button and selected
        // ratio.
        if (currentEditor == null) {
            return;
        }
        EffectVideoResolution resolution = currentEditor.getEffectResolution();
        if (resolution == null) {
            return;
        }
        int width = resolution.getWidth() * resolution.proxyScale;
        int height = resolution.getHeight() * resolution.proxyScale;
        float[] finalFramSize = new float[2];
        float[] resolutionSize = new float[]{width, height, -1f};
        computeCropBounds(currentEditor, resolutionSize);

        float[] resolutionSize2 = new float[]{resolutionSize[0], resolutionSize[1]};
        CoordinateUtil.fitSizeToBounds(resolutionSize, new float[]{(float) rootView.getWidth() * rootView.getScaleX(),
                (float) rootView.getHeight() * rootView.getScaleY()}, finalFramSize);
        float ratio = -1;
        // Original (-2) or no stored ratio (-1) gives a free ratio of -1. Otherwise the ratio
        // comes from the crop size itself, not from the stored value; 2160x3840 gives 0.5625.
        if (resolutionSize[2] == -2f || resolutionSize[2] == -1f) {
            ratio = -1;
        } else {
            ratio = resolutionSize2[0] / resolutionSize2[1];
        }

        cutRect.setDrawRectSize((int) finalFramSize[0], (int) finalFramSize[1])
                .setRealSize(width, height)
                .setLimitSize((int) finalFramSize[0], (int) finalFramSize[1])
                .setInitLimitSize((int) finalFramSize[0], (int) finalFramSize[1], CropHelper.readTransformData(currentEditor), currentEditor.getRecordKey())
                .setWidthHeightRatio(ratio)
                .refresh();
        getOperateRecord().reset();
        // Set after reset() so a reopened crop keeps its original flag. isCropChanged ignores that
        // flag, so it still reflects only real edits.
        getOperateRecord().original = resolutionSize[2] == -2f;
        cropView.canReset(CropHelper.isCropChanged(cutRect));
        // Receives slot 2 as computeCropBounds left it: -2, -1 or a stored ratio.
        cropView.setSelectRatio(resolutionSize[2]);
    }

    public static boolean isMirrored() {
        EffectEditor currentEditor = EffectEditorManager.getInstance().getCurrentEditor();
        // True only when the mirror effect exists and its Scale X is negative; a current editor
        // must exist.
        EffectFx foreFx = currentEditor.getEffectByNames("Transform 2D", "cropper_fore_transform_reverse");
        return foreFx != null && foreFx.getFloatValue("Scale X", 1) < 0;
    }

    /**
     * 重置裁剪
     */
    public static void resetToFit(EffectEditor currentEditor, View rootView, CutRectLayout cutRect) {
        // Clears the post rotation, puts the mirror scale back from the layout, refreshes, then
        // sizes the layout to the whole resolution with a free ratio and an empty record. It
        // reports with a null layout, so the size is sent as "-2".
        if (currentEditor == null) {
            return;
        }
        EffectVideoResolution resolution = currentEditor.getEffectResolution();
        if (resolution == null) {
            return;
        }
        float rotation = 0f;
        EffectFx effect = currentEditor.getEffectByTag("cropper_post_transform_rotation");
        if (effect != null) {
            VideoFxCommand command = (VideoFxCommand) effect;
            rotation = command.getFloatValue("Rotation", 0);
            command.setFloatParam(new String[]{"Rotation"}, new float[]{0}, false);
        }
        effect = currentEditor.getEffectByTag("cropper_fore_transform_reverse");
        if (effect != null) {
            TransformData transformData = cutRect.getTransform();
            VideoFxCommand command = (VideoFxCommand) effect;
            command.setFloatParam(new String[]{"Scale X"}, new float[]{transformData.scaleX}, false);
        }
        EffectEditorManager.getInstance().updateEditor(currentEditor, 0);
        int width = resolution.getWidth() * resolution.proxyScale;
        int height = resolution.getHeight() * resolution.proxyScale;
        // Uses the angle read before it was cleared, so a prior -90 still swaps width and height
        // for the layout.
        if (0 != Math.abs(rotation % 180f)) {
            height = resolution.getWidth() * resolution.proxyScale;
            width = resolution.getHeight() * resolution.proxyScale;
        }
        float[] finalFramSize = new float[2];
        CoordinateUtil.fitSizeToBounds(new float[]{width, height}, new float[]{(float) rootView.getWidth() * rootView.getScaleX(),
                (float) rootView.getHeight() * rootView.getScaleY()}, finalFramSize);
        cutRect.setDrawRectSize((int) finalFramSize[0], (int) finalFramSize[1])
                .setRealSize(width, height)
                .setInitLimitSize((int) finalFramSize[0], (int) finalFramSize[1], CropHelper.readTransformData(currentEditor), currentEditor.getRecordKey())
                .setLimitSize((int) finalFramSize[0], (int) finalFramSize[1])
                .setWidthHeightRatio(-1)
                .refresh();
        getOperateRecord().reset();
        reportCropState(currentEditor, null);
    }

    /**
     * 翻转剪切，反向数据
     */
    public static void flipCrop(EffectEditor currentEditor, View rootView, CutRectLayout cutRect) {
        // Toggles the mirror by negating its Scale X, creating the effect at the last output size
        // when it is absent. Then it lets the layout flip through roll().
        if (currentEditor == null) {
            return;
        }
        RenderOutput currentScenePos = currentEditor.getLastOutput();
        if (null == currentScenePos) {
            return;
        }
        NvSize neSize = currentScenePos.getSize();
        if (null == neSize) {
            return;
        }
        VideoFxCommand transFx = null;
        EffectFx mirrorEffect = currentEditor.getEffectByNames("Transform 2D", "cropper_fore_transform_reverse");
        if (mirrorEffect == null) {
            transFx = (VideoFxCommand) currentEditor.addBuiltInEffectWithName("Transform 2D", "cropper_fore_transform_reverse",
                    new EffectRational(neSize.getWidth(), neSize.getHeight()));
        } else {
            transFx = (VideoFxCommand) mirrorEffect;
        }
        if (transFx != null) {
            // The tag lets resetCrop and resetToFit, which look effects up by tag, find this
            // effect.
            transFx.setTag("cropper_fore_transform_reverse");
            // Scale X defaults to 1, so the first flip gives -1 and mirrored true; flipping again
            // gives 1 and mirrored false.
            float curScaleX = -transFx.getFloatValue("Scale X", 1);
            getOperateRecord().mirrored = curScaleX < 0;
            transFx.setFloatParam(new String[]{"Scale X"}, new float[]{curScaleX}, false);
            EffectEditorManager.getInstance().updateEditor(currentEditor, 0);
        }
        cutRect.roll();
    }

    /**
     * Each call turns the post rotation by -90 (0, -90, -180, and so on), creating it at the
     * unrotated size when it is absent. It records the angle and refreshes the editor. It then
     * rebuilds the layout from the resolution with width and height exchanged, keeping the
     * selected ratio.
     */
    public static void rotateCrop(EffectEditor currentEditor, View rootView, CutRectLayout cutRect) {
        if (currentEditor == null) {
            return;
        }
        EffectVideoResolution resolution = currentEditor.getEffectResolution();
        if (resolution == null) {
            return;
        }
        int width = resolution.getWidth() * resolution.proxyScale;
        int height = resolution.getHeight() * resolution.proxyScale;

        float rotation = 0;
        VideoFxCommand transFx = null;
        EffectFx postRotationFx = currentEditor.getEffectByNames("Transform 2D", "cropper_post_transform_rotation");
        if (postRotationFx != null) {
            transFx = (VideoFxCommand) postRotationFx;
            rotation = transFx.getFloatValue("Rotation", 0);
        } else {
            transFx = (VideoFxCommand) currentEditor.addBuiltInEffectWithName("Transform 2D", "cropper_post_transform_rotation",
                    new EffectRational(width, height));
        }
        rotation = rotation - 90;
        // Stores the running angle, not a normalized one, so four calls give -360, which
        // isCropChanged counts as unchanged.
        getOperateRecord().rotation = (int) rotation;
        if (transFx != null) {
            transFx.setFloatParam(new String[]{"Rotation"}, new float[]{rotation}, false);
        }
        EffectEditorManager.getInstance().updateEditor(currentEditor, 0);
        float[] resolutionSize = new float[]{height, width, -1f};
        float[] finalFramSize = new float[2];
        float ratio = cutRect.getSelectedRatio();
        CoordinateUtil.fitSizeToBounds(resolutionSize, new float[]{(float) rootView.getWidth() * rootView.getScaleX(),
                (float) rootView.getHeight() * rootView.getScaleY()}, finalFramSize);
        computeCropBounds(currentEditor, resolutionSize);
        float[] fitSize = new float[]{finalFramSize[0], finalFramSize[1]};
        // With a fixed ratio, the draw rect is the ratio:1 shape fitted into the frame, while the
        // limit size stays the full frame.
        if (ratio > 0) {
            CoordinateUtil.fitSizeToBounds(new float[]{ratio, 1f}, fitSize, fitSize);
        }
        cutRect.setDrawRectSize((int) fitSize[0], (int) fitSize[1])
                .setRealSize(width, height)
                .setLimitSize((int) finalFramSize[0], (int) finalFramSize[1])
                .setInitLimitSize((int) finalFramSize[0], (int) finalFramSize[1], CropHelper.readTransformData(currentEditor), currentEditor.getRecordKey())
                .setWidthHeightRatio(ratio)
                .refresh();

        reportCropState(currentEditor, cutRect);
    }

    /**
     * When something changed, marks the container's OperatorInfo as first-time and as from
     * cut-out, creating it if missing, then adds an edit record under the editor's record key. The
     * save span is reported every time, even with a null editor.
     */
    public static void finishCrop(EffectEditor currentEditor, CutRectLayout cutRect) {
        if (currentEditor != null) {
            if (isCropChanged(cutRect)) {
                ContainerFx containerFx = currentEditor.getContainer();
                if (null != containerFx) {
                    OperatorInfo operatorInfo = containerFx.getOperatorInfo();
                    if (null == operatorInfo) {
                        operatorInfo = new OperatorInfo();
                        operatorInfo.setFromCutOut(true);
                        operatorInfo.setFirstTimes(true);
                        containerFx.setOperatorInfo(operatorInfo);
                    } else {
                        operatorInfo.setFirstTimes(true);
                        operatorInfo.setFromCutOut(true);
                    }
                }
                EditRecordsManager.getInstance().addCommand(currentEditor.getRecordKey());
            }
        }
        SpanUtils.addSaveSpan("crop");

    }
}
