package com.meicam.effect.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the effect SDK's caption effect (its text is laid out and drawn by the SDK's
 * native renderer): it keeps the caption's text, style and placement, moves, turns and scales it
 * as asked, and gives a box for it from the font size and the text's length, as the
 * editor's hit tests and handles need one.
 */
public class NvsVideoEffectCaption extends NvsEffect {

    private String text;
    private long inPoint;
    private long outPoint;
    private String styleId;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private float fontSize = 48f;
    private float opacity = 1f;
    private NvsColor textColor;
    private int textAlignment;
    private int weight;
    private int zValue;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float rotationZ;
    private PointF translation = new PointF();
    private NvsVideoResolution videoResolution;
    private boolean recordingUserOperation = true;

    NvsVideoEffectCaption(String text, long inPoint, long outPoint, String styleId) {
        super("Caption");
        this.text = text;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.styleId = styleId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void changeInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public void changeOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public void applyCaptionStyle(String styleId) {
        this.styleId = styleId;
    }

    public boolean getBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean getItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean getUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setTextColor(NvsColor color) {
        this.textColor = color;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int alignment) {
        this.textAlignment = alignment;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setZValue(int zValue) {
        this.zValue = zValue;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public void rotateCaption(float angle) {
        rotationZ += angle;
    }

    /** Turns the caption by angle degrees about the anchor, moving its centre with it. */
    public void rotateCaption(float angle, PointF anchor) {
        if (anchor != null) {
            double rad = Math.toRadians(angle);
            float dx = translation.x - anchor.x;
            float dy = translation.y - anchor.y;
            translation = new PointF((float) (anchor.x + dx * Math.cos(rad) - dy * Math.sin(rad)),
                    (float) (anchor.y + dx * Math.sin(rad) + dy * Math.cos(rad)));
        }
        rotationZ += angle;
    }

    /** Scales the caption by scale about the anchor. */
    public void scaleCaption(float scale, PointF anchor) {
        if (anchor != null) {
            translation = new PointF(anchor.x + (translation.x - anchor.x) * scale,
                    anchor.y + (translation.y - anchor.y) * scale);
        }
        scaleX *= scale;
        scaleY *= scale;
    }

    public PointF getCaptionTranslation() {
        return new PointF(translation.x, translation.y);
    }

    public void setCaptionTranslation(PointF translation) {
        this.translation = translation == null ? new PointF() : new PointF(translation.x, translation.y);
    }

    public void setVideoResolution(NvsVideoResolution resolution) {
        this.videoResolution = resolution;
    }

    public void setRecordingUserOperation(boolean recording) {
        this.recordingUserOperation = recording;
    }

    /**
     * The caption's four corners (top left, bottom left, bottom right, top right) about its centre,
     * turned and scaled as it is: the text is taken as half a font size wide a character and one
     * font size high.
     */
    public List<PointF> getCaptionBoundingVertices(int boundingType) {
        int chars = text == null || text.isEmpty() ? 1 : text.length();
        float halfW = chars * fontSize * 0.5f * scaleX / 2f;
        float halfH = fontSize * scaleY / 2f;
        float[][] corners = {{-halfW, halfH}, {-halfW, -halfH}, {halfW, -halfH}, {halfW, halfH}};
        double rad = Math.toRadians(rotationZ);
        List<PointF> list = new ArrayList<>();
        for (float[] c : corners) {
            list.add(new PointF((float) (translation.x + c[0] * Math.cos(rad) - c[1] * Math.sin(rad)),
                    (float) (translation.y + c[0] * Math.sin(rad) + c[1] * Math.cos(rad))));
        }
        return list;
    }
}
