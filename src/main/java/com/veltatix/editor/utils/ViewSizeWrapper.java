/*
 * Drives the size, margins, scale and translation of a pair of views, with imageHolderView
 * following rView. Width and height are read and written only on rView's layout params. Margins,
 * scale, translation and pivot are written to both views but read from rView alone. Setting a
 * translation first moves both pivots, so that scaling stays centred on rView's untranslated
 * middle. Every method first checks $surgeonFlag and, when InstrumentAPI.support accepts it for
 * that method's key, returns the result of surgeon$dispatch instead.
 */
package com.veltatix.editor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class ViewSizeWrapper {
    /**
     * Assigned only in the constructor; it receives the same margins, scale, translation and
     * pivots as rView, but this class never sets its size.
     */
    private View imageHolderView;
    private final View rView;

    static {
        ReportUtil.addClassCallTime(177331168);
    }

    /**
     * Neither view is checked for null; each setter dereferences them directly.
     */
    public ViewSizeWrapper(View rView, View imageHolderView) {
        this.rView = rView;
        this.imageHolderView = imageHolderView;
    }

    private static transient ISurgeon $surgeonFlag;

    public int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        // Returns the layout param, which can be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather
        // than pixels; only updatePivotX uses the measured width.
        return rView.getLayoutParams().width;
    }

    public void setWidth(int width) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(width)});
            return;
        }
        // Changing the params object does nothing visible until requestLayout asks for a new
        // layout pass.
        rView.getLayoutParams().width = width;
        rView.requestLayout();
    }

    public int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return rView.getLayoutParams().height;
    }

    public void setHeight(int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(height)});
            return;
        }
        // Height is set on rView only; imageHolderView keeps its own height.
        rView.getLayoutParams().height = height;
        rView.requestLayout();
    }

    public int getTopMargin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        ViewGroup.LayoutParams layoutParams = rView.getLayoutParams();
        // Only RelativeLayout params carry the margin read here; any other params type reads as 0.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            return ((RelativeLayout.LayoutParams) layoutParams).topMargin;
        }
        return 0;
    }

    public void setTopMargin(int topMargin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(topMargin)});
            return;
        }
        ViewGroup.LayoutParams layoutParams = rView.getLayoutParams();
        // The type test on rView's params also decides whether imageHolderView's params are cast,
        // so both views are expected to have RelativeLayout params.
        boolean flag = layoutParams instanceof RelativeLayout.LayoutParams;
        if (flag) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = topMargin;
        }
        // Both views get a layout request even when no margin was written.
        rView.requestLayout();
        ViewGroup.LayoutParams holderLayoutParams = imageHolderView.getLayoutParams();
        if (flag) {
            ((RelativeLayout.LayoutParams) holderLayoutParams).topMargin = topMargin;
        }
        imageHolderView.requestLayout();
    }

    public int getBottomMargin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        ViewGroup.LayoutParams layoutParams = rView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            return ((RelativeLayout.LayoutParams) layoutParams).bottomMargin;
        }
        return 0;
    }

    public void setBottomMargin(int bottomMargin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(bottomMargin)});
            return;
        }
        ViewGroup.LayoutParams layoutParams = rView.getLayoutParams();
        // Same rule as setTopMargin: rView's params type decides the cast for both views.
        boolean flag = layoutParams instanceof RelativeLayout.LayoutParams;
        if (flag) {
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = bottomMargin;
        }
        rView.requestLayout();
        ViewGroup.LayoutParams holderLayoutParams = imageHolderView.getLayoutParams();
        if (flag) {
            ((RelativeLayout.LayoutParams) holderLayoutParams).bottomMargin = bottomMargin;
        }
        imageHolderView.requestLayout();
    }

    public float getScale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Float) surgeon.surgeon$dispatch("9", new Object[]{this})).floatValue();
        }
        // Only the X scale is read; setScale always writes X and Y together, so the two match
        // unless something else changes one of them.
        return this.rView.getScaleX();
    }

    public void setScale(float scale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Float.valueOf(scale)});
            return;
        }
        // Both axes of both views get the same scale, so the two views stay the same visual size.
        this.rView.setScaleX(scale);
        this.rView.setScaleY(scale);
        this.imageHolderView.setScaleX(scale);
        this.imageHolderView.setScaleY(scale);
    }

    public float getTranslationX() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return ((Float) surgeon.surgeon$dispatch("13", new Object[]{this})).floatValue();
        }
        return this.rView.getTranslationX();
    }

    public void setTranslationX(float translationX) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, Float.valueOf(translationX)});
            return;
        }
        // Moves the pivot before the translation is applied, so the next draw uses both new values
        // together.
        updatePivotX(translationX);
        this.rView.setTranslationX(translationX);
        this.imageHolderView.setTranslationX(translationX);
    }

    public void updatePivotX(float translationX) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, Float.valueOf(translationX)});
            return;
        }
        // Width is 0 before the first layout, so the pivot is left unchanged until rView has been
        // measured.
        if (rView.getWidth() > 0) {
            // On screen the pivot sits at left + translation + pivot, so width / 2 - translation
            // keeps it on the untranslated centre, e.g. width 400 and translation 50 give 150, on
            // screen at left + 200.
            float pivotX = rView.getWidth() / 2f - translationX;
            this.rView.setPivotX(pivotX);
            // imageHolderView takes the same pivot, computed from rView's width, not its own.
            this.imageHolderView.setPivotX(pivotX);
        }
    }

    public float getTranslationY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return ((Float) surgeon.surgeon$dispatch("16", new Object[]{this})).floatValue();
        }
        return this.rView.getTranslationY();
    }

    public void setTranslationY(float translationY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, Float.valueOf(translationY)});
            return;
        }
        updatePivotY(translationY);
        this.rView.setTranslationY(translationY);
        this.imageHolderView.setTranslationY(translationY);
    }

    public void updatePivotY(float translationY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, Float.valueOf(translationY)});
            return;
        }
        if (rView.getHeight() > 0) {
            // Same rule vertically, e.g. height 300 and translation -30 give 180, on screen at top
            // + 150.
            float pivotY = rView.getHeight() / 2f - translationY;
            this.rView.setPivotY(pivotY);
            this.imageHolderView.setPivotY(pivotY);
        }
    }
}
