/*
 * Plain holder for one edge-detection outcome: the points, extras, a resultCode that is either
 * SUCCESS or one of the negative error constants, and the runtime that produced it.
 */
package com.alrivik.brivanix.alinnkit.image;

import android.graphics.PointF;

import java.util.Map;

public class EdgeDetectResult {

    public static final int SUCCESS = 0;
    public static final int MODEL_PREPARE_ERROR = -1;
    public static final int GET_INPUT_ERROR = -2;
    public static final int DETECT_NULL = -3;
    public static final int UNKNOWN = -4;
    public static final int LOAD_SO_FAIL = -5;
    /**
     * The runtime constants apply to the runtime field, so sharing the value 0 with SUCCESS does
     * not clash.
     */
    public static final int RUNTIME_QUARKIT = 0;
    public static final int RUNTIME_WALLE = 1;

    public PointF[] points;
    public Map<String, String> extras;
    public int resultCode;
    public int runtime = RUNTIME_QUARKIT;

}
