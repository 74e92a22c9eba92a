/*
 * Builds Android drawables in code: a checked/enabled selector for check boxes, a two-entry
 * selector for one state set with a default, and a rounded, stroked solid shape of a given size.
 */
package com.taobao.android.dinamicx.widget.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXDrawableTools {
    public static final int[] STATE_CHECKED = new int[]{
            android.R.attr.state_checked
    };

    static {
        ReportUtil.addClassCallTime(1666450700);
    }

    public static StateListDrawable getCheckBoxSelector(Drawable cSD, Drawable uCSD, Drawable cDSD, Drawable uCDSD) {
        StateListDrawable sd = new StateListDrawable();
        // A StateListDrawable uses the first entry whose state set matches, so the disabled
        // entries must come first. For example, a checked but disabled box matches this entry and
        // shows cDSD. If these two entries came after the plain checked and unchecked ones,
        // disabled boxes would show cSD or uCSD instead.
        sd.addState(new int[]{
                android.R.attr.state_checked,
                -android.R.attr.state_enabled,
        }, cDSD);
        sd.addState(new int[]{
                -android.R.attr.state_checked,
                -android.R.attr.state_enabled,
        }, uCDSD);
        sd.addState(new int[]{android.R.attr.state_checked}, cSD);
        sd.addState(new int[]{-android.R.attr.state_checked}, uCSD);

        return sd;
    }

    public static StateListDrawable getSelector(Drawable SD, Drawable DSD, int[] states) {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(states, SD);
        // An empty state set matches every state, so DSD is the fallback when states does not
        // match. It must stay the last entry, or it would hide SD.
        sd.addState(new int[]{}, DSD);

        return sd;
    }

    public static GradientDrawable getShape(int strokeSize, int strokeColor, int radius, int color, int width, int height) {
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(strokeSize, strokeColor);
        shape.setCornerRadius(radius);
        shape.setColor(color);
        shape.setSize(width, height);
        return shape;
    }
}
