/*
 * Draws a bullet in the leading margin of a list item's first line, indented by one block margin
 * per nesting level. getLeadingMargin reserves (depth + 1) block margins, and drawLeadingMargin
 * uses that same value to skip the outer slots. drawLeadingMargin copies the incoming paint into
 * this span's own Paint and applies the theme's list style. It then works out a square bullet box,
 * centred in the innermost slot and on the text's vertical mid-line, and draws a filled circle at
 * depth 0, an outlined circle at depth 1 and a filled square deeper. Whenever
 * InstrumentAPI.support returns true for a method's key, that method passes its arguments to
 * $surgeonFlag instead of running its own body.
 */
package tongyi.noties.markwon.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import tongyi.noties.markwon.core.MarkwonTheme;
import tongyi.noties.markwon.core.spans.ObjectsPool;
import tongyi.noties.markwon.utils.LeadingMarginUtils;

public class IndentedBulletListItemSpan implements LeadingMarginSpan {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(73514160);
    }

    /**
     * Drawing objects from ObjectsPool, kept in fields. this.paint is reset from the layout's
     * paint on every draw, so style changes made here never touch the paint passed in.
     */
    private final Paint paint = ObjectsPool.paint();
    private final RectF ovalBounds = ObjectsPool.rectF();
    private final Rect rectBounds = ObjectsPool.rect();

    private MarkwonTheme theme;

    private final int depth;

    /**
     * Set once when the class loads, from SDK_INT, and read on every draw to pick the Nougat
     * positioning branch.
     */
    private static final boolean isAndroidNougat;

    static {
        final int v = Build.VERSION.SDK_INT;
        // note that we've got to check either 24 or 25, as both versions are identified as Android Nougat
        if (24 == v || 25 == v) {
            isAndroidNougat = true;
        } else {
            isAndroidNougat = false;
        }
    }

    public IndentedBulletListItemSpan(
            @NonNull MarkwonTheme theme,
            @IntRange(from = 0) int depth) {
        this.theme = theme;
        this.depth = depth;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(first)})).intValue();
        }
        // Example: with a block margin of 24 px, depth 0 reserves 24 px and depth 2 reserves 72
        // px.
        return theme.getBlockMargin() * (depth + 1);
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

        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, canvas, paint, Integer.valueOf(x), Integer.valueOf(dir), Integer.valueOf(top), Integer.valueOf(baseline), Integer.valueOf(bottom), text, Integer.valueOf(start), Integer.valueOf(end), Boolean.valueOf(first), layout});
        } else if (first) {

            // Only the first line draws, and only when LeadingMarginUtils.selfStart accepts this
            // span for the line's start offset, so a long item gets exactly one bullet.
            if (LeadingMarginUtils.selfStart(start, text, this)) {

                this.paint.set(paint);
                theme.applyListItemStyle(this.paint);

                // The saved count is restored in finally, so the canvas stays balanced even if a
                // draw call throws.
                final int save = canvas.save();
                try {
                    final int width = theme.getBlockMargin();
                    // Line height from the themed font metrics, rounded to the nearest pixel; the
                    // theme sizes the bullet from it.
                    final int height = (int) (this.paint.descent() - this.paint.ascent() + .5F);
                    final int bulletWidth = theme.getBulletWidth(height);
                    // Offset from x to the bullet's near edge: it centres the bullet in the last
                    // block slot, then skips the depth outer slots. Example: width 24, bulletWidth
                    // 8, depth 1 gives (24 - 8) / 2 + (48 - 24) = 8 + 24 = 32.
                    final int bulletDimen = (width - bulletWidth) / 2 + (getLeadingMargin(true) - width);

                    final int l;
                    final int r;
                    // On API 24/25, hack cancels x and anchors the bullet to the layout edge. For
                    // dir > 0 this gives l = bulletDimen whatever x is. For dir <
                    // 0 it is measured from layout.getWidth().
                    if (isAndroidNougat) {

                        // On Nougat the bullet position is shifted by the direction

                        final int hack;
                        if (dir < 0) {
                            hack = x - layout.getWidth();
                        } else {
                            hack = -x;
                        }

                        // start0 and end0 step along dir, so in RTL end0 is left of start0; min
                        // and max below put them back in left-to-right order.
                        final int start0 = x + bulletDimen * dir;
                        final int end0 = start0 + bulletWidth * dir;

                        l = Math.min(start0, end0) + (hack * dir);
                        r = Math.max(start0, end0) + (hack * dir);

                    } else {

                        // In RTL, x is the right edge of the margin, so the bullet is measured
                        // leftwards from it.
                        if (dir > 0) {
                            l = x + bulletDimen;
                        } else {
                            // Example: x = 300, bulletDimen = 32, bulletWidth = 8 gives l = 260
                            // and r = 268.
                            l = x - bulletDimen - bulletWidth;
                        }

                        r = l + bulletWidth;
                    }

                    // (descent + ascent) / 2 is the glyphs' mid-line relative to the baseline,
                    // usually negative. Example: ascent -20 and descent 6 give -7, and adding 0.5
                    // then casting truncates to -6. With baseline 100 and bulletWidth 8, t = 100 -
                    // 6 - 4 = 90 and b = 98.
                    final int t = baseline + ((int) ((this.paint.descent() + this.paint.ascent()) / 2F + 0.5F)) - bulletWidth / 2;
                    final int b = t + bulletWidth;

                    // A quarter of the box width is cut from each side, so the drawn mark is half
                    // the box. Example: bulletWidth 8 gives padding 2 and a 4 px mark.
                    final float padding = (float) (r - l) / 4F;

                    // Depth picks the marker: 0 is a filled circle, 1 is an outlined circle, and
                    // any larger depth is a filled square.
                    switch (depth) {
                        case 0:
                        case 1:
                            ovalBounds.set((int) (l + padding), (int) (t + padding), (int) (r - padding), (int) (b - padding));

                            final Paint.Style style;
                            if (depth == 0) {
                                style = Paint.Style.FILL;
                            } else {
                                style = Paint.Style.STROKE;
                            }

                            this.paint.setStyle(style);
                            canvas.drawOval(ovalBounds, this.paint);
                            break;
                        default:
                            rectBounds.set((int) (l + padding), (int) (t + padding), (int) (r - padding), (int) (b - padding));

                            this.paint.setStyle(Paint.Style.FILL);
                            canvas.drawRect(rectBounds, this.paint);
                            break;
                    }
                } finally {
                    canvas.restoreToCount(save);
                }
            }
        }
    }
}
