/*
 * Pushes a caption's stored properties onto its bound native NvsVideoEffectCaption. bindToEffect()
 * replays this object's own fields. bindToEffect(Fx) does the same from another Caption and then
 * copies that caption's fields, uuid included, into this one. In both, the caption style is
 * applied first, then each explicitly set property overrides it, then text, timing, position,
 * rotation, scale and z value go through the inherited setters.
 */
package com.veltatix.engine.effect;

import com.meicam.effect.sdk.NvsVideoEffectCaption;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.effect.fx.EffectCaption;
import com.veltatix.engine.effect.fx.Fx;

public class Caption extends EffectCaption {
    public Caption(String type, long inPoint, long outPoint, String fxPackageId, EffectRational mVideoRes) {
        super(type, inPoint, outPoint, fxPackageId, mVideoRes);
    }

    @Override
    public void bindToEffect() {
        // getEffect may give null, and then only the inherited setters after this block run.
        NvsVideoEffectCaption effect = (NvsVideoEffectCaption) getEffect();
        setVideoResolution(getVideoResolution());
        if(effect != null){
            // Recording is off only around applyCaptionStyle; the property setters that follow run
            // with it back on.
            effect.setRecordingUserOperation(false);
            effect.applyCaptionStyle(getStyleId());
            effect.setRecordingUserOperation(true);

            // Boxed flags left null keep whatever the style set, and only non-null values override
            // it.
            if (italic != null) {
                effect.setItalic(italic);
            }

            if(underline != null){
                effect.setUnderline(underline);
            }

            if(textAlignment != null){
                effect.setTextAlignment(textAlignment);
            }

            if(bold != null){
                effect.setBold(bold);
                // Weight is forced to 400 only when bold is explicitly false; a null bold changes
                // neither.
                if(!bold){
                    effect.setWeight(400);
                }
            }

            // Opacity and font size are always written, unlike the nullable flags above.
            effect.setOpacity(opacity);
            effect.setFontSize(fontSize);

            EffectColor textColor = getTextColor();
            if(textColor != null){
                effect.setTextColor(textColor.getNvsColor());
            } else {
                // A null colour is passed on as null rather than skipped.
                effect.setTextColor(null);
            }
        }
        setDuration(getDuration());
        setText(getText());
        setInPoint(getInPoint());
        scaleCaption(getScale());
        setCaptionTranslation(getTransX(),getTransY());
        // Rotation is passed as the gap between the stored angle and the angle the native caption
        // reports: stored 90 and reported 0 turns it by 90.
        rotateCaption(getRotate()-getNvsRotate());
        setZValue(getZValue());
    }

    @Override
    public void bindToEffect(Fx effect) {
        // Any Fx that is not a Caption is ignored, with nothing changed.
        if (effect instanceof Caption) {
            Caption captionEffect = (Caption) effect;
            setVideoResolution(captionEffect.getVideoResolution());
            // The style id is stored before it is applied, so this caption keeps the source's
            // style afterwards.
            styleId = captionEffect.getStyleId();
            NvsVideoEffectCaption nvsCaptionEffect = (NvsVideoEffectCaption) getEffect();
            if (nvsCaptionEffect != null) {
                nvsCaptionEffect.setRecordingUserOperation(false);
                nvsCaptionEffect.applyCaptionStyle(captionEffect.getStyleId());
                nvsCaptionEffect.setRecordingUserOperation(true);

                if(captionEffect.italic != null){
                    nvsCaptionEffect.setItalic(captionEffect.italic);
                }

                if(captionEffect.underline != null){
                    nvsCaptionEffect.setUnderline(captionEffect.underline);
                }

                if(captionEffect.textAlignment != null){
                    nvsCaptionEffect.setTextAlignment(captionEffect.textAlignment);
                }

                if(captionEffect.bold != null){
                    nvsCaptionEffect.setBold(captionEffect.bold);
                    if(!captionEffect.bold){
                        nvsCaptionEffect.setWeight(400);
                    }
                }
                // These values come from the source caption, not from this caption's own fields,
                // which are overwritten further down.
                nvsCaptionEffect.setFontSize(captionEffect.getFontSize());
                nvsCaptionEffect.setOpacity(captionEffect.getOpacity());
                EffectColor textColor = captionEffect.getTextColor();
                if(textColor != null){
                    nvsCaptionEffect.setTextColor(textColor.getNvsColor());
                } else {
                    nvsCaptionEffect.setTextColor(null);
                }
            }
            setText(captionEffect.getText());
            setInPoint(captionEffect.getInPoint());
            setDuration(captionEffect.getDuration());
            setCaptionTranslation(captionEffect.getTransX(),captionEffect.getTransY());
            // The difference of the source's rotation and the bound effect's current rotation, e.g.
            // 45 and 15 gives 30.
            rotateCaption(captionEffect.getRotate() - getNvsRotate());
            scaleCaption(captionEffect.getScale());
            // After the native effect is updated, the source's fields are copied so that a later
            // bindToEffect() replays the same state.
            this.textColor = captionEffect.textColor;
            this.italic = captionEffect.italic;
            this.underline = captionEffect.underline;
            this.textAlignment = captionEffect.textAlignment;
            this.opacity = captionEffect.getOpacity();
            this.fontSize = captionEffect.getFontSize();
            bold = captionEffect.isBold();
            setZValue(captionEffect.getZValue());
            // Taking the source's uuid gives this caption the same identity as the source.
            setUuid(captionEffect.getUuid());
            setDefaultHeightInView(captionEffect.getDefaultHeightInView());
        }
    }
}
