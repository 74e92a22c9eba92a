package com.veltatix.engine.core.data.maskRegionInfo;

import java.io.Serializable;

/**
 * Mask parameter model
 */
public class NvMaskModel implements Serializable, Cloneable {
    public static final float FEATHER_START = 50.0f;
    public static final float FEATHER_LENGTH = 50.0f;
    public static final float FEATHER_DEFAULT = 75;

    public MeicamMaskRegionInfo regionInfo;

    /**
     * Whether the mask region is inverted
     */
    public boolean inverseRegion = false;
    /**
     * Rate used by the rect mask
     */
    public float rectRate = 2.0f;
    /**
     * Corner radius rate
     */
    public float cornerRadiusRate = 0;
    /**
     * Rate used by the circle mask
     */
    public float circleRate = 0.7f;
    /***
     * width scale value
     */
    public float horizontalScale = 1.0f;
    /***
     *  height scale value
     */
    public float verticalScale = 1.0f;

    /**
     * Feathering value
     */
    public float feather = FEATHER_DEFAULT;

    /**
     * Subtitle cover mask, height scale value relative to width
     */
    public float heightRateOfWidth = 0.17999999f;

    /**
     * Subtitle overlay mask, effect maximum number of words
     */
    public int maxNumberWords = 10;
    /**
     * Subtitle cover mask to display text
     */
    public String text = "VIDEO";

    public Transform transform = new Transform();

    /**
     * The base size of the material corresponding to the mask
     */
    public float assetsWidth;
    public float assetsHeight;

    public float factorX = 1.0f;
    public float factorY = 1.0f;

    public int maskType;

    public NvMaskModel() {
    }

    /**
     * Restores the shape and scale values to their field defaults, except feather, which becomes 0
     * rather than FEATHER_DEFAULT (75). regionInfo, transform, text, maxNumberWords, asset size
     * and maskType are left as they are.
     */
    public void reset() {
        inverseRegion = false;
        rectRate = 2.0f;
        cornerRadiusRate = 0;
        circleRate = 0.7f;
        horizontalScale = 1.0f;
        verticalScale = 1.0f;
        feather = 0.0f;
        heightRateOfWidth = 0.17999999f;
        factorX = 1.0f;
        factorY = 1.0f;
    }

    @Override
    public NvMaskModel clone() {
        try {
            // super.clone copies fields shallowly, so regionInfo and transform are copied next so
            // that edits to the clone do not reach this model. A null regionInfo stays null.
            NvMaskModel clone = (NvMaskModel) super.clone();
            clone.regionInfo = this.regionInfo == null ? null : this.regionInfo.clone();
            clone.transform = this.transform.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            return new NvMaskModel();
        }
    }
}
