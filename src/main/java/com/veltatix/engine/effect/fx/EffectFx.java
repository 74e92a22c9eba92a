/*
 * Keeps a named effect's parameters in a Java-side map and mirrors them onto a native NvsEffect
 * whenever one is attached. Each typed setter records an FxParam in paramMap and then forwards the
 * value through a matching setNvs* method, which does nothing while no effect is attached. The
 * typed getters answer from paramMap and fall back to a default when a key is missing or holds
 * another type, while the getNvs* readers query the native effect directly. Every method first
 * asks the static hook whether it supports that method's id, and if so returns the dispatched
 * result instead of running its own body. copy() builds a new instance from this object's JSON
 * form.
 */
package com.veltatix.engine.effect.fx;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsMaskRegionInfo;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.maskRegionInfo.NvMaskModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class EffectFx extends Fx {

    // Hot-patch hook; when a patch supports a method id, the call is dispatched to it.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null until setEffect attaches one; values set while it is null are recorded only in
     * paramMap. It is transient, so serializers that skip transient fields, as Gson does by
     * default, leave a copy without a native effect.
     */
    private transient NvsEffect effect;
    private String effectName;
    private boolean builtIn;
    /**
     * May be null, in which case getRational reports 9:16 rather than null.
     */
    private EffectRational nvsRational;
    private NvSize expectedTextureSize;
    /**
     * Created lazily by the first setAttachment call and held only on the Java side; nothing here
     * forwards it to the effect.
     */
    private Map<String, Object> attachment;

    /**
     * Opaque value passed through setExtra and getExtra unchanged.
     */
    private Object extra;

    /**
     * Only stored and reported; no method here forwards this flag to the native effect.
     */
    private boolean enable = true;
    /**
     * Holds one entry per key, and a later setter replaces the earlier entry whatever its type.
     * For example, setIntValue("k", 3) followed by setFloatValue("k", 1f) makes getIntValue("k")
     * return -1.
     */
    protected final Map<String, FxParam> paramMap = new HashMap<>();

    /**
     * -1 means no intensity has been set through setFilterIntensity.
     */
    private float filterIntensity = -1f;

    static {
        ReportUtil.addClassCallTime(1925823190);
    }

    /**
     * The rational goes through setRational rather than a direct assignment, so a hook that
     * handles setRational also applies during construction.
     */
    public EffectFx(String effectName, boolean builtIn, EffectRational nvsRational) {
        this.effectName = effectName;
        this.builtIn = builtIn;
        setRational(nvsRational);
    }

    /**
     * Returns only models stored by setArbDataVal. It returns null when the key is absent, when
     * null was stored, or when the entry holds another type.
     */
    public NvMaskModel getArbDataVal(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            return (NvMaskModel) surgeon.surgeon$dispatch("34", new Object[]{this, key});
        }
        FxParam fxParam = paramMap.get(key);
        if (fxParam != null && fxParam.value instanceof NvMaskModel) {
            return (NvMaskModel) fxParam.value;
        }
        return null;
    }

    public Object getAttachment(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            return surgeon.surgeon$dispatch("42", new Object[]{this, key});
        }
        return attachment != null ? attachment.get(key) : null;
    }

    /**
     * Entries stored under the same key by a non-boolean setter also yield defaultValue.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (Boolean) surgeon.surgeon$dispatch("26", new Object[]{this, key, defaultValue});
        }
        FxParam fxParam = paramMap.get(key);
        if (fxParam != null && fxParam.value instanceof Boolean) {
            return (boolean) fxParam.value;
        }
        return defaultValue;
    }

    /**
     * Hands subclasses the raw native effect, which may still be null.
     */
    protected final NvsEffect getEffect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (NvsEffect) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return effect;
    }

    public String getEffectName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return effectName;
    }

    public NvSize getExpectedTextureSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (NvSize) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return expectedTextureSize;
    }

    /**
     * 0 is returned both for a stored 0 and for a missing or non-Double entry, so callers cannot
     * tell these apart.
     */
    public double getExprVarValue(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return (Double) surgeon.surgeon$dispatch("30", new Object[]{this, key});
        }
        FxParam fxParam = paramMap.get(key);
        if (fxParam != null && fxParam.value instanceof Double) {
            return (double) fxParam.value;
        }
        return 0;
    }

    public Object getExtra() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            return surgeon.surgeon$dispatch("39", new Object[]{this});
        }
        return extra;
    }

    public float getFilterIntensity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (Float) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return filterIntensity;
    }

    public float getFloatValue(String key, float defaultValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (Float) surgeon.surgeon$dispatch("23", new Object[]{this, key, defaultValue});
        }
        FxParam fxParam = paramMap.get(key);
        // Accepts Double as well as Float because setExprVar stores doubles. For example,
        // setExprVar("k", 0.5) makes getFloatValue("k", 1f) return 0.5f.
        if (fxParam != null) {
            if (fxParam.value instanceof Float) {
                return (float) fxParam.value;
            }
            if (fxParam.value instanceof Double) {
                return ((Double) fxParam.value).floatValue();
            }
        }
        return defaultValue;
    }

    public int getIntValue(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Integer) surgeon.surgeon$dispatch("17", new Object[]{this, key});
        }
        FxParam fxParam = paramMap.get(key);
        if (fxParam != null && fxParam.value instanceof Integer) {
            return (int) fxParam.value;
        }
        // -1 doubles as the "missing" marker, so a stored -1 looks the same as an absent key.
        return -1;
    }

    /**
     * This and the other getNvs* readers ignore paramMap and report false, 0, -1 or "" when no
     * effect is attached.
     */
    protected boolean getNvsBooleanValue(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (Boolean) surgeon.surgeon$dispatch("27", new Object[]{this, key});
        }
        if (effect != null) {
            return effect.getBooleanVal(key);
        }
        return false;
    }

    public double getNvsExprVarValue(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (Double) surgeon.surgeon$dispatch("31", new Object[]{this, key});
        }
        if (effect != null) {
            return effect.getExprVar(key);
        }
        return 0;
    }

    protected int getNvsIntValue(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Integer) surgeon.surgeon$dispatch("18", new Object[]{this, key});
        }
        if (effect != null) {
            return effect.getIntVal(key);
        }
        return -1;
    }

    protected String getNvsStringValue(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this, key});
        }
        if (effect != null) {
            return effect.getStringVal(key);
        }
        return "";
    }

    public EffectRational getRational() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (EffectRational) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // A fresh 9:16 object is built on each call and never stored, so nvsRational stays null.
        if (nvsRational == null) {
            return new EffectRational(9, 16);
        }
        return nvsRational;
    }

    public String getStringValue(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this, key});
        }
        FxParam fxParam = paramMap.get(key);
        // A stored null fails the instanceof test, so the method returns "" for it as well.
        if (fxParam != null && fxParam.value instanceof String) {
            return (String) fxParam.value;
        }
        return "";
    }

    public boolean isBuiltIn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return builtIn;
    }

    public boolean isEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            return (Boolean) surgeon.surgeon$dispatch("36", new Object[]{this});
        }
        return enable;
    }

    public void setArbDataVal(String key, NvMaskModel value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, key, value});
            return;
        }
        // The entry is recorded even for a null model, and the effect then receives null instead
        // of region data. A non-null model is converted to the native form through its regionInfo.
        paramMap.put(key, new FxParam("object", key, value));
        if (effect != null) {
            effect.setArbDataVal(key, value == null ? null : value.regionInfo.getMaskRegionInfo());
        }
    }

    public void setAttachment(String key, Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon.surgeon$dispatch("41", new Object[]{this, key, value});
            return;
        }
        // Capacity 2 keeps the lazily created map small.
        if (attachment == null) {
            attachment = new HashMap<>(2);
        }
        attachment.put(key, value);
    }

    public void setBooleanValue(String key, boolean value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, key, value});
            return;
        }
        paramMap.put(key, new FxParam("boolean", key, value));
        // The value is forwarded through the protected setNvsBooleanValue rather than directly, so
        // a subclass override of that forwarder still takes effect.
        setNvsBooleanValue(key, value);
    }

    final void setBuiltIn(boolean builtIn) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, builtIn});
            return;
        }
        this.builtIn = builtIn;
    }

    public void setColorVal(String key, EffectColor color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon.surgeon$dispatch("35", new Object[]{this, key, color});
            return;
        }
        // A null color is recorded in paramMap but never forwarded, so the effect keeps whatever
        // color it had before.
        paramMap.put(key, new FxParam("color", key, color));
        if (effect != null && color != null) {
            effect.setColorVal(key, color.getNvsColor());
        }
    }

    /**
     * Only swaps the reference; no code here pushes the values already in paramMap onto the newly
     * attached effect.
     */
    final void setEffect(NvsEffect effect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, effect});
            return;
        }
        this.effect = effect;
    }

    void setEffectName(String effectName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, effectName});
            return;
        }
        this.effectName = effectName;
    }

    public void setEnable(boolean enable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon.surgeon$dispatch("37", new Object[]{this, enable});
            return;
        }
        this.enable = enable;
    }

    public void setExpectedTextureSize(NvSize expectedTextureSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, expectedTextureSize});
            return;
        }
        this.expectedTextureSize = expectedTextureSize;
    }

    public void setExprVar(String key, double value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, key, value});
            return;
        }
        paramMap.put(key, new FxParam("expression", key, value));
        // The value is recorded as a double. Both getExprVarValue and getFloatValue can read it
        // back.
        setNvsExprVar(key, value);
    }

    public void setExtra(Object extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon.surgeon$dispatch("40", new Object[]{this, extra});
            return;
        }
        this.extra = extra;
    }

    public void setFilterIntensity(float filterIntensity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, filterIntensity});
            return;
        }
        // The field keeps the value even without an effect, and the value is forwarded directly
        // rather than through a setNvs* method.
        this.filterIntensity = filterIntensity;
        if (effect != null) {
            effect.setFilterIntensity(filterIntensity);
        }
    }

    public void setFloatValue(String key, float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, key, value});
            return;
        }
        // NaN and infinite values are dropped before anything is recorded, so neither paramMap nor
        // the effect changes. For example, setFloatValue("k", 0f / 0f) leaves any previous "k"
        // entry in place.
        if (!Float.isFinite(value)) {
            return;
        }
        paramMap.put(key, new FxParam("float", key, value));
        setNvsFloatValue(key, value);
    }

    public void setIntValue(String key, int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, key, value});
            return;
        }
        paramMap.put(key, new FxParam("int", key, value));
        setNvsIntValue(key, value);
    }

    /**
     * Bypasses paramMap, so getArbDataVal will not see this value.
     */
    public void setNvsArbDataVal(String key, NvsMaskRegionInfo value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this, key, value});
            return;
        }
        if (effect != null) {
            effect.setArbDataVal(key, value);
        }
    }

    /**
     * This and the following setNvs* forwarders change only the native effect and silently do
     * nothing while effect is null.
     */
    protected void setNvsBooleanValue(String key, boolean boolValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, key, boolValue});
            return;
        }
        if (effect != null) {
            effect.setBooleanVal(key, boolValue);
        }
    }

    protected void setNvsExprVar(String key, double value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon.surgeon$dispatch("29", new Object[]{this, key, value});
            return;
        }
        if (effect != null) {
            effect.setExprVar(key, value);
        }
    }

    protected void setNvsFloatValue(String key, float floatValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, key, floatValue});
            return;
        }
        if (effect != null) {
            effect.setFloatVal(key, floatValue);
        }
    }

    protected void setNvsIntValue(String key, int intValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, key, intValue});
            return;
        }
        if (effect != null) {
            effect.setIntVal(key, intValue);
        }
    }

    protected void setNvsStringValue(String key, String stringValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, key, stringValue});
            return;
        }
        if (effect != null) {
            effect.setStringVal(key, stringValue);
        }
    }

    /**
     * Accepts null, which getRational turns into a 9:16 default on read.
     */
    public void setRational(EffectRational nvsRational) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, nvsRational});
            return;
        }
        this.nvsRational = nvsRational;
    }

    public void setStringValue(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, key, value});
            return;
        }
        // A null string is recorded as well, and getStringValue later returns "" for it.
        paramMap.put(key, new FxParam("string", key, value));
        setNvsStringValue(key, value);
    }

    @Override
    public EffectFx copy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            return (EffectFx) surgeon.surgeon$dispatch("38", new Object[]{this});
        }
        // Deserializes into this.getClass(), so a subclass instance is copied as its own type
        // rather than as EffectFx.
        return GsonUtils.fromJson(this.toJson(), this.getClass());
    }
}
