/*
 * Holds the editable state of one text caption (text, in-point and duration, style id, colour,
 * font attributes, z value and on-screen transform) and mirrors each change onto the
 * NvsVideoEffectCaption that getEffect() returns, when there is one. Most setters write the field
 * first and then push the same value to the effect, so an instance stays usable with no effect
 * attached, and toJson/copy can carry its state through a Gson round trip. Bold, italic,
 * underline, alignment and getNvsRotate read live from the effect when present and fall back to
 * the stored fields otherwise. The rotate and scale methods work the other way round: they change
 * the effect and then read its result back into the cached fields. Every method first asks
 * InstrumentAPI whether the static $surgeonFlag supports its own string key; if it does, the call
 * goes to surgeon$dispatch and that result is returned without running the body below.
 */
package com.veltatix.engine.effect.fx;

import android.graphics.PointF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsVideoEffectCaption;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.bean.EffectVideoResolution;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * Function: 字幕 SDK\n
 */
public class EffectCaption extends EffectFx {
    /**
     * Static and shared by all instances; each method consults it before doing its own work, so a
     * dispatched key replaces that method's behaviour for every caption at once.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "EffectCaption";
    private String text;
    private String originalText;
    private long inPoint;
    private long duration;
    private EffectVideoResolution videoResolution;
    protected String styleId;
    protected EffectColor textColor;
    /**
     * Starts at 400, the same value as DEFAULT_WEIGHT, and changes only through the private
     * setWeight; setBold(false) sets the effect's weight to 400 directly and leaves this field
     * alone.
     */
    private int weight = 400;
    protected float opacity = 1;
    /**
     * Starts at MIN_FONT_SIZE (36), but setFontSize stores whatever value it is given; setStyleId
     * pushes this value back to the effect after applying a style.
     */
    protected float fontSize = MIN_FONT_SIZE;
    /**
     * These four are nullable on purpose: null means the value was never set through this class,
     * so setStyleId leaves the style's own value in place, and the getters read null as false (or
     * alignment 1).
     */
    protected Integer textAlignment;
    protected Boolean bold;
    protected Boolean italic;
    protected Boolean underline;
    private float rotate;
    private float scale = 1f;
    private float transX;
    private float transY;
    /**
     * A negative value is the "not yet measured" marker: setDefaultHeightInView only writes while
     * the field is below zero, and invalidDefaultHeightInView puts it back to -1.
     */
    private float defaultHeightInView = -1f;
    // Serialized by Gson under this field name
    private int z;
    /**
     * Set to true or false by setBold and setBoldByUser; isBoldByUser treats null as false.
     */
    private Boolean boldByUser;
    /**
     * Marked transient, so Gson's default settings leave it out of toJson and copy. Its only
     * values come from the initializer, setMinScale, and setText resetting it to -1; the scale
     * methods here never read it.
     */
    private transient float minScale = -1;
    /**
     * Both anchors are transient. Each one records the last anchor passed to a scale or rotate
     * call that reached an effect, and stays null until then.
     */
    private transient PointF anchorForScale;
    private transient PointF anchorForRotate;
    /**
     * 最小的文字大小
     */
    public static final float MIN_FONT_SIZE = 36;
    public static final int BOLD_WEIGHT = 500;
    public static final int DEFAULT_WEIGHT = 400;

    static {
        ReportUtil.addClassCallTime(1802646792);
    }

    /**
     * 字幕构造
     *
     * @param text
     * @param inPoint
     * @param duration
     * @param styleId
     * @param rational
     */
    public EffectCaption(String text, long inPoint, long duration, String styleId, EffectRational rational) {
        // The constructor only fills in fields and tags the object "caption"; no effect is created
        // or touched here, so every later setter works on fields alone until the effect exists.
        super("", false, rational);
        setTag("caption");
        this.text = text;
        this.inPoint = inPoint;
        this.duration = duration;
        this.styleId = styleId;
    }

    public int getZValue() {
        ISurgeon surgeon = $surgeonFlag;
        // Same pattern in every method: if the instrumentation supports this key, the dispatched
        // result is cast to the return type and returned, and the rest of the body is skipped.
        if (InstrumentAPI.support(surgeon, "50")) {
            return (Integer) surgeon.surgeon$dispatch("50", new Object[]{this});
        }
        return z;
    }

    public void setZValue(int zValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
            surgeon.surgeon$dispatch("49", new Object[]{this, zValue});
            return;
        }
        // The field is written before the effect check, so a value set while no effect exists is
        // kept and serialized.
        this.z = zValue;
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            nvsEffect.setZValue(zValue);
        }
    }

    public float getDefaultHeightInView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "51")) {
            return (Float) surgeon.surgeon$dispatch("51", new Object[]{this});
        }
        return defaultHeightInView;
    }

    public void setDefaultHeightInView(float defaultHeightInView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "52")) {
            surgeon.surgeon$dispatch("52", new Object[]{this, defaultHeightInView});
            return;
        }
        // First writer wins until invalidated. Starting from -1, set(120) stores 120, a later
        // set(80) is ignored, invalidDefaultHeightInView brings it back to -1, and set(80) then
        // stores 80. Passing a negative value leaves the field unset.
        if (this.defaultHeightInView < 0) {
            this.defaultHeightInView = defaultHeightInView;
        }
    }

    public void invalidDefaultHeightInView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "53")) {
            surgeon.surgeon$dispatch("53", new Object[]{this});
            return;
        }
        defaultHeightInView = -1;
    }

    public float getTransX() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            return (Float) surgeon.surgeon$dispatch("37", new Object[]{this});
        }
        return transX;
    }

    public float getTransY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            return (Float) surgeon.surgeon$dispatch("38", new Object[]{this});
        }
        return transY;
    }

    /**
     * 获取旋转角度
     *
     * @return
     */
    public float getRotate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            return (Float) surgeon.surgeon$dispatch("39", new Object[]{this});
        }
        return rotate;
    }

    /**
     * 获取缩放
     *
     * @return
     */
    public float getScale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            return (Float) surgeon.surgeon$dispatch("41", new Object[]{this});
        }
        return scale;
    }

    /**
     * SDK获取旋转角度
     * @return
     */
    public float getNvsRotate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            return (Float) surgeon.surgeon$dispatch("40", new Object[]{this});
        }
        // Unlike getRotate, which returns the value cached by the last rotate call, this reads the
        // effect's current Z rotation and returns 0 when no caption effect is attached.
        NvsEffect effect = getEffect();
        if (effect instanceof NvsVideoEffectCaption) {
            return ((NvsVideoEffectCaption) effect).getRotationZ();
        }
        return 0;
    }

    /**
     * 是否是加粗状态
     *
     * @return
     */
    public boolean isBold() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            return (Boolean) surgeon.surgeon$dispatch("42", new Object[]{this});
        }
        // A live caption effect decides the answer, even if the stored bold field says otherwise;
        // only with no effect does the stored Boolean apply, and null counts as false.
        NvsEffect effect = getEffect();
        if (effect instanceof NvsVideoEffectCaption) {
            return ((NvsVideoEffectCaption) effect).getBold();
        }
        return bold != null ? bold : false;
    }

    /**
     * 是否有拼写
     *
     * @return
     */
    public boolean isSpelled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            return (Boolean) surgeon.surgeon$dispatch("45", new Object[]{this});
        }
        // Presence alone decides: any non-null originalText, an empty one included, makes this
        // true; setOriginalText(null) makes it false again.
        return originalText != null;
    }

    public EffectColor getTextColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            return (EffectColor) surgeon.surgeon$dispatch("46", new Object[]{this});
        }
        return textColor;
    }

    /**
     * 是否是斜体
     *
     * @return
     */
    public boolean isItalic() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            return (Boolean) surgeon.surgeon$dispatch("43", new Object[]{this});
        }
        NvsEffect effect = getEffect();
        if (effect instanceof NvsVideoEffectCaption) {
            return ((NvsVideoEffectCaption) effect).getItalic();
        }
        return italic != null ? italic : false;
    }

    /**
     * 是否有下划线
     *
     * @return
     */
    public boolean isUnderline() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            return (Boolean) surgeon.surgeon$dispatch("44", new Object[]{this});
        }
        NvsEffect effect = getEffect();
        if (effect instanceof NvsVideoEffectCaption) {
            return ((NvsVideoEffectCaption) effect).getUnderline();
        }
        return underline != null ? underline : false;
    }

    /**
     * 获取透明度
     *
     * @return
     */
    public float getOpacity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            return (Float) surgeon.surgeon$dispatch("36", new Object[]{this});
        }
        return opacity;
    }

    /**
     * 获取字体大小
     *
     * @return
     */
    public float getFontSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            return (Float) surgeon.surgeon$dispatch("34", new Object[]{this});
        }
        return fontSize;
    }

    /**
     * 获取字型对齐方式 默认的是居中对齐
     *
     * @return
     */
    public int getTextAlignment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            return (Integer) surgeon.surgeon$dispatch("35", new Object[]{this});
        }
        NvsEffect effect = getEffect();
        if (effect instanceof NvsVideoEffectCaption) {
            return ((NvsVideoEffectCaption) effect).getTextAlignment();
        }
        // Without an effect, an alignment never set here is reported as 1.
        return textAlignment != null ? textAlignment : 1;
    }

    public String getStyleId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return styleId;
    }

    public PointF getAnchorForScale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (PointF) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return anchorForScale;
    }

    public PointF getAnchorForRotate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (PointF) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return anchorForRotate;
    }

    public void setStyleId(String styleId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, styleId});
            return;
        }
        this.styleId = styleId;
        // The direct cast expects getEffect() to return null or a caption. Any other NvsEffect
        // type would throw ClassCastException, whereas the instanceof-based methods simply fall
        // back to their fields.
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        // Writes the stored resolution back (and pushes it to the effect when both are non-null)
        // before the style is applied.
        setVideoResolution(getVideoResolution());
        if (nvsEffect != null) {
            // Recording is switched off only around applyCaptionStyle and switched on again
            // straight after, so the user attributes set below are applied with recording on.
            nvsEffect.setRecordingUserOperation(false);
            nvsEffect.applyCaptionStyle(getStyleId());
            nvsEffect.setRecordingUserOperation(true);
            // Applying a style can overwrite the caption's attributes, so each attribute the user
            // set through this class is applied again afterwards. Null fields are skipped and keep
            // the style's value.
            if (italic != null) {
                nvsEffect.setItalic(italic);
            }
            if (underline != null) {
                nvsEffect.setUnderline(underline);
            }
            if (textAlignment != null) {
                nvsEffect.setTextAlignment(textAlignment);
            }
            if (bold != null) {
                nvsEffect.setBold(bold);
                // Turning bold off also forces weight 400 on the effect, as setBold does; turning
                // bold on leaves the weight the style chose.
                if (!bold) {
                    nvsEffect.setWeight(400);
                }
            }
            // Opacity and font size are primitives with defaults, so they are always pushed back:
            // after a style change, opacity 1 and size 36 are reapplied even if the user never
            // touched them.
            nvsEffect.setOpacity(opacity);
            nvsEffect.setFontSize(fontSize);
            // A null colour is passed through as null rather than skipped, so the effect gets
            // setTextColor(null) whenever no colour has been set here.
            EffectColor textColor = getTextColor();
            if (textColor != null) {
                nvsEffect.setTextColor(textColor.getNvsColor());
            } else {
                nvsEffect.setTextColor(null);
            }

        }

    }

    public long getDuration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Long) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return duration;
    }

    public void setDuration(long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, duration});
            return;
        }
        this.duration = duration;
        // changeOutPoint receives inPoint plus duration; the stored duration changes whether or
        // not an effect exists.
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            // Example: inPoint 1000 and new duration 500 send an out-point of 1500. The in-point
            // read here is the field, so a setInPoint done earlier is already taken into account.
            nvsEffect.changeOutPoint(inPoint + duration);
        }
    }

    public long getInPoint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Long) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, inPoint});
            return;
        }
        // Only the in-point is sent to the effect here; the duration field is not changed, and no
        // out-point is recomputed in this method.
        this.inPoint = inPoint;
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            nvsEffect.changeInPoint(inPoint);
        }
    }

    @Override
    public String toJson() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Serializes this whole object with GsonUtils, including subclass fields.
        return GsonUtils.toJson(this);
    }

    /**
     * 获取字幕所占区域
     *
     * @return
     */
    public List<PointF> getCaptionBound() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (List<PointF>) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            // Returns the SDK's vertex list from getCaptionBoundingVertices(0), or null with no
            // effect, so callers must handle null here; getCaptionTranslation returns a point
            // instead.
            return nvsEffect.getCaptionBoundingVertices(0);
        } else {
            return null;
        }
    }

    @Override
    public EffectCaption copy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "56")) {
            return (EffectCaption) surgeon.surgeon$dispatch("56", new Object[]{this});
        }
        // The copy is made by a JSON round trip using the runtime class, so a subclass copies as
        // itself, and only what toJson writes reaches the copy. Transient fields such as minScale
        // and the anchors are not among them.
        return GsonUtils.fromJson(toJson(), getClass());
    }

    /**
     * 说明：获取字幕变换(position)
     *
     * @return 字幕的平移量；没有特效时返回空的点。
     */
    public PointF getCaptionTranslation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (PointF) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            return nvsEffect.getCaptionTranslation();
        }
        // With no effect this returns a new (0,0) point, not the transX/transY fields stored by
        // setCaptionTranslation.
        return new PointF();
    }

    /**
     * 对建立的特效字幕的位置进行调整(position)
     *
     * @param transX 横向translation
     * @param transY 纵向translation
     */
    public void setCaptionTranslation(float transX, float transY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, transX, transY});
            return;
        }
        // A NaN in either axis drops the whole call: neither field changes and nothing reaches the
        // effect.
        if (Float.isNaN(transX) || Float.isNaN(transY)) {
            return;
        }
        // Both fields are written even without an effect, so the position survives serialization.
        this.transX = transX;
        this.transY = transY;
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            PointF pointF = new PointF(transX, transY);
            nvsEffect.setCaptionTranslation(pointF);
        }
    }

    /**
     * 旋转
     *
     * @param rotation
     */
    public void rotateCaption(float rotation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, rotation});
            return;
        }
        // A NaN rotation is ignored. Otherwise the effect rotates, and rotate takes the effect's
        // resulting Z rotation rather than the argument; with no effect, rotate keeps its old
        // value.
        if (Float.isNaN(rotation)) {
            return;
        }
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            nvsEffect.rotateCaption(rotation);
            this.rotate = nvsEffect.getRotationZ();
        }
    }

    public void rotateCaption(float rotation, PointF anchorPoint) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, rotation, anchorPoint});
            return;
        }
        // Works like the single-argument form, but the anchor is also recorded in anchorForRotate.
        // There is no NaN check here, and with no effect neither rotate nor the anchor changes.
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            nvsEffect.rotateCaption(rotation, anchorPoint);
            this.rotate = nvsEffect.getRotationZ();
            this.anchorForRotate = anchorPoint;
        }
    }

    /**
     * 缩放
     *
     * @param scale
     */
    public void scaleCaption(float scale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, scale});
            return;
        }
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            // The same factor goes to both axes, and the cached scale is read back from X. With no
            // effect, nothing is stored and scale keeps its previous value, starting at 1.
            nvsEffect.setScaleY(scale);
            nvsEffect.setScaleX(scale);
            this.scale = nvsEffect.getScaleX();
        }
    }

    public void scaleCaption(float scale, float anchorX, float anchorY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, scale, anchorX, anchorY});
            return;
        }
        // A NaN in the factor or in either anchor coordinate drops the call before a PointF is
        // built.
        if (Float.isNaN(scale) || Float.isNaN(anchorX) || Float.isNaN(anchorY)) {
            return;
        }
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            PointF anchorPoint = new PointF(anchorX, anchorY);
            nvsEffect.scaleCaption(scale, anchorPoint);
            // The cached scale comes from the effect's X scale after the anchored scale, and the
            // new anchor point replaces anchorForScale.
            this.scale = nvsEffect.getScaleX();
            this.anchorForScale = anchorPoint;
        }
    }

    public void scaleCaption(float scale, PointF anchorPoint) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, scale, anchorPoint});
            return;
        }
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            // Same as the float-anchor overload, but the caller's PointF is kept as anchorForScale
            // by reference, and no NaN check is made.
            nvsEffect.scaleCaption(scale, anchorPoint);
            this.scale = nvsEffect.getScaleX();
            this.anchorForScale = anchorPoint;
        }
    }

    /**
     * 设置锚点字幕区域内图片的分辨率
     *
     * @param videoResolution
     */
    public void setVideoResolution(EffectVideoResolution videoResolution) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, videoResolution});
            return;
        }
        // The field is always replaced, null included, but the effect is updated only when both
        // the effect and the resolution are non-null, so passing null leaves the effect's
        // resolution unchanged.
        this.videoResolution = videoResolution;
        if (getEffect() != null && videoResolution != null) {
            ((NvsVideoEffectCaption) getEffect()).setVideoResolution(videoResolution.getNvsVideoResolution());
            new StringBuilder().append("videoResolution=").append(videoResolution);
        }
    }

    public EffectVideoResolution getVideoResolution() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (EffectVideoResolution) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return videoResolution;
    }

    /**
     * 设置透明度
     *
     * @param opacity
     */
    public void setOpacity(float opacity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon.surgeon$dispatch("31", new Object[]{this, opacity});
            return;
        }
        // No range check is made; setStyleId later pushes this stored value back to the effect.
        this.opacity = opacity;
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            nvsEffect.setOpacity(opacity);
        }
    }

    /**
     * 设置字型大小
     *
     * @param fontSize
     */
    public void setFontSize(float fontSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this, fontSize});
            return;
        }
        // The stored size is also what setStyleId reapplies after a style change.
        this.fontSize = fontSize;
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            nvsEffect.setFontSize(fontSize);
        }
    }

    /**
     * 设置字型对齐方式 默认的是居中对齐
     *
     * @param alignment
     */
    public void setTextAlignment(int alignment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, alignment});
            return;
        }
        // Once set, the alignment is no longer null, so setStyleId reapplies it after every later
        // style change.
        textAlignment = alignment;
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            nvsEffect.setTextAlignment(alignment);
        }
    }

    /**
     * 设置是否需要加粗
     * @param bold
     */
    public void setBold(boolean bold) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, bold});
            return;
        }
        // A user bold change also sets boldByUser. With an effect, turning bold off also writes
        // weight 400 to it; the weight field is not updated.
        this.bold = bold;
        this.boldByUser = bold;
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            nvsEffect.setBold(bold);
            if (!bold) {
                nvsEffect.setWeight(400);
            }
        }
    }

    /**
     * 设置字型是否需要斜体
     *
     * @param italic
     */
    public void setItalic(boolean italic) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this, italic});
            return;
        }
        // Once set, the italic value is no longer null and survives later setStyleId calls.
        this.italic = italic;
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            nvsEffect.setItalic(italic);
        }
    }

    /**
     * 设置是否需要下划线
     *
     * @param underline
     */
    public void setUnderline(boolean underline) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, underline});
            return;
        }
        // Once set, the underline value is no longer null and survives later setStyleId calls.
        this.underline = underline;
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            nvsEffect.setUnderline(underline);
        }
    }

    public int getWeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (Integer) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return weight;
    }

    private void setWeight(int weight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, weight});
            return;
        }
        // The field is stored first; the effect gets the weight only when it is a caption effect,
        // so no effect means a field change only.
        this.weight = weight;
        NvsEffect effect = getEffect();
        if (effect instanceof NvsVideoEffectCaption) {
            ((NvsVideoEffectCaption) effect).setWeight(weight);
        }
    }

    public String getOriginalText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return originalText;
    }

    public void setOriginalText(String originalText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, originalText});
            return;
        }
        // Only the field changes; nothing goes to the effect, and the value alone decides
        // isSpelled.
        this.originalText = originalText;
    }

    /**
     * 修改文本内容
     */
    public void setText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, text});
            return;
        }
        // The text field is stored even without an effect; the effect is updated only if it is a
        // caption. minScale is reset to -1 in every case.
        this.text = text;
        NvsEffect effect = getEffect();
        if (effect instanceof NvsVideoEffectCaption) {
            ((NvsVideoEffectCaption) effect).setText(text);
        }
        minScale = -1;
    }

    /**
     * 仅仅设置styleId,不更新其他属性
     *
     * @param styleId
     */
    public void setStyleIdOnly(String styleId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, styleId});
            return;
        }
        // Applies the style with none of setStyleId's follow-up: recording stays as it is, the
        // resolution is not written back, and user attributes are not reapplied, so the style's
        // own values stay in force.
        this.styleId = styleId;
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            nvsEffect.applyCaptionStyle(styleId);
        }
    }

    /**
     * 获取字幕内容
     *
     * @return
     */
    public String getText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return text;
    }

    public boolean isBoldByUser() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "47")) {
            return (Boolean) surgeon.surgeon$dispatch("47", new Object[]{this});
        }
        // Null (never set) and false both read as false.
        return boldByUser != null && boldByUser;
    }

    public void setBoldByUser(boolean boldByUser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "48")) {
            surgeon.surgeon$dispatch("48", new Object[]{this, boldByUser});
            return;
        }
        // Changes only the flag; the bold field and the effect are left as they are.
        this.boldByUser = boldByUser;
    }

    /**
     * 设置字体颜色
     *
     * @param color
     */
    public void setTextColor(EffectColor color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, color});
            return;
        }
        // The field keeps whatever is passed, null included, and setStyleId reads it back through
        // getTextColor after each style change.
        this.textColor = color;
        NvsVideoEffectCaption nvsEffect = (NvsVideoEffectCaption) getEffect();
        if (nvsEffect != null) {
            if (color != null) {
                nvsEffect.setTextColor(color.getNvsColor());
            } else {
                nvsEffect.setTextColor(null);
            }
        }
    }

    public float getMinScale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "54")) {
            return (Float) surgeon.surgeon$dispatch("54", new Object[]{this});
        }
        return minScale;
    }

    public void setMinScale(float minScale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "55")) {
            surgeon.surgeon$dispatch("55", new Object[]{this, minScale});
            return;
        }
        // Only stores the value. setText resets it to -1, and no scale method here reads it.
        this.minScale = minScale;
    }
}
