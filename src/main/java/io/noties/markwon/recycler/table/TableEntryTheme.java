package io.noties.markwon.recycler.table;

import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.noties.markwon.ext.tables.TableTheme;
import io.noties.markwon.utils.ColorUtils;

/**
 * Extended {@link TableTheme} to override theme configuration methods with {@link Paint} as 1st argument
 */
public class TableEntryTheme extends TableTheme {

    static {
        ReportUtil.addClassCallTime(157625120);
    }

    /**
     * @see #create(TableTheme)
     */
    // The library's TableTheme configures no header typeface or cell text colours: they stay unset
    // (null, 0) and the cell keeps its own.
    protected Typeface tableHeaderTextTypeface;
    @ColorInt
    protected int tableHeaderTextColor;
    @ColorInt
    protected int tableRowTextColor;

    protected TableEntryTheme(@NonNull Builder builder) {
        super(builder);
    }

    /**
     * @param theme wrapped instance
     * @return TableEntryTheme with copied configuration from supplied theme
     */
    @NonNull
    public static TableEntryTheme create(@NonNull TableTheme theme) {
        // The configuration is copied through the given theme's builder.
        return new TableEntryTheme(theme.asBuilder());
    }

    /**
     * Returns the configured padding as is, with no fallback.
     */
    @Px
    public int tableCellPaddingHor() {
        return tableCellPadding;
    }

    @Px
    public int tableCellPaddingVer() {
        return tableCellPadding;
    }

    @ColorInt
    public int tableBorderColor(@NonNull Paint paint) {
        final int borderColor = tableBorderColor;
        // A border color of 0 means unset and falls back to the paint's color with alpha 75.
        return borderColor == 0 ? ColorUtils.applyAlpha(paint.getColor(), 75) : borderColor;
    }

    @Px
    @Override
    public int tableBorderWidth(@NonNull Paint paint) {
        final int borderWidth = tableBorderWidth;
        // A negative width means unset and falls back to the paint's stroke width, rounded to the
        // nearest int. For example, a stroke of 1.6 gives 2.
        return borderWidth < 0 ? ((int) (paint.getStrokeWidth() + .5F)) : borderWidth;
    }

    public Typeface tableHeaderTextTypeface() {
        return tableHeaderTextTypeface;
    }

    @ColorInt
    public int tableHeaderTextColor() {
        return tableHeaderTextColor;
    }

    @ColorInt
    public int tableRowTextColor() {
        return tableRowTextColor;
    }

    @ColorInt
    public int tableHeaderRowBackgroundColor() {
        return tableHeaderRowBackgroundColor;
    }

    @ColorInt
    public int tableEvenRowBackgroundColor() {
        return tableEvenRowBackgroundColor;
    }

    @ColorInt
    public int tableOddRowBackgroundColor(@NonNull Paint paint) {
        final int oddBgColor = tableOddRowBackgroundColor;
        // A color of 0 means unset and falls back to the paint's color with alpha 22, fainter than
        // the default border.
        return oddBgColor == 0 ? ColorUtils.applyAlpha(paint.getColor(), 22) : oddBgColor;
    }
}
