package com.meicam.effect.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the effect SDK's painting context: it keeps the strokes (point lists) and the
 * brush settings that the painting effect would draw with.
 */
public class NvsPaintingEffectContext {

    private final List<float[]> strokes = new ArrayList<>();
    private NvsPaintingCanvas canvas;
    private float strokeWidth;
    private NvsColor strokeGradient;
    private int blendMode;

    /** Starts a new stroke with the points (x, y pairs). */
    public void AddStroke(float[] points) {
        strokes.add(points == null ? new float[0] : points.clone());
    }

    /** Adds the points to the last stroke, or starts one. */
    public void AppendStroke(float[] points) {
        if (strokes.isEmpty()) {
            AddStroke(points);
            return;
        }
        float[] last = strokes.get(strokes.size() - 1);
        float[] add = points == null ? new float[0] : points;
        float[] joined = new float[last.length + add.length];
        System.arraycopy(last, 0, joined, 0, last.length);
        System.arraycopy(add, 0, joined, last.length, add.length);
        strokes.set(strokes.size() - 1, joined);
    }

    public void RemoveLastStroke() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
        }
    }

    /** Clears the strokes and sets the canvas they are drawn on. */
    public void ResetCanvas(NvsPaintingCanvas canvas) {
        strokes.clear();
        this.canvas = canvas;
    }

    public int getStrokeCount() {
        return strokes.size();
    }

    public NvsPaintingCanvas getCanvas() {
        return canvas;
    }

    public void SetStrokeWidth(float width) {
        strokeWidth = width;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void SetStrokeGradient(NvsColor color) {
        strokeGradient = color;
    }

    public void SetBlendMode(int mode) {
        blendMode = mode;
    }

    public void SetStrokeAnalogAmplitude(float amplitude) {
    }

    public void SetStrokeAnalogPeriod(float period) {
    }

    public void SetStrokeAnalogType(int type) {
    }

    public void SetStrokeAnimated(boolean animated) {
    }

    public void SetStrokeAnimationSpeed(float speed) {
    }

    public void SetStrokeCapStyle(int style) {
    }

    public void SetStrokeFillMode(int mode) {
    }

    public void SetStrokeJointStyle(int style) {
    }

    public void SetStrokeTextureRepeatTimes(int x, int y) {
    }

    public void SetStrokeTextureWarpType(int type) {
    }
}
