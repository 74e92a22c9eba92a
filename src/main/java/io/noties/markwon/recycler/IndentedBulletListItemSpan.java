/*
 * Draws the list bullet in the leading margin of the first line of its own item. The span copies
 * the text paint and applies the list item style to the copy. It centres the bullet horizontally
 * in the last block-margin slot of its depth and vertically on the middle of the text. Depth 0
 * draws a filled circle, depth 1 a stroked circle and any deeper level a filled square.
 */
package io.noties.markwon.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.utils.LeadingMarginUtils;

/**
 * The bullet span that IndentedListItemSpanFactory makes, on the served Markwon (the other version,
 * tongyi.noties.markwon.recycler.IndentedBulletListItemSpan, draws the same on the relocated one).
 * Each nesting level adds one block margin.
 */
public class IndentedBulletListItemSpan implements LeadingMarginSpan {

    /**
     * True only on API 24 and 25, where the bounds are computed from the layout edge instead of
     * from x.
     */
    private static final boolean isAndroidNougat =
            Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;

    // The served ObjectsPool is package-private; it hands out these same new objects.
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ovalBounds = new RectF();
    private final Rect rectBounds = new Rect();

    private final MarkwonTheme theme;
    private final int depth;

    public IndentedBulletListItemSpan(@NonNull MarkwonTheme theme, @IntRange(from = 0) int depth) {
        this.theme = theme;
        this.depth = depth;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // For example, block margin 24 and depth 1 give a margin of 48.
        return theme.getBlockMargin() * (depth + 1);
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline,
                                  int bottom, CharSequence text, int start, int end, boolean first,
                                  Layout layout) {
        if (!first || !LeadingMarginUtils.selfStart(start, text, this)) {
            return;
        }
        // Styling a private copy leaves the text paint passed in unchanged.
        this.paint.set(paint);
        theme.applyListItemStyle(this.paint);

        final int save = canvas.save();
        try {
            final int width = theme.getBlockMargin();
            final int height = (int) (this.paint.descent() - this.paint.ascent() + .5F);
            final int bulletWidth = theme.getBulletWidth(height);
            // centred in the last block slot of this depth
            final int bulletDimen = (width - bulletWidth) / 2 + (getLeadingMargin(true) - width);

            final int l;
            final int r;
            if (isAndroidNougat) {
                // For dir > 0 this makes l equal bulletDimen. For dir < 0 it makes l equal layout
                // width − bulletDimen − bulletWidth.
                final int hack = dir < 0 ? x - layout.getWidth() : -x;
                final int start0 = x + bulletDimen * dir;
                final int end0 = start0 + bulletWidth * dir;
                l = Math.min(start0, end0) + (hack * dir);
                r = Math.max(start0, end0) + (hack * dir);
            } else {
                l = dir > 0 ? x + bulletDimen : x - getLeadingMargin(true) + (width - bulletWidth) / 2;
                r = l + bulletWidth;
            }

            // ascent is negative, so baseline plus half of descent + ascent is the middle of the
            // text, and half the bullet width above that is the top.
            final int t = baseline + ((int) ((this.paint.descent() + this.paint.ascent()) / 2F + 0.5F)) - bulletWidth / 2;
            final int b = t + bulletWidth;
            // A quarter of the width is cut from each side, so the 8-wide example draws from 34 to
            // 38.
            final float padding = (float) (r - l) / 4F;

            if (depth == 0 || depth == 1) {
                ovalBounds.set((int) (l + padding), (int) (t + padding), (int) (r - padding), (int) (b - padding));
                this.paint.setStyle(depth == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawOval(ovalBounds, this.paint);
            } else {
                rectBounds.set((int) (l + padding), (int) (t + padding), (int) (r - padding), (int) (b - padding));
                this.paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rectBounds, this.paint);
            }
        } finally {
            canvas.restoreToCount(save);
        }
    }
}
