/*
 * Links gestures on an overlay box to the effect editor for two kinds of on-picture text: caption
 * effects and one effect tagged "workMark". Caption geometry comes from the engine as four bound
 * points. These are mapped into view coordinates through videoSize and viewSize, which
 * updateViewSize refreshes, then padded before they drive the OperationBox. The box type picks the
 * target: type 1 sends edits to the workmark, any other type to the selected caption. Workmark
 * edits copy its WorkMarkData, change the copy, and write back regenerated XML plus the
 * attachment. saveCaptions or saveWorkMarks stores copies in savedEffects, which cancelEditing or
 * commitWorkMarks later restores.
 */
package com.veltatix.editor.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meicam.effect.sdk.NvsAssetPackageManager;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.ScreenUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.common.data.OperationBoxInfo;
import com.veltatix.editor.common.utils.PointUtils;
import com.veltatix.editor.common.view.OperationBox;
import com.veltatix.editor.view.GlRenderView;
import com.veltatix.engine.bean.CaptionEditData;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.bean.EffectVideoResolution;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.WorkMarkData;
import com.veltatix.engine.core.data.maskRegionInfo.Transform;
import com.veltatix.engine.effect.fx.EffectCaption;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.operation.command.CaptionCommand;
import com.veltatix.engine.operation.command.VideoFxCommand;
import com.bririlin.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 字幕与宫格水印事件处理类
 */
public class CaptionEventHelper {

    private static final String TAG = "CaptionEventHelper";

    /**
     * 最小操作框尺寸（像素）
     */
    private static final float MIN_BOX_SIZE = SizeUtils.dp2px(24f);

    /**
     * Overlay that shows the selected caption's box or the full-picture workmark frame. The box
     * type set in updateOperationBox is what isWorkMarkMode reads to route every edit.
     */
    private OperationBox operationBox;
    private final GlRenderView renderView;
    /**
     * Image resolution of the primary editor, set only by updateViewSize. It is null until a
     * resolution is first known, and the geometry methods return early while it is null.
     */
    private NvSize videoSize;
    /**
     * Size [width, height] of the picture as fitted inside the render view. The constructor seeds
     * it from the box's inner size, and updateViewSize overwrites it on each call.
     */
    private float[] viewSize;

    /**
     * 字幕编辑标志
     */
    private boolean captionAdded;

    /**
     * 移动尺寸系数
     */
    public static int mMoveSize = 1;

    /**
     * 保存的特效副本（用于恢复）
     */
    private List<EffectFx> savedEffects;

    /**
     * 构造函数
     *
     * @param editBox 操作框
     * @param surface 渲染控件
     */
    public CaptionEventHelper(OperationBox editBox, GlRenderView surface) {
        renderView = surface;
        operationBox = editBox;

        // Before layout the inner width is 0, so the size is read again after the box's next
        // layout pass through post. Until that runnable runs, viewSize stays null.
        int editBoxWidth = operationBox.getInnerWidth();
        if (editBoxWidth > 0) {
            viewSize = new float[]{editBoxWidth, operationBox.getInnerHeight()};
        } else {
            operationBox.post(new Runnable() {
                @Override
                public void run() {
                    viewSize = new float[]{operationBox.getInnerWidth(), operationBox.getInnerHeight()};
                }
            });
        }
    }

    // ==================== 静态工具方法 ====================

    /**
     * 获取字幕边界点（映射到 View 坐标）
     *
     * @param caption     字幕特效
     * @param videoWidth  视频宽度
     * @param videoHeight 视频高度
     * @param viewSize    View 尺寸 [width, height]
     * @param scale       缩放比例
     * @return 四边形边界点列表（映射到 View 坐标）
     */
    @NonNull
    private static List<PointF> getCaptionPoints(@NonNull EffectCaption caption, float videoWidth, float videoHeight, float[] viewSize, float scale) {
        // The engine's bound points are mapped one by one into view coordinates. A null bound
        // leaves the list empty, which adjustPointsForScale ignores, so callers must check for
        // four points.
        List<PointF> bound = new ArrayList<>();
        List<PointF> orignialBound = caption.getCaptionBound();

        // 映射到 View 坐标
        if (orignialBound != null) {
            for (int i = 0; i < orignialBound.size(); i++) {
                PointF viewPoint = CoordinateUtil.mapCanonicalToView(orignialBound.get(i), videoWidth, videoHeight, viewSize);
                bound.add(new PointF(viewPoint.x, viewPoint.y));
            }

            // 计算默认字号下的文字中心高度
            if (bound.size() == 4 && caption.getRotate() == 0) {
                // Only an unrotated box gives its height straight from corners 0 and 2, so the
                // cached default height is refreshed only then. For example, corners at y 200 and
                // 260 store 60. Rotated captions keep the last cached value.
                caption.setDefaultHeightInView(Math.abs(bound.get(0).y - bound.get(2).y));
            }
        }

        // The cached height times the caption's own scale and the render view's scale is the
        // minimum box height used for padding. For example, 60 × 1.5 × 2 gives 180 view pixels.
        adjustPointsForScale(bound, caption.getRotate(), caption.getDefaultHeightInView() * caption.getScale() * scale);
        return bound;
    }

    /**
     * 获取字幕框宽度
     *
     * @param text           字符串文本
     * @param assetPackageId 素材包路径
     * @return 字幕框宽度（像素）
     */
    public static int getCaptionWidth(String text, String assetPackageId) {
        int result;
        // Installs the style package so its id lands in strBuilder. A throwaway caption is then
        // built with that id, measured, and removed by the same id, which createCaption also sets
        // as its tag.
        NvsAssetPackageManager assetPackageManager = NvsEffectSdkContext.getInstance().getAssetPackageManager();
        StringBuilder strBuilder = new StringBuilder();
        assetPackageManager.installAssetPackage(assetPackageId, "", 2, true, strBuilder);

        EffectCaption newCaption = createCaption(text, strBuilder.toString());
        // Width is the x distance from corner 0 to corner 2 of the bound, truncated to an int. For
        // example, x values 112.0 and 345.7 give 233.
        result = (int) (newCaption.getCaptionBound().get(2).x - newCaption.getCaptionBound().get(0).x);
        // Removing the measuring caption keeps it out of the picture and out of the tag lists the
        // other methods scan.
        removeCaptionByTag(strBuilder.toString());
        return result;
    }

    /**
     * 获取默认字号
     *
     * @param editor 编辑器
     * @return 默认字号（像素）
     */
    public static float getDefaultFontSize(@NonNull EffectEditor editor) {
        EffectVideoResolution effectVideoResolution = editor.getEffectResolution();
        if (effectVideoResolution == null) {
            return 36;
        }
        // Font size is a tenth of the shorter resolution side and never below 36. For example,
        // 1080×1920 gives 108, while 300×200 gives 20, which is raised to 36. A missing or
        // non-positive resolution also yields 36.
        float effectVideoMin = Math.min(effectVideoResolution.getWidth(), effectVideoResolution.getHeight());
        if (effectVideoMin <= 0) {
            return 36;
        } else {
            float defaultSize = effectVideoMin / 10;
            if (defaultSize < 36) {
                defaultSize = 36;
            }
            return defaultSize;
        }
    }

    /**
     * 获取默认 Y 偏移
     *
     * @param editor 编辑器
     * @return 默认 Y 偏移（像素）
     */
    private static float getDefaultOffsetY(@NonNull EffectEditor editor) {
        EffectVideoResolution effectVideoResolution = editor.getEffectResolution();
        if (effectVideoResolution == null) {
            return 0;
        }

        // Only the height is used: the offset is 15% of it, so 1920 gives 288. No resolution or a
        // non-positive height gives 0.
        float effectVideoMin = effectVideoResolution.getHeight();
        if (effectVideoMin <= 0) {
            return 0;
        } else {
            return effectVideoMin * 0.15f;
        }
    }

    /**
     * 计算使操作框不小于最小尺寸的缩放比例
     *
     * @param boxPoints 字幕框边界点
     * @param rotate    旋转角度（度）
     * @param scale     缩放比例
     * @return 适配缩放比例
     */
    private float computeFitScale(List<PointF> boxPoints, float rotate, float scale) {
        float fitScale = 1;
        // Needs exactly four points with 0 and 2 as opposite corners; anything else returns 1. The
        // points are rotated in place about their centre and are not rotated back, so the caller's
        // list is changed.
        if (boxPoints != null && boxPoints.size() == 4) {
            PointF leftTopPu = boxPoints.get(0);
            PointF rightBottomPu = boxPoints.get(2);
            float xPu = ((leftTopPu.x + rightBottomPu.x) / 2.f);
            float yPu = ((leftTopPu.y + rightBottomPu.y) / 2.f);

            for (PointF point : boxPoints) {
                rotateAndScalePoint(point, rotate, 1, xPu, yPu);
            }

            // w and h are floored to whole pixels. A side of 0 makes its ratio infinite, which the
            // min with 1 turns into 1.
            int w = (int) (Math.floor(rightBottomPu.x - leftTopPu.x));
            int h = (int) (Math.floor(rightBottomPu.y - leftTopPu.y));
            float fitWidthScale = MIN_BOX_SIZE / w;
            float fitHeightScale = MIN_BOX_SIZE / h;
            // The result is the larger of the two ratios, each capped at 1. That is the scale at
            // which the shorter side shrinks to MIN_BOX_SIZE. With MIN_BOX_SIZE at 72, w 300 and h
            // 144 give max(0.24, 0.5) = 0.5. With w 300 and h 36 the result is max(0.24, 1) = 1,
            // so a box already under the floor on one side is not shrunk.
            fitScale = Math.min(1, fitHeightScale);
            fitScale = Math.max(Math.min(1, fitWidthScale), fitScale);
        }

        return fitScale;
    }

    /**
     * 获取四边形的包围矩形（AABB）
     *
     * @param boxPoints 四边形四点
     * @return 包围矩形
     */
    private static RectF getBoundingRect(List<PointF> boxPoints) {
        RectF boundingRect = new RectF();
        PointF leftTop = boxPoints.get(0);
        PointF rightTop = boxPoints.get(1);
        PointF rightBottom = boxPoints.get(2);
        PointF leftBottom = boxPoints.get(3);

        // Takes the axis-aligned bounds of the four corners whatever their order, so a rotated
        // quadrilateral gets its full enclosing rectangle.
        float minX = Math.min(Math.min(leftTop.x, rightTop.x), Math.min(rightBottom.x, leftBottom.x));
        float minY = Math.min(Math.min(leftTop.y, rightTop.y), Math.min(rightBottom.y, leftBottom.y));
        float maxX = Math.max(Math.max(leftTop.x, rightTop.x), Math.max(rightBottom.x, leftBottom.x));
        float maxY = Math.max(Math.max(leftTop.y, rightTop.y), Math.max(rightBottom.y, leftBottom.y));

        // The int casts truncate toward zero, so 10.7 becomes 10 and -3.5 becomes -3. The
        // rectangle can therefore be up to a pixel off from the points.
        boundingRect.left = (int) minX;
        boundingRect.top = (int) minY;
        boundingRect.right = (int) maxX;
        boundingRect.bottom = (int) maxY;
        return boundingRect;
    }

    /**
     * 获取宫格水印数据
     *
     * @param videoFx 视频特效
     * @return 水印数据，不存在返回 null
     */
    private static WorkMarkData getWorkMarkData(EffectFx videoFx) {
        // Any attachment that is not a WorkMarkData, including null, gives null, so every caller
        // checks before copying.
        Object attachment = videoFx.getAttachment("water_mark");
        if (attachment instanceof WorkMarkData) {
            return (WorkMarkData) attachment;
        }
        return null;
    }

    /**
     * 恢复宫格水印：复制原有宫格水印或删除
     */
    private void restoreWorkMark() {
        // Reads and changes the current editor's workmark, while refreshEditor at the end repaints
        // the primary editor.
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        List<EffectFx> watermarkList = editor.getEffectListByTag("workMark");
        // No saved copy means the workMark was added during this session, so the first one is
        // removed. A saved copy with no workMark present is added back. If both exist, the
        // description string and the attachment are copied over.
        if (savedEffects == null || savedEffects.isEmpty()) {
            if (watermarkList != null && !watermarkList.isEmpty()) {
                // 删除新增宫格水印
                editor.removeEffect(watermarkList.get(0));
            }
        } else {
            EffectFx oldWatermark = savedEffects.get(0);
            if (watermarkList == null || watermarkList.isEmpty()) {
                // 添加原有宫格水印
                markWorkMark(editor, oldWatermark);
            } else {
                // 恢复原有宫格水印属性
                EffectFx movie = watermarkList.get(0);
                String oldDesString = oldWatermark.getStringValue("Description String");
                movie.setStringValue("Description String", oldDesString);
                // The saved copy went through JSON, so its attachment may be a map; it is read
                // back as WorkMarkData the same way VideoFx.bindToEffect does.
                Object oldData = oldWatermark.getAttachment("water_mark");
                movie.setAttachment("water_mark", oldData == null ? null
                        : GsonUtils.fromJson(GsonUtils.toJson(oldData), WorkMarkData.class));
            }
        }

        // The repaint runs in every branch, even when no workmark was found or changed.
        refreshEditor();
    }

    // ==================== 字幕操作相关方法 ====================

    /**
     * 刷新编辑器显示
     */
    private static void refreshEditor() {
        // Repaints the primary editor; with no primary editor nothing happens.
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor != null) {
            EffectEditorManager.getInstance().notifyEditorImmediate(editor, false, 0);
        }
    }

    /**
     * 设置字幕文本
     *
     * @param text 字幕文本
     */
    public static void setCaptionText(String text) {
        // Assumes a current editor whose selected caption is a CaptionCommand. With no selection
        // the text is dropped, but the style report still runs. No repaint is requested here.
        CaptionCommand oldCaption = (CaptionCommand) EffectEditorManager.getInstance().getCurrentEditor().getCaption();
        if (oldCaption != null) {
            oldCaption.setParam(3, text);
        }
        reportCaptionStyle();
    }

    /**
     * 添加字幕
     *
     * @param captionTextStr  字幕文本
     * @param captionFilePath 字幕样式包 ID
     * @return 字幕特效
     */
    public static EffectCaption addCaption(String captionTextStr, String captionFilePath) {
        // Returns null when there is no primary editor. It also returns null when addTimedCaption
        // fails, and in that case the style report still runs.
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor != null) {
            NvSize resourceSize = editor.getResourceSize();
            // The caption spans the whole timeline, from 0 to Long.MAX_VALUE, and takes the
            // resource size as its aspect ratio.
            CaptionCommand captionEffect = (CaptionCommand) editor.addTimedCaption(captionTextStr, 0, Long.MAX_VALUE, captionFilePath, new EffectRational(resourceSize.getWidth(), resourceSize.getHeight()));
            if (captionEffect != null) {
                captionEffect.setParam(16, "caption");

                // 取消粗体
                captionEffect.setParam(15, false);
                captionEffect.setParam(20, getDefaultFontSize(editor));

                // 添加字幕后，将字幕偏移设为默认值
                float captionYdefaultOffSet = getDefaultOffsetY(editor);
                // Shifts the new caption vertically by 15% of the picture height from
                // getDefaultOffsetY; with no resolution the shift is 0.
                captionEffect.translateCaption(0f, captionYdefaultOffSet, true);

                // 设置 ZValue
                int captionZValue = editor.nextCaptionZValue();
                captionEffect.setParam(17, captionZValue);
                // Makes the new caption the primary editor's selection, which getCaptionBoxPoints
                // and the other primary-editor paths read next.
                editor.setCaption(captionEffect);
            }
            reportCaptionStyle();
            return captionEffect;
        }

        return null;
    }

    /**
     * 更新操作框
     *
     * @param boxPoints 操作框四点
     * @param type      操作框类型
     */
    private void updateOperationBox(List<PointF> boxPoints, int type) {
        // A null list clears, hides and disables touch on the box; clearSelection uses this path,
        // and the type argument is not read here.
        if (boxPoints == null) {
            operationBox.update(null);
            operationBox.setVisibility(View.INVISIBLE);
            operationBox.enableTouchEvent(false);
        } else {
            operationBox.setVisibility(View.VISIBLE);
            operationBox.enableTouchEvent(true);
            OperationBoxInfo operationBoxInfo = new OperationBoxInfo();
            // Type 1 is the workmark frame, with no action icons and zero offset. isWorkMarkMode
            // later reads this type to decide where edits go.
            if (1 == type) {
                //宫格水印
                operationBoxInfo
                        .setBoxPoints(boxPoints)
                        .setMode(4)
                        .setType(type)
                        .setOffset(0);
            } else {
                // Any other type is a caption box with delete, edit, add and rotate icons around
                // the given points.
                operationBoxInfo
                        .setDeleteIcon(R.mipmap.icon_caption_operate_box_delete)
                        .setEditIcon(R.mipmap.icon_caption_operate_box_edit)
                        .setAddIcon(R.mipmap.icon_caption_operate_box_add)
                        .setRotateIcon(R.mipmap.icon_caption_operate_box_rotate)
                        .setBoxPoints(boxPoints)
                        .setMode(4)
                        .setType(type);
            }
            operationBox.update(operationBoxInfo);
        }
    }

    /**
     * 添加默认字幕
     */
    public static void addDefaultCaption() {
        // Uses the input hint string as placeholder text and an empty package id as the style.
        String captionText = Utils.getApp().getString(R.string.edit_caption_input_hint);
        EffectCaption newCaption = addCaption(captionText, "");
        if (newCaption != null) {
            // Only a successful add triggers updateEditor on the current editor.
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            EffectEditorManager.getInstance().updateEditor(editor, 0);
        }
    }

    /**
     * 上报字幕样式
     */
    public static void reportCaptionStyle() {
        // Sends the selected caption's text and style id. With no caption both are empty strings,
        // so a span is recorded either way.
        HashMap<String, String> params = new HashMap<>();
        CaptionCommand caption = (CaptionCommand) EffectEditorManager.getInstance().getCurrentEditor().getCaption();
        String text = "";
        String style = "";
        if (caption != null) {
            text = caption.getText();
            style = caption.getStyleId();
        }

        params.put("text", text);
        params.put("style", style);
        SpanUtils.addTextSpan(params);
    }

    /**
     * 创建新字幕
     *
     * @param captionTextStr  字幕文本
     * @param captionFilePath 字幕样式包 ID
     * @return EffectCaption
     */
    public static EffectCaption createCaption(String captionTextStr, String captionFilePath) {
        // Unlike addCaption, this sets no font size, offset or z value and does not select the
        // caption. Its caller in this class only measures it.
        EffectEditor mCurrentEditor = EffectEditorManager.getInstance().getCurrentEditor();
        NvSize resourceSize = mCurrentEditor.getResourceSize();
        EffectCaption newCaption = mCurrentEditor.addTimedCaption(captionTextStr, 0, Long.MAX_VALUE, captionFilePath, new EffectRational(resourceSize.getWidth(), resourceSize.getHeight()));

        // Gives the caption the same fixed square 2200×2200 resolution on every call, so widths
        // measured through getCaptionWidth share one scale.
        EffectVideoResolution videoResolution = new EffectVideoResolution();
        videoResolution.imageWidth = 2200;
        videoResolution.imageHeight = 2200;
        videoResolution.imageRational = new EffectRational(1, 1);
        newCaption.setVideoResolution(videoResolution);
        // The package id doubles as the tag so removeCaptionByTag can find this caption again.
        newCaption.setTag(captionFilePath);
        return newCaption;
    }

    /**
     * 点绕中心旋转并缩放
     *
     * @param point   待变换的点
     * @param rotate  旋转角度（度）
     * @param scale   缩放比例
     * @param centerX 中心点 X
     * @param centerY 中心点 Y
     */
    private static void rotateAndScalePoint(PointF point, float rotate, float scale, float centerX, float centerY) {
        // Rotation is applied first, then scaling, both about the same centre, and the result is
        // written back into point. For example, (10, 0) about (0, 0) with rotate 90 and scale 2
        // becomes (0, 10), then (0, 20).
        Matrix matrix = new Matrix();

        // 获取变换后的坐标
        float[] src = new float[]{point.x, point.y};
        float[] dst = new float[]{point.x, point.y};
        matrix.setRotate(rotate, centerX, centerY);
        matrix.postScale(scale, scale, centerX, centerY);
        matrix.mapPoints(dst, src);
        point.x = dst[0];
        point.y = dst[1];
    }

    /**
     * 上报宫格水印信息
     */
    public static void reportWorkMarkInfo() {
        // All four values are strings and stay empty when there is no workmark or no WorkMarkData.
        // zoom reports scaleX only.
        HashMap<String, String> params = new HashMap<>();
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        VideoFxCommand fx = (VideoFxCommand) editor.getEffectByTag("workMark");
        String id = "";
        String rotate = "";
        String zoom = "";
        String displacement = "";
        if (fx != null) {
            WorkMarkData watermarkData = getWorkMarkData(fx);
            if (watermarkData != null) {
                id = watermarkData.index + "";
                // Displacement is a JSON object holding the translation's x and y as strings, for
                // example {"x":"12.5","y":"-3.0"}.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("x", watermarkData.mTransform.transformX + "");
                jsonObject.addProperty("y", watermarkData.mTransform.transformY + "");
                displacement = jsonObject.toString();
                rotate = watermarkData.mTransform.rotation + "";
                zoom = watermarkData.mTransform.scaleX + "";
            }
        }
        params.put("id", id);
        params.put("displacement", displacement);
        params.put("rotate", rotate);
        params.put("zoom", zoom);
        SpanUtils.addWatermarkSpan(params);
    }

    /**
     * 将重复字幕偏移到多个位置（避免重叠）
     *
     * @param editor        编辑器实例
     * @param captionEffect 字幕特效
     * @param text          字幕文本
     * @param videoWidth    视频宽度
     * @param videoHeight   视频高度
     * @param viewWidth     View 宽度
     * @param viewHeight    View 高度
     * @param renderScale   渲染缩放比例
     */
    private static void placeDuplicateCaption(@NonNull EffectEditor editor, @NonNull CaptionCommand captionEffect, String text, int videoWidth, int videoHeight, float viewWidth, float viewHeight, float renderScale) {
        // to process duplicate captions, move it to other position;
        List<EffectFx> captions = editor.getEffectListByTag("caption");
        // Collects every caption whose text equals the given text. Fewer than two matches means
        // there is nothing to step away from.
        final List<EffectCaption> sameCaptions = new ArrayList<>();
        if (captions != null && !captions.isEmpty()) {
            for (EffectFx fx : captions) {
                if (fx instanceof EffectCaption && text.equals(((EffectCaption) fx).getText())) {
                    sameCaptions.add((EffectCaption) fx);
                }
            }
        }

        int size = sameCaptions.size();
        if (size < 2) {
            return;
        }

        // The second-to-last match is the caption the new one is offset from.
        EffectCaption originalCaption = sameCaptions.get(size - 2);
        float[] viewSize = {viewWidth, viewHeight};
        List<PointF> originalCaptionPoints = getCaptionPoints(originalCaption, videoWidth, videoHeight, viewSize, renderScale);
        List<PointF> captionPoints = getCaptionPoints(captionEffect, videoWidth, videoHeight, viewSize, renderScale);

        // Both boxes need four corners; an empty bound skips the move.
        if (originalCaptionPoints.size() >= 4 && captionPoints.size() >= 4) {
            RectF imageRect = getBoundingRect(captionPoints);
            RectF originalRect = getBoundingRect(originalCaptionPoints);
            float height = imageRect.height();
            float width = imageRect.width();

            // The step unit is 12dp, and the step limit is the screen width in those units divided
            // by 4. For example, 1080px at density 3 gives 1080 / 36 / 4 = 7.5.
            float detaultSize = SizeUtils.dp2px(12f);
            float maxMoveSize = ScreenUtils.getScreenWidth() / detaultSize / 4;
            // By default the new box goes one full height below the earlier one and a tenth of its
            // width to the right. With width 200, height 50, and both lefts at 100 and both tops
            // at 300, moveX is 20 and moveY is 50.
            float moveX = originalRect.left + width / 10 - imageRect.left;
            float moveY = originalRect.top + height - imageRect.top;

            // The float modulo keeps the counter under the limit. With a limit of 7.5, a counter
            // of 8 becomes 0.5 and truncates to 0, which restarts the cascade.
            mMoveSize = (int) (mMoveSize % maxMoveSize);
            // If the stepped box would leave the view on the right or bottom, it wraps to 12dp
            // from the left and to the counter's row. For example, with a 36px unit, counter 2
            // puts its top at 2 × 2 × 36 + 36 = 180px.
            if ((imageRect.bottom + moveY > viewHeight) || (imageRect.right + moveX > viewWidth)) {
                moveX = detaultSize - imageRect.left;
                moveY = mMoveSize * 2 * detaultSize + (detaultSize - imageRect.top);
                mMoveSize++;
            }
            // View pixels convert to video pixels by the video/view ratio, so a 50px move in a
            // 500px-wide view over a 1000px video becomes 100. The y value is passed negated.
            float normalizeX = moveX / viewWidth * videoWidth;
            float normalizeY = moveY / viewHeight * videoHeight;
            captionEffect.translateCaption(normalizeX, -normalizeY);
        }
    }

    /**
     * 拷贝特效用于恢复
     *
     * @param tag 特效标签
     */
    private void copyEffects(String tag) {
        // The list is cleared first and each effect is stored through copy(), so only the latest
        // snapshot survives. A null effect list leaves an empty snapshot, which restoreWorkMark
        // treats the same as none.
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        List<EffectFx> effects = editor.getEffectListByTag(tag);
        if (savedEffects == null) {
            savedEffects = new ArrayList<>();
        } else {
            savedEffects.clear();
        }

        if (effects != null) {
            for (EffectFx fx : effects) {
                EffectFx copy = fx.copy();
                savedEffects.add(copy);
            }
        }
    }

    /**
     * 刷新操作框坐标
     */
    private void refreshBoxInfo() {
        // Reuses the existing box info, so a box must already have been shown through
        // updateOperationBox. Only the points change; type and icons stay.
        OperationBoxInfo boxInfo = operationBox.getBoxInfo();
        boxInfo.setBoxPoints(getCaptionBoxPoints());
        operationBox.update(boxInfo);
    }

    /**
     * 恢复所有字幕（用于取消编辑）
     */
    private void restoreCaptions() {
        // Rolls captions back to the snapshot by position: the caption at index i takes the state
        // of saved copy i.
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor == null) {
            return;
        }
        List<EffectFx> captionList = editor.getEffectListByTag("caption");
        if (captionList == null || captionList.isEmpty()) {
            // With no captions left, each saved copy is added again through updateCaption, which
            // selects it. The selection is cleared at the end anyway.
            if (savedEffects != null && !savedEffects.isEmpty()) {
                for (EffectFx fx : savedEffects) {
                    updateCaption(editor, (EffectCaption) fx);
                }
            }
        } else {
            // Walking from the end, captions beyond the snapshot's size are removed and the rest
            // are rebound. For example, 3 current and 2 saved removes index 2 and rebinds 1 and 0.
            // An empty snapshot removes them all; a null one leaves them untouched.
            for (int i = captionList.size() - 1; i >= 0; i--) {
                if (savedEffects != null) {
                    EffectFx fx = captionList.get(i);
                    if (i < savedEffects.size()) {
                        EffectFx oldFx = savedEffects.get(i);
                        fx.bindToEffect(oldFx);
                    } else {
                        editor.removeEffect(fx);
                    }
                }
            }
        }

        // Leaves no caption selected before repainting, whichever branch ran.
        editor.setCaption(null);
        refreshEditor();
    }

    /**
     * 更新最小缩放比例
     */
    private void updateMinScale() {
        // Runs the computation at most once per caption. A negative min scale marks it unset, and
        // resetMinScales puts -1 back to force a new computation.
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor != null) {
            EffectCaption caption = editor.getCaption();
            if (caption != null) {
                if (caption.getMinScale() < 0) {
                    // Measures the selected caption's box as currently mapped into the view.
                    float fitScale = computeFitScale(getCaptionBoxPoints(), caption.getRotate(), caption.getDefaultHeightInView() * caption.getScale());
                    // Dividing by the render view's scale takes the zoom out of the view
                    // measurement. A fit of 0.5 seen at zoom 2 is stored as 0.25, still capped at
                    // 1.
                    fitScale = fitScale / renderView.getScaleX();
                    caption.setMinScale(Math.min(1, fitScale));
                }
            }
        }
    }

    /**
     * 计算指定 RectImp 的尺寸
     *
     * @param printWaterMark 水印数据
     */
    private static void updateTextRects(WorkMarkData printWaterMark) {
        // Measures the first and second texts with two different style packages, each through a
        // throwaway caption.
        int textPWidth = getCaptionWidth(printWaterMark.texts[0], "assets:/warkmark/style/4DED9D59-71E5-4B7B-B5DD-DA0DA8479356.2.captionstyle");
        int textNWidth = getCaptionWidth(printWaterMark.texts[1], "assets:/warkmark/style/38F14B05-5985-4953-923D-54F16E44CD840.2.captionstyle");
        // maxWidth is the wider of the two. Because it is never below textNWidth, minWidth always
        // equals textNWidth. For example, widths 300 and 180 give rects 300 and 180 wide, both 100
        // high.
        int maxWidth = Math.max(textPWidth, textNWidth);
        int minWidth = Math.min(maxWidth, textNWidth);
        printWaterMark.textRects[0] = new WorkMarkData.RectImp(0, 0, maxWidth, 100);
        printWaterMark.textRects[1] = new WorkMarkData.RectImp(0, 0, minWidth, 100);
    }

    /**
     * 按需计算宫格水印的尺寸
     *
     * @param printWaterMark 水印数据
     */
    private void applyTextRects(WorkMarkData printWaterMark) {
        // Only workmark data with index 6 gets its text rects recomputed; null data is ignored.
        if (printWaterMark != null && printWaterMark.index == 6) {
            updateTextRects(printWaterMark);
        }
    }

    /**
     * 添加字幕副本并选中
     *
     * @param editor        编辑器实例
     * @param captionEffect 字幕特效
     * @return EffectCaption
     */
    public static EffectCaption updateCaption(@NonNull EffectEditor editor, @NonNull EffectCaption captionEffect) {
        // Adds a copy of the given caption through addEffectCaption and selects it. It returns
        // null when the add fails, and the style report runs either way.
        CaptionCommand newCaption = (CaptionCommand) editor.addEffectCaption(captionEffect);
        if (newCaption != null) {
            newCaption.setParam(16, "caption");
            int zCaptionZValue = editor.nextCaptionZValue();
            // The same z value goes to setZValue and to param 17; getCaptionAt compares getZValue
            // to pick the top caption under a tap.
            newCaption.setZValue(zCaptionZValue);
            newCaption.translateCaption(0, 0);
            newCaption.setParam(17, zCaptionZValue);
            editor.setCaption(newCaption);
        }

        reportCaptionStyle();
        return newCaption;
    }

    /**
     * 添加特效并标记为宫格水印
     *
     * @param editor      编辑器实例
     * @param watermarkFx 水印特效
     * @return EffectFx
     */
    private static EffectFx markWorkMark(@NonNull EffectEditor editor, @NonNull EffectFx watermarkFx) {
        // Tags the added effect "workMark", the tag every workmark lookup in this class uses, so a
        // restored copy is found again. Returns null if the add fails.
        VideoFxCommand effectFx = (VideoFxCommand) editor.addEffectFx(watermarkFx);
        if (effectFx != null) {
            effectFx.setTagCmd("workMark");
        }
        return effectFx;
    }

    /**
     * 调整字幕的点集以适应缩放约束
     *
     * @param boxPoints     字幕框四点
     * @param rotate        旋转角度（度）
     * @param defaultHeight 默认高度
     */
    private static void adjustPointsForScale(List<PointF> boxPoints, float rotate, float defaultHeight) {
        // Pads the box in place. Only a list of exactly four points is touched, with 0 and 2 as
        // opposite corners.
        if (boxPoints != null && boxPoints.size() == 4) {
            PointF leftTopPu = boxPoints.get(0);
            PointF rightBottomPu = boxPoints.get(2);
            float xPu = ((leftTopPu.x + rightBottomPu.x) / 2.f);
            float yPu = ((leftTopPu.y + rightBottomPu.y) / 2.f);

            for (PointF point : boxPoints) {
                // Points are rotated by rotate about the centre before measuring and by -rotate
                // afterwards, so they return to where they began before any scaling.
                rotateAndScalePoint(point, rotate, 1, xPu, yPu);
            }

            float w = rightBottomPu.x - leftTopPu.x;
            float h = rightBottomPu.y - leftTopPu.y;
            float forceScale = 1;
            // First the box is grown to at least the default height; h 30 against 60 gives a
            // factor of 2.
            if (h < defaultHeight) {
                forceScale = defaultHeight / h;
            }
            float scaledW = w * forceScale;
            float scaledH = h * forceScale;
            // Next, padding of 28dp on width or 24dp on height, whichever gives the smaller
            // factor, is applied to both sides. At density 3, a scaled 400×60 box gives
            // min(484/400, 132/60) = 1.21, so the factor becomes 2.42.
            float wL = (SizeUtils.dp2px(28f) + scaledW) / scaledW;
            float hL = (SizeUtils.dp2px(24f) + scaledH) / scaledH;
            forceScale *= Math.min(wL, hL);

            // Last, both sides must reach MIN_BOX_SIZE, so the larger of the two needed ratios,
            // but at least 1, is applied. At 400×60 times 2.42 both sides already exceed 72, so
            // the factor stays 2.42.
            float fitWidthScale = MIN_BOX_SIZE / (scaledW * forceScale);
            float fitHeightScale = MIN_BOX_SIZE / (scaledH * forceScale);
            float fitScale = Math.max(1, fitHeightScale);
            fitScale = Math.max(Math.max(1, fitWidthScale), fitScale);

            forceScale *= fitScale;

            for (PointF point : boxPoints) {
                rotateAndScalePoint(point, -rotate, 1, xPu, yPu);
            }

            // Scaling about the centre keeps the padded box centred on the caption. A factor of
            // exactly 1 leaves the points as mapped.
            if (forceScale > 1) {
                for (PointF point : boxPoints) {
                    rotateAndScalePoint(point, 0, forceScale, xPu, yPu);
                }
            }
        }
    }

    /**
     * 移除当前选中的字幕
     */
    public static void removeCurrentCaption() {
        // No primary editor or no selection is a no-op. Otherwise the caption is removed, the
        // selection cleared, and the editor repainted.
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor == null) {
            return;
        }
        EffectCaption caption = editor.getCaption();
        if (caption == null) {
            return;
        }
        editor.removeEffect(caption);
        editor.setCaption(null);
        refreshEditor();
    }

    /**
     * 移除带指定标签的字幕
     *
     * @param tag 字幕标签
     */
    public static void removeCaptionByTag(String tag) {
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor == null) {
            return;
        }
        // The cast assumes whatever carries the tag is a caption; no match is a no-op.
        EffectCaption caption = (EffectCaption) editor.getEffectByTag(tag);
        if (caption == null) {
            return;
        }
        editor.removeEffect(caption);
        refreshEditor();
    }

    /**
     * 获取字幕在 View 中的边界点
     *
     * @param caption 字幕特效
     * @return 映射到 View 的字幕框坐标点，每项 PointF
     */
    private List<PointF> getCaptionPointsInView(@NonNull EffectCaption caption) {
        // Refreshes sizes first so the mapping uses the current zoom and layout. Returns null
        // while no resolution is known.
        updateViewSize();
        if (videoSize == null) {
            return null;
        }
        return getCaptionPoints(caption, videoSize.getWidth(), videoSize.getHeight(), viewSize, renderView.getScaleX());
    }

    // ==================== 字幕属性相关方法 ====================

    /**
     * 获取当前选中字幕的边界点（映射到 View 坐标）
     *
     * @return 当前字幕框坐标，每项 PointF
     */
    public List<PointF> getCaptionBoxPoints() {
        // Builds a fresh list on every call, so callers such as computeFitScale may change it.
        // Returns null when there is no editor or no selection.
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor != null) {
            EffectCaption caption = editor.getCaption();
            if (caption != null) {
                return getCaptionPointsInView(caption);
            }
        }

        return null;
    }

    /**
     * 获取当前字幕文本
     *
     * @param isWatermark 是否获取宫格水印文本
     * @return 字幕文本，获取不到返回 null 或空串
     */
    public String getCaptionText(boolean isWatermark) {
        if (isWatermark) {
            // 宫格水印
            EffectFx watermarkFx = getWorkMarkFx();
            if (watermarkFx != null) {
                WorkMarkData watermarkData = getWorkMarkData(watermarkFx);
                if (watermarkData != null) {
                    // Prefers the plain text kept in originalTexts[0]. Otherwise index 2 shows its
                    // second text and any other index its first, matching how setText writes them.
                    String showText = watermarkData.originalTexts[0];
                    if (!TextUtils.isEmpty(showText)) {
                        return showText;
                    }
                    if (watermarkData.index == 2) {
                        return watermarkData.texts[1];
                    }
                    return watermarkData.texts[0];
                }
                // Missing workmark data gives null, while a missing workmark effect falls through
                // to an empty string.
                return null;
            }
        } else {
            // 非宫格水印
            EffectCaption caption = EffectEditorManager.getInstance().getCurrentEditor().getCaption();
            if (caption != null) {
                // A non-null original text takes precedence over the displayed text.
                String originalText = caption.getOriginalText();
                if (originalText != null) {
                    return originalText;
                }
                return caption.getText();
            }
        }
        return "";
    }

    /**
     * 获取当前宫格水印特效
     *
     * @return 宫格水印特效，获取不到返回 null
     */
    public EffectFx getWorkMarkFx() {
        // Looks up the effect by tag in the current editor, which must exist.
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        return editor.getEffectByTag("workMark");
    }

    /**
     * 判断是否已添加字幕
     *
     * @return 是否已添加字幕
     */
    public boolean isCaptionAdded() {
        return captionAdded;
    }

    /**
     * 是否存在字幕
     *
     * @return 存在字幕返回 true
     */
    public boolean hasCaptions() {
        // Assumes a current editor exists; hasSelectedCaption below also handles a null one.
        EffectEditor currentEditor = EffectEditorManager.getInstance().getCurrentEditor();
        List<EffectFx> caption = currentEditor.getEffectListByTag("caption");
        return (caption != null && !caption.isEmpty());
    }

    /**
     * 当前是否有选中字幕
     *
     * @return 有选中字幕返回 true
     */
    public boolean hasSelectedCaption() {
        EffectEditor currentEditor = EffectEditorManager.getInstance().getCurrentEditor();
        return (currentEditor != null && currentEditor.getCaption() != null);
    }

    /**
     * 当前宫格水印是否有文字
     *
     * @return 有文字返回 true
     */
    public boolean hasWorkMarkText() {
        EffectEditor currentEditor = EffectEditorManager.getInstance().getCurrentEditor();
        EffectFx watermark = currentEditor.getEffectByTag("workMark");
        // Whether text is present is judged by the description string, not by the WorkMarkData
        // attachment.
        return (watermark != null && !TextUtils.isEmpty(watermark.getStringValue("Description String")));
    }

    /**
     * 清除选中状态
     */
    public void clearSelection() {
        // Deselects in the primary editor and hides the box; the type passed is not read on that
        // path.
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor != null) {
            editor.setCaption(null);
        }
        updateOperationBox(null, 0);
    }

    /**
     * 更新 View 尺寸信息
     */
    public void updateViewSize() {
        // Leaves both sizes untouched when there is no editor or no resolution, so callers test
        // videoSize for null afterwards.
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor == null) {
            return;
        }
        EffectVideoResolution effectVideoResolution = editor.getEffectResolution();
        if (effectVideoResolution == null) {
            return;
        }

        // videoSize is rebuilt on every call from the image resolution.
        videoSize = new NvSize(effectVideoResolution.imageWidth, effectVideoResolution.imageHeight);
        if (viewSize == null) {
            viewSize = new float[2];
        }

        // The fitted size is written into viewSize. The bounds are the render view's size times
        // its scale, so zooming in grows viewSize.
        CoordinateUtil.fitSizeToBounds(
                new float[]{videoSize.getWidth(), videoSize.getHeight()},
                new float[]{renderView.getWidth() * renderView.getScaleX(), renderView.getHeight() * renderView.getScaleY()},
                viewSize
        );

        int innerWidth = operationBox.getInnerWidth();
        int innerHeight = operationBox.getInnerHeight();
        // Centres the inner area vertically on the render view; for example, top 100, height 1000
        // and a fitted height of 800 give 200.
        int innerTop = (int) (renderView.getTop() + (renderView.getHeight() - viewSize[1]) / 2);
        // The box's current inner bottom is passed back unchanged, and width and height become the
        // fitted size truncated to ints.
        operationBox.setInnerLayoutParam(operationBox.getInnerBottom(), innerTop, (int) (viewSize[0]), (int) (viewSize[1]));
    }

    /**
     * 重置界面里字幕最小缩放比例
     */
    public void resetMinScales() {
        // Marks every caption's min scale as unset and drops its cached default height. The next
        // updateMinScale and the next unrotated getCaptionPoints then recompute both.
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor == null) {
            return;
        }
        List<EffectFx> captionList = editor.getEffectListByTag("caption");
        if (captionList == null || captionList.isEmpty()) {
            return;
        } else {
            for (EffectFx fx : captionList) {
                if (fx instanceof EffectCaption) {
                    EffectCaption caption = (EffectCaption) fx;
                    caption.setMinScale(-1);
                    caption.invalidDefaultHeightInView();
                }
            }
        }
    }

    /**
     * 是否宫格水印编辑模式
     *
     * @return true 表示宫格水印模式，false 表示字幕模式
     */
    public boolean isWorkMarkMode() {
        // Type 1 is set only by showFullScreenBox; updateBoxWithCaption shows type 0.
        if (operationBox.getBoxInfo() != null && operationBox.getBoxInfo().getType() == 1) {
            return true;
        }
        return false;
    }

    // ==================== 字幕修改操作 ====================

    /**
     * 设置颜色
     *
     * @param r 红色分量
     * @param g 绿色分量
     * @param b 蓝色分量
     * @param a 透明度分量
     */
    public void applyColor(float r, float g, float b, float a) {
        if (isWorkMarkMode()) {
            // 宫格水印
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            VideoFxCommand fx = (VideoFxCommand) editor.getEffectByTag("workMark");
            if (fx != null) {
                WorkMarkData watermarkData = getWorkMarkData(fx);
                if (watermarkData != null) {
                    // Every text style of the workmark gets the same colour.
                    WorkMarkData operationData = watermarkData.copy();
                    CaptionEditData[] infoList = operationData.textStyles;
                    for (CaptionEditData info : infoList) {
                        info.color = new EffectColor(r, g, b, a);
                    }
                    // Workmark edits always follow the same order: copy the data, change the copy,
                    // regenerate the XML from it, then write both the description string and the
                    // water_mark attachment. getWorkMarkData reads the attachment and
                    // restoreWorkMark restores both, so the two must stay in sync.
                    String captionJson = WorkMarkXmlUtils.getInstance().generateXml(operationData);
                    fx.setStringValCmd("Description String", captionJson);
                    fx.setAttachmentCmd("water_mark", operationData);
                    refreshEditor();
                }
            }
        } else {
            // 非宫格水印
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            CaptionCommand item = (CaptionCommand) editor.getCaption();
            if (item != null) {
                // The caption path sets a single colour param on the selected caption only.
                item.setParam(11, new EffectColor(r, g, b, a));
                refreshEditor();
            }
        }
    }

    /**
     * 缩放旋转操作
     *
     * @param scale  缩放比例
     * @param center 中心点坐标
     * @param angle  旋转角度（度）
     */
    public void scaleAndRotate(float scale, PointF center, float angle) {
        // Tries once to get the sizes. If none are known, or the centre is null, the gesture is
        // ignored.
        if (videoSize == null) {
            updateViewSize();
        }
        if (videoSize == null) {
            return;
        }
        if (center == null) {
            return;
        }
        // The gesture centre is mapped into the picture's view frame before being used as the
        // pivot.
        PointF rotateCenter = CoordinateUtil.mapPointToView(center, videoSize.getWidth(), videoSize.getHeight(), viewSize);
        if (isWorkMarkMode()) {
            // 宫格水印模式
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            VideoFxCommand fx = (VideoFxCommand) editor.getEffectByTag("workMark");
            if (fx != null) {
                WorkMarkData watermarkData = getWorkMarkData(fx);
                if (watermarkData != null) {
                    // Edits go to a copy; the live data changes only when the attachment is
                    // replaced.
                    WorkMarkData operationData = watermarkData.copy();
                    Transform transform = operationData.mTransform;
                    float curScaleX = transform.scaleX *= scale;
                    float curScaleY = transform.scaleY *= scale;
                    // Both axes clamp together: 0.5 × 0.7 = 0.35 on either axis resets both to
                    // 0.4.
                    if (curScaleX <= 0.4 || curScaleY <= 0.4) {
                        transform.scaleX = 0.4f;
                        transform.scaleY = 0.4f;
                    }
                    // Angles add up without wrapping, so the stored rotation can pass 360.
                    transform.rotation += angle;
                    String captionJson = WorkMarkXmlUtils.getInstance().generateXml(operationData);
                    fx.setStringValCmd("Description String", captionJson);
                    fx.setAttachment("water_mark", operationData);
                }
            }
            // The report runs even when no workmark exists, sending empty values.
            reportWorkMarkInfo();
        } else {
            // 非宫格水印模式（字幕）
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            CaptionCommand item = (CaptionCommand) editor.getCaption();
            if (item != null) {
                // Shrinking stops once font size times scale is at most 1. For example, size 20 at
                // scale 0.05 gives 1, so any further step below 1 becomes 1.
                if (item.getFontSize() * item.getScale() <= 1 && scale < 1) {
                    // 最小值控制，不再缩小
                    scale = 1;
                }

                // A set minimum refuses a step that would go below it rather than clamping to it.
                // With scale 0.3 and min 0.25, a 0.8 step would give 0.24, so it is dropped.
                if (scale < 1) {
                    float minScale = item.getMinScale();
                    if (minScale > 0 && item.getScale() * scale < minScale) {
                        // 最小值控制，不再缩小
                        scale = 1;
                    }
                }

                // 与上限比较，超过上限限制
                if ((item.getScale() < 5 && scale >= 1) || scale < 1) {
                    // Growth is allowed only while the current scale is under 5, so a single step
                    // can overshoot. For example, 4.9 × 1.2 = 5.88, after which every step of 1 or
                    // more is skipped.
                    item.scaleCaption(scale, rotateCenter.x, rotateCenter.y, true);
                }

                // 旋转
                item.rotateCaption(angle, rotateCenter.x, rotateCenter.y, true);
            }

            // The box is moved to match the changed caption before the repaint below.
            refreshBoxInfo();
        }

        refreshEditor();
    }

    /**
     * 移动字幕
     *
     * @param start         起始点坐标
     * @param end           结束点坐标
     * @param contentScreen 额外触点，非空时不处理移动
     */
    public void moveCaption(PointF start, PointF end, PointF contentScreen) {
        if (videoSize == null) {
            updateViewSize();
        }
        if (videoSize == null) {
            return;
        }

        if (contentScreen != null) {
            return;
        }

        // Both ends are mapped the same way, so the delta lies in the picture's view frame; for
        // example, (100, 200) to (130, 180) gives (30, -20).
        PointF first = CoordinateUtil.mapPointToView(start, videoSize.getWidth(), videoSize.getHeight(), viewSize);
        PointF second = CoordinateUtil.mapPointToView(end, videoSize.getWidth(), videoSize.getHeight(), viewSize);
        PointF point = new PointF(second.x - first.x, second.y - first.y);
        if (isWorkMarkMode()) {
            // 宫格水印
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            VideoFxCommand fx = (VideoFxCommand) editor.getEffectByTag("workMark");
            if (fx != null) {
                WorkMarkData watermarkData = getWorkMarkData(fx);
                if (watermarkData != null) {
                    WorkMarkData operationData = watermarkData.copy();
                    Transform transform = operationData.mTransform;
                    // The workmark translation adds up the view-frame delta directly.
                    transform.transformX += point.x;
                    transform.transformY += point.y;
                    String captionJson = WorkMarkXmlUtils.getInstance().generateXml(operationData);
                    fx.setStringValCmd("Description String", captionJson);
                    fx.setAttachment("water_mark", operationData);
                }
            }

            reportWorkMarkInfo();
        } else {
            // 非宫格水印模式（字幕）
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            CaptionCommand item = (CaptionCommand) editor.getCaption();
            if (item != null) {
                // The new absolute translation is the caption's current one plus the delta.
                PointF relative = item.getCaptionTranslation();
                relative.x += point.x;
                relative.y += point.y;
                item.translateCaption(relative.x, relative.y);
            }

            refreshBoxInfo();
        }

        refreshEditor();
    }

    // ==================== 编辑器生命周期方法 ====================

    /**
     * 保存字幕副本
     */
    public void saveCaptions() {
        // Call this before editing starts, because cancelEditing relies on this snapshot. A later
        // saveWorkMarks would replace it, since both share one list.
        captionAdded = true;
        copyEffects("caption");
    }

    /**
     * 保存宫格水印副本
     */
    public void saveWorkMarks() {
        copyEffects("workMark");
    }

    /**
     * 取消编辑（恢复到编辑前状态）
     */
    public void cancelEditing() {
        // The restore must run before the snapshot is dropped, because restoreCaptions reads
        // savedEffects.
        restoreCaptions();
        savedEffects = null;
        captionAdded = false;
    }

    /**
     * 恢复宫格水印并清空副本
     */
    public void commitWorkMarks() {
        // Puts the workmark back to the snapshot taken by saveWorkMarks, or removes it when there
        // is no snapshot, and only then drops the snapshot.
        restoreWorkMark();
        savedEffects = null;
    }

    /**
     * 选中最上层字幕
     */
    public void selectTopCaption() {
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor == null) {
            return;
        }
        List<EffectFx> captionList = editor.getEffectListByTag("caption");
        if (captionList == null || captionList.isEmpty()) {
            return;
        } else {
            // Selects the last caption in the editor's list, not the one with the highest z value.
            // Non-caption effects are skipped, and an empty list selects nothing.
            for (int i = captionList.size() - 1; i >= 0; i--) {
                EffectFx fx = captionList.get(i);
                if (fx instanceof EffectCaption) {
                    editor.setCaption((EffectCaption) fx);
                    return;
                }
            }
        }
    }

    /**
     * 根据当前选中字幕更新操作框
     */
    public void updateBoxWithCaption() {
        // Order matters. Sizes come first so the box points map correctly, then the box, then the
        // min scale, which measures those same points.
        updateViewSize();
        updateOperationBox(getCaptionBoxPoints(), 0);
        updateMinScale();
    }

    /**
     * 显示全屏操作框（宫格水印模式）
     */
    public void showFullScreenBox() {
        updateViewSize();
        // Corners run (0,0), (0,h), (w,h), (w,0), so corner 2 stays opposite corner 0 as the point
        // code above expects. Type 1 switches every later edit to the workmark.
        List<PointF> boxPoints = new ArrayList<>();
        final int width = operationBox.getInnerWidth();
        final int height = operationBox.getInnerHeight();
        boxPoints.add(new PointF(0, 0));
        boxPoints.add(new PointF(0, height));
        boxPoints.add(new PointF(width, height));
        boxPoints.add(new PointF(width, 0));

        updateOperationBox(boxPoints, 1);
    }

    /**
     * 设置是否显示拼音（宫格水印模式或非宫格水印模式）
     *
     * @param enabled 是否显示拼音
     */
    public void setPinyinEnabled(boolean enabled) {
        if (isWorkMarkMode()) {
            // 宫格水印模式
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            VideoFxCommand fx = (VideoFxCommand) editor.getEffectByTag("workMark");
            if (fx != null) {
                if (enabled) {
                    WorkMarkData watermarkData = getWorkMarkData(fx);
                    if (watermarkData != null) {
                        WorkMarkData operationData = watermarkData.copy();
                        // Each text's plain form is saved in originalTexts before pinyin is
                        // appended on a new line. An empty pinyin result leaves that text as it
                        // was.
                        String[] texts = operationData.texts;
                        String[] originalTexts = operationData.originalTexts;
                        operationData.isSpelled = true;
                        if (texts != null && texts.length > 0) {
                            for (int i = 0; i < texts.length; i++) {
                                String inputText = texts[i];
                                originalTexts[i] = inputText;
                                String outText = PictureEditorHostService.getInstance().getPinYin(inputText);
                                if (!TextUtils.isEmpty(outText)) {
                                    texts[i] = inputText;
                                    texts[i] += "\n" + outText;
                                    new StringBuilder().append("text=").append(inputText).append(",2=").append(texts[i]);
                                }
                            }
                        }

                        // The texts may now be wider, so index 6 remeasures its rects.
                        applyTextRects(operationData);

                        String captionJson = WorkMarkXmlUtils.getInstance().generateXml(operationData);
                        fx.setStringValCmd("Description String", captionJson);
                        fx.setAttachmentCmd("water_mark", operationData);
                    }
                } else {
                    WorkMarkData watermarkData = getWorkMarkData(fx);
                    if (watermarkData != null) {
                        WorkMarkData operationData = watermarkData.copy();
                        String[] originalTexts = operationData.originalTexts;
                        operationData.isSpelled = false;
                        String[] texts = operationData.texts;
                        if (texts != null && texts.length > 0) {
                            for (int i = 0; i < texts.length; i++) {
                                // Turning pinyin off copies each saved plain text back, so
                                // originalTexts needs at least as many entries as texts.
                                texts[i] = originalTexts[i];
                            }
                        }

                        String captionJson = WorkMarkXmlUtils.getInstance().generateXml(operationData);
                        fx.setStringValCmd("Description String", captionJson);
                        fx.setAttachmentCmd("water_mark", operationData);
                    }
                }
                refreshEditor();
            }
        } else {
            // 非宫格水印模式
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            CaptionCommand item = (CaptionCommand) editor.getCaption();
            if (item != null) {
                if (enabled) {
                    String inputText = item.getText();
                    String outText = PictureEditorHostService.getInstance().getPinYin(inputText);
                    // Param 12 receives the plain input and param 2 the input with pinyin on a
                    // second line.
                    item.setParam(12, inputText);
                    item.setParam(2, inputText + "\n" + outText);
                    item.setParam(19, 1);
                } else {
                    // When pinyin is turned off, param 2 gets back the original text and param 12
                    // is cleared.
                    item.setParam(2, item.getOriginalText());
                    item.setParam(12, null);
                }
                refreshEditor();
                // The box is rebuilt because the caption's text changed.
                updateBoxWithCaption();
            }
        }
    }

    /**
     * 设置字幕粗体（宫格水印模式或非宫格水印模式）
     *
     * @param value true 表示粗体
     */
    public void setBold(boolean value) {
        if (isWorkMarkMode()) {
            // 宫格水印
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            VideoFxCommand fx = (VideoFxCommand) editor.getEffectByTag("workMark");
            if (fx != null) {
                WorkMarkData watermarkData = getWorkMarkData(fx);
                if (watermarkData != null) {
                    WorkMarkData operationData = watermarkData.copy();
                    // Applies to every text style of the workmark.
                    CaptionEditData[] export = operationData.textStyles;
                    for (CaptionEditData info : export) {
                        info.bold = value;
                    }
                    String captionJson = WorkMarkXmlUtils.getInstance().generateXml(operationData);
                    fx.setStringValCmd("Description String", captionJson);
                    fx.setAttachmentCmd("water_mark", operationData);
                    refreshEditor();
                }
            }
        } else {
            // 非宫格水印
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            CaptionCommand item = (CaptionCommand) editor.getCaption();
            if (item != null) {
                item.setParam(15, value);
                refreshEditor();
            }
        }
    }

    /**
     * 设置字幕斜体（宫格水印模式或非宫格水印模式）
     *
     * @param value true 表示斜体
     */
    public void setItalic(boolean value) {
        if (isWorkMarkMode()) {
            // 宫格水印
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            VideoFxCommand fx = (VideoFxCommand) editor.getEffectByTag("workMark");
            if (fx != null) {
                WorkMarkData watermarkData = getWorkMarkData(fx);
                if (watermarkData != null) {
                    WorkMarkData operationData = watermarkData.copy();
                    CaptionEditData[] export = operationData.textStyles;
                    for (CaptionEditData info : export) {
                        info.italic = value;
                    }
                    String captionJson = WorkMarkXmlUtils.getInstance().generateXml(operationData);
                    fx.setStringValCmd("Description String", captionJson);
                    fx.setAttachmentCmd("water_mark", operationData);
                    refreshEditor();
                }
            }
        } else {
            // 非宫格水印模式
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            CaptionCommand item = (CaptionCommand) editor.getCaption();
            if (item != null) {
                item.setParam(13, value);
                refreshEditor();
            }
        }
    }

    /**
     * 设置字幕下划线（宫格水印模式或非宫格水印模式）
     *
     * @param value true 表示显示下划线
     */
    public void setUnderline(boolean value) {
        if (isWorkMarkMode()) {
            // 宫格水印
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            VideoFxCommand fx = (VideoFxCommand) editor.getEffectByTag("workMark");
            if (fx != null) {
                WorkMarkData watermarkData = getWorkMarkData(fx);
                if (watermarkData != null) {
                    WorkMarkData operationData = watermarkData.copy();
                    CaptionEditData[] export = operationData.textStyles;
                    for (CaptionEditData info : export) {
                        info.underline = value;
                    }
                    String captionJson = WorkMarkXmlUtils.getInstance().generateXml(operationData);
                    fx.setStringValCmd("Description String", captionJson);
                    fx.setAttachmentCmd("water_mark", operationData);
                    refreshEditor();
                }
            }
        } else {
            // 非宫格水印模式
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            CaptionCommand item = (CaptionCommand) editor.getCaption();
            if (item != null) {
                item.setParam(14, value);
                // Unlike bold and italic, the underline path also rebuilds the caption box, and
                // does so before the repaint.
                updateBoxWithCaption();
                refreshEditor();
            }
        }
    }

    /**
     * 设置字幕颜色（调用重载方法）
     *
     * @param color 颜色
     */
    public void setTextColor(EffectColor color) {
        // Unpacks the colour into its four components; applyColor then routes it by mode.
        applyColor(color.r, color.g, color.b, color.a);
    }

    /**
     * 设置字幕文本（宫格水印模式或非宫格水印模式）
     *
     * @param text 文本内容
     */
    public void setText(String text) {
        if (isWorkMarkMode()) {
            // 宫格水印模式
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            VideoFxCommand fx = (VideoFxCommand) editor.getEffectByTag("workMark");
            if (fx != null) {
                WorkMarkData watermarkData = getWorkMarkData(fx);
                if (watermarkData != null) {
                    WorkMarkData operationData = watermarkData.copy();
                    // With pinyin on, the shown text is the input plus a pinyin line, while
                    // originalTexts always gets the plain input.
                    String outText = text;
                    if (operationData.isSpelled) {
                        outText = text + "\n" + PictureEditorHostService.getInstance().getPinYin(text);
                    }

                    String[] texts = operationData.texts;
                    if (texts != null && texts.length > 0) {
                        // Index 2 edits its second text and any other index its first, matching
                        // getCaptionText.
                        if (operationData.index == 2) {
                            texts[1] = outText;
                            operationData.originalTexts[1] = text;
                        } else {
                            texts[0] = outText;
                            operationData.originalTexts[0] = text;
                        }
                    }
                    if (operationData.index == 6) {
                        updateTextRects(operationData);
                    }

                    String captionJson = WorkMarkXmlUtils.getInstance().generateXml(operationData);
                    fx.setStringValCmd("Description String", captionJson);
                    fx.setAttachmentCmd("water_mark", operationData);
                    refreshEditor();
                }
            }
        } else {
            // 非宫格水印模式
            EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
            CaptionCommand item = (CaptionCommand) editor.getCaption();
            if (item != null) {
                String outText = text;
                // A non-null original text is handled the way setPinyinEnabled(true) leaves a
                // caption: the plain text is stored and pinyin is appended.
                if (item.getOriginalText() != null) {
                    item.setParam(12, outText);
                    outText = outText + "\n" + PictureEditorHostService.getInstance().getPinYin(outText);
                }
                item.setParam(2, outText);
                item.setParam(19, 1);
                // Uses updateEditor on the current editor rather than refreshEditor, then rebuilds
                // the box around the new text.
                EffectEditorManager.getInstance().updateEditor(EffectEditorManager.getInstance().getCurrentEditor(), 0);
                updateBoxWithCaption();
            }
            reportCaptionStyle();
        }
    }

    /**
     * 复制当前字幕（将当前字幕再添加一份）
     */
    public void duplicateCaption() {
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor == null) {
            return;
        }
        EffectCaption caption = editor.getCaption();
        // updateCaption adds and selects the copy; it is then stepped away from captions with the
        // same text.
        CaptionCommand newCaption = (CaptionCommand) updateCaption(editor, caption);
        if (newCaption != null) {
            EffectVideoResolution effectResolution = editor.getEffectResolution();
            // The box's inner size serves as the view size, and the render view's x scale as the
            // render scale.
            placeDuplicateCaption(
                    editor,
                    newCaption,
                    newCaption.getText(),
                    effectResolution.imageWidth,
                    effectResolution.imageHeight,
                    operationBox.getInnerWidth(),
                    operationBox.getInnerHeight(),
                    renderView.getScaleX()
            );
            EffectEditorManager.getInstance().updateEditor(editor, 0);
        }
        reportCaptionStyle();
    }

    /**
     * 如果当前字幕文本为空，则设置新文本
     *
     * @param text 文本内容
     */
    public void setTextIfEmpty(String text) {
        if (!isWorkMarkMode()) {
            CaptionCommand item = (CaptionCommand) EffectEditorManager.getInstance().getCurrentEditor().getCaption();
            if (item != null) {
                String currentText = item.getText();
                // Line breaks are ignored when deciding emptiness, so a text made only of "\n" is
                // replaced.
                if (TextUtils.isEmpty(currentText.replace("\n", ""))) {
                    setText(text);
                }
            }
        }
    }

    /**
     * 根据点击坐标获取字幕
     *
     * @param relativePoint 点击坐标（View 坐标系）
     * @return 点击到的字幕，未点击到字幕返回 null
     */
    public EffectCaption getCaptionAt(PointF relativePoint) {
        // The sizes are needed to map the tap; with none known there is no hit.
        updateViewSize();
        if (videoSize == null) {
            return null;
        }
        PointF point = CoordinateUtil.mapPointToView(relativePoint, videoSize.getWidth(), videoSize.getHeight(), viewSize);

        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        List<EffectFx> fixElements = (editor != null) ? editor.getEffectListByTag("caption") : null;
        if (fixElements != null) {
            List<EffectCaption> effectCaptions = new ArrayList<>();

            for (EffectFx effectObj : fixElements) {
                if (effectObj instanceof EffectCaption) {
                    EffectCaption caption = (EffectCaption) effectObj;
                    List<PointF> boundingPoints = caption.getCaptionBound();
                    // The tap is truncated to whole pixels and tested against each caption's
                    // engine bound.
                    if (PointUtils.isPointInside(boundingPoints, (int) (point.x), (int) (point.y))) {
                        effectCaptions.add(caption);
                    }
                }
            }

            // 选中命中字幕中 ZValue 最大的一个
            EffectCaption selectCaption = null;
            // Among overlapping hits the highest z value wins; on a tie the earlier caption in the
            // list is kept.
            if (effectCaptions.size() > 0) {
                for (EffectCaption caption : effectCaptions) {
                    if (selectCaption == null) {
                        selectCaption = caption;
                    } else if (selectCaption.getZValue() < caption.getZValue()) {
                        selectCaption = caption;
                    }
                }
            }
            return selectCaption;
        }

        return null;
    }

    // ==================== 页面与素材面板调用的成员 ====================

    /** Width of the text set in the caption style package, as the watermark lays it out. */
    public static int getTextWidth(String text, String assetPackageId) {
        // Delegates to getCaptionWidth, which installs the package and measures with a throwaway
        // caption.
        return getCaptionWidth(text, assetPackageId);
    }

    /** A watermark picked anew replaces the one on the picture: the old one is taken off. */
    public static void onWorkMarkSelected() {
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor == null) {
            return;
        }
        // Every effect tagged "workMark" is removed, not only the first, before the repaint.
        List<EffectFx> workMarks = editor.getEffectListByTag("workMark");
        if (workMarks != null) {
            for (EffectFx fx : workMarks) {
                editor.removeEffect(fx);
            }
        }
        refreshEditor();
    }

    /** Sets the style package of the selected caption. */
    public static void setCaptionStyle(String styleId) {
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor == null || editor.getCaption() == null) {
            return;
        }
        // Changes the primary editor's selected caption; with none selected this is a no-op.
        editor.getCaption().setStyleId(styleId);
        refreshEditor();
    }

    /** Whether the caption's text is being entered (from saveCaptions until cancelEditing). */
    public boolean isInputting() {
        return isCaptionAdded();
    }

    /** Whether a click on the box is one on the caption being edited. */
    public boolean isClickOnCurrentCaption() {
        return hasSelectedCaption();
    }

    /** Whether the caption edited is the watermark. */
    public boolean isSpliceCaption() {
        return isWorkMarkMode();
    }

    public boolean isCaptionEmpty() {
        EffectEditor editor = EffectEditorManager.getInstance().getCurrentEditor();
        // A missing current editor counts as empty and short-circuits before hasCaptions, which
        // needs one.
        return editor == null || !hasCaptions();
    }

    /** The picture was zoomed: the box follows the selected caption. */
    public void onGlViewScaled() {
        // Without a selected caption nothing is rebuilt, so a shown workmark frame keeps its size.
        if (hasSelectedCaption()) {
            updateBoxWithCaption();
        }
    }

    public void showCaption() {
        setCaptionsEnabled(true);
    }

    public void hideCaption() {
        setCaptionsEnabled(false);
    }

    private void setCaptionsEnabled(boolean enabled) {
        EffectEditor editor = EffectEditorManager.getInstance().getPrimaryEditor();
        if (editor == null) {
            return;
        }
        // Toggles every caption in the primary editor, selected or not, then repaints; the
        // selection itself is kept.
        List<EffectFx> captions = editor.getEffectListByTag("caption");
        if (captions != null) {
            for (EffectFx fx : captions) {
                fx.setEnable(enabled);
            }
        }
        refreshEditor();
    }
}
