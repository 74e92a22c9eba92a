package com.veltatix.engine.effect.fx;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.bean.EffectVideoResolution;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.editor.SdkHolder;
import com.veltatix.engine.operation.command.CaptionCommand;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Container for holding effects,  merging effects related information
 */
public class EffectContainer extends ContainerFx {
    /**
     * When this static hook supports a method's key, each method below hands its arguments to the
     * hook and returns the hook's result, skipping its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    private transient EffectVideoResolution renderEffectResolution;
    private transient SdkHolder mSdk;
    /**
     * Effects taken out of the container are queued here for the caller of getRemoveEffectList to
     * drain. Like the other transient fields, Gson leaves it out of toJson by default.
     */
    private final transient ConcurrentLinkedQueue<EffectFx> removedEffectQueue = new ConcurrentLinkedQueue<>();

    static {
        ReportUtil.addClassCallTime(2094435248);
    }

    /**
     * Constructs a new EffectContainer with the gson type set to "ContainerCommand".
     */
    public EffectContainer() {
        setGsonType("ContainerCommand");
    }

    /**
     * Sets the attached editor ID and the SDK holder of this container.
     *
     * @param editor The editor ID.
     * @param editorSdk The SDK instance associated with the editor.
     */
    void setAttachedEditor(String editor, SdkHolder editorSdk) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, editor, editorSdk});
            return;
        }
        this.attachedEditorId = editor;
        this.mSdk = editorSdk;
    }

    /**
     * Converts the EffectContainer object to JSON for serialization.
     *
     * @return The JSON representation of the EffectContainer object.
     */
    @Override
    public String toJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return GsonUtils.toJson(EffectContainer.this);
    }

    /**
     * Creates a deep copy of the EffectContainer instance.
     *
     * @return A new EffectContainer instance that is a deep copy of this instance.
     */
    @Override
    public EffectContainer copy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (EffectContainer) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // The copy is rebuilt from JSON, so with Gson's default settings the transient SDK holder,
        // render resolution and removal queue are not carried over. Call setAttachedEditor on the
        // copy before creating effects through it.
        return EffectBridge.containerFromJson(toJson());
    }

    /**
     * Reloads the extras, operator info, splice info and effects of this container from the provided container.
     *
     * @param container The effect container to reload from.
     */
    public void reloadContainer(EffectContainer container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, container});
            return;
        }
        if (null == container) {
            return;
        }
        // A source container without editorExtras is ignored as a whole, so its effects are not
        // reloaded either. Otherwise the extras, operator info and splice info objects are shared
        // by reference, not duplicated.
        if (null != container.editorExtras) {
            editorExtras = container.editorExtras;
            operatorInfo = container.getOperatorInfo();
            spliceInfo = container.getSpliceInfo();
            reloadEffects(container);
        }
    }

    public void reloadEffects(ContainerFx effectContainer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, effectContainer});
            return;
        }
        if (null == effectContainer) {
            return;
        }
        // Reloading from itself cannot clear and refill, because clearing effectList would empty
        // the source list too. It only creates and binds the effects that are still missing.
        if (effectContainer == this) {
            checkCrateEffect(true);
        } else {
            // The old effects are queued for removal before the list is cleared. The list overload
            // queues every entry, including those that never got an underlying effect.
            addToRemoveList(effectList);
            effectList.clear();
            for (EffectFx effect : effectContainer.effectList) {
                Fx fx;
                // A CaptionCommand entry must also be an EffectCaption, or this cast throws
                // ClassCastException.
                if (effect instanceof CaptionCommand) {
                    fx = addEffectCaption((EffectCaption)effect);
                } else {
                    fx = addEffectFx(effect);
                }

                //for copy,set resourceResolution
                EffectBridge.setResourceResolution(effect, getResourceResolution());

                // An effect the bridge could not create stays unbound.
                if (null != fx) {
                    fx.bindToEffect();
                }
            }
        }
    }

    /**
     * Adds a built-in effect to the container and returns the added effect.
     *
     * @param effectName The name of the effect to add.
     * @param rational The rational parameters for the effect.
     * @return The added EffectFx instance.
     */
    public EffectFx addBuiltInEffectFx(String effectName, EffectRational rational) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (EffectFx) surgeon.surgeon$dispatch("14", new Object[]{this, effectName, rational});
        }
        return addBuiltInEffectFx(effectName, null, rational);
    }

    /**
     * Adds a built-in effect with specified package ID to the container and returns the added effect.
     *
     * @param effectName The name of the effect to add.
     * @param packageId The ID of the package containing the effect.
     * @param rational The rational parameters for the effect.
     * @return The added EffectFx instance.
     */
    public EffectFx addBuiltInEffectFx(String effectName, String packageId, EffectRational rational) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (EffectFx) surgeon.surgeon$dispatch("15", new Object[]{this, effectName, packageId, rational});
        }
        EffectFx effect = createEffect(effectName, packageId, true, rational);
        if (null != effect) {
            addToEffectList(effect);
        }
        return effect;
    }

    /**
     * Adds a package effect to the container and returns the added effect.
     *
     * @param packageId The ID of the package effect to add.
     * @param rational The rational parameters for the effect.
     * @return The added EffectFx instance.
     */
    public EffectFx addPackageEffectFx(String packageId, EffectRational rational) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (EffectFx) surgeon.surgeon$dispatch("16", new Object[]{this, packageId, rational});
        }
        return addPackageEffectFx(packageId, null, rational);
    }

    /**
     * Adds a package effect with specified effect name to the container and returns the added effect.
     *
     * @param packageId The ID of the package effect to add.
     * @param effectName The name of the effect to add.
     * @param rational The rational parameters for the effect.
     * @return The added EffectFx instance.
     */
    public EffectFx addPackageEffectFx(String packageId, String effectName, EffectRational rational) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (EffectFx) surgeon.surgeon$dispatch("17", new Object[]{this, packageId, effectName, rational});
        }
        EffectFx effect = createEffect(packageId, effectName, false, rational);
        if (null != effect) {
            addToEffectList(effect);
        }
        return effect;
    }

    /**
     * Creates an EffectFx instance based on the specified parameters.
     *
     * @param packageId The ID of the effect package.
     * @param effectName The name of the effect to be created.
     * @param isBuiltIn A flag indicating whether the effect is built-in or from a package.
     * @param rational The rational parameters for the effect.
     * @return The created EffectFx instance or null if creation fails.
     */
    protected EffectFx createEffect(String packageId, String effectName, boolean isBuiltIn, EffectRational rational) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (EffectFx) surgeon.surgeon$dispatch("18", new Object[]{this, packageId, effectName, isBuiltIn, rational});
        }
        // With no SDK attached, or an empty first argument, nothing is created and the add methods
        // leave effectList unchanged. The built-in overload passes the effect name in this first
        // slot.
        if (null != mSdk && !TextUtils.isEmpty(packageId)) {
            return EffectBridge.createEffect(mSdk.getSdk(), attachedEditorId, packageId, effectName, isBuiltIn, rational);
        }
        return null;
    }

    /**
     * Adds the specified EffectFx instance to the container and returns the added effect.
     *
     * @param effect The EffectFx instance to add.
     * @return The added EffectFx instance.
     */
    public EffectFx addEffectFx(EffectFx effect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (EffectFx) surgeon.surgeon$dispatch("21", new Object[]{this, effect});
        }
        EffectFx effectFx = checkCreateEffect(effect);
        if (null != effectFx) {
            addToEffectList(effectFx);
        }
        return effectFx;
    }

    /**
     * Adds an effect caption with specified text, start time, duration, style package, and rational
     * parameters to the container and returns the created EffectCaption instance.
     *
     * @param text The text content of the caption.
     * @param startTime The start time of the caption.
     * @param duration The duration of the caption.
     * @param stylePackageId The package ID of the caption style.
     * @param rational The rational parameters for the caption.
     * @return The created EffectCaption instance or null if creation fails.
     */
    public EffectCaption addEffectCaption(String text, long startTime, long duration,
                                          String stylePackageId, EffectRational rational) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (EffectCaption) surgeon.surgeon$dispatch("19", new Object[]{this, text, startTime, duration, stylePackageId, rational});
        }
        EffectCaption caption = createCaption(text, startTime, duration, stylePackageId, rational);
        if (null != caption) {
            addToEffectList(caption);
        }
        return caption;
    }


    /**
     * Adds the specified EffectCaption instance to the container and returns the added caption.
     *
     * @param effectCaption The EffectCaption instance to add.
     * @return The added EffectCaption instance or null if addition fails.
     */
    public EffectCaption addEffectCaption(EffectCaption effectCaption) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (EffectCaption) surgeon.surgeon$dispatch("23", new Object[]{this, effectCaption});
        }
        EffectCaption caption = checkCreateCaption(effectCaption);
        if (null != caption) {
            addToEffectList(caption);
        }
        return caption;
    }

    /**
     * Creates an EffectCaption instance based on the specified parameters.
     *
     * @param text The text content of the caption.
     * @param startTime The start time of the caption.
     * @param duration The duration of the caption.
     * @param stylePackageId The package ID of the caption style.
     * @param rational The rational parameters for the caption.
     * @return The created EffectCaption instance or null if creation fails.
     */
    protected EffectCaption createCaption(String text, long startTime, long duration, String stylePackageId, EffectRational rational) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (EffectCaption) surgeon.surgeon$dispatch("20", new Object[]{this, text, startTime, duration, stylePackageId, rational});
        }
        // A caption with empty text is never created. It starts from a copy of the container's
        // render resolution.
        if (null != mSdk && !TextUtils.isEmpty(text)) {
            return EffectBridge.createCaption(mSdk.getSdk(), attachedEditorId, text, startTime, duration, stylePackageId, rational, getRenderEffectResolution().copy());
        }
        return null;
    }

    /**
     * Creates the underlying effect of the given EffectFx instance when an SDK is attached.
     *
     * @param effectFx The EffectFx instance.
     * @return The EffectFx instance returned by the bridge, or the given instance if no SDK is attached.
     */
    protected EffectFx checkCreateEffect(EffectFx effectFx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (EffectFx) surgeon.surgeon$dispatch("22", new Object[]{this, effectFx});
        }
        // Without an SDK the effect is returned as is, so addEffectFx still lists it, but with no
        // underlying effect. A later checkCrateEffect can create that effect once an SDK is set.
        return (null != mSdk && null != effectFx) ? EffectBridge.checkCreateEffect(mSdk.getSdk(), attachedEditorId, effectFx) : effectFx;
    }

    /**
     * Creates the underlying effect of the given EffectCaption instance when an SDK is attached,
     * after updating its rational and video resolution.
     *
     * @param effectCaption The EffectCaption instance.
     * @return The EffectCaption instance returned by the bridge, or the given instance if no SDK is attached.
     */
    protected EffectCaption checkCreateCaption(EffectCaption effectCaption) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (EffectCaption) surgeon.surgeon$dispatch("24", new Object[]{this, effectCaption});
        }
        if (null != mSdk && null != effectCaption) {
            // This overwrites the caller's rational with the container's resource size, width over
            // height. For example, 1920x1080 gives num = 1920 and den = 1080.
            EffectRational rational = effectCaption.getRational();
            if (null != rational) {
                NvSize resourceResolution = getResourceResolution();
                rational.den = resourceResolution.getHeight();
                rational.num = resourceResolution.getWidth();
            }
            EffectVideoResolution videoResolution = effectCaption.getVideoResolution();
            // A caption that brings its own video resolution keeps it. Only captions without one
            // fall back to the container's render resolution.
            if (null == videoResolution) {
                videoResolution = getRenderEffectResolution().copy();
            }
            return EffectBridge.checkCreateCaption(mSdk.getSdk(), attachedEditorId, effectCaption, videoResolution);
        }
        return effectCaption;
    }

    /**
     * Checks whether unbound Commands in the container are created. If not, create them using the CreateCommand method.
     *
     * @param bindToEffect A flag indicating whether binding to the effect is required.
     */
    @Override
    public void checkCrateEffect(boolean bindToEffect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, bindToEffect});
            return;
        }
        // The sizes are read once, so entries added while the loop runs are not visited in this
        // pass. Entries that already have an underlying effect are skipped, which makes repeated
        // calls cheap.
        int maxSize = effectList.size();
        EffectFx effectFx;
        for (int i = 0; i < maxSize; i++) {
            effectFx = effectList.get(i);
            if (null == effectFx.getEffect()) {
                // The value returned by the bridge is discarded here, unlike in addEffectFx.
                // Resolution and binding are applied to the instance that is already in the list.
                if (effectFx instanceof CaptionCommand) {
                    checkCreateCaption((EffectCaption) effectFx);
                } else {
                    checkCreateEffect(effectFx);
                }
                EffectBridge.setResourceResolution(effectFx, getResourceResolution());
                if (bindToEffect) {
                    effectFx.bindToEffect();
                }

            }
        }
        maxSize = containerList.size();
        for (int i = 0; i < maxSize; i++) {
            ContainerFx fx = containerList.get(i);
            // A nested EffectContainer without an SDK inherits this one before recursing, so its
            // effects can be created too. A nested container that already has an SDK keeps it.
            if (fx instanceof EffectContainer) {
                EffectContainer effectContainer = (EffectContainer)fx;
                if (null == effectContainer.mSdk) {
                    effectContainer.mSdk = mSdk;
                }
            }
            fx.checkCrateEffect(bindToEffect);
        }
    }

    /**
     * The no-argument form creates missing effects without binding them.
     */
    @Override
    public void checkCrateEffect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        checkCrateEffect(false);
    }

    /**
     * A null surface size is ignored. Once set, the surface size takes priority over the
     * resource-size default in getRenderEffectResolution. The image rational starts at 1:1, and
     * proxyScale is stored unchecked.
     */
    public void updateEffectResolution(NvSize surfaceResolution, int proxyScale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, surfaceResolution, proxyScale});
            return;
        }
        if (null == surfaceResolution) {
            return;
        }
        if (null == renderEffectResolution) {
            renderEffectResolution = new EffectVideoResolution();
            renderEffectResolution.imageRational = new EffectRational(1, 1);
        }
        renderEffectResolution.imageHeight = surfaceResolution.getHeight();
        renderEffectResolution.imageWidth = surfaceResolution.getWidth();
        renderEffectResolution.proxyScale = proxyScale;
    }

    /**
     * Returns the rendering effect resolution, initialized from the resource resolution if not set yet.
     *
     * @return The rendering effect resolution.
     */
    public EffectVideoResolution getRenderEffectResolution() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (EffectVideoResolution) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // The resource resolution is used only for the first read when updateEffectResolution has
        // not run. Later changes to the resource resolution do not refresh this value.
        if (null == renderEffectResolution) {
            renderEffectResolution = new EffectVideoResolution();
            renderEffectResolution.imageRational = new EffectRational(1, 1);
            NvSize resourceResolution = getResourceResolution();
            renderEffectResolution.imageHeight = resourceResolution.getHeight();
            renderEffectResolution.imageWidth = resourceResolution.getWidth();
        }
        return renderEffectResolution;
    }

    /**
     * Binds the effects and the sub containers of this container to their effects.
     */
    @Override
    public void bindToEffect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Own effects are bound before sub containers. A null entry in either list makes this
        // throw.
        int i;
        int maxSize = effectList.size();
        EffectFx effect;
        for (i = 0; i < maxSize; i++) {
            effect = effectList.get(i);
            effect.bindToEffect();
        }
        maxSize = containerList.size();
        for (i = 0; i < maxSize; i++) {
            ContainerFx container = containerList.get(i);
            container.bindToEffect();
        }
    }

    @Override
    protected void addToRemoveList(EffectFx fx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, fx});
            return;
        }
        // An effect that never got an underlying effect has nothing to tear down, so it is not
        // queued.
        if (null != fx && null != fx.getEffect()) {
            removedEffectQueue.add(fx);
        }
    }

    @Override
    protected void addToRemoveList(List<EffectFx> effects) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, effects});
            return;
        }
        if (null != effects) {
            // ConcurrentLinkedQueue rejects null elements, so a list holding a null throws
            // NullPointerException here. It may already have queued the entries before that null.
            removedEffectQueue.addAll(effects);
        }
    }

    /**
     * This returns the live queue, not a snapshot, so elements polled by the caller are gone from
     * the container.
     */
    @SuppressWarnings("unchecked")
    ConcurrentLinkedQueue<EffectFx> getRemoveEffectList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ConcurrentLinkedQueue<EffectFx>) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return removedEffectQueue;
    }
}
