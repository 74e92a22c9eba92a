/*
 * Holds a mask's translation, scale, rotation and opacity as plain floats, and NvMaskModel copies
 * it through clone so each model keeps its own transform.
 */
package com.veltatix.engine.core.data.maskRegionInfo;

import java.io.Serializable;

public class Transform implements Serializable, Cloneable {

    /***
       * The scaling of the mask relative to the reference video
        */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float transformX = 0;
    public float transformY = 0;
    /**
      * Rotation angle
       */
    public float rotation = 0;
    public float lastScale = 1.0f;
    public float viewScale = 1.0f;
    public float opacity = 1.0f;
    /**
     * Arguments come as translation, then scale, then rotation, unlike the field order; lastScale,
     * viewScale and opacity keep their defaults of 1.
     */
    public Transform(float transformX, float transformY, float scaleX, float scaleY, float rotation) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.transformX = transformX;
        this.transformY = transformY;
        this.rotation = rotation;
    }
    public Transform() {
    }
    @Override
    public Transform clone() {
        try {
            // The shallow copy is complete because every field is a primitive float.
            return (Transform) super.clone();
        } catch (CloneNotSupportedException e) {
            return new Transform();
        }
    }

}
