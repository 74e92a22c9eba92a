/*
 * Shrinks ViewPager pages as they leave the center, from full size at position 0 down to three
 * quarters one page away.
 */
package com.alrivik.ui.widget.ultraviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UltraScaleTransformer implements ViewPager.PageTransformer {
    private static transient ISurgeon $surgeonFlag;

    private static final float minScale = 0.75f;

    static {
        ReportUtil.addClassCallTime(1038510051);
    }

    @Override
    public void transformPage(View view, float position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, position});
            return;
        }

        int pageWidth = view.getWidth();

        // At position -0.5 or 0.5 this is 0.5*0.25+0.75 = 0.875. Pages past position 1 on the
        // right are left as they were.
        float scale = (1 - Math.abs(position)) * (1 - minScale) + minScale;

        if (position < 0) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else if (position == 0) {
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
