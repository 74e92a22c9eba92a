/*
 * Wheel view of evenly spaced numbers, filled only through setRange. The int and float forms of
 * setRange both order the bounds, step up from the smaller one, and hand the list to
 * WheelView.setData. Calling setData directly works only in the layout editor, where it loads ten
 * preview numbers, and throws elsewhere. As in the sibling views, each method can be diverted to a
 * surgeon dispatch.
 */
package com.aliyun.tongyi.camerax.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class NumberWheelView extends WheelView{
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(607195886);
    }

    public NumberWheelView(Context context) {
        super(context);
    }

    public NumberWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<?> generatePreviewData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<?>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            list.add(i);
        }
        return list;
    }

    @Deprecated
    @Override
    public void setData(List<?> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        if (isInEditMode()) {
            super.setData(generatePreviewData());
        } else {
            // Callers outside the editor must go through setRange.
            throw new UnsupportedOperationException("Use setRange instead");
        }
    }

    public void setRange(int min, int max, int step) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, min, max, step});
            return;
        }
        // Bounds may arrive in either order; setRange(10, 0, 3) behaves like setRange(0, 10, 3).
        int minValue = Math.min(min, max);
        int maxValue = Math.max(min, max);
        // Capacity hint only: for 0 to 10 step 3 it is 3, while the loop adds 0, 3, 6, 9, four
        // items. An int step of 0 throws ArithmeticException here.
        int count = (maxValue - minValue) / step;
        List<Integer> newData = new ArrayList<>(count);
        // The upper bound is included only when a step lands on it exactly.
        for (int i = minValue; i <= maxValue; i += step) {
            newData.add(i);
        }

        super.setData(newData);
    }

    public void setRange(float min, float max, float step) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, min, max, step});
            return;
        }
        float minValue = Math.min(min, max);
        float maxValue = Math.max(min, max);
        // With 0 to 2 step 0.5 the hint is 4, and the loop adds 0, 0.5, 1, 1.5 and 2.
        int count = (int) ((maxValue - minValue) / step);
        List<Float> newData = new ArrayList<>(count);
        // Each value is the sum of the earlier steps, so it carries their float rounding, and the
        // last one is kept only while it stays at or below max.
        for (float i = minValue; i <= maxValue; i += step) {
            newData.add(i);
        }

        super.setData(newData);
    }
}
