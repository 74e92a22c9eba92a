/*
 * Builds and registers the editor's effect wrappers (video effects, captions, containers and paint
 * commands) and ties each to a native SDK effect made from an NvsEffectSdkContext. Effects are
 * created first as command objects with fresh UUIDs, bound to an SDK effect, given a render index
 * and gson type, and then recorded for their editorId through the EditRecordsManager singleton. A
 * wrapper that already holds an SDK effect is not rebound in place: a copy with a new UUID takes
 * the new effect. The remaining helpers read or clear container state, detach SDK effects, and
 * adapt painting and mosaic effects to a new canvas size.
 */
package com.veltatix.engine.effect.fx;

import android.text.TextUtils;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.meicam.effect.sdk.NvsVideoEffectCaption;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.bean.EffectVideoResolution;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.editor.SdkHolder;
import com.veltatix.engine.operation.CommandRecorder;
import com.veltatix.engine.operation.EditRecordsManager;
import com.veltatix.engine.operation.command.CaptionCommand;
import com.veltatix.engine.operation.command.ContainerCommand;
import com.veltatix.engine.operation.command.PaintCommand;
import com.veltatix.engine.operation.command.VideoFxCommand;
import com.veltatix.engine.utils.EditorGson;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EffectBridge {


    /**
     * A null container is returned as null with nothing recorded; otherwise it is bound to the
     * editor, stamped with a fixed tag and gson type, and recorded under editorId.
     */
    public static EffectContainer attachContainer(String editorId, SdkHolder sdkHolder, EffectContainer container) {
        if (container != null) {
            container.setAttachedEditor(editorId, sdkHolder);
            container.setTag("container");
            container.setGsonType("ContainerCommand");
            EditRecordsManager.getInstance().applyEffect(editorId, container);
        }
        return container;
    }

    public static EffectFx bindVideoEffect(NvsEffectSdkContext sdkContext, String editorId, EffectFx effectFx) {
        // Only VideoFxCommand instances are accepted; any other EffectFx subtype yields null
        // before the SDK is touched.
        if (!(effectFx instanceof VideoFxCommand)) {
            return null;
        }
        // With a null context the argument comes back unchanged, without an SDK effect and without
        // being recorded.
        if (sdkContext != null) {
            NvsVideoEffect nvsVideoEffect = sdkContext.createVideoEffect(effectFx.getEffectName(), effectFx.getRational().getNvsRational());
            if (nvsVideoEffect != null) {
                // A wrapper with no SDK effect is bound in place and keeps its UUID; one already
                // bound is copied so the existing binding stays untouched, which is why callers
                // must use the returned object.
                if (effectFx.getEffect() == null) {
                    effectFx.setEffect(nvsVideoEffect);
                } else {
                    EffectFx copyEffect = effectFx.copy();
                    copyEffect.setEffect(nvsVideoEffect);
                    copyEffect.setUuid(UUID.randomUUID().toString());
                    effectFx = copyEffect;
                }
                // The SDK effect has to be set before assignRenderIndex, since that method's
                // caption check reads getEffect().
                effectFx.bindToEffect();
                assignRenderIndex(effectFx);
                effectFx.setGsonType("VideoFxCommand");
                EditRecordsManager.getInstance().applyEffect(editorId, effectFx);
            } else {
                // The SDK refused to create the effect, so null is returned and nothing is
                // recorded.
                effectFx = null;
            }
        }

        return effectFx;
    }

    /**
     * The new command gets a random UUID and the given tag, and is then bound and recorded by
     * bindVideoEffect, so it can still come back as null.
     */
    public static EffectFx createVideoFx(NvsEffectSdkContext sdkContext, String editorId, String effectName, String tag,
                                         boolean containItem,
                                         EffectRational rational) {
        VideoFxCommand fxCommand = new VideoFxCommand(effectName, containItem, rational);
        fxCommand.setUuid(UUID.randomUUID().toString());
        fxCommand.setTag(tag);
        return bindVideoEffect(sdkContext, editorId, fxCommand);
    }

    /**
     * Same flow as bindVideoEffect but for captions; sdkContext is used directly here, so it must
     * not be null.
     */
    public static EffectCaption bindCaption(NvsEffectSdkContext sdkContext, String editorId, EffectCaption effectCaption, EffectVideoResolution videoResolution) {
        if (!(effectCaption instanceof CaptionCommand)) {
            return null;
        }
        // The caption is created from the wrapper's own text, in point, duration, style id and
        // rational, not from separate arguments.
        NvsVideoEffectCaption videoEffectCaption = sdkContext.createCaption(effectCaption.getText(),
                effectCaption.getInPoint(),
                effectCaption.getDuration(),
                effectCaption.getStyleId(),
                effectCaption.getRational().getNvsRational());
        if (videoEffectCaption != null) {
            if (effectCaption.getEffect() == null) {
                effectCaption.setEffect(videoEffectCaption);
                // The resolution is compared by reference, so it is replaced only when a different
                // object is passed in.
                if (effectCaption.getVideoResolution() != videoResolution) {
                    effectCaption.setVideoResolution(videoResolution);
                }
                // Only the in-place path re-applies the caption's own style id through
                // setStyleIdOnly; the copy path below does not.
                effectCaption.setStyleIdOnly(effectCaption.getStyleId());
                effectCaption.bindToEffect();
            } else {
                // As with video effects, an already bound caption is copied and the copy gets a
                // new UUID, leaving the original's SDK caption untouched.
                effectCaption = (CaptionCommand) effectCaption.copy();
                effectCaption.setEffect(videoEffectCaption);
                if (effectCaption.getVideoResolution() != videoResolution) {
                    effectCaption.setVideoResolution(videoResolution);
                }
                effectCaption.setUuid(UUID.randomUUID().toString());
                effectCaption.bindToEffect();
            }
            // The bound SDK object is an NvsVideoEffectCaption, so assignRenderIndex gives every
            // caption index 90.
            assignRenderIndex(effectCaption);
            effectCaption.setGsonType("CaptionCommand");
            EditRecordsManager.getInstance().applyEffect(editorId, effectCaption);
        } else {
            effectCaption = null;
        }

        return effectCaption;
    }

    /**
     * The caption gets a random UUID and is bound through bindCaption, which returns null if the
     * SDK cannot create it.
     */
    public static EffectCaption createCaption(NvsEffectSdkContext sdkContext, String editorId,
                                              String text, long inPoint, long outPoint,
                                              String packageId, EffectRational rational, EffectVideoResolution videoResolution) {
        CaptionCommand captionCommand = new CaptionCommand(text, inPoint, outPoint, packageId, rational);
        captionCommand.setUuid(UUID.randomUUID().toString());
        return bindCaption(sdkContext, editorId, captionCommand, videoResolution);
    }

    /**
     * Only deserializes; the result is not attached to an editor or recorded until it goes through
     * attachContainer.
     */
    public static EffectContainer parseContainer(String containerJson) {
        return EditorGson.fromJson2(containerJson, ContainerCommand.class);
    }

    /**
     * 创建一个容器
     *
     * @param editorId        editorId
     * @param sdkHolder       sdkHolder
     * @param containerExtras 容器额外数据
     * @return EffectContainer
     */
    public static EffectContainer createContainer(String editorId, SdkHolder sdkHolder, EditorExtras containerExtras) {
        ContainerCommand containerCmd = new ContainerCommand();
        containerCmd.setEditorExtras(containerExtras);
        attachContainer(editorId, sdkHolder, containerCmd);
        return containerCmd;
    }

    /**
     * The paint command refers to the container by its UUID and shares the container's command
     * recorder field.
     */
    public static EffectPaint createPaintCommand(EffectFx effectContainer) {
        PaintCommand paintCommand = new PaintCommand();
        paintCommand.setUuid(UUID.randomUUID().toString());
        paintCommand.setAttachEffectId(effectContainer.getUuid());
        paintCommand.setTag("paint.context");
        paintCommand.setGsonType("PaintCommand");
        // The paint context is copied only when the container already holds an SDK effect;
        // otherwise it stays unset.
        NvsEffect container = effectContainer.getEffect();
        if (container != null) {
            paintCommand.setPaintContext(container.getPaintingEffectContext());
        }
        paintCommand.setCommandRecorder(effectContainer.commandRecorder);
        return paintCommand;
    }

    /**
     * 获取特效列表对应的 SDK 特效
     *
     * @param effectContainers 特效列表
     * @return 对应的sdk特效数组
     */
    public static NvsEffect[] toNvsEffects(List<EffectFx> effectContainers) {
        int containerCount = effectContainers.size();
        NvsEffect[] nvsEffects = new NvsEffect[containerCount];
        // The result has one slot per list entry at the same index, so null entries leave null
        // slots and an empty list gives an empty array.
        for (int i = 0; i < effectContainers.size(); i++) {
            EffectFx fx = effectContainers.get(i);
            if (fx != null) {
                nvsEffects[i] = fx.getEffect();
            }
        }
        return nvsEffects;
    }

    /**
     * Returns null both for a missing wrapper and for a disabled one, so callers cannot tell the
     * two apart.
     */
    public static NvsEffect getEnabledEffect(EffectFx effectContainer) {
        if (effectContainer != null && effectContainer.isEnable()) {
            return effectContainer.getEffect();
        }
        return null;
    }

    /**
     * Unlike getEnabledEffect, this returns the SDK effect whatever the wrapper's enabled state.
     */
    public static NvsEffect getNvsEffect(EffectFx effectContainer) {
        if (effectContainer != null) {
            return effectContainer.getEffect();
        }
        return null;
    }

    /**
     * @param videoFx 视频特效
     * @return 移除待移除的特效的队列
     */
    public static ConcurrentLinkedQueue<EffectFx> getRemoveEffectQueue(EffectContainer videoFx) {
        if (videoFx != null) {
            return videoFx.getRemoveEffectList();
        }
        return null;
    }

    /**
     * @param videoFx 视频特效
     * @return 获取排序后的列表
     */
    public static List<EffectFx> getSortedEffects(ContainerFx videoFx) {
        if (videoFx != null) {
            return videoFx.getSortEffectList();
        }
        return null;
    }

    /**
     * @param videoFx 被添加的单元
     * @param unit    添加的单元
     */
    public static void addToContainer(ContainerFx videoFx, ContainerFx unit) {
        // Nothing happens when either argument is null.
        if (videoFx != null && unit != null) {
            videoFx.addToContainerList(unit);
        }
    }

    /**
     * A null container is ignored.
     */
    public static void clearContainerEffects(ContainerFx videoFx) {
        if (videoFx != null) {
            videoFx.clearEffectList();
        }
    }

    // 按特效类型和标签设置渲染顺序
    private static void assignRenderIndex(EffectFx fx) {
        // The checks run in a fixed order and the first match wins, so effect-name rules take
        // precedence over tag rules: a "Mosaic" tagged "filter" gets 10, not 30.
        if (fx == null) {
            return;
        }
        // Captions are detected by the SDK object's type, not by name or tag, and always get 90,
        // the highest value set here.
        if (fx.getEffect() instanceof NvsVideoEffectCaption) {
            fx.setRenderIndex(90);
        } else if (TextUtils.equals(fx.getEffectName(), "Painting Effect")) {
            fx.setRenderIndex(50);
            fx.setBooleanValue("No Background", true);
        } else if (TextUtils.equals(fx.getEffectName(), "Mosaic")) {
            fx.setRenderIndex(10);
            fx.setBooleanValue("Enable Region", true);
        } else if (TextUtils.equals(fx.getEffectName(), "Crop")) {
            fx.setRenderIndex(80);
        } else if (TextUtils.equals(fx.getEffectName(), "BasicImageAdjust") || TextUtils.equals(fx.getEffectName(), "Sharpen")) {
            fx.setRenderIndex(20);
            if (TextUtils.equals(fx.getEffectName(), "BasicImageAdjust")) {
                fx.setBooleanValue("Video Mode", true);
            }
        } else if (TextUtils.equals(fx.getTag(), "workMark")) {
            fx.setRenderIndex(89);
        } else if (TextUtils.equals(fx.getTag(), "filter")) {
            fx.setRenderIndex(30);
        } else if (TextUtils.equals(fx.getEffectName(), "Gaussian Blur")) {
            fx.setRenderIndex(40);
        } else if (TextUtils.equals(fx.getEffectName(), "Transform 2D")) {
            // Transform 2D indexes depend on the tag; for example "cropper_transform" gives 70,
            // while an unknown tag falls through to 85, the same as
            // "cropper_post_transform_rotation".
            if ("cropper_fore_transform_reverse".equals(fx.getTag())) {
                fx.setRenderIndex(86);
            } else if ("cropper_fore_transform_rotation".equals(fx.getTag())) {
                fx.setRenderIndex(61);
            } else if ("cropper_post_transform_rotation".equals(fx.getTag())) {
                fx.setRenderIndex(85);
            } else if ("cropper_transform".equals(fx.getTag())) {
                fx.setRenderIndex(70);
            } else {
                // An effect matching none of the branches above keeps whatever render index it
                // already had.
                fx.setRenderIndex(85);
            }
        }
    }

    /**
     * @param effect 视频FX
     */
    public static void bindCommandRecorder(CommandRecorder commandRecorder, Fx effect) {
        // The effect must not be null; there is no check here.
        effect.setCommandRecorder(commandRecorder);
    }

    /**
     * @param command 效果容器
     */
    public static void detachEffect(EffectFx command) {
        // Only the wrapper's SDK reference is cleared; the wrapper itself is not removed from any
        // container or record.
        command.setEffect(null);
    }

    /**
     * 适应新的画布大小
     *
     * @param effect     需要处理的特效
     * @param canvasSize 新的画布大小
     */
    public static void setResourceResolution(EffectFx effect, NvSize canvasSize) {
        if (effect == null) {
            return;
        }
        if (TextUtils.equals(effect.getEffectName(), "Painting Effect")) {
            // Antialiasing is on only for small canvases: 1280×720 gives 921600, so it is enabled;
            // 1920×1080 gives 2073600, so it is disabled.
            boolean lowerSize = canvasSize.getWidth() * canvasSize.getHeight() <= 921600;
            // The cast assumes any effect with this name is an EffectVideoFx; otherwise it throws
            // ClassCastException. canvasSize must be non-null.
            EffectVideoFx paintNvsEffect = (EffectVideoFx) effect;
            paintNvsEffect.setCanvasSize(new NvSize(canvasSize.getWidth(), canvasSize.getHeight()));
            paintNvsEffect.setNvsBooleanValue("Enable Antialiasing", lowerSize);
        } else if (TextUtils.equals(effect.getEffectName(), "Mosaic")) {
            EffectVideoFx mosaicEffect = (EffectVideoFx) effect;
            // The mosaic description is resized only when one exists, but the antialiasing flag
            // below is set in either case.
            MosaicDescription desc = mosaicEffect.getMosaicDescription();
            if (desc != null) {
                desc.setHeight(canvasSize.getHeight());
                desc.setWidth(canvasSize.getWidth());
            }
            boolean lowerSize = canvasSize.getWidth() * canvasSize.getHeight() <= 921600;
            mosaicEffect.setNvsBooleanValue("Enable Antialiasing", lowerSize);
        }
    }

    /**
     * Same as parseContainer; the container is not attached to an editor or recorded.
     */
    public static EffectContainer containerFromJson(String containerJson) {
        return parseContainer(containerJson);
    }

    /** Binds a container made elsewhere (a copy or a draft's) to the editor and its SDK holder. */
    public static EffectContainer createContainerFrom(String editorId, SdkHolder sdkHolder, EffectContainer container) {
        return attachContainer(editorId, sdkHolder, container);
    }

    /** The container's effects waiting to be taken off the render. */
    public static ConcurrentLinkedQueue<EffectFx> getContainerEffect(EffectContainer container) {
        return getRemoveEffectQueue(container);
    }

    /** The container's effects in render order. */
    public static List<EffectFx> getRenderEffects(EffectContainer container) {
        return getSortedEffects(container);
    }

    /** Makes an SDK effect (packageId names it, effectName is its tag) for the editor. */
    public static EffectFx createEffect(NvsEffectSdkContext sdkContext, String editorId, String packageId, String effectName,
                                        boolean isBuiltIn, EffectRational rational) {
        // Argument order is shifted on purpose: packageId becomes the effect name, effectName
        // becomes the tag, and isBuiltIn is passed as containItem.
        return createVideoFx(sdkContext, editorId, packageId, effectName, isBuiltIn, rational);
    }

    /**
     * May return a different object than passed in (a copy with a new UUID) or null, so the result
     * must replace the caller's reference.
     */
    public static EffectFx checkCreateEffect(NvsEffectSdkContext sdkContext, String editorId, EffectFx effectFx) {
        return bindVideoEffect(sdkContext, editorId, effectFx);
    }

    /**
     * Same as bindCaption: the returned caption may be a copy with a new UUID, or null if the SDK
     * refused it.
     */
    public static EffectCaption checkCreateCaption(NvsEffectSdkContext sdkContext, String editorId, EffectCaption caption,
                                                   EffectVideoResolution videoResolution) {
        return bindCaption(sdkContext, editorId, caption, videoResolution);
    }

    /** Lets go of the SDK effects of the container's effects; the effects themselves stay in it. */
    public static void releaseContainer(EffectContainer container) {
        if (container != null) {
            // Each wrapper in the container's effect list has its SDK reference cleared through
            // detachEffect, so the list must hold no null entries.
            for (EffectFx fx : container.getEffectList()) {
                detachEffect(fx);
            }
        }
    }
}
