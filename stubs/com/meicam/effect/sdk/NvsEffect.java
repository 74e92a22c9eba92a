package com.meicam.effect.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the effect SDK's effect (the SDK renders on the GPU with a native library, which
 * this machine has not): it keeps the parameters it is given under their names and gives them
 * back, so the editor's effect objects work; nothing is drawn with them.
 */
public class NvsEffect {

    private final Map<String, Object> values = new HashMap<>();
    private final String name;
    private float filterIntensity = 1f;
    private NvsPaintingEffectContext paintingContext;

    public NvsEffect() {
        this("");
    }

    NvsEffect(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setFloatVal(String key, float value) {
        values.put(key, (double) value);
    }

    public double getFloatVal(String key) {
        Object v = values.get(key);
        return v instanceof Double ? (Double) v : 0;
    }

    public void setIntVal(String key, int value) {
        values.put(key, value);
    }

    public int getIntVal(String key) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : 0;
    }

    public void setBooleanVal(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBooleanVal(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void setStringVal(String key, String value) {
        values.put(key, value);
    }

    public String getStringVal(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : null;
    }

    public void setColorVal(String key, NvsColor value) {
        values.put(key, value);
    }

    public void setArbDataVal(String key, Object value) {
        values.put(key, value);
    }

    public void setExprVar(String key, double value) {
        values.put("expr:" + key, value);
    }

    public double getExprVar(String key) {
        Object v = values.get("expr:" + key);
        return v instanceof Double ? (Double) v : 0;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }

    /** The painting context of a painting effect: its strokes. */
    public NvsPaintingEffectContext getPaintingEffectContext() {
        if (paintingContext == null) {
            paintingContext = new NvsPaintingEffectContext();
        }
        return paintingContext;
    }

    public void release() {
        values.clear();
    }
}
