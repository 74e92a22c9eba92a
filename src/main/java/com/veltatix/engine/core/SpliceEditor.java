/*
 * Composes one picture from several child editors, each drawing one cell of a layout, and runs
 * this editor's own effects over the result. A full render (renderSpliceOutput) renders every
 * enabled child, combines each output into the shared input texture through SpliceHelper and
 * TextureCombiner, applies a rounded-corner mask, and then renders the container's effects. After
 * a full render, the input's size and index are cached in inputTexture, so renderFromInput can
 * re-render only the container's effects from that cached texture until reload clears the cache.
 * Lifecycle calls such as reload, release and container updates are passed on to every child
 * editor.
 */
package com.veltatix.engine.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.meicam.effect.sdk.NvsMaskRegionInfo;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.bean.PositionInfo;
import com.veltatix.engine.bean.SpliceInfo;
import com.veltatix.engine.bean.SplicePhotoFrameRecord;
import com.veltatix.engine.core.data.InputTexture;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.RenderInput;
import com.veltatix.engine.core.data.RenderOutput;
import com.veltatix.engine.effect.fx.ContainerFx;
import com.veltatix.engine.effect.fx.EffectBridge;
import com.veltatix.engine.effect.fx.EffectContainer;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.utils.EditorUtils;
import com.veltatix.engine.utils.SpliceHelper;
import com.veltatix.engine.utils.TextureCombiner;
import com.veltatix.engine.utils.TextureHelper;

import java.util.ArrayList;
import java.util.List;

public class SpliceEditor extends EffectEditor {
    /**
     * Keyed by slot index, and keys can have gaps (see buildSubEditors). getSubEditor and the
     * loops read by position in ascending key order, not by key.
     */
    private final SparseArray<EffectEditor> subEditors = new SparseArray<>();
    private SplicePhotoFrameRecord photoFrameRecord;
    private TextureCombiner textureCombiner;
    private final SpliceHelper spliceHelper = new SpliceHelper();
    private boolean combinerStarted;
    private EffectFx roundCornerFx;
    private NvsMaskRegionInfo regionInfo;
    /**
     * Starts true so the first resetInputBitmap allocates a texture. setInputBitmap sets it when
     * the proxy size changes, and resetInputBitmap or prepareInput clear it.
     */
    private volatile boolean sizeDirty = true;
    /**
     * A copy of the input's size, index, flip, name, scale and type, taken at the end of the last
     * full render. When it is null, renderFromInput falls back to a full render.
     */
    protected RenderInput inputTexture;
    private boolean splitEnabled;

    protected SpliceEditor(EffectRender render, int type, @NonNull EditorExtras editorExtras) {
        super(render, type, editorExtras);
    }


    protected SpliceEditor(EffectRender render, int type, @NonNull EffectContainer container) {
        super(render, type, container);
    }

    /**
     * Returns null instead of an editor when the render has no SDK holder or effect context, so
     * callers must check the result.
     */
    static SpliceEditor createEditor(EffectRender render, int type, @NonNull EditorExtras extras) {
        return render.getSdkHolder() == null || render.getSdkHolder().getEffectContext() == null ? null : new SpliceEditor(render, type, extras);
    }

    /**
     * Unlike createEditor, this also builds one child editor per child container, so the new
     * editor mirrors an existing container tree.
     */
    static SpliceEditor createEditorWithContainer(EffectRender render, int type, @NonNull EffectContainer container) {
        SpliceEditor editor = null;
        if (render.getSdkHolder() != null && render.getSdkHolder().getEffectContext() != null) {
            editor = new SpliceEditor(render, type, container);
            editor.buildSubEditors(type, container);
        }
        return editor;
    }

    /**
     * When an earlier full render left a cached texture, this skips the child editors and renders
     * only this editor's effects over that texture. Otherwise it does a full splice render.
     */
    private RenderOutput renderFromInput(long targetPosition, boolean createTexture) {
        RenderInput tmpInput = prepareInput();
        if (tmpInput == null) {
            return renderSpliceOutput(targetPosition, createTexture);
        }
        if (render == null) {
            return null;
        }
        if (createTexture) {
            return super.createOutputTexture();
        }
        return render.renderSimple(tmpInput, EffectBridge.getRemoveEffectQueue(container), EffectBridge.getSortedEffects(container), targetPosition);
    }

    /**
     * Renders the sub editors and combines them into the splice output.
     */
    private RenderOutput renderSpliceOutput(long targetPosition, boolean createTexture) {
        // The combiner is created lazily with an opaque white background. releaseCombiner sets it
        // back to null, so the next render creates a fresh one.
        if (textureCombiner == null) {
            textureCombiner = new TextureCombiner();
            textureCombiner.setBackgroundColor(new EffectColor(1.0F, 1.0F, 1.0F, 1.0F));
            spliceHelper.setTextureCombiner(textureCombiner);
        }
        SpliceInfo info = getSpliceInfo();
        if (render == null || info == null) {
            return null;
        }
        resetInputBitmap();
        textureCombiner.setNeedsClear(true);
        //Update round corner
        updateRoundCorner(!createTexture);
        for (int i = 0; i < subEditors.size(); i++) {
            EffectEditor editor = subEditors.valueAt(i);
            if (editor.isEnabled()) {
                //Render sub editor first
                RenderOutput output = editor.renderFrame(targetPosition, true);
                // combinerStarted makes init run once per combiner, and it runs only when at least
                // one child is enabled. releaseCombiner resets the flag.
                if (!combinerStarted) {
                    //Initialize combiner once
                    combinerStarted = true;
                    textureCombiner.init();
                }
                EditorExtras extras = editor.getEditorExtras();
                if (extras != null) {
                    PositionInfo rect = extras.getPositionInfo();
                    // A child without extras or a position rectangle is rendered but not placed in
                    // the combined picture.
                    if (rect != null) {
                        EffectFx fx = editor.getEffectByTag("splice_transform");
                        spliceHelper.combineOutput(info, input, output, fx, rect, createTexture);
                    }
                }
            }
        }
        if (createTexture) {
            return super.createOutputTexture();
        }
        if (roundCornerFx != null) {
            // A radius of zero or less turns the mask off even though updateRoundCorner enabled
            // it.
            if (info.getCornerRadius() > 0) {
                //Enable round corner
                roundCornerFx.setEnable(true);
                roundCornerFx.setNvsArbDataVal("Region Info", regionInfo);
            } else {
                //Disable it
                roundCornerFx.setEnable(false);
            }
        }
        if (inputTexture == null) {
            inputTexture = new InputTexture();
        }
        // Caches the input's description so the next renderFromInput can reuse this combined
        // texture without rendering the children again.
        NvSize size = inputTexture.getSize();
        NvSize inputSize = input.getSize();
        size.setWidth(inputSize.getWidth());
        size.setHeight(inputSize.getHeight());
        inputTexture.setIndex(input.getIndex());
        inputTexture.setFlipped(input.isFlipped());
        inputTexture.setName(input.getName());
        inputTexture.setScale(input.getScale());
        inputTexture.setTextureType(input.getTextureType());

        return render.renderSimple(input, EffectBridge.getRemoveEffectQueue(container), EffectBridge.getSortedEffects(container), targetPosition);
    }


    /**
     * The index is a position in ascending key order, not a slot key, so it can differ from the
     * key given to addEditorAt.
     */
    public EffectEditor getSubEditor(int index) {
        if (index < 0 || index >= subEditors.size()) {
            return null;
        }
        return subEditors.valueAt(index);
    }

    public int getSubEditorCount() {
        return subEditors.size();
    }

    /**
     * A null editor is ignored. Putting at an existing key replaces the editor stored there in the
     * array, while the child's container is still added to this editor's container.
     */
    private void addSubEditor(int index, EffectEditor subEditor) {
        if (subEditor != null) {
            subEditor.setParentEditorId(getEditorId());
            EffectContainer subContainer = subEditor.getContainer();
            EffectBridge.addToContainer(getContainer(), subContainer);
            subEditors.put(index, subEditor);
        }
    }

    private void buildSubEditors(int type, @NonNull EffectContainer container) {
        // The child containers are copied to a list before clearFxContainer empties the container.
        // addSubEditor then adds each one back through EffectBridge. Null children are skipped but
        // keep their index, so keys can have gaps.
        int count = container.getContainerCount();
        if (count > 0) {
            List<ContainerFx> subContainers = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                ContainerFx subContainer = container.getContainer(i);
                subContainers.add(subContainer);
            }
            container.clearFxContainer();
            for (int i = 0; i < count; i++) {
                ContainerFx subContainer = subContainers.get(i);
                if (subContainer == null) {
                    continue;
                }
                EditorExtras extras = container.getEditorExtras();
                // Every child is created from the parent container's extras, and then its own
                // container replaces the one it was created with.
                EffectEditor subEditor = EffectEditor.createWithExtras(render, type, extras);
                if (subEditor != null && subContainer instanceof EffectContainer) {
                    subEditor.setParentEditorId(getEditorId());
                    subEditor.updateContainer((EffectContainer) subContainer, true);
                }
                addSubEditor(i, subEditor);
            }
        }
    }

    /**
     * Finds or creates the mask effect tagged splice_round_corner. Its coordinate system and
     * inverse flag are set only when it is first created, so an effect that already exists keeps
     * its own values.
     */
    private void updateRoundCorner(boolean createEffect) {
        roundCornerFx = getEffectByNames("Mask Generator", "splice_round_corner");
        if (roundCornerFx == null) {
            roundCornerFx = addBuiltInEffectWithName("Mask Generator", "splice_round_corner",
                    new EffectRational(9, 16));
            if (roundCornerFx != null) {
                roundCornerFx.setStringValue("Coordinate System", "Timeline");
                roundCornerFx.setBooleanValue("Inverse Region", true);
            }
        }
        if (roundCornerFx != null) {
            roundCornerFx.setEnable(createEffect);
        }
        // regionInfo is created and handed to SpliceHelper only once. Its region list is then
        // cleared on every call, so each frame starts from an empty list.
        if (regionInfo == null) {
            regionInfo = new NvsMaskRegionInfo();
            spliceHelper.initRegionInfo(regionInfo);
        }
        if (regionInfo != null) {
            List<NvsMaskRegionInfo.RegionInfo> regionInfoList = regionInfo.getRegionInfoArray();
            if (regionInfoList != null) {
                regionInfoList.clear();
            }
        }
    }

    /**
     * Copies the cached input texture into the input.
     * @return the input, or null if there is no cached input texture
     */
    private RenderInput prepareInput() {
        if (inputTexture == null) {
            return null;
        }
        //First copy size
        NvSize size = inputTexture.getSize();
        NvSize newSize = input.getSize();
        // Only size and index are copied back. Flip, name, scale and type in input stay as they
        // are.
        newSize.setHeight(size.getHeight());
        newSize.setWidth(size.getWidth());
        input.setIndex(inputTexture.getIndex());
        sizeDirty = false;
        return input;
    }

    public SplicePhotoFrameRecord createPhotoFrameRecord() {
        photoFrameRecord = new SplicePhotoFrameRecord();
        return photoFrameRecord;
    }

    public SplicePhotoFrameRecord getPhotoFrameRecord() {
        return photoFrameRecord;
    }

    @Override
    protected void resetInputBitmap() {
        int inputIndex = input.getIndex();
        SpliceInfo info = getSpliceInfo();
        NvSize inputSize = input.getSize();
        if (info != null) {
            // The proxy size times its scale gives the full size, e.g. 540×960 at scale 2 gives
            // 1080×1920. Against a layout of 1080×1924 the difference is 4, so nothing is
            // reloaded, while a layout of 1080×1925 triggers a reload.
            int proxyW = (int) (inputSize.getWidth() * input.getScale());
            int proxyH = (int) (inputSize.getHeight() * input.getScale());
            //Reload when the sizes differ by 5 pixels or more
            if (Math.abs(proxyW - info.getWidth()) >= 5 || Math.abs(proxyH - info.getHeight()) >= 5) {
                EditorUtils.loadProxyBitmap(this);
            }
        }
        // A new texture is allocated when the size changed or no texture exists yet (negative
        // index). The old one is deleted first only when its index is positive.
        if (sizeDirty || inputIndex < 0) {
            if (inputIndex > 0) {
                //Delete old texture before allocating a new one
                TextureHelper.deleteTexture(inputIndex);
            }
            int index = render.allocateTexture(inputSize);
            input.setIndex(index);
            sizeDirty = false;
        }
    }

    public SpliceInfo getSpliceInfo() {
        return container != null ? container.getSpliceInfo() : null;
    }

    @Override
    public void setInputBitmap(Bitmap bitmap, int proxyLevel) {
        // proxyLevel must not be zero, because it divides the size. For example, extras of
        // 1080×1920 at level 2 give 540×960, and the scale is set to 2.
        NvSize size = input.getSize();
        if (size == null) {
            size = new NvSize();
            input.setSize(size);
        }
        int oldProxyW = size.getWidth();
        int oldProxyH = size.getHeight();
        input.setScale(proxyLevel);
        EditorExtras data = getEditorExtras();
        if (data != null) {
            NvSize nSize = data.getSize();
            if (nSize != null) {
                size.setWidth(nSize.getWidth() / proxyLevel);
                size.setHeight(nSize.getHeight() / proxyLevel);
            }
        }
        // Only a real change in size marks the texture for reallocation on the next
        // resetInputBitmap.
        if (oldProxyW != size.getWidth() || oldProxyH != size.getHeight()) {
            sizeDirty = true;
        }
    }

    public void clearPhotoFrameRecord() {
        photoFrameRecord = null;
    }

    @Override
    public void reload(boolean reloadEffect) {
        // Dropping the cache sends the next renderFromInput back to a full render of every child.
        if (inputTexture != null) {
            inputTexture.setIndex(-1);
            inputTexture = null;
        }
        super.reload(reloadEffect);
        for (int i = 0; i < subEditors.size(); i++) {
            EffectEditor subEditor = subEditors.valueAt(i);
            subEditor.reload(reloadEffect);
        }
    }

    public boolean isSplitEnabled() {
        return splitEnabled;
    }

    public void releaseCombiner() {
        combinerStarted = false;
        if (textureCombiner != null) {
            textureCombiner.release();
        }
        textureCombiner = null;
    }

    /**
     * info must not be null, and the container is expected to have extras. The container's output
     * size follows the layout size, and the stored layout is a copy that carries the current photo
     * frame record, if there is one.
     */
    public void setSpliceInfo(SpliceInfo info) {
        if (container != null) {
            EditorExtras data = container.getEditorExtras();
            NvSize size = data.getSize();
            if (size == null) {
                size = new NvSize();
                data.setSize(size);
            }
            size.setWidth(info.getWidth());
            size.setHeight(info.getHeight());
            SpliceInfo newInfo = info.copy();
            SplicePhotoFrameRecord record = getPhotoFrameRecord();
            if (record != null) {
                newInfo.bindSplicePhotoFrameRecord(record);
            }
            container.setSpliceInfo(newInfo);
        }
    }

    public void setSplitEnabled(boolean splitEnabled) {
        this.splitEnabled = splitEnabled;
    }


    @Override
    public RenderOutput createOutputTexture() {
        return renderSpliceOutput(0, true);
    }


    @Override
    void updateContainer(EffectContainer container, boolean clearExistFx) {
        super.updateContainer(container, clearExistFx);
        int count = container.getContainerCount();
        for (int i = 0; i < count; i++) {
            ContainerFx containerFx = container.getContainer(i);
            for (int j = 0; j < subEditors.size(); j++) {
                EffectEditor editor = subEditors.valueAt(j);
                if (TextUtils.equals(editor.getEditorId(), containerFx.getAttachEditorId())) {
                    editor.updateContainer((EffectContainer) containerFx, clearExistFx);
                    break;
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Effects are released with removeId false, and the combiner is released before the base
        // class destroys the editor.
        releaseEffects(false);
        releaseCombiner();
        super.destroy();
    }

    @Override
    void reloadEffects(EffectContainer container) {
        super.reloadEffects(container);
        int count = container.getContainerCount();
        for (int i = 0; i < count; i++) {
            ContainerFx containerFx = container.getContainer(i);
            for (int j = 0; j < subEditors.size(); j++) {
                EffectEditor editor = subEditors.valueAt(j);
                if (TextUtils.equals(editor.getEditorId(), containerFx.getAttachEditorId())) {
                    editor.reloadEffects((EffectContainer) containerFx);
                    break;
                }
            }
        }
    }

    @Override
    public void releaseEffects(boolean removeId) {
        super.releaseEffects(removeId);
        for (int i = 0; i < subEditors.size(); i++) {
            EffectEditor editor = subEditors.valueAt(i);
            editor.releaseEffects(removeId);
        }
    }

    @Override
    public void releaseAll() {
        // The combiner is released here as in destroy, and every child is released as well.
        super.releaseAll();
        releaseCombiner();
        for (int i = 0; i < subEditors.size(); i++) {
            EffectEditor editor = subEditors.valueAt(i);
            editor.releaseAll();
        }
    }

    @Override
    RenderOutput renderAt(long targetPosition) {
        return renderFrame(targetPosition, false);
    }

    @Override
    RenderOutput renderAtWithFlag(boolean fromInputTex, long timestamp) {
        // Both branches record the output as lastOutput and push its size and scale to the
        // container's effect resolution. renderFromInput is always called here with createTexture
        // false.
        if (fromInputTex) {
            RenderOutput output = renderFromInput(timestamp, false);
            lastOutput = output;
            if (lastOutput != null) {
                NvSize size = lastOutput.getSize();
                if (container != null) {
                    container.updateEffectResolution(size, (int) lastOutput.getScale());
                }
            }
            return output;
        } else {
            RenderOutput output = renderSpliceOutput(timestamp, false);
            lastOutput = output;
            if (lastOutput != null) {
                NvSize size = lastOutput.getSize();
                if (container != null) {
                    container.updateEffectResolution(size, (int) lastOutput.getScale());
                }
            }
            return output;
        }
    }

    public EffectEditor addEditorAt(int index, int type, @NonNull EditorExtras extras) {
        EffectEditor subEditor = EffectEditor.createWithExtras(render, type, extras);
        addSubEditor(index, subEditor);
        return subEditor;
    }

    /**
     * The new key is the current count. If the keys have gaps, e.g. keys 0 and 2 give count 2, the
     * editor at key 2 is replaced.
     */
    public EffectEditor addEditor(int type, @NonNull EditorExtras extras) {
        EffectEditor subEditor = EffectEditor.createWithExtras(render, type, extras);
        addSubEditor(subEditors.size(), subEditor);
        return subEditor;
    }

    /** The picture editors of the layout, under the names the editor manager uses. */
    public int getChildEditorCount() {
        return getSubEditorCount();
    }

    public EffectEditor getChildEditor(int index) {
        return getSubEditor(index);
    }
}
