/*
 * Holds the settings and input points of one painting brush and mirrors each change into an
 * NvsPaintingEffectContext once one is attached. Each setter stores its value in a field first.
 * Then, only when paintContext is non-null, it forwards the value to the matching context call, so
 * settings made before a context exists are kept and pushed later by bindToEffect. Points come in
 * through setStartPointF, which opens a stroke, and appendPoint, which records a point in
 * paintPointList and extends the current stroke. Each method first asks InstrumentAPI whether its
 * string key is supported; if so, it hands its arguments to $surgeonFlag and returns that result
 * instead of running its own body.
 */
package com.veltatix.engine.effect.fx;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.meicam.effect.sdk.NvsPaintingCanvas;
import com.meicam.effect.sdk.NvsPaintingEffectContext;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.bean.EffectPointF;
import com.veltatix.engine.core.data.NvSize;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, but paintContext is transient, so a copy read back from a stream holds all
 * settings and points with no context. It draws nothing until setPaintContext and then
 * bindToEffect are called on it.
 */
public class EffectPaint extends Fx implements Serializable {

    static {
        // Runs once when the class is loaded and passes a fixed constant to ReportUtil; no
        // instance state is touched.
        ReportUtil.addClassCallTime(1130355796);
    }

    /**
     * Null until setPaintContext is called. Every setter and point method tests it before
     * forwarding, so with no context they only update fields. It is marked transient, so it is
     * dropped on serialization and must be set again afterwards.
     */
    private transient NvsPaintingEffectContext paintContext;
    /**
     * 涂鸦画笔特效 ID
     */
    private String attachEffectId;

    /**
     * Defines brush stroke display speed when the exposure effect is played in real time.
     */
    private float strokeAnimationSpeed = 0.01f;

    /**
     * Off by default, and the speed above starts at 0.01; both values are replayed by
     * bindToEffect.
     */
    private boolean enableStrokeAnimated = false;
    /**
     * 填充类型 0:纯色填充  1:渐变填充
     */
    private int strokeFillMode;
    /**
     * 画笔的宽度，其值为百分比，即相对于画布和特效渲染分辨率中较长边的百分比
     */
    private float strokeWidth;
    /**
     * 画笔顶点的样式 0:正方形 1:平整 2:圆形
     */
    private int strokeCapStyle;
    /**
     * 画笔拐角的样式 0:方角 1:平整 2:圆角
     */
    private int strokeJointStyle;
    /**
     * 画笔抖动类型
     */
    private int strokeAnalogType;
    /**
     * 渐变
     */
    private EffectColor strokeGradient;
    /**
     * 基础抖动周期
     */
    private float strokeAnalogPeriod;
    /**
     * 基础抖动幅度
     */
    private float strokeAnalogAmplitude;
    /**
     * 纹理采样重复的次数
     */
    private int horRepeatTimes;
    /**
     * Written only together with horRepeatTimes, by setStrokeTextureRepeatTimes, and replayed to
     * the context as a pair.
     */
    private int verRepeatTimes;
    /**
     * 纹理卷曲类型 0:横轴卷曲 1:垂直卷曲 2:保留比例
     */
    private int strokeTextureWarpType;
    /**
     * 当前笔的模式，涂鸦画笔与已有 Stroke 的融合模式
     */
    private  int blendMode;
    /**
     * 笔的起始坐标点
     */
    private EffectPointF startPointF;

    /**
     * 画笔绘制的线集合
     */
    private List<EffectPointF> paintPointList;
    /**
     * Size of the painting canvas
     */
    private NvSize canvasSize;

    /**
     * Shared by all instances. Each method's guard passes it to InstrumentAPI.support with that
     * method's own key, such as "38" for getPaintPointList, and the keys differ from method to
     * method.
     */
    private static transient ISurgeon $surgeonFlag;

    public List<EffectPointF> getPaintPointList() {
        if(InstrumentAPI.support($surgeonFlag, "38")) {
            return (List)$surgeonFlag.surgeon$dispatch("38", new Object[]{this});
        }
        // Returns the live list rather than a copy, so a caller that changes it changes what
        // bindToEffect later replays. It stays null until the first appendPoint.
        return paintPointList;
    }

    /**
     * Remove the last line input last
     */
    public void removeLastLine() {
        if(InstrumentAPI.support($surgeonFlag, "39")) {
            $surgeonFlag.surgeon$dispatch("39", new Object[]{this});
            return;
        }
        // Acts on the context only; paintPointList and startPointF keep their contents, and with
        // no context bound the call does nothing.
        if (null != paintContext) {
            paintContext.RemoveLastStroke();
        }
    }

    public boolean isEmptyPoint() {
        if(InstrumentAPI.support($surgeonFlag, "36")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("36", new Object[]{this})).booleanValue();
        }
        // Checks only the start point. A brush that received points through appendPoint but never
        // got a start point still reports empty; for example, after appendPoint(p) alone this
        // returns true.
        return null == startPointF;
    }

    public void setStartPointF(EffectPointF startPointF) {
        if(InstrumentAPI.support($surgeonFlag, "37")) {
            $surgeonFlag.surgeon$dispatch("37", new Object[]{this, startPointF});
            return;
        }
        this.startPointF = startPointF;

        // Passing null clears the stored start point and leaves the context untouched. A non-null
        // point opens a new stroke in the context, passed as a two-element {x, y} array.
        if (null != paintContext && null != startPointF) {
            paintContext.AddStroke(new float[]{startPointF.x,startPointF.y});
        }
    }
    public void appendPoint(EffectPointF point) {
        if(InstrumentAPI.support($surgeonFlag, "34")) {
            $surgeonFlag.surgeon$dispatch("34", new Object[]{this, point});
            return;
        }
        // The list is created on first use, so on a brush that never received a point it stays
        // null rather than empty.
        if (null == paintPointList) {
            paintPointList = new ArrayList<>();
        }
        // Every point is kept in insertion order, across all strokes, and a repeated point is
        // stored again.
        paintPointList.add(point);

        // With a context bound, the point also extends the current stroke. Without one it is only
        // recorded, and bindToEffect replays it later.
        if (null != paintContext) {
            paintContext.AppendStroke(new float[]{point.x,point.y});
        }
    }

    /**
     * Get the starting coordinate point of the pen
     */
    public EffectPointF getStartPointF() {
        if(InstrumentAPI.support($surgeonFlag, "35")) {
            return (EffectPointF)$surgeonFlag.surgeon$dispatch("35", new Object[]{this});
        }
        return startPointF;
    }

    /**
     * Get the painting context bound to this brush.
     */
    NvsPaintingEffectContext getPaintContext() {
        // Package-private, so only classes in this package can read the bound context directly.
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            return (NvsPaintingEffectContext)$surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return paintContext;
    }

    public void setPaintContext(NvsPaintingEffectContext paintContext) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, paintContext});
            return;
        }
        // Only stores the reference. None of the values already held in the fields reach the new
        // context until bindToEffect runs.
        this.paintContext = paintContext;
    }

    /**
     * Get the id of the PaintEffect of this brush.
     */
    public String getAttachEffectId() {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            return (String)$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // Only stored and returned; no call in this class forwards the id to the context, and
        // bindToEffect does not replay it.
        return attachEffectId;
    }

    public void setAttachEffectId(String attachEffectId) {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, attachEffectId});
            return;
        }
        this.attachEffectId = attachEffectId;
    }

    /**
     * Get the animation stroke drawing time of this paint context.
     */
    public float getStrokeAnimationSpeed() {
        if(InstrumentAPI.support($surgeonFlag, "14")) {
            return ((Float)$surgeonFlag.surgeon$dispatch("14", new Object[]{this})).floatValue();
        }
        return strokeAnimationSpeed;
    }

    public void setStrokeAnimationSpeed(float strokeAnimationSpeed) {
        if(InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, strokeAnimationSpeed});
            return;
        }
        this.strokeAnimationSpeed = strokeAnimationSpeed;
        if (null != paintContext) {
            paintContext.SetStrokeAnimationSpeed(strokeAnimationSpeed);
        }
    }

    /**
     * Is the stroke animated?
     */
    public boolean isEnableStrokeAnimated() {
        if(InstrumentAPI.support($surgeonFlag, "15")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("15", new Object[]{this})).booleanValue();
        }
        return enableStrokeAnimated;
    }

    public void setEnableStrokeAnimated(boolean enableStrokeAnimated) {
        if(InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, enableStrokeAnimated});
            return;
        }
        // bindToEffect sets the speed before this flag, so the context already has the speed when
        // animation is switched on.
        this.enableStrokeAnimated = enableStrokeAnimated;
        if (null != paintContext) {
            paintContext.SetStrokeAnimated(enableStrokeAnimated);
        }
    }

    /**
     * Get the stroke fill mode 0: plain fill 1: gradient fill
     */
    public int getStrokeFillMode() {
        if(InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Integer)$surgeonFlag.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return strokeFillMode;
    }

    public void setStrokeFillMode(int strokeFillMode) {
        if(InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, strokeFillMode});
            return;
        }
        // No range check is made; any int is stored and forwarded as given, and the same holds for
        // the other integer style setters.
        this.strokeFillMode = strokeFillMode;
        if (null != paintContext) {
            paintContext.SetStrokeFillMode(strokeFillMode);
        }
    }

    /**
     * Get the stroke width of the brush, as a percentage of the longer side of the canvas
     * and effect rendering resolution
     */
    public float getStrokeWidth() {
        if(InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Float)$surgeonFlag.surgeon$dispatch("11", new Object[]{this})).floatValue();
        }
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        if(InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, strokeWidth});
            return;
        }
        this.strokeWidth = strokeWidth;
        if (null != paintContext) {
            paintContext.SetStrokeWidth(strokeWidth);
        }
    }

    /**
     * Get the vertex style of the brush 0: square 1: butt 2: round
     */
    public int getStrokeCapStyle() {
        if(InstrumentAPI.support($surgeonFlag, "17")) {
            return ((Integer)$surgeonFlag.surgeon$dispatch("17", new Object[]{this})).intValue();
        }
        return strokeCapStyle;
    }

    public void setStrokeCapStyle(int strokeCapStyle) {
        if(InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, strokeCapStyle});
            return;
        }
        this.strokeCapStyle = strokeCapStyle;
        if (null != paintContext) {
            paintContext.SetStrokeCapStyle(strokeCapStyle);
        }
    }

    /**
     * Get the corner style of the brush 0: angle 1: flat 2: round
     */
    public int getStrokeJointStyle() {
        if(InstrumentAPI.support($surgeonFlag, "19")) {
            return ((Integer)$surgeonFlag.surgeon$dispatch("19", new Object[]{this})).intValue();
        }
        return strokeJointStyle;
    }

    public void setStrokeJointStyle(int strokeJointStyle) {
        if(InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, strokeJointStyle});
            return;
        }
        this.strokeJointStyle = strokeJointStyle;
        if (null != paintContext) {
            paintContext.SetStrokeJointStyle(strokeJointStyle);
        }
    }

    /**
     * Get the brush dithering type
     */
    public int getStrokeAnalogType() {
        if(InstrumentAPI.support($surgeonFlag, "21")) {
            return ((Integer)$surgeonFlag.surgeon$dispatch("21", new Object[]{this})).intValue();
        }
        return strokeAnalogType;
    }

    public void setStrokeAnalogType(int strokeAnalogType) {
        if(InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, strokeAnalogType});
            return;
        }
        this.strokeAnalogType = strokeAnalogType;
        if (null != paintContext) {
            paintContext.SetStrokeAnalogType(strokeAnalogType);
        }
    }

    /**
     * Get the color gradient of stroke.
     */
    public EffectColor getStrokeGradient() {
        if(InstrumentAPI.support($surgeonFlag, "23")) {
            return (EffectColor)$surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
        return strokeGradient;
    }

    public void setStrokeGradient(EffectColor strokeGradient) {
        if(InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, strokeGradient});
            return;
        }
        this.strokeGradient = strokeGradient;
        if (null != paintContext) {
            // The field keeps whatever was passed, null included. Only the value sent to the
            // context falls back to a new default EffectColor, so after setStrokeGradient(null)
            // getStrokeGradient returns null while the context has received the default color.
            if (null == strokeGradient) {
                strokeGradient = new EffectColor();
            }
            paintContext.SetStrokeGradient(strokeGradient.getNvsColor());
        }
    }

    /**
     * Get the basic jitter cycle
     */
    public float getStrokeAnalogPeriod() {
        if(InstrumentAPI.support($surgeonFlag, "25")) {
            return ((Float)$surgeonFlag.surgeon$dispatch("25", new Object[]{this})).floatValue();
        }
        return strokeAnalogPeriod;
    }

    public void setStrokeAnalogPeriod(float strokeAnalogPeriod) {
        if(InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this, strokeAnalogPeriod});
            return;
        }
        this.strokeAnalogPeriod = strokeAnalogPeriod;
        if (null != paintContext) {
            paintContext.SetStrokeAnalogPeriod(strokeAnalogPeriod);
        }
    }

    /**
     * Get the basic jitter amplitude
     */
    public float getStrokeAnalogAmplitude() {
        if(InstrumentAPI.support($surgeonFlag, "27")) {
            return ((Float)$surgeonFlag.surgeon$dispatch("27", new Object[]{this})).floatValue();
        }
        return strokeAnalogAmplitude;
    }

    public void setStrokeAnalogAmplitude(float strokeAnalogAmplitude) {
        if(InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28", new Object[]{this, strokeAnalogAmplitude});
            return;
        }
        this.strokeAnalogAmplitude = strokeAnalogAmplitude;
        if (null != paintContext) {
            paintContext.SetStrokeAnalogAmplitude(strokeAnalogAmplitude);
        }
    }

    /**
     * Get the number of horizontal texture sampling repetitions
     */
    public int getHorRepeatTimes() {
        if(InstrumentAPI.support($surgeonFlag, "29")) {
            return ((Integer)$surgeonFlag.surgeon$dispatch("29", new Object[]{this})).intValue();
        }
        return horRepeatTimes;
    }

    /**
     * Get the number of vertical texture sampling repetitions
     */
    public int getVerRepeatTimes() {
        if(InstrumentAPI.support($surgeonFlag, "30")) {
            return ((Integer)$surgeonFlag.surgeon$dispatch("30", new Object[]{this})).intValue();
        }
        return verRepeatTimes;
    }

    public void setStrokeTextureRepeatTimes(int horRepeatTimes, int verRepeatTimes) {
        if(InstrumentAPI.support($surgeonFlag, "31")) {
            $surgeonFlag.surgeon$dispatch("31", new Object[]{this, horRepeatTimes, verRepeatTimes});
            return;
        }
        // Both counts are stored and forwarded in one call; no setter changes one axis alone.
        this.horRepeatTimes = horRepeatTimes;
        this.verRepeatTimes = verRepeatTimes;
        if (null != paintContext) {
            paintContext.SetStrokeTextureRepeatTimes(horRepeatTimes, verRepeatTimes);
        }
    }

    /**
     * Get the type of texture curvature 0: transverse axis of curl 1: curl vertically 2: the
     * ratio is preserved
     */
    public float getStrokeTextureWarpType() {
        if(InstrumentAPI.support($surgeonFlag, "32")) {
            return ((Float)$surgeonFlag.surgeon$dispatch("32", new Object[]{this})).floatValue();
        }
        // The int field is widened to float on return, so a stored 2 reads as 2.0f. On the
        // dispatched path the result is cast to Float instead.
        return strokeTextureWarpType;
    }

    public void setStrokeTextureWarpType(int strokeTextureWarpType) {
        if(InstrumentAPI.support($surgeonFlag, "33")) {
            $surgeonFlag.surgeon$dispatch("33", new Object[]{this, strokeTextureWarpType});
            return;
        }
        this.strokeTextureWarpType = strokeTextureWarpType;
        if (null != paintContext) {
            paintContext.SetStrokeTextureWarpType(strokeTextureWarpType);
        }
    }

    /**
     * Get the current brush blend mode
     */
    public int getBlendMode() {
        if(InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Integer)$surgeonFlag.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        return blendMode;
    }

    public void setBlendMode(int blendMode) {
        if(InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, blendMode});
            return;
        }
        this.blendMode = blendMode;
        if (null != paintContext) {
            paintContext.SetBlendMode(blendMode);
        }
    }

    /**
     * Get the size of the painting canvas
     */
    public NvSize getCanvasSize() {
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            return (NvSize)$surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return canvasSize;
    }

    public void setCanvasSize(NvSize canvasSize) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, canvasSize});
            return;
        }
        this.canvasSize = canvasSize;
        // A null size is stored but not forwarded. A non-null one replaces the context's canvas
        // with a new NvsPaintingCanvas of that width and height; for example, a size of 1080 by
        // 1920 builds a canvas of 1080 by 1920.
        if (null != paintContext && null!=canvasSize) {
            paintContext.ResetCanvas(new NvsPaintingCanvas(canvasSize.getWidth(),canvasSize.getHeight()));
        }
    }

    /**
     * Pushes the stored state into a freshly bound context: width, gradient, fill mode, blend
     * mode, cap, joint, analog, texture and animation settings, then the start point and the
     * stored points. The canvas is left to the owning effect, since a reset clears every stroke.
     */
    @Override
    public void bindToEffect() {
        if(InstrumentAPI.support($surgeonFlag, "40")) {
            $surgeonFlag.surgeon$dispatch("40", new Object[]{this});
            return;
        }
        // Each line calls the public setter with its own stored value, so each step rewrites the
        // field with itself and forwards it when a context exists. If setPaintContext has not run,
        // the whole method only reassigns fields and the context receives nothing.
        setStrokeWidth(strokeWidth);
        setStrokeGradient(strokeGradient);
        // Fill mode and blend mode are read through their getters rather than their fields. When
        // key "9" or "7" is supported, the dispatched value is what gets pushed and stored.
        setStrokeFillMode(getStrokeFillMode());
        setBlendMode(getBlendMode());
        setStrokeCapStyle(strokeCapStyle);
        setStrokeJointStyle(strokeJointStyle);
        setStrokeAnalogType(strokeAnalogType);
        setStrokeAnalogPeriod(strokeAnalogPeriod);
        setStrokeAnalogAmplitude(strokeAnalogAmplitude);
        setStrokeTextureRepeatTimes(horRepeatTimes, verRepeatTimes);
        setStrokeTextureWarpType(strokeTextureWarpType);
        setStrokeAnimationSpeed(strokeAnimationSpeed);
        setEnableStrokeAnimated(enableStrokeAnimated);
        // Runs after all style settings, so the stroke is opened once they are in place. With a
        // null start point, no stroke is opened by this call.
        setStartPointF(startPointF);
        // Points are appended to the context directly rather than through appendPoint, so
        // paintPointList is not added to while it is being iterated and its size stays the same
        // after a rebind.
        if (null!= paintPointList && null != paintContext) {
            for (EffectPointF pointF:paintPointList) {
                paintContext.AppendStroke(new float[]{pointF.x,pointF.y});
            }
        }
    }

    @Override
    public String toString() {
        if(InstrumentAPI.support($surgeonFlag, "41")) {
            return (String)$surgeonFlag.surgeon$dispatch("41", new Object[]{this});
        }
        // Lists every instance field except canvasSize. paintContext appears through its own
        // toString, or as null when unbound, and the two point fields use EffectPointF's toString.
        return "EffectPaint{" +
                "paintContext=" + paintContext +
                ", attachEffectId='" + attachEffectId + '\'' +
                ", strokeAnimationSpeed=" + strokeAnimationSpeed +
                ", enableStrokeAnimated=" + enableStrokeAnimated +
                ", strokeFillMode=" + strokeFillMode +
                ", strokeWidth=" + strokeWidth +
                ", strokeCapStyle=" + strokeCapStyle +
                ", strokeJointStyle=" + strokeJointStyle +
                ", strokeAnalogType=" + strokeAnalogType +
                ", strokeGradient=" + strokeGradient +
                ", strokeAnalogPeriod=" + strokeAnalogPeriod +
                ", strokeAnalogAmplitude=" + strokeAnalogAmplitude +
                ", horRepeatTimes=" + horRepeatTimes +
                ", verRepeatTimes=" + verRepeatTimes +
                ", strokeTextureWarpType=" + strokeTextureWarpType +
                ", blendMode=" + blendMode +
                ", startPointF=" + startPointF +
                ", paintPointList=" + paintPointList +
                '}';
    }
}
