/*
 * A replacement span that takes up a fixed horizontal width and draws nothing, leaving a blank gap
 * of that width in the text.
 */
package com.taobao.android.dinamicx.view.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EmptyPlaceSpan extends ReplacementSpan {
    private final int mWidth;

    static {
        ReportUtil.addClassCallTime(1286102247);
    }

    public EmptyPlaceSpan(int width) {
        mWidth = width;
    }

    /**
     * The width reported here is the only space the span claims, whatever the replaced characters
     * are; fm is left untouched, so the span does not change the line's height.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        return mWidth;
    }

    /**
     * Empty body: the replaced characters are not painted, so only the gap remains visible.
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

    }
}
