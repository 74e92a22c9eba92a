/*
 * Converts dp values to pixels using the density of an Application stored once by init, and builds
 * solid-colour ShapeDrawables with per-corner radii; init must run before any conversion.
 */
package com.bririlin.qieditorui.utils;

import android.app.Application;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import androidx.annotation.RestrictTo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class QIResHelper {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set by init; getDensity reads it, so a conversion before init has no application to read.
     */
    private static Application application;

    static {
        ReportUtil.addClassCallTime(2022817311);
    }

    private static int toPixelRounded(float dp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{dp});
        }
        // Rounds half up for non-negative values: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // which truncates to 28.
        return (int) (dp * getDensity() + 0.5F);
    }

    public static float toPixelFloat(float dp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Float) surgeon.surgeon$dispatch("3", new Object[]{dp});
        }
        // The unrounded product, for callers that need sub-pixel precision.
        return dp * getDensity();
    }

    public static int toPixel(float dp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{dp});
        }
        return toPixelRounded(dp);
    }

    public static float getDensity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Float) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        return application.getResources().getDisplayMetrics().density;
    }

    public static ShapeDrawable createRoundRectDrawable(int radius, int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (ShapeDrawable) surgeon.surgeon$dispatch("6", new Object[]{radius, color});
        }
        return createCornerRoundRectDrawable(radius, radius, radius, radius, color);
    }

    public static ShapeDrawable createCornerRoundRectDrawable(int topLeftRadius, int topRightRadius,
                                                              int bottomRightRadius, int bottomLeftRadius, int fillColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (ShapeDrawable) surgeon.surgeon$dispatch("7", new Object[]{topLeftRadius, topRightRadius,
                    bottomRightRadius, bottomLeftRadius, fillColor});
        }
        // The outer radii array holds x/y pairs for each corner, clockwise from top-left; null
        // inset and inner radii give a solid, unhollowed shape.
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius,
                bottomLeftRadius}, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable();
        bgDrawable.setShape(roundRectShape);
        bgDrawable.getPaint().setColor(fillColor);
        return bgDrawable;
    }

    public static void init(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{application});
            return;
        }
        // The first application stored is kept, and later calls change nothing.
        if (QIResHelper.application != null) return;
        QIResHelper.application = application;
    }
}
