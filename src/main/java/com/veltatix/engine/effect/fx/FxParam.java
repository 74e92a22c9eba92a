/*
 * Describes one effect parameter as a type, key and value triple, with constants for the type
 * names and for the parameter key strings. The PARAM_ keys are the exact strings handed to the
 * engine, as EffectVideoFx does with PARAM_REGION_STORYBOARD_DESCRIPTION, so they must match
 * character for character, spaces included.
 */
package com.veltatix.engine.effect.fx;

import java.io.Serializable;

public class FxParam implements Serializable {
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_COLOR = "color";
    public static final String TYPE_EXPRESSION = "expression";
    public static final String TYPE_INT = "int";
    public static final String TYPE_MENU = "menu";
    public static final String TYPE_OBJECT = "object";
    public static final String TYPE_POSITION_2D = "position2D";
    public static final String TYPE_STRING = "string";
    public static final String TYPE_FLOAT = "float";

    public static final String PARAM_ANCHOR_X = "Anchor X";
    public static final String PARAM_ANCHOR_Y = "Anchor Y";
    public static final String PARAM_BOUNDING_BOTTOM = "Bounding Bottom";
    public static final String PARAM_BOUNDING_LEFT = "Bounding Left";
    public static final String PARAM_BOUNDING_RIGHT = "Bounding Right";
    public static final String PARAM_BOUNDING_TOP = "Bounding Top";
    public static final String PARAM_BRIGHTNESS = "Brightness";
    public static final String PARAM_CONTRAST = "Contrast";
    public static final String PARAM_SATURATION = "Saturation";
    public static final String PARAM_RADIUS = "Radius";

    /**
     * These mask keys are distinct from the region keys below: PARAM_MASK_INVERSE_REGION is
     * "Reverse Region" while PARAM_INVERSE_REGION is "Inverse Region", so the two cannot be
     * swapped.
     */
    public static final String PARAM_MASK_FEATHER_WIDTH = "Region Feather Width";
    public static final String PARAM_MASK_INVERSE_REGION = "Reverse Region";
    public static final String PARAM_MASK_REGION_INFO = "Region Data";


    public static final String PARAM_COORDINATE_SYSTEM = "Coordinate System";
    public static final String PARAM_ENABLE_ANTIALIASING = "Enable Antialiasing";
    public static final String PARAM_ENABLE_REGION = "Enable Region";
    public static final String PARAM_IGNORE_REGION_BACKGROUND = "Ignore Region Background";
    public static final String PARAM_INVERSE_REGION = "Inverse Region";
    public static final String PARAM_NO_BACKGROUND = "No Background";
    public static final String PARAM_REGION_INFO = "Region Info";
    public static final String PARAM_REGION_STORYBOARD_DESCRIPTION = "Region Storyboard Description String";
    public static final String PARAM_ROTATION = "Rotation";
    public static final String PARAM_SCALE_X = "Scale X";
    public static final String PARAM_SCALE_Y = "Scale Y";

    public static final String PARAM_TIMELINE = "Timeline";
    public static final String PARAM_TRANS_X = "Trans X";
    public static final String PARAM_TRANS_Y = "Trans Y";
    public static final String PARAM_VIDEO_MODE = "Video Mode";
    /**
     * The constant's name and its string differ; the engine sees only "Amount".
     */
    public static final String PARAM_SHARPEN_AMOUNT = "Amount";
    /**
     * Package-private, so classes in this package can set them directly; nothing here checks that
     * type holds one of the TYPE_ strings.
     */
    String type;
    String key;
    /**
     * Held as Object, so Java serialization of an FxParam succeeds only if the value itself is
     * serializable.
     */
    Object value;

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * No-argument constructor for code that builds the object first and fills it through setters
     * or fields.
     */
    public FxParam() {

    }

    public FxParam(String type, String key, Object value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }
}
