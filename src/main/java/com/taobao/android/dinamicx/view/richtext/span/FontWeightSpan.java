/*
 * A text span that sets the typeface for a font-weight level and italic flag, both while measuring
 * and while drawing. The weight level is first mapped to a CSS-style weight, and FontUtil is asked
 * for a matching typeface. Applying it in both passes keeps the measured width in line with the
 * drawn glyphs.
 */
package com.taobao.android.dinamicx.view.richtext.span;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.taobao.android.dinamicx.util.FontUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FontWeightSpan extends MetricAffectingSpan {
    private final int mWeight;
    private final boolean mIsItalic;

    static {
        ReportUtil.addClassCallTime(1916405303);
    }

    public FontWeightSpan(int weight, boolean isItalic) {
        mWeight = weight;
        mIsItalic = isItalic;
    }

    /**
     * Acts only on API level 28 (Android P) and above; on older systems the paint is left
     * unchanged, so the text keeps its surrounding typeface.
     */
    private void applyFontWeight(TextPaint paint) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            Typeface typeface = FontUtil.getInstance().getWeightTypeface(getFontWeightValue(mWeight), mIsItalic);
            paint.setTypeface(typeface);
        }
    }
    @Override
    public void updateDrawState(TextPaint tp) {
        applyFontWeight(tp);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        applyFontWeight(p);
    }

    /**
     * Maps levels 1 to 8 onto CSS weights, skipping 400: for example, 3 gives 300 and 4 gives 500.
     * Any other value, including 0 or a negative level, falls through to the default of 400.
     */
    private int getFontWeightValue(int weight) {
        int cssFontWeight=400;
        switch (weight){
            case 1:
                cssFontWeight=100;
                break;
            case 2:
                cssFontWeight=200;
                break;
            case 3:
                cssFontWeight=300;
                break;
            case 4:
                cssFontWeight=500;
                break;
            case 5:
                cssFontWeight=600;
                break;
            case 6:
                cssFontWeight=700;
                break;
            case 7:
                cssFontWeight=800;
                break;
            case 8:
                cssFontWeight=900;
                break;
        }
        return cssFontWeight;
    }
}
