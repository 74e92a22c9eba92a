/*
 * Replays a video effect's saved state onto its native effect. bindToEffect reapplies filter
 * intensity for the filter tag. It turns a watermark attachment and mask region data that Gson
 * left as generic maps back into their typed classes. It then pushes every paramMap entry
 * according to its declared type, and finally rebinds the mosaic description and any paint
 * strokes.
 */
package com.veltatix.engine.effect;

import com.google.gson.internal.LinkedTreeMap;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.core.data.WorkMarkData;
import com.veltatix.engine.core.data.maskRegionInfo.NvMaskModel;
import com.veltatix.engine.effect.fx.EffectPaint;
import com.veltatix.engine.effect.fx.EffectVideoFx;
import com.veltatix.engine.effect.fx.FxParam;

import java.util.Map;

/**
 * @Description:媒体fx
 */
public class VideoFx extends EffectVideoFx {
    public static final String ATTACHMENT_WATER_MARK = "water_mark";
    public static final String ATTACHMENT_WATER_MARK_ID = "water_mark_id";

    public VideoFx(String tag, boolean recordCmd, EffectRational videoRes) {
        super(tag, recordCmd, videoRes);
    }

    @Override
    public void bindToEffect() {
        if ("filter".equals(getTag())) {
            setFilterIntensity(getFilterIntensity());
        }
        Object water_mark = getAttachment(ATTACHMENT_WATER_MARK);
        // Gson reads an untyped attachment as a LinkedTreeMap; a JSON round trip turns it into
        // WorkMarkData, and an attachment that is already typed is left alone.
        if (water_mark instanceof LinkedTreeMap) {
            String json = GsonUtils.toJson(water_mark);
            WorkMarkData watermarkFileModel = GsonUtils.fromJson(json, WorkMarkData.class);
            setAttachment(ATTACHMENT_WATER_MARK, watermarkFileModel);
        }
        for (Map.Entry<String, FxParam> entry : paramMap.entrySet()) {
            String key = entry.getKey();
            FxParam value = entry.getValue();
            String valueType = value.getType();
            switch (valueType) {
                case "float" -> {
                    // Numbers read through Gson arrive as Double, while values set in memory may
                    // be Float; any other type is skipped.
                    if(value.getValue() instanceof Double){
                        setNvsFloatValue(key, ((Double) value.getValue()).floatValue());
                    }else if(value.getValue() instanceof Float){
                        setNvsFloatValue(key, ((Float) value.getValue()));
                    }
                }
                // Any Number is accepted and truncated to int, so 2.7 gives 2.
                case "int" -> setNvsIntValue(key, ((Number) value.getValue()).intValue());
                case "color" -> {
                    Object valueObj = value.getValue();
                    // Only an EffectColor is applied; a colour still in map form is skipped.
                    if (valueObj instanceof EffectColor) {
                        setColorVal(key, (EffectColor) valueObj);
                    }
                }
                // Boolean and string values are cast without a check, so they must already have
                // that type.
                case "boolean" -> setNvsBooleanValue(key, (Boolean) value.getValue());
                case "string" -> setNvsStringValue(key, (String) value.getValue());
                case "object" -> {
                    Object videoMask = value.getValue();
                    // Only the Region Data key is rebuilt through JSON as an NvMaskModel; other
                    // object params are not pushed.
                    if ("Region Data".equals(key)) {
                        String json = GsonUtils.toJson(videoMask);
                        NvMaskModel nvMaskModel = GsonUtils.fromJson(json, NvMaskModel.class);
                        setArbDataVal(key, nvMaskModel);
                    }
                }
                // Params of any other type are ignored.
                default -> {

                }
            }
        }
        updateMosaicDescription(getMosaicDescription());
        if (effectPaintList != null) {
            // The canvas size is set before the paints, so each paint is checked and bound against
            // it; without a paint list, neither step runs.
            setCanvasSize(getCanvasSize());
            for (EffectPaint paint : effectPaintList) {
                checkPaintContext(paint);
                paint.bindToEffect();
            }
        }
    }
}
