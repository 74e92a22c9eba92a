/*
 * Gives ViewPager pages a depth effect. A page shrinks from full size toward half size and turns
 * about its vertical axis as it moves off center, while it is pulled back toward the center by
 * part of its width. Pages on the left turn one way and pages on the right turn the other way.
 */
package com.alrivik.ui.widget.ultraviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UltraDepthScaleTransformer implements ViewPager.PageTransformer {
    private static transient ISurgeon $surgeonFlag;

    private static final float minScale = 0.5f;
    private static final float maxRotation = 30f;

    static {
        ReportUtil.addClassCallTime(155250632);
    }

    @Override
    public void transformPage(View view, float position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, position});
            return;
        }

        // Scale falls linearly from 1 at position 0 to minScale at distance 1, and rotation grows
        // toward maxRotation. At position -0.5 this gives scale 0.5*0.5+0.5 = 0.75, a turn of 15
        // degrees and a shift of 0.095 of the width to the right.
        float scale = (1 - Math.abs(position)) * (1 - minScale) + minScale;
        float rotation = maxRotation * Math.abs(position);

        if (position <= 0f) {
            view.setTranslationX(view.getWidth() * -position * 0.19f);
            view.setPivotY(view.getHeight() * 0.5f);
            view.setPivotX(view.getWidth() * 0.5f);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotationY(rotation);
        } else if (position <= 1f) {
            view.setTranslationX(view.getWidth() * -position * 0.19f);
            view.setPivotY(view.getHeight() * 0.5f);
            view.setPivotX(view.getWidth() * 0.5f);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setRotationY(-rotation);
        }
    }
}
