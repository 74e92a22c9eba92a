/*
 * Makes a horizontal ViewPager look vertical. Each page cancels its sideways paging offset and is
 * moved by the same fraction of its height instead, and the last vertical offset is kept.
 */
package com.alrivik.ui.widget.ultraviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UltraVerticalTransformer implements ViewPager.PageTransformer {
    private static transient ISurgeon $surgeonFlag;

    private float translationY;

    static {
        ReportUtil.addClassCallTime(666197438);
    }

    /**
     * Returns the offset for whichever page transformPage handled last, not for any particular
     * page.
     */
    public float getTranslationY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Float) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return translationY;
    }

    @Override
    public void transformPage(View view, float position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, position});
            return;
        }
        // At position 1 the page moves one width left, back onto the current slot, and one height
        // down.
        view.setTranslationX(view.getWidth() * -position);
        translationY = position * view.getHeight();
        view.setTranslationY(translationY);
    }
}
