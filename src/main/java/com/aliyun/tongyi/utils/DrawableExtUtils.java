/*
 * Builds state-dependent drawables and color lists for Android views. The drawable builders
 * register one specific state entry followed by a catch-all entry with an empty state set. The two
 * color-list builders pair state arrays with colors and hand them to toColorStateList, which
 * splits the pairs into the parallel arrays ColorStateList requires. Each method first checks
 * InstrumentAPI for its key and returns the $surgeonFlag dispatcher's result when that key is
 * supported.
 */
package com.aliyun.tongyi.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.DrawableUtils;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DrawableExtUtils {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final DrawableExtUtils INSTANCE;

    static {
        ReportUtil.addClassCallTime(162737984);
        INSTANCE = new DrawableExtUtils();
    }

    private DrawableExtUtils() {
    }

    @NotNull
    public final StateListDrawable createSelectorBackground(int normalColor, int selectedColor, int cornerRadius) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (StateListDrawable) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(normalColor), Integer.valueOf(selectedColor), Integer.valueOf(cornerRadius)});
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The integer radius is widened to float for DrawableUtils, so 8 becomes 8.0f. Both states
        // share it, so the shape keeps its corners when the state changes.
        float radius = cornerRadius;
        GradientDrawable normalDrawable = DrawableUtils.createRoundRectDrawable(normalColor, radius);
        GradientDrawable selectedDrawable = DrawableUtils.createRoundRectDrawable(selectedColor, radius);
        // StateListDrawable uses the first entry whose states match, and an empty state array
        // matches every state. The catch-all must therefore be added last, or it would hide the
        // specific entry.
        stateListDrawable.addState(new int[]{16842913}, selectedDrawable);
        stateListDrawable.addState(new int[0], normalDrawable);
        return stateListDrawable;
    }

    @NotNull
    public final StateListDrawable createSelectorDrawable(@Nullable Drawable normalDraw, @Nullable Drawable selectedDraw) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (StateListDrawable) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, normalDraw, selectedDraw});
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Same ordering rule as createSelectorBackground: the specific entry goes first and the
        // empty-state fallback goes last.
        stateListDrawable.addState(new int[]{16842913}, selectedDraw);
        stateListDrawable.addState(new int[0], normalDraw);
        return stateListDrawable;
    }

    /**
     * The parameter order here is the specific color first and the normal color second, which is
     * the reverse of createSelectorBackground, so swapping arguments silently swaps the colors.
     */
    @NotNull
    public final ColorStateList createSelectorColorList(int selectedColor, int normalColor) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (ColorStateList) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(selectedColor), Integer.valueOf(normalColor)});
        }
        return toColorStateList(TuplesKt.to(new int[]{16842913}, Integer.valueOf(selectedColor)), TuplesKt.to(new int[0], Integer.valueOf(normalColor)));
    }

    @NotNull
    public final ColorStateList createDisabledColorList(int disabledColor, int normalColor) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (ColorStateList) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(disabledColor), Integer.valueOf(normalColor)});
        }
        // A negative state value matches when that state is absent. The first color therefore
        // applies whenever the view lacks that state, and the catch-all applies otherwise.
        return toColorStateList(TuplesKt.to(new int[]{-16842910}, Integer.valueOf(disabledColor)), TuplesKt.to(new int[0], Integer.valueOf(normalColor)));
    }

    /**
     * Entry j of states and of colors come from the same pair, which keeps the two arrays aligned:
     * two pairs give two state arrays and two colors. ColorStateList takes the first matching
     * entry, so the order in which callers pass pairs decides priority.
     */
    private final ColorStateList toColorStateList(Pair<int[], Integer>... pairs) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ColorStateList) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, pairs});
        }
        // Only the outer dimension is allocated, because each state array is taken as it is from
        // its pair and may have any length, including zero.
        int[][] states = new int[pairs.length][];
        int length = pairs.length;
        int i = 0;
        int j = 0;
        while (j < length) {
            states[j] = pairs[j].getFirst();
            j++;
        }
        int[] colors = new int[pairs.length];
        int colorCount = pairs.length;
        while (i < colorCount) {
            // Each Integer is unboxed here. Both callers build it with Integer.valueOf, so it is
            // never null on those paths.
            colors[i] = pairs[i].getSecond().intValue();
            i++;
        }
        return new ColorStateList(states, colors);
    }
}
