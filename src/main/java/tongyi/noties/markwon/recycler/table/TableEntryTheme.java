/*
 * A TableTheme subclass with getters for the table settings its builder stores: cell padding,
 * border widths, border color and row background colors. Only getTableBorderWidth and
 * getBorderColor fall back to values from the given paint, used when the width is negative or the
 * color is 0. Every other getter returns its stored field unchanged. fromTheme rebuilds any
 * TableTheme into this subclass through its builder.
 */
package tongyi.noties.markwon.recycler.table;

import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import tongyi.noties.markwon.ext.tables.TableTheme;
import tongyi.noties.markwon.utils.ColorUtils;

public class TableEntryTheme extends TableTheme {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1430457819);
    }

    @NonNull
    public static TableEntryTheme fromTheme(@NonNull TableTheme theme) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (TableEntryTheme) $surgeonFlag.surgeon$dispatch("1", new Object[]{theme});
        } else {
            // Goes through asBuilder, so a plain TableTheme becomes this subclass with the same
            // settings.
            return new TableEntryTheme(theme.asBuilder());
        }
    }

    protected TableEntryTheme(@NonNull TableTheme.Builder builder) {
        super(builder);
    }

    @Override
    @Px
    public int getTableCellPadding() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).intValue();
        } else {
            // Returned as stored, with no fallback.
            return tableCellPadding;
        }
    }

    /**
     * Zero counts as a real width; only negative values fall back. Example: -1 with a paint stroke
     * width of 1.6 gives (int) (2.1) = 2.
     */
    @Override
    @Px
    public int getTableBorderWidth(@NonNull Paint paint) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, paint})).intValue();
        }

        // a negative width falls back to the paint's stroke width
        return tableBorderWidth < 0
                ? (int) (paint.getStrokeWidth() + .5F)
                : tableBorderWidth;
    }

    /**
     * Unlike getTableBorderWidth, this has no fallback, so a negative stored value is returned as
     * it is.
     */
    public int getHorizontalBorderWidth() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("8", new Object[]{this})).intValue();
        } else {
            return tableHorizontalBorderWidth;
        }
    }

    /**
     * Returned raw, like the horizontal width, with no fallback.
     */
    public int getVerticalBorderWidth() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).intValue();
        } else {
            return tableVerticalBorderWidth;
        }
    }

    @ColorInt
    public int getBorderColor(@NonNull Paint paint) {

        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, paint})).intValue();
        }

        // A stored color of 0 means unset, and the border then uses the paint's color with the
        // fixed alpha 0x4b applied through ColorUtils.applyAlpha.
        return tableBorderColor == 0
                ? ColorUtils.applyAlpha(paint.getColor(), 0x4b)
                : tableBorderColor;
    }

    /**
     * Returned raw; a stored 0 comes back as 0.
     */
    @ColorInt
    public int getHeaderColor() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this})).intValue();
        } else {
            return tableHeaderRowBackgroundColor;
        }
    }

    /**
     * Returned raw, with no fallback.
     */
    @ColorInt
    public int getOddRowColor() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).intValue();
        } else {
            return tableOddRowBackgroundColor;
        }
    }

    /**
     * Returned raw, with no fallback.
     */
    @ColorInt
    public int getEvenRowColor() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).intValue();
        } else {
            return tableEvenRowBackgroundColor;
        }
    }
}
