/*
 * Wraps one effect container and one render input, either a texture or a buffer, and drives how
 * that container's effects are drawn by the shared render object. The constructors pick the input
 * kind from the type and build the container through EffectBridge. Most public methods check the
 * container for null and then delegate to it. Effects taken out are handed to render.addPostEffect
 * rather than freed on the spot. renderFrame renders the input with the container's effect and
 * render effects at a timestamp, keeps the output, and feeds its size back into the container.
 * reload, releaseEffects, destroy and release all go through releaseInput, which either deletes or
 * recycles the input texture and then clears any buffer data.
 */
package com.veltatix.engine.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsRational;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.bean.EffectVideoResolution;
import com.veltatix.engine.core.data.InputBuffer;
import com.veltatix.engine.core.data.InputTexture;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.OutputTexture;
import com.veltatix.engine.core.data.RenderBridge;
import com.veltatix.engine.core.data.RenderInput;
import com.veltatix.engine.core.data.RenderOutput;
import com.veltatix.engine.core.editor.Editor;
import com.veltatix.engine.effect.fx.EffectBridge;
import com.veltatix.engine.effect.fx.EffectCaption;
import com.veltatix.engine.effect.fx.EffectContainer;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.utils.TextureHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 封装了特效渲染以及输出相关操作
 */
public class EffectEditor extends Editor {
    private static final String TAG = "EffectEditor";
    /**
     * Assigned once in each constructor from EffectBridge. Most public methods check it for null
     * before delegating, but reload, releaseEffects and reloadEffects use it directly.
     */
    protected final EffectContainer container;
    /**
     * An InputTexture when the type is 0, otherwise an InputBuffer. The methods that touch buffer
     * data check for InputBuffer first.
     */
    protected final RenderInput input;

    /**
     * Overwritten by every renderFrame call, including with null when the render returns nothing.
     */
    protected RenderOutput lastOutput;
    /**
     * Set only through setCaption and setSelectedCaption, never derived from the container's
     * effects.
     */
    protected EffectCaption caption;// 记录了一个caption

    /**
     * The editor id comes from the container's attach editor id. The container field holds what
     * EffectBridge.createContainerFrom returns, built under this editor's id.
     */
    protected EffectEditor(EffectRender render, int type, @NonNull EffectContainer container) {
        super(render, container.getAttachEditorId());
        // type 0: texture input, otherwise buffer input
        if (type == 0) {
            input = new InputTexture();
        } else {
            input = new InputBuffer();
        }
        // Records the same type on the input that chose its class, so the render side sees a
        // matching input type.
        RenderBridge.setInputType(input, type);
        // Must run before createContainerFrom, because the container is created under this id. An
        // empty attach id is replaced by a random UUID.
        if (TextUtils.isEmpty(getEditorId())) {
            setEditorId(UUID.randomUUID().toString());
        }
        this.container = EffectBridge.createContainerFrom(getEditorId(), render.getRenderContext(), container);
    }

    protected EffectEditor(EffectRender render, int type, @NonNull EditorExtras extras) {
        // The extras parameter is annotated non-null yet still checked. Unlike the container
        // constructor, there is no UUID fallback here, so the id can stay null.
        super(render, extras != null ? extras.getEditId() : null);
        // type 0: texture input, otherwise buffer input
        if (type == 0) {
            input = new InputTexture();
        } else {
            input = new InputBuffer();
        }
        RenderBridge.setInputType(input, type);
        container = EffectBridge.createContainer(getEditorId(), render.getRenderContext(), extras);
    }

    /**
     * Returns null instead of an editor when the render has no render context or no effect
     * context, so callers must check the result. The render itself must not be null.
     */
    static EffectEditor createWithExtras(EffectRender render, int type, @NonNull EditorExtras extras) {
        if (render.getRenderContext() == null || render.getRenderContext().getEffectContext() == null) {
            return null;
        }
        return new EffectEditor(render, type, extras);
    }

    static EffectEditor createWithContainer(EffectRender render, int type, @NonNull EffectContainer container) {
        if (render.getRenderContext() == null || render.getRenderContext().getEffectContext() == null) {
            return null;
        }
        return new EffectEditor(render, type, container);
    }

    /**
     * Returns null when the SDK context has no instance. Otherwise it creates the video effect
     * with a 9:16 rational.
     */
    static NvsEffect createSdkEffect(String eky) {
        NvsEffect nvsEffect = null;
        if (NvsEffectSdkContext.getInstance() != null) {
            nvsEffect = NvsEffectSdkContext.getInstance().createVideoEffect(eky, new NvsRational(9, 16));
        }
        return nvsEffect;
    }

    /**
     * 添加包装特效
     *
     * @param packageId 包装特效id
     * @return effect
     */
    public EffectFx addPackageEffect(String packageId, EffectRational eRational) {
        return addPackageEffectFx(packageId, null, eRational);
    }

    /**
     * 添加包装特效
     *
     * @param packageId 包装特效id
     * @return effect
     */
    public EffectFx addPackageEffectFx(String packageId, String name, EffectRational eRational) {
        // Returns null when there is no container; otherwise the result is whatever the
        // container's add returns.
        if (container == null) {
            return null;
        }
        return container.addPackageEffectFx(packageId, name, eRational);
    }

    public EffectFx addEffectFx(EffectFx fx) {
        if (container == null) {
            return null;
        }
        return container.addEffectFx(fx);
    }

    /**
     * 设置编辑输入源id
     */
    public void setInputId(String inputId) {
        input.setInputId(inputId);
    }

    protected void resetInputBitmap() {
        setInputBitmap(null, 1);
    }

    /**
     * Applies only to a buffer input. It leaves the input untouched if the buffer already holds
     * both a bitmap and buffer data, if the buffer has a texture id of 0 or more, if there are no
     * extras, if the extras file path is empty, or if the bitmap is null. For example, a 1080x1920
     * bitmap with scale 2 sets the size to 1080x1920 and the proxy scale to 2.
     */
    public void setInputBitmap(Bitmap bitmap, int scale) {
        if (input instanceof InputBuffer) {
            InputBuffer inputBuffer = (InputBuffer) input;
            if (inputBuffer.getBitmap() != null && inputBuffer.getBuffer() != null) {
                return;
            }
            if (inputBuffer.getTextureId() >= 0) {
                return;
            }
            if (container == null) {
                return;
            }
            EditorExtras extras = container.getEditorExtras();
            if (extras == null) {
                return;
            }
            if (!TextUtils.isEmpty(extras.getFilePath()) && bitmap != null) {
                inputBuffer.setBitmap(bitmap);
                NvSize size = new NvSize();
                size.setWidth(bitmap.getWidth());
                size.setHeight(bitmap.getHeight());
                inputBuffer.setSize(size);
                inputBuffer.setProxyScale(scale);
            }
        }
    }

    /**
     * The order is: free the input, queue the container's pending effects to the render, then push
     * each effect's kept values to its SDK effect again. With lock true the input texture is
     * deleted rather than recycled, and a redraw and an immediate change notice follow.
     */
    public void reload(boolean lock) {
        releaseInput(lock);
        refreshEffect(EffectBridge.getContainerEffect(container));
        addEffects(container.getEffectList());
        if (lock) {
            requestRender();
            notifyChanged();
        }
    }

    public boolean containsEffect(EffectFx effect) {
        if (container == null) {
            return false;
        }
        return container.containEffect(effect);
    }

    /**
     * Returns one above the highest z value among the EffectCaption entries tagged "caption". For
     * example, captions at 2 and 5 give 6, and no captions give 1. Entries under that tag that are
     * not EffectCaption are ignored, and a missing container gives 0.
     */
    public int nextCaptionZValue() {
        if (container == null) {
            return 0;
        }
        int zValue = 0;
        List<EffectFx> list = container.getEffectsByTag("caption");
        for (EffectFx fx : list) {
            if (fx instanceof EffectCaption) {
                EffectCaption caption = (EffectCaption) fx;
                if (caption.getZValue() > zValue) {
                    zValue = caption.getZValue();
                }
            }
        }
        return zValue + 1;
    }

    public EffectCaption getCaption() {
        return caption;
    }

    public EditorExtras getEditorExtras() {
        if (container == null) {
            return null;
        }
        return container.getEditorExtras();
    }

    public EffectFx getEffect(String packageId) {
        if (container == null) {
            return null;
        }
        return container.getEffect(packageId);
    }

    public EffectFx getEffectByNames(String packageId, String name) {
        if (container == null) {
            return null;
        }

        return container.getEffect(packageId, name);
    }

    public EffectFx getEffectByIndex(int index) {
        if (container == null) {
            return null;
        }

        return container.getEffect(index);
    }

    public EffectFx getEffectByName(String name) {
        if (container == null) {
            return null;
        }

        return container.getEffectByName(name);
    }

    public EffectFx getEffectByTag(String tag) {
        if (container == null) {
            return null;
        }

        return container.getEffectByTag(tag);
    }

    public EffectContainer getContainer() {
        return container;
    }

    public int getEffectCount() {
        return container == null ? 0 : container.getEffectCount();
    }

    /**
     * Returns null without a container, whereas getEffectListByTag returns an empty list in that
     * case. Callers need to handle the two differently.
     */
    public List<EffectFx> getEffectListByName(String packageName) {
        if (container == null) {
            return null;
        }

        return container.getEffectListByName(packageName);
    }

    public List<EffectFx> getEffectListByTag(String tag) {
        if (container == null) {
            return new ArrayList<>();
        }

        return container.getEffectsByTag(tag);
    }

    /**
     * 添加无分类内置特效
     *
     * @param effectName effectName
     * @return effect
     */
    public EffectFx addBuiltInEffect(String effectName, EffectRational eRational) {
        if (container == null) {
            return null;
        }
        return container.addBuiltInEffectFx(effectName, eRational);
    }

    public EffectFx addBuiltInEffectWithName(String effectName, String name, EffectRational eRational) {
        if (container == null) {
            return null;
        }
        return container.addBuiltInEffectFx(effectName, name, eRational);
    }

    /**
     * Adds the given caption object to the container. Selecting it as the editor's caption is a
     * separate setCaption call.
     */
    public EffectCaption addEffectCaption(EffectCaption caption) {
        if (container == null) {
            return null;
        }
        return container.addEffectCaption(caption);
    }


    /**
     * 添加自动定时字幕特效
     *
     * @param text       字幕文本
     * @param startPoint 字幕时间轴入点
     * @param duration   字幕时间轴出点
     * @param style      字幕样式
     * @param rational   字幕大小与视频宽高比
     * @return 关联的字幕特效
     */
    public EffectCaption addTimedCaption(String text, long startPoint, long duration, String style, EffectRational rational) {
        if (container == null) {
            return null;
        }
        return container.addEffectCaption(text, startPoint, duration, style, rational);
    }

    /**
     * Falls back to 8192 when there is no render or render context.
     */
    public int getMaxTextureSize() {
        if (render != null && render.getRenderContext() != null) {
            return render.getRenderContext().getMaxTextureSize();
        }
        return 8192;
    }

    /**
     * Builds a new OutputTexture that shares the input's texture id, proxy scale and size; no new
     * texture is created. The input must already have a size, or the call to getWidth fails.
     */
    public RenderOutput createOutputTexture() {
        OutputTexture outputTexture = new OutputTexture();
        outputTexture.setProxyScale(input.getProxyScale());
        outputTexture.setTextureId(input.getTextureId());
        outputTexture.setSize(new NvSize(input.getSize().getWidth(), input.getSize().getHeight()));
        return outputTexture;
    }

    /**
     * Return the aspect ratio and resolution of the effect
     *
     * @return the aspect ratio and resolution of the effect
     */
    public EffectVideoResolution getEffectResolution() {
        return container == null ? null : container.getRenderEffectResolution();
    }

    public RenderInput getInput() {
        return input;
    }

    @Deprecated
    public RenderOutput getLastOutput() {
        return lastOutput;
    }

    /**
     * Return the resolution of the resource file
     *
     * @return the resolution of the resource file
     */
    public NvSize getResourceSize() {
        return container == null ? null : container.getResourceResolution();
    }

    public boolean isRenderEnabled() {
        // True only when a render context exists and reports itself enabled.
        return render != null && render.getRenderContext() != null && render.getRenderContext().isEnabled();
    }

    /**
     * Always false for a texture input. For a buffer input it is true when both a bitmap and
     * buffer data are present, or when a texture id of 0 or more is set. These are the same checks
     * that make setInputBitmap return early.
     */
    public boolean hasInputData() {
        if (input instanceof InputBuffer) {
            InputBuffer buffer = (InputBuffer) input;
            if (buffer.getBitmap() != null && buffer.getBuffer() != null) {
                return true;
            }
            if (buffer.getTextureId() >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null container is ignored. With isForce, or when given a different instance, this editor's
     * container reloads itself wholesale from the argument. When given its own instance, only its
     * effects are reloaded.
     */
    void updateContainer(EffectContainer container, boolean isForce) {
        if (null == container) {
            return;
        }
        if (isForce || container != this.container) {
            this.container.reloadContainer(container);
        } else {
            this.container.reloadEffects(container);
        }
    }

    @Override
    public void destroy() {
        // Passes false so the input texture is recycled rather than deleted before the base class
        // is destroyed.
        releaseEffects(false);
        super.destroy();
    }

    /**
     * Same as the non-forced same-instance path of updateContainer, but it reloads effects from
     * whatever container is given.
     */
    void reloadEffects(EffectContainer container) {
        if (null == container) {
            return;
        }
        this.container.reloadEffects(container);
    }

    /**
     * Returns an empty string when the SDK context has no instance; otherwise it returns the id
     * the SDK gives for the registered font file.
     */
    public String registerFont(String fontPath) {
        String uuid = "";
        if (NvsEffectSdkContext.getInstance() != null) {
            uuid = NvsEffectSdkContext.getInstance().registerFontByFilePath(fontPath);
        }
        return uuid;
    }

    /**
     * The order is: free the input, hand every effect to the render's post list, queue the
     * container's pending effects, and request a redraw only when isRelease is true. Releasing the
     * container through EffectBridge comes last because the steps before it still read the
     * container's effects.
     */
    public void releaseEffects(boolean isRelease) {
        releaseInput(isRelease);
        removeEffects(container.getEffectList());
        refreshEffect(EffectBridge.getContainerEffect(container));
        if (isRelease) {
            requestRender();
        }
        EffectBridge.releaseContainer(container);
    }

    /**
     * A texture id of 0 or more is deleted outright when resource is true and handed back for
     * reuse otherwise. The id is then set to -1, so a second call leaves the texture alone. A
     * buffer input also loses its buffer data and is recycled.
     */
    private void releaseInput(boolean resource) {
        if (input != null) {
            int texture = input.getTextureId();
            if (texture >= 0) {
                if (resource) {
                    TextureHelper.deleteTexture(texture);
                } else {
                    recycleTexture(texture);
                }
                input.setTextureId(-1);
            }
            if (input instanceof InputBuffer) {
                InputBuffer inputBuffer = (InputBuffer) input;
                inputBuffer.setBuffer(null);
                inputBuffer.recycle();
            }
        }
    }

    public void bindContainer() {
        if (container != null) {
            container.bindToEffect();
        }
    }

    /**
     * The effect goes to the render's post list only when the container reports that it actually
     * removed it, so an effect that is not in the container is never queued.
     */
    public void removeEffect(EffectFx fx) {
        if (container == null) {
            return;
        }
        if (container.removeEffect(fx)) {
            if (render != null) {
                render.addPostEffect(fx);
            }
        }
    }

    public void removeEffectsByName(String name) {
        if (container == null) {
            return;
        }
        // The container may return null when nothing matched, so the list is checked before the
        // removed effects are queued.
        List<EffectFx> effectFxList = container.removeEffect(name);
        if (effectFxList != null) {
            for (EffectFx effectFx : effectFxList) {
                if (render != null) {
                    render.addPostEffect(effectFx);
                }
            }
        }
    }

    public void removeEffectByNames(String packageId, String name) {
        if (container == null) {
            return;
        }
        // Only a removed, non-null effect is queued to the render.
        EffectFx effectFx = container.removeEffect(packageId, name);
        if (effectFx != null) {
            if (render != null) {
                render.addPostEffect(effectFx);
            }
        }
    }

    @Override
    public void release() {
        // Like destroy, this recycles the input texture rather than deleting it, then defers to
        // the base release.
        releaseEffects(false);
        super.release();
    }

    RenderOutput renderAt(long ptsUs) {
        // A plain, non-forced render at the given presentation time in microseconds.
        return renderFrame(ptsUs, false);
    }

    /**
     * Returns null when there is no render. forceRender selects renderForced over render, and both
     * receive the same input, container effect and render effects. A non-null output's size and
     * proxy scale, cast to int, update the container's effect resolution; a proxy scale of 2.0 is
     * passed as 2.
     */
    RenderOutput renderFrame(long usec, boolean forceRender) {
        RenderOutput output = null;
        if (render != null) {
            resetInputBitmap();
            if (forceRender) {
                output = render.renderForced(input, EffectBridge.getContainerEffect(container), EffectBridge.getRenderEffects(container), usec);
            } else {
                output = render.render(input, EffectBridge.getContainerEffect(container), EffectBridge.getRenderEffects(container), usec);
            }
            lastOutput = output;
            if (output != null) {
                NvSize resolution = output.getSize();
                if (container != null) {
                    container.updateEffectResolution(resolution, (int) output.getProxyScale());
                }
            }
        }
        return output;
    }

    RenderOutput renderAtWithFlag(boolean doFlush, long usec) {
        return renderAt(usec);
    }

    /**
     * Recycles the input texture for reuse instead of deleting it, then marks the input as having
     * no texture with -1.
     */
    public void releaseInputTexture() {
        int texture = input.getTextureId();
        if (texture > 0) {
            recycleTexture(texture);
            input.setTextureId(-1);
        }
    }

    public void setCaption(EffectCaption caption) {
        this.caption = caption;
    }

    /** The id of the splice editor this one is a picture of, empty for an editor of its own. */
    public String getAttachEditorId() {
        return getSpliceId();
    }

    /**
     * Returns the same splice id as getAttachEditorId.
     */
    public String getLinkedId() {
        return getSpliceId();
    }

    /** Whether the editor's picture was edited since it was opened (set by the editor page). */
    private boolean changed;

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    void setParentEditorId(String parentEditorId) {
        // Stored as the splice id, so getAttachEditorId and getLinkedId return this value
        // afterwards.
        setSpliceId(parentEditorId);
    }

    public int getFxCount() {
        return getEffectCount();
    }

    public EffectFx getFx(int index) {
        return getEffectByIndex(index);
    }

    /** Frees the input and the effects' render resources; isRelease deletes the input texture. */
    public void releaseRender(boolean isRelease) {
        releaseEffects(isRelease);
    }

    /** The picture in the given texture, read back at the given size. */
    public Bitmap captureBitmap(int texture, int width, int height) {
        return getBitmap(width, height, texture);
    }

    /** The picture in the given texture at the given size, drawn into buffer where it fits. */
    public Bitmap grabBitmapIntoBuffer(int texture, int width, int height, Bitmap buffer) {
        return render == null ? null : render.getBitmapScaled(texture, width, height, buffer);
    }

    /** The editor's output picture at the given size, drawn into buffer where it fits. */
    public Bitmap grabThumbnail(int width, int height, Bitmap buffer) {
        return render == null ? null : render.getBitmapWithTexture(width, height, buffer);
    }

    /** Asks the views showing this editor to draw it again. */
    protected void requestRender() {
        EffectEditorManager.getInstance().notifyEditor(this, true, 0);
    }

    /** Tells the observers at once that the editor's state changed. */
    protected void notifyChanged() {
        EffectEditorManager.getInstance().notifyEditorImmediate(this, false, 0);
    }

    /** Hands a texture back to the render for reuse. */
    protected void recycleTexture(int texture) {
        addTextureToRelease(texture);
    }

    /** Pushes the effects' kept values to their SDK effects again. */
    protected void addEffects(List<EffectFx> effects) {
        if (effects != null) {
            for (EffectFx fx : effects) {
                fx.bindToEffect();
            }
        }
    }

    /** Hands the effects to the render to be cleared after the next frame. */
    protected void removeEffects(List<EffectFx> effects) {
        if (effects != null && render != null) {
            for (EffectFx fx : effects) {
                render.addPostEffect(fx);
            }
        }
    }

    /** Hands the effects taken out of the container to the render, to be released. */
    protected void refreshEffect(ConcurrentLinkedQueue<EffectFx> removedEffects) {
        addPendingEffectQueue(removedEffects);
    }

    // The members the picture editor's page, caption and mosaic tools call, in their form.

    /** The effect tagged tag, else the one named so; null when there is none. */
    public EffectFx getFx(String tag) {
        // Looks up by tag first and falls back to a name lookup with the same string, returning
        // null only when both miss.
        EffectFx fx = getEffectByTag(tag);
        return fx != null ? fx : getEffectByName(tag);
    }

    /** Adds the built-in effect effectName, tagged with its name. */
    public EffectFx addFx(String effectName, EffectRational rational) {
        // Uses the effect name as the tag, so getFx(effectName) finds the effect later by its tag.
        return addFx(effectName, effectName, rational);
    }

    /** Adds the built-in effect effectName under the tag. */
    public EffectFx addFx(String effectName, String tag, EffectRational rational) {
        // The tag is set only when the add succeeded. The result is null when there is no
        // container or when the container returns nothing.
        EffectFx fx = addBuiltInEffect(effectName, rational);
        if (fx != null) {
            fx.setTag(tag);
        }
        return fx;
    }

    public void removeFx(EffectFx fx) {
        removeEffect(fx);
    }

    public boolean containsFx(EffectFx fx) {
        return containsEffect(fx);
    }

    /** The caption being edited, the one selected on the picture. */
    public EffectCaption getEditingCaption() {
        return getCaption();
    }

    public EffectCaption getSelectedCaption() {
        return getCaption();
    }

    public void setSelectedCaption(EffectCaption caption) {
        setCaption(caption);
    }

    /** The key the editor is known by (its id). */
    public String getEditorKey() {
        return getId();
    }

    /** A picture editor is its own timeline of one frame. */
    public EffectEditor getTimeline() {
        // Callers that expect a timeline get this editor itself, so timeline calls act on the same
        // container and input.
        return this;
    }

    /** The size of the picture the effects are laid on. */
    public NvSize getResolution() {
        // Returns the resource resolution, not the rendered effect resolution; getEffectResolution
        // gives the latter.
        return getResourceSize();
    }

    public NvSize getVideoSize() {
        return getResourceSize();
    }
}
