/*
 * Wraps an engine video effect that carries an ordered list of paint commands, a canvas size and a
 * mosaic description. Paints added through addPaint are tied to this effect's uuid and to the
 * painting context of the underlying NvsVideoEffect. removeLastPaintPath pops both the list and
 * the context's last stroke, so list order has to follow stroke order. updateMosaicDescription
 * turns a MosaicDescription into a storyboard string for the region parameter, and copies are made
 * by a JSON round trip.
 */
package com.veltatix.engine.effect.fx;

import android.text.TextUtils;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsPaintingCanvas;
import com.meicam.effect.sdk.NvsPaintingEffectContext;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.core.data.NvSize;

import java.util.ArrayList;
import java.util.List;

public class EffectVideoFx extends EffectFx {
    private NvSize canvasSize;

    public EffectVideoFx(String builtInName, boolean trackFx, EffectRational rational) {
        super(builtInName, trackFx, rational);
    }

    /**
     * Created on first addPaint; every reader treats null as an empty list.
     */
    protected List<EffectPaint> effectPaintList;

    /**
     * Returns null and adds nothing when paint is null or the effect is not an NvsVideoEffect,
     * though the list is still created. On success the paint gets this effect's uuid, the fixed
     * tag, the painting context and the shared command recorder before it is appended;
     * bindToEffect runs only when updateRenderFuture is true.
     */
    protected EffectPaint addPaint(EffectPaint paint, boolean updateRenderFuture) {
        if (effectPaintList == null) {
            effectPaintList = new ArrayList<>();
        }
        NvsEffect nvsEffect = getEffect();
        if (nvsEffect instanceof NvsVideoEffect) {
            NvsVideoEffect nvsVideoEffect = (NvsVideoEffect) nvsEffect;
            if (paint != null) {
                paint.setAttachEffectId(getUuid());
                paint.setTag("paint.context");
                paint.setPaintContext(nvsVideoEffect.getPaintingEffectContext());
                paint.setCommandRecorder(commandRecorder);
                effectPaintList.add(paint);
                if (updateRenderFuture) {
                    paint.bindToEffect();
                }
                return paint;
            }
        }
        return null;
    }

    public EffectPaint appendPaint() {
        // Passes false, so the new paint is listed but not yet bound to the effect.
        return addPaint(createPaint(), false);
    }

    /**
     * Replaces the paint's context and recorder with the current effect's; does nothing for a null
     * paint or a non-video effect.
     */
    protected void checkPaintContext(EffectPaint paint) {
        if (paint == null) {
            return;
        }
        NvsEffect nvsEffect = getEffect();
        if (nvsEffect instanceof NvsVideoEffect) {
            NvsVideoEffect nvsVideoEffect = (NvsVideoEffect) nvsEffect;
            paint.setPaintContext(nvsVideoEffect.getPaintingEffectContext());
            paint.setCommandRecorder(commandRecorder);
        }
    }

    public boolean containPaint(EffectPaint paint) {
        return effectPaintList != null && effectPaintList.contains(paint);
    }

    public MosaicDescription createMosaicDescription(int width, int height) {
        MosaicDescription mosaicDescription = new MosaicDescription();
        mosaicDescription.setWidth(width);
        mosaicDescription.setHeight(height);
        return mosaicDescription;
    }

    protected EffectPaint createPaint() {
        return EffectBridge.createPaintCommand(this);
    }

    public NvSize getCanvasSize() {
        return canvasSize;
    }

    public EffectPaint getLastPaint() {
        // With no paints the index is -1, which getPaint rejects, so the result is null.
        return getPaint(getPaintCount() - 1);
    }

    private MosaicDescription mosaicDescription;

    public MosaicDescription getMosaicDescription() {
        return mosaicDescription;
    }

    public EffectPaint getPaint(int index) {
        if (effectPaintList == null) {
            return null;
        }
        if (index >= 0 && index < effectPaintList.size()) {
            return effectPaintList.get(index);
        }
        return null;
    }

    public int getPaintCount() {
        return effectPaintList == null ? 0 : effectPaintList.size();
    }

    /**
     * Removes the context's last stroke rather than one looked up from the paint, using the
     * paint's context or, if it has none, the effect's current one. Returns null on an empty list.
     */
    public EffectPaint removeLastPaintPath() {
        if (effectPaintList != null && effectPaintList.size() > 0) {
            EffectPaint paint = effectPaintList.remove(effectPaintList.size() - 1);
            if (paint != null) {
                NvsPaintingEffectContext paintingEffectContext = paint.getPaintContext();
                if (paintingEffectContext == null) {
                    NvsEffect effect = getEffect();
                    if (effect instanceof NvsVideoEffect) {
                        paintingEffectContext = ((NvsVideoEffect) effect).getPaintingEffectContext();
                    }
                }
                if (paintingEffectContext != null) {
                    paintingEffectContext.RemoveLastStroke();
                }
            }
            return paint;
        }
        return null;
    }

    public void setCanvasSize(NvSize canvasSize) {
        this.canvasSize = canvasSize;
        NvsEffect nvsEffect = getEffect();
        // The size is stored first even when null; the canvas is reset only with a video effect, a
        // non-null size and a context, e.g. 1080x1920 gives a 1080 by 1920 NvsPaintingCanvas.
        if (nvsEffect instanceof NvsVideoEffect && canvasSize != null) {
            NvsVideoEffect nvsVideoEffect = (NvsVideoEffect) nvsEffect;
            NvsPaintingEffectContext paintingEffectContext = nvsVideoEffect.getPaintingEffectContext();
            if (paintingEffectContext != null) {
                paintingEffectContext.ResetCanvas(new NvsPaintingCanvas(canvasSize.getWidth(), canvasSize.getHeight()));
            }
        }
    }

    protected void setMosaicDescription(MosaicDescription mosaicDescription) {
        this.mosaicDescription = mosaicDescription;
    }

    @Override
    public String toJson() {
        return GsonUtils.toJson(this);
    }

    /**
     * Only writes the parameter and does not store the description in the field; null writes an
     * empty string to the same key.
     */
    protected void updateMosaicDescription(MosaicDescription mosaicDescription) {
        if (mosaicDescription != null) {
            String description = mosaicDescription.buildDescription();
            setNvsStringValue(FxParam.PARAM_REGION_STORYBOARD_DESCRIPTION, description);
        } else {
            setNvsStringValue(FxParam.PARAM_REGION_STORYBOARD_DESCRIPTION, "");
        }
    }

    @Override
    public EffectVideoFx copy() {
        // Parses back into the runtime class, so a subclass copy keeps its own type.
        return GsonUtils.fromJson(toJson(), getClass());
    }

    public EffectPaint getPaint(String id) {
        if (effectPaintList == null) return null;
        // Searches newest first, so with duplicate ids the latest paint wins; TextUtils.equals
        // also matches a null id to a null uuid.
        for (int i = effectPaintList.size() - 1; i >= 0; i--) {
            EffectPaint paint = effectPaintList.get(i);
            if (paint != null && TextUtils.equals(id, paint.getUuid())) {
                return paint;
            }
        }
        return null;
    }
}
