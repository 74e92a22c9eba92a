package io.noties.markwon.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.utils.LeadingMarginUtils;

/**
 * The ordered-list span that IndentedListItemSpanFactory makes, on the served Markwon (the other
 * version, tongyi.noties.markwon.recycler.IndentedOrderListItemSpan, draws the same on the relocated
 * one). The number is right-aligned in the last block slot of its depth.
 */
public class IndentedOrderListItemSpan implements LeadingMarginSpan {

    private final MarkwonTheme theme;
    private final String text;
    private final int depth;

    // The served ObjectsPool is package-private; it hands out this same new object.
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // the number width last drawn, so a wide number widens the margin too
    private int textWidth;

    public IndentedOrderListItemSpan(@NonNull MarkwonTheme theme, @NonNull String text,
                                     @IntRange(from = 0) int depth) {
        this.theme = theme;
        this.text = text;
        this.depth = depth;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return Math.max(textWidth, theme.getBlockMargin()) + theme.getBlockMargin() * depth;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline,
                                  int bottom, CharSequence text, int start, int end, boolean first,
                                  Layout layout) {
        if (!first || !LeadingMarginUtils.selfStart(start, text, this)) {
            return;
        }
        this.paint.set(paint);
        theme.applyListItemStyle(this.paint);

        final int textWidth = (int) (this.paint.measureText(this.text) + .5F);
        this.textWidth = textWidth;
        // a number wider than the block margin widens the slot
        final int width = Math.max(textWidth, theme.getBlockMargin());

        final int textX;
        if (dir > 0) {
            textX = x + (width * dir) - textWidth + (getLeadingMargin(true) - width);
        } else {
            textX = x + (width * dir) + (width - textWidth) - (getLeadingMargin(true) - width);
        }
        canvas.drawText(this.text, textX, baseline, this.paint);
    }
}
