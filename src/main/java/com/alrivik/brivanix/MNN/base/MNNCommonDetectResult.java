/*
 * Holds one detection's output: named float and point arrays, a Bundle for any other values, and
 * an optional bounding box, label and timestamp. The maps and the bundle are final and never null;
 * the other fields start as null or 0.
 */
package com.alrivik.brivanix.MNN.base;

import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class MNNCommonDetectResult {
    static {
        ReportUtil.addClassCallTime(136159117);
    }

    @NonNull
    public final Map<String, float[]> floatArrays = new HashMap<>();
    @NonNull
    public final Map<String, Point[]> pointArrays = new HashMap<>();
    @NonNull
    public final Bundle extras = new Bundle();

    public RectF boundingBox;
    public String label;
    public long timestamp;
}
