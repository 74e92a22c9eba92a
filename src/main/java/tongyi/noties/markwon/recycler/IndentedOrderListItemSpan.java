/*
 * Draws an ordered list item's number text in the leading margin, right-aligned at the end of the
 * item's margin. The margin holds depth block margins of indentation plus a number slot at least
 * one block margin wide. measureSpans measures each span's text with a TextView's paint and stores
 * textWidth, so getLeadingMargin can reserve room for a wide number before drawing. Until it runs,
 * textWidth is 0 and the slot is one block margin. drawLeadingMargin measures again with the
 * themed paint and updates textWidth, which later layouts then use.
 */
package tongyi.noties.markwon.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import tongyi.noties.markwon.core.MarkwonTheme;
import tongyi.noties.markwon.core.spans.ObjectsPool;
import tongyi.noties.markwon.utils.LeadingMarginUtils;

public class IndentedOrderListItemSpan implements LeadingMarginSpan {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(692018281);
    }

    /**
     * Measures the number text of every ordered list span in the given text
     * with the paint of the given TextView.
     */
    public static void measureSpans(
            @NonNull TextView textView,
            @NonNull CharSequence text) {

        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{textView, text});
            return;
        }

        // Plain text carries no spans, so there is nothing to measure.
        if (!(text instanceof Spanned)) {
            return;
        }

        final IndentedOrderListItemSpan[] spans =
                ((Spanned) text).getSpans(0, text.length(), IndentedOrderListItemSpan.class);

        if (spans != null) {

            final Paint paint = textView.getPaint();
            for (IndentedOrderListItemSpan span : spans) {
                // Rounded to the nearest pixel and stored even when smaller than the block margin;
                // the max in getLeadingMargin covers that case.
                span.textWidth = (int) (paint.measureText(span.text) + .5F);
            }
        }
    }

    private final MarkwonTheme theme;

    private final int depth;
    private final String text;

    private final Paint paint = ObjectsPool.paint();

    public IndentedOrderListItemSpan(
            @NonNull MarkwonTheme theme,
            @NonNull String text,
            @IntRange(from = 0) int depth) {
        this.theme = theme;
        this.text = text;
        this.depth = depth;
    }

    /**
     * 0 until measured; a draw resets it to 0 when the text fits in one block margin.
     */
    private int textWidth;

    @Override
    public int getLeadingMargin(boolean first) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(first)})).intValue();
        }
        // Example: block margin 24 and depth 1 give 30 + 24 = 54 when textWidth is 30, and 24 + 24
        // = 48 when textWidth is 0.
        return Math.max(textWidth, theme.getBlockMargin()) + theme.getBlockMargin() * depth;
    }

    @Override
    public void drawLeadingMargin(
            Canvas canvas,
            Paint paint,
            int x,
            int dir,
            int top,
            int baseline,
            int bottom,
            CharSequence text,
            int start,
            int end,
            boolean first,
            Layout layout) {

        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, canvas, paint, Integer.valueOf(x), Integer.valueOf(dir), Integer.valueOf(top), Integer.valueOf(baseline), Integer.valueOf(bottom), text, Integer.valueOf(start), Integer.valueOf(end), Boolean.valueOf(first), layout});
        } else if (first) {

            if (LeadingMarginUtils.selfStart(start, text, this)) {

                this.paint.set(paint);
                theme.applyListItemStyle(this.paint);

                final int textWidth = (int) (this.paint.measureText(this.text) + .5F);

                // the number text widens the block when it does not fit into the default width
                final int width;

                final int defaultWidth = theme.getBlockMargin();
                if (textWidth > defaultWidth) {
                    width = textWidth;
                    // Writing the width here means the getLeadingMargin call below, and later
                    // layouts, use the themed measurement.
                    this.textWidth = width;
                } else {
                    width = defaultWidth;
                    this.textWidth = 0;
                }

                final int textX;

                if (dir > 0) {
                    // The text ends exactly at the margin's inner edge. Example: x = 0, width 30,
                    // textWidth 30, depth 1 (margin 54) gives 0 + 30 - 30 + 24 = 24, so the text
                    // spans 24 to 54. A narrow text with width 24, textWidth 10 and margin 48
                    // gives 38, so it spans 38 to 48.
                    textX = x + (width * dir) - textWidth + (getLeadingMargin(true) - width);
                } else {
                    final int padding = width - textWidth;
                    // With dir = -1 this reduces to x - textWidth minus the outer depth slots, so
                    // the text ends at x shifted by the depth indentation.
                    textX = x + (width * dir) + padding + (getLeadingMargin(true) - width) * dir;
                }

                // Drawn at the line's baseline with the themed paint, not the layout's paint.
                canvas.drawText(this.text, textX, baseline, this.paint);
            }
        }
    }
}
