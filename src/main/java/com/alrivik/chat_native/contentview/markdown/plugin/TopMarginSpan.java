/*
 * Adds space above a paragraph's first line by raising the line's ascent in chooseHeight. The
 * first time it adds space, the span copies the line's font metrics and later uses that copy both
 * to compute the raised ascent and to restore lines that do not qualify. A line qualifies when the
 * span starts at the line start or one character after it, or when the character before the line
 * is a newline. In the newline case the topMarginApplied flag allows space only while unset; a
 * non-qualifying line clears it again.
 */
package com.alrivik.chat_native.contentview.markdown.plugin;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Px;

/**
 * 在span对应的text的文字段落前面插入一个上边距
 */
public class TopMarginSpan implements LineHeightSpan {

    private final int topMargin;
    // 标志是否已经应用了margin
    private boolean topMarginApplied = false;

    /**
     * Copy of the metrics from the first line that got the margin; stays null until then.
     */
    private Paint.FontMetricsInt savedMetrics = null;
    /**
     * @param topMargin 段落文字上方的边距，单位px
     */
    @NonNull
    public static TopMarginSpan create(@Px int topMargin) {
        return new TopMarginSpan(topMargin);
    }

    public TopMarginSpan(@Px int topMargin) {
        this.topMargin = topMargin;
        Log.e("span_debug", "new TopMarginSpan=" + hashCode());
    }

    // 检查当前span是否从指定位置开始，允许一个字符的偏移
    private static boolean isSpanStartingAt(int lineStart, CharSequence text, Object span) {
        // Only Spanned text can report where a span starts, so plain text never counts as a start.
        if (!(text instanceof Spanned)) {
            return false;
        }
        Spanned spanned = (Spanned) text;
        int spanStart = spanned.getSpanStart(span);
        // The one-character allowance means a line starting at 10 matches a span starting at 10 or
        // 11.
        return spanStart == lineStart || spanStart == (lineStart + 1);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end,
                             int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        if (isSpanStartingAt(start, text, this) || (start > 0 && text.charAt(start - 1) == '\n')) {
            if (!topMarginApplied || isSpanStartingAt(start, text, this)) {
                // Copying only once keeps the base ascent fixed, so a second call on the same line
                // does not subtract topMargin again on top of an already raised ascent.
                if (this.savedMetrics == null){
                    this.savedMetrics = new Paint.FontMetricsInt();
                    savedMetrics.leading = fm.leading;
                    savedMetrics.bottom = fm.bottom;
                    savedMetrics.ascent = fm.ascent;
                    savedMetrics.descent = fm.descent;
                    savedMetrics.top = fm.top;
                }
                topMarginApplied = true;
                Log.e("span_debug"," " + this.hashCode() + " new line height chooseHeight=" + text.toString().substring(start, end));
                // 应用margin
                fm.ascent = this.savedMetrics.ascent - topMargin;
                fm.top = fm.ascent;
            }
        } else {
            // Clearing the flag lets the next line that follows a newline receive the margin
            // again.
            topMarginApplied = false;
            if (this.savedMetrics != null) {
                // Writes all five saved fields back into fm, so this line uses the copied metrics
                // instead of a raised ascent.
                fm.ascent = this.savedMetrics.ascent;
                fm.descent = this.savedMetrics.descent;
                fm.bottom = this.savedMetrics.bottom;
                fm.top = this.savedMetrics.top;
                fm.leading = this.savedMetrics.leading;
            }
        }
        Log.e("span_debug", topMarginApplied + " " + this.hashCode() + "-" + fm.hashCode() + " chooseHeight=" + text.toString().substring(start, end) + " =" + fm.toString());
    }
}
