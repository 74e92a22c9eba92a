/*
 * An underline span whose drawing is left entirely to the standard UnderlineSpan, built with a
 * color value it keeps in a field.
 */
package com.taobao.android.dinamicx.view.richtext.span;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CloneableUnderlineSpan extends UnderlineSpan implements PublicCloneable{

    private static final int UNDERLINE_WIDTH = 4;

    private int mColor;

    static {
        ReportUtil.addClassCallTime(1573318749);
        ReportUtil.addClassCallTime(76160211);
    }

    public CloneableUnderlineSpan(int color) {
        mColor = color;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        // Delegating to the superclass turns on the paint's underline flag for the spanned range.
        super.updateDrawState(paint);
    }

    @NonNull
    @Override
    public Object clone() {
        return null;
    }
}
