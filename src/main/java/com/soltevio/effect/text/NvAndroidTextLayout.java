/*
 * Lays out a string with Android's StaticLayout and turns it into per-line lists of glyph
 * clusters, each with an outline Path, bounding box, font metrics and flags, ready for drawing or
 * editing as paths. The constructor first gives per-range size and typeface overrides their own
 * paints and spans, then builds the layout. For vertical text it extracts glyphs at once and
 * restacks them into columns placed right to left; horizontal extraction waits until the first
 * public query, runs once and then drops the StaticLayout. Horizontal lines are then shifted for
 * outer and inner alignment, underlines are added as extra decorative glyphs, and
 * createLineInfoByteBuffer packs lines and glyphs into a little-endian buffer. Glyph lists, line
 * bounds and the text bound are shared state that each stage changes in place.
 */
package com.soltevio.effect.text;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;

import com.soltevio.effect.utils.NvAndroidEncryptStringUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 1. 使用于Java代码中，输出Path进行文字编辑、绘制。
 * 2. 文字支持BIDI处理。
 */
public class NvAndroidTextLayout {
    private static final String TAG = "NvAndroidTextLayout";
    private static final boolean m_verbose = false;            // 诊断用标志，用于在繁琐模式下输出诊断信息

    /**
     * Horizontal alignment bit flags, ORed with the vertical flags into m_align; m_innerAlign is
     * compared against single flag values, so it should hold exactly one of them.
     */
    public static final int AlignLeft       = 1;
    public static final int AlignRight      = 2;
    public static final int AlignHCenter    = 4;
    public static final int AlignJustify    = 8;

    /**
     * Vertical alignment flags. In horizontal layout they set m_yOffset against wrapHeight; in
     * vertical layout AlignBottom and AlignVCenter instead move the whole block of columns along
     * x.
     */
    public static final int AlignTop        = 32;
    public static final int AlignBottom     = 64;
    public static final int AlignVCenter    = 128;

    /**
     * A character range [start, end) with font overrides. createPaintForLayoutSpanSegments gives
     * it a paint, and glyph extraction hands that paint to every cluster whose first char falls in
     * the range.
     */
    public static class LayoutSpanSegment {
        int             start = 0;
        int             end = 0;
        float           fontSizeRatio = 1.0f;       // 字体缩放系数，用于不同字体尺寸同一主字体尺寸基础上进行。通过 setSpan 实现
        Typeface        typeface;
        /**
         * Filled by createPaintForLayoutSpanSegments: the shared default paint unless a size ratio
         * or typeface override forced a private copy.
         */
        Paint           paint;
        int             weight = -1;                // 指定字重：-1 未指定
        int             italic = -1;                // 指定：-1 未指定，1 设定为行斜体，0 设定非斜体
        int             underline = -1;             // 是否总是下划线（-1 不设置）

        LayoutSpanSegment(int s, int e) {
            start = s;
            end = e;
        }
    }

    /**
     * A character range [start, end) used only to tag glyphs, so that an underline run is split
     * into separate rectangles wherever the tagged segment changes.
     */
    public static class VisualSpanSegment {
        int             start = 0;
        int             end = 0;

        VisualSpanSegment(int s, int e) {
            start = s;
            end = e;
        }
    }

    /**
     * One output cluster. pos is its pen origin on the baseline, and bounding and glyphPath are
     * already translated to final layout coordinates once all alignment shifts have been applied.
     */
    public static class GlyphInfo {
        public boolean      colorGlyph = false;
        public boolean      noShape = false;     // 不会被绘制出来
        /**
         * True only for underline rectangles made by emitUnderlineGlyph; layoutVertically skips
         * such glyphs when it restacks lines.
         */
        public boolean      decorativeGlyph = false;
        /**
         * Set when the cluster holds a char in U+0600–U+06FF. Its bounding then comes from advance
         * and font metrics instead of the outline, which is shaped without its neighbours.
         */
        public boolean      mayHaveContextualForm = false;
        public boolean      isRtl = false;
        /**
         * Half-open char range of the cluster in the text; lineStart and lineEnd are the char
         * range of the StaticLayout line that held it.
         */
        public int          startCharIdx = 0;
        public int          endCharIdx = 0;
        public int          lineStart = 0;
        public int          lineEnd = 0;
        public RectF        bounding;
        public PointF       pos;
        public Path         glyphPath;
        boolean             underline = false;
        /**
         * Ascent (negative) and descent of the glyph's paint; -1 means not filled. Vertical layout
         * uses them for column advance and for underline ends.
         */
        float               fontAscent = -1;
        float               fontDescent = -1;
        /**
         * Set by finalizeVisualSegmentInfo; it stays null when no visual segment was matched, and
         * then all such neighbours fall into one underline rectangle.
         */
        VisualSpanSegment   visualSpanSegment;

        Paint paint;
    }

    /**
     * Per-cluster data gathered while scanning one StaticLayout line, before the public GlyphInfo
     * is built; the two horizontals come from Layout and are read by LineGlyphPositioner.
     */
    private static class InternalGlyphInfo {
        public float    primaryHorizontal;
        public float    secondaryHorizontal;
        public float    advance;
        public boolean  isRtl;
        public int      startCharIdx;
        public int      endCharIdx;
        public boolean  underline;

        public Paint    paint;
    }

    /**
     * Yields the left x origin of each cluster of one line, in order. Each nextGlyphPosition call
     * consumes one entry, so the calls must follow infoArray order one for one.
     */
    public static class LineGlyphPositioner {
        ArrayList<InternalGlyphInfo> lineInternalGlyphInfoArray;
        int glyphIndexInLine = 0;
        boolean allLtr = false;
        int paragraphDirection = 0;

        /**
         * The boolean argument is true only when no cluster of the line is RTL; then only primary
         * horizontals are needed.
         */
        public LineGlyphPositioner(ArrayList<InternalGlyphInfo> infoArray, int paraDir, boolean any_ltr) {
            lineInternalGlyphInfoArray = infoArray;
            paragraphDirection = paraDir;
            allLtr = any_ltr;
        }

        public float nextGlyphPosition() {
            // Past the end it logs, returns 0 and does not advance, so an extra call cannot throw.
            if (glyphIndexInLine >= lineInternalGlyphInfoArray.size()) {
                Log.e(TAG, "LineGlyphPositioner: glyph index out of range!");
                return 0;
            }
            float origin = internalNextGlyphPosition();
            glyphIndexInLine++;
            return origin;
        }

        /**
         * Converts Layout's caret positions into a left edge. The primary horizontal is the caret
         * at the char's leading edge, which for RTL chars lies on their right side.
         */
        private float internalNextGlyphPosition() {
            InternalGlyphInfo info = lineInternalGlyphInfoArray.get(glyphIndexInLine);
            // A pure LTR line's primary horizontal is already the left edge of the cluster.
            if (allLtr) {
                return info.primaryHorizontal;
            } else {                // BIDI
                float origin;
                float primaryHoriz = info.primaryHorizontal;
                float secondHoriz = info.secondaryHorizontal;
                // Equal horizontals mean no direction boundary at this char. RTL clusters subtract
                // their advance: primary 120 with advance 20 gives origin 100.
                if (primaryHoriz == secondHoriz) {
                    origin = primaryHoriz;
                    if (info.isRtl) {
                        origin -= info.advance;
                    }
                } else {
                    if (!info.isRtl) {
                        if (paragraphDirection == Layout.DIR_LEFT_TO_RIGHT) {
                            origin = primaryHoriz;
                        } else {        // paragraphDirection == Layout.DIR_RIGHT_TO_LEFT
                            origin = secondHoriz;
                        }
                    } else {
                        if (paragraphDirection == Layout.DIR_LEFT_TO_RIGHT) {
                            // RTL cluster in an LTR paragraph: the secondary caret marks its right
                            // edge, so secondary 80 with advance 15 gives origin 65.
                            origin = secondHoriz - info.advance;
                        } else {        // paragraphDirection == Layout.DIR_RIGHT_TO_LEFT
                            origin = primaryHoriz - info.advance;
                        }
                    }
                }
                return origin;
            }
        }
    }

    /**
     * Running state for vertical layout. Columns are filled top to bottom and placed right to left
     * from lineRight; width sums column widths plus spacing, and height keeps the tallest column.
     */
    public static class VerticalLayoutContext {
        public ArrayList<LineInfo> lineInfoArray = new ArrayList<LineInfo>();
        public float        width;
        public float        height;
        public float        currentLineHeight;
        public float        glyphTopLine;
        public float        lineRight;
        public int          currentGlyphCountInLine;

        public boolean      firstLine;

        /**
         * The x extent of one finished column before page alignment, stored in the same order as
         * the column list.
         */
        public static class LineInfo {
            public float    lineLeft    = 0;
            public float    lineRight   = 0;
        }

        private VerticalLayoutContext() {
        }

        /**
         * Closes the current column. Its width is the widest glyph spacing in it, each glyph is
         * centred on the column midline, the extent is recorded and per-column counters reset.
         * Glyph bounds and paths must be origin-relative when this is called.
         */
        public void moveToNextLine(ArrayList<GlyphInfo> glyphLine, float lineSpacing, Paint paintForLayout) {
            float line_width = 0;
            float new_line_right = 0;
            float glyphLather = 0;

            if (!glyphLine.isEmpty()) {
                for (GlyphInfo info : glyphLine) {
                    line_width = Math.max(line_width, calcGlyphLineSpacingForVerticalLayout(info));
                }
            } else {
                // A column with no glyphs, such as one from an empty line, still takes twice the
                // width of "X", so blank lines keep visible space.
                line_width = paintForLayout.measureText("X") * 2.f;
            }

            // Example: lineRight 500 and column width 40 give the next right edge 460 and a
            // midline at 480.
            new_line_right = lineRight - line_width;
            glyphLather = (lineRight + new_line_right) / 2.f;

            for (GlyphInfo info : glyphLine) {
                // Bounds are still relative to the glyph origin here, so this pos.x puts the
                // bounds' centre on the midline. Bounds and path are then moved by the full pos.
                info.pos.x = (glyphLather - (info.bounding.left + info.bounding.right) / 2.f);
                info.bounding.offset(info.pos.x, info.pos.y);
                if (info.glyphPath != null) {
                    // When the device-model check matches, the same translation is applied through
                    // a Matrix transform instead of Path.offset.
                    if (shouldWorkaroundPathOffsetIssue()) {
                        Matrix m = new Matrix();
                        m.setTranslate(info.pos.x, info.pos.y);
                        info.glyphPath.transform(m);
                    } else {
                        info.glyphPath.offset(info.pos.x, info.pos.y);
                    }
                }
            }

            LineInfo lineInfo = new LineInfo();
            lineInfo.lineLeft = new_line_right;
            lineInfo.lineRight = lineRight;
            lineInfoArray.add(lineInfo);

            // Spacing is counted before every column except the first, so n columns add n-1 gaps.
            width += line_width;
            if (!firstLine)
                width += lineSpacing;
            // currentLineHeight holds the bottom of the column's last glyph, so height ends up as
            // the longest column.
            height = Math.max(height, currentLineHeight);

            // The next column starts one spacing to the left of this column's left edge.
            lineRight = new_line_right - lineSpacing;
            currentLineHeight = 0.f;
            currentGlyphCountInLine = 0;
            glyphTopLine = 0;
            firstLine = false;
        }

        /**
         * Horizontal room one glyph needs in a column: at least twice the "X" width of its own
         * paint, falling back to font height only when both are zero.
         */
        private float calcGlyphLineSpacingForVerticalLayout(GlyphInfo info) {
            float minSpacingWidth = 2 * info.paint.measureText("X");
            float spacing = Math.max(info.bounding.width(), minSpacingWidth);
            if (spacing == 0) {
                spacing = -info.fontAscent + info.fontDescent;
            }
            return spacing;
        }
    }

	/**
	 * One glyph list per line, or per column for vertical text; null until extraction. Underline
	 * glyphs are appended after the content glyphs of their line.
	 */
	private ArrayList<ArrayList<GlyphInfo>> m_glyphLines;
    private ArrayList<LayoutSpanSegment> m_layoutSpanSegments;
    private ArrayList<VisualSpanSegment> m_visualSpanSegments;

    private int         m_align = AlignLeft | AlignVCenter;
    private int         m_innerAlign = AlignLeft;        // 默认处理 RTL 时的对齐方式
    /**
     * Added to every glyph y and to line top and bottom during horizontal extraction; derived from
     * the vertical alignment flags and wrapHeight.
     */
    private float       m_yOffset = 0;
	private boolean		m_glyphInfoPrepared = false;
    /**
     * Used by emitUnderlineGlyph to raise horizontal underlines above the added spacing on
     * non-last lines; it is set only after initLayout returns.
     */
    private float       m_lineSpacing;
    /**
     * Underline thickness is 5% of the text size; the interval below is 5% of the "X" width and is
     * the gap between a vertical column and its underline bar.
     */
    private float       m_underlineWidth = 0;
    private float       m_hozUnderlineInterval = 0;

    private RectF       m_textBounding;
    private RectF[]     m_glyphLinesBounding;
    private StaticLayout m_layout;
    private SpannableString m_text;
    private boolean     m_verticalText;
    private boolean     m_underline;
    private boolean     m_measureBoundingOnly = false;              // 仅计算 bound，不需要实际的字符定位，避免调用 Layout.getPrimaryHoriz()
    private String      m_plainText;

    private TextPaint   m_defaultPaint;

    /**
     * Order matters: font overrides become paints, paints become spans on the text, and only then
     * is the layout measured. With null text only the paint and flags are stored, so queries later
     * return empty results, and exceptions are logged, leaving a partly built object.
     */
    NvAndroidTextLayout(String text, TextPaint p, float bolding, boolean boldingAdditive, float lineSpacing, int align, int innerAlign, boolean wrap, int wrapWidth, int wrapHeight, boolean verticalText, boolean underline, boolean measureBoundingOnly, ArrayList<LayoutSpanSegment> layoutSpanSegments, ArrayList<VisualSpanSegment> visualSpanSegments) {
        m_defaultPaint = p;
        m_verticalText = verticalText;
        m_underline = underline;
        m_measureBoundingOnly = measureBoundingOnly;

        // With null text m_text and m_layout stay null; extraction then finds no layout, and
        // queries return zero counts, empty rects or null.
        if (text == null) return;
        m_plainText = text;
        m_text = new SpannableString(text);

        m_align = align;
        m_innerAlign = innerAlign;
        m_layoutSpanSegments = layoutSpanSegments;
        m_visualSpanSegments = visualSpanSegments;

        // Paints must exist before setupSpansToText reads seg.paint, and spans must be on m_text
        // before StaticLayout measures it.
        try {
            createPaintForLayoutSpanSegments();
            setupSpansToText();

            // Example: text size 40 gives an underline 2 px thick.
            m_underlineWidth = m_defaultPaint.getTextSize() * 0.05f;
            m_hozUnderlineInterval = m_defaultPaint.measureText("X") * 0.05f;

            initLayout(bolding, boldingAdditive, lineSpacing, wrap, wrapWidth, wrapHeight);
            m_lineSpacing = lineSpacing;
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Each segment starts with the shared default paint and gets a private copy only when its size
     * ratio differs from 1 or a typeface is set. Example: ratio 1.5 on a 40 px default paint gives
     * 60 px.
     */
    private void createPaintForLayoutSpanSegments() {
    	if (m_layoutSpanSegments == null) return;

        for (LayoutSpanSegment seg : m_layoutSpanSegments) {
            seg.paint = m_defaultPaint;
            if (seg.fontSizeRatio != 1.0f) {
                seg.paint = new Paint(m_defaultPaint);
                seg.paint.setTextSize(m_defaultPaint.getTextSize() * seg.fontSizeRatio);
            }
            if (seg.typeface != null) {
                // The copy is made before mutation so the shared default paint, used for all
                // unspanned text, stays untouched.
                if (seg.paint == m_defaultPaint) {
                    seg.paint = new Paint(m_defaultPaint);
                }
                seg.paint.setTypeface(seg.typeface);
                // Weight and italic are applied only together with a typeface override; on their
                // own they change nothing here.
                amendSpanPaint(seg.paint, seg.weight, seg.italic);
            }
        }
    }

    /**
     * Synthesizes bold and italic the typeface lacks. A weight above 500 on a non-bold face turns
     * on fake bold, while 1–500 turns it off; italic above 0 skews by -0.25 unless the face is
     * already italic. Values of -1 or 0 leave the paint as is, and a null typeface skips
     * everything.
     */
    private void amendSpanPaint(Paint paint, int weight, int italic) {
        android.graphics.Typeface orig = paint.getTypeface();
        if (orig == null) return;
        if (weight > 0) {
            paint.setFakeBoldText((weight > 500 && !orig.isBold()));
        }
        if (italic > 0) {
            // Skew is reset to 0 when the face is already italic, so the slant is not doubled.
            paint.setTextSkewX((italic > 0 && !orig.isItalic()) ? -0.25f : 0.0f);
        }
    }

    /**
     * Turns paint overrides into spans so StaticLayout measures them. Segments still on the
     * default paint are skipped because they override nothing.
     */
    private void setupSpansToText() {
        if (m_layoutSpanSegments == null) return;
        for (LayoutSpanSegment seg : m_layoutSpanSegments) {
            if (seg.paint == m_defaultPaint) continue;
            if (seg.paint.getTextSize() != m_defaultPaint.getTextSize()) {
                // Specify absolute text size to span, instead of using mPaint getTextSize().
                int textSizePx = Math.max((int) seg.paint.getTextSize(), 1);
                m_text.setSpan(new AbsoluteSizeSpan(textSizePx), seg.start, seg.end, 0);
            }

            if (seg.typeface != null) {
                // The custom span applies the typeface plus synthesized weight and italic both
                // while measuring and while drawing, so breaks and rendering agree.
                TypefaceSpan tp = new CustomTypefaceSpan(seg.typeface, seg.weight, seg.italic);
                m_text.setSpan(tp, seg.start, seg.end, 0);
            }
        }
    }

    /**
     * Carries a Typeface object, not a family name. Both paint hooks are overridden, so the
     * superclass's family-based setting is not applied; it is an inner class so it can call
     * amendSpanPaint.
     */
    public class CustomTypefaceSpan extends TypefaceSpan {
        private Typeface m_typeface;
        private int m_weight;
        private int m_italic;

        public CustomTypefaceSpan(Typeface font, int weight, int italic) {
            super("");
            m_typeface = font;
            m_weight = weight;
            m_italic = italic;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(m_typeface);
            amendSpanPaint(ds, m_weight, m_italic);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(m_typeface);
            amendSpanPaint(paint, m_weight, m_italic);
        }
    }

    /**
     * Builds the StaticLayout and the vertical offset. Horizontal wrapping uses wrapWidth;
     * otherwise the width is that of the unwrapped text, so each paragraph stays on one line and
     * vertical text is split into columns later.
     */
    private void initLayout(float bolding, boolean boldingAdditive, float lineSpacing, boolean wrap, int wrapWidth, int wrapHeight) {
        int width;
	    if (wrap && !m_verticalText) {
	        width = wrapWidth;
        } else {
	        // Example: a desired width of 123.2 px becomes a layout width of 124.
	        width = (int)Math.ceil(Layout.getDesiredWidth(m_text, m_defaultPaint));
        }

        // Only centring is delegated to StaticLayout; left and right are realised later by
        // shifting lines, which takes paragraph direction into account.
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if ((m_align & AlignHCenter) != 0) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(m_text, 0, m_text.length(), m_defaultPaint, width);
        builder = builder.setAlignment(alignment);

        // lineSpacing is passed as extra pixels with multiplier 1.
        builder.setLineSpacing(lineSpacing, 1.0f);

        // Font padding is excluded, so layout height and line top and bottom follow line metrics
        // only.
        builder.setIncludePad(false);

        StaticLayout layout = builder.build();

        float contentHeight = layout.getHeight();
        // Example: wrapHeight 200 and content 120 give 80 for bottom and 40 for centre; top keeps
        // 0.
        if ((m_align & AlignBottom) != 0) {
            m_yOffset = wrapHeight - contentHeight;
        } else if ((m_align & AlignVCenter) != 0) {
            m_yOffset = (wrapHeight - contentHeight) / 2.0f;
        }

        m_layout = layout;

        // Vertical text needs extracted glyphs right away, since restacking works on them;
        // failures there are logged and leave the horizontal result.
        if (m_verticalText) {
            prepareGlyphLines();
            try {
                layoutVertically(wrap, bolding, boldingAdditive, lineSpacing, wrapWidth, wrapHeight);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * Restacks the horizontal glyph lines into columns. Each source line starts at least one new
     * column, and with wrap a new column also starts when the next glyph would pass wrapHeight.
     * Columns are then aligned in the page, bounded, and given underlines.
     */
    private void layoutVertically(boolean wrap, float bolding, boolean addBolding, float lineSpacing, float wrapWidth, float wrapHeight) {
        ArrayList<GlyphInfo> newLine = new ArrayList<GlyphInfo>();
        VerticalLayoutContext hVer = new VerticalLayoutContext();
        float maxLineTop = 0;
        float pageWidth = wrapWidth;
        float pageHeight = wrapHeight;

        hVer.width = 0;
        hVer.height = 0;
        hVer.currentLineHeight = 0;
        hVer.glyphTopLine = 0;
        // The first column's right edge is the page's right edge, so columns grow leftward.
        hVer.lineRight = pageWidth;
        hVer.currentGlyphCountInLine = 0;
        hVer.firstLine = true;

        if (wrap) {
            // With wrap, a column may reach down to wrapHeight, clamped to 0 or more; without wrap
            // the wrap test below is never true.
            maxLineTop = Math.max(0, pageHeight);
        } else {
            maxLineTop = (1 << 17);
        }

        ArrayList<ArrayList<GlyphInfo>> newLines = new ArrayList<ArrayList<GlyphInfo>>();
        for (ArrayList<GlyphInfo> line : m_glyphLines) {
            for (GlyphInfo info : line) {
                // Underline glyphs are dropped here; appendUnderlineGlyphs rebuilds them at the
                // end for the new columns.
                if (info.decorativeGlyph) continue;
                // offset char origin pos to 0 so that a char can shift its pos in line freely
                info.bounding.offset(-info.pos.x, -info.pos.y);
                if (info.glyphPath != null) {
                    if (shouldWorkaroundPathOffsetIssue()) {
                        Matrix m = new Matrix();
                        m.setTranslate(-info.pos.x, -info.pos.y);
                        info.glyphPath.transform(m);
                    } else {
                        info.glyphPath.offset(-info.pos.x, -info.pos.y);
                    }
                }

                // fontAscent is negative, so the baseline sits one ascent below the glyph's top
                // line: top 0 with ascent -30 gives baseline 30.
                float currentGlyphTop = hVer.glyphTopLine - info.fontAscent;
                // A glyph only breaks the column if the column already holds one, so a glyph
                // taller than the page still gets placed instead of producing empty columns
                // forever.
                if (wrap &&
                    hVer.currentGlyphCountInLine != 0 &&
                    info.bounding.bottom + currentGlyphTop > maxLineTop) {
                    hVer.moveToNextLine(newLine, lineSpacing, m_defaultPaint);
                    newLines.add(newLine);
                    newLine = new ArrayList<GlyphInfo>();
                    currentGlyphTop = hVer.glyphTopLine - info.fontAscent;
                }
                // currentLineHeight tracks the bottom of the latest glyph, which moveToNextLine
                // turns into the block height.
                hVer.currentLineHeight = info.bounding.bottom + currentGlyphTop;
                info.pos.y = currentGlyphTop;

                // Step to the next glyph's top line: font height adjusted by the line-spacing
                // value.
                float advance = calcGlyphAdvanceForVericalLayout(info, lineSpacing, addBolding);
                hVer.glyphTopLine += advance;

                newLine.add(info);
                hVer.currentGlyphCountInLine++;
            }

            // Closing the column at the end of every source line means a newline always starts a
            // new column.
            hVer.moveToNextLine(newLine, lineSpacing, m_defaultPaint);
            newLines.add(newLine);
            newLine = new ArrayList<GlyphInfo>();
        }

        m_glyphLines = newLines;
        float xOffset = 0;
        float yOffset = 0;

        // Here vertical flags move along x. Columns occupy [pageWidth - width, pageWidth]; width
        // 300 in a 400 page gives -50 for centre, which yields [50, 350], and -100 for bottom,
        // which puts the block at the left edge.
        if ((m_align & AlignBottom) != 0) {
            xOffset = hVer.width - pageWidth;
        } else if ((m_align & AlignVCenter) != 0) {
            xOffset = (hVer.width - pageWidth) / 2.0f;
        }

        // Horizontal flags move along y: page height 400 and block height 250 give 150 for right
        // and 75 for centre.
        if ((m_align & AlignRight) != 0) {
            yOffset = pageHeight - hVer.height;
        } else if ((m_align & AlignHCenter) != 0) {
            yOffset = (pageHeight - hVer.height) / 2.0f;
        }

        m_textBounding = new RectF();
        m_glyphLinesBounding = new RectF[m_glyphLines.size()];
        int glyphLineCount = m_glyphLines.size();
        for (int lineIdx = 0; lineIdx < glyphLineCount; ++lineIdx) {
            ArrayList<GlyphInfo> line = m_glyphLines.get(lineIdx);

            // The column's length is the bottom of its last glyph; inner alignment places it
            // within the longest column.
            float lineHeight = 0.0f;
            if (!line.isEmpty()) {
            	lineHeight = line.get(line.size() - 1).bounding.bottom;
            }
            
            float yOffsetLine = 0.f;
            if ((m_innerAlign & AlignRight) != 0) {
                yOffsetLine = hVer.height - lineHeight;
                yOffsetLine += yOffset;
            } else if ((m_innerAlign & AlignHCenter) != 0) {
                yOffsetLine = (hVer.height - lineHeight) / 2.f;
                yOffsetLine += yOffset;
            } else {
                yOffsetLine = yOffset;
            }

            RectF lineBounding = new RectF();
            for (GlyphInfo glyph : line) {
                // offset to canvas x, y coordinate
                RectF glyphRect = new RectF(hVer.lineInfoArray.get(lineIdx).lineLeft, glyph.bounding.top, hVer.lineInfoArray.get(lineIdx).lineRight, glyph.bounding.bottom);
                glyphRect.offset(xOffset, yOffsetLine);
                glyph.pos.x += xOffset;
                glyph.pos.y += yOffsetLine;
                glyph.bounding.offset(xOffset, yOffsetLine);
                if (glyph.glyphPath != null) {
                    if (shouldWorkaroundPathOffsetIssue()) {
                        Matrix m = new Matrix();
                        m.setTranslate(xOffset, yOffsetLine);
                        glyph.glyphPath.transform(m);
                    } else {
                        glyph.glyphPath.offset(xOffset, yOffsetLine);
                    }
                }

                if (!lineBounding.isEmpty()) {
                    lineBounding.union(glyphRect);
                } else {
                    lineBounding.set(glyphRect);
                }
            }
            // An empty column still gets a 1-unit-tall rect at its x extent, so it is non-empty
            // and counts toward the text bounds.
            if (lineBounding.isEmpty()) {
                lineBounding.left = hVer.lineInfoArray.get(lineIdx).lineLeft;
                lineBounding.right = hVer.lineInfoArray.get(lineIdx).lineRight;
                lineBounding.top = 0;
                lineBounding.bottom = 1;
                lineBounding.offset(xOffset, yOffsetLine);
            }
            m_glyphLinesBounding[lineIdx] = lineBounding;
            if (!m_textBounding.isEmpty()) {
                m_textBounding.union(lineBounding);
            } else {
                m_textBounding.set(lineBounding);
            }
        }

        // Vertical underlines sit beside columns, so the text bounds grow horizontally by the
        // underline thickness.
        if (appendUnderlineGlyphs()) {
            if (!m_textBounding.isEmpty()) {
                m_textBounding.left -= m_underlineWidth;
                m_textBounding.right += m_underlineWidth;
            }
        }
    }

    /**
     * Runs extraction at most once and then frees the StaticLayout; later queries rely only on the
     * glyph lists. If extraction throws, the error is logged and the layout is kept.
     */
    private void prepareGlyphLines() {
        try {
            internalPrepareGlyphLines();
            m_layout = null;
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * The prepared flag is set before any work, so a failed or layout-less run is never retried.
     */
    private void internalPrepareGlyphLines() {
        if (m_glyphInfoPrepared) return;
        m_glyphInfoPrepared = true;

        if (m_layout == null) return;
        m_textBounding = new RectF();

        // Forward-only cursor into the layout span segments, or -1 when there are none or the
        // cursor has run past the last one.
        int layoutSpanCount = m_layoutSpanSegments != null && !m_layoutSpanSegments.isEmpty() ? 0 : -1;

        int lineCount = m_layout.getLineCount();
        m_glyphLinesBounding = new RectF[lineCount];
        m_glyphLines = new ArrayList<ArrayList<GlyphInfo>>();

	    float width = 0.f;
        for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
            m_glyphLinesBounding[lineIndex] = new RectF();

	        float baseline = 0.f;
            ArrayList<GlyphInfo> glyphLine = new ArrayList<GlyphInfo>();
            m_glyphLines.add(glyphLine);

            baseline = m_layout.getLineBaseline(lineIndex);

            int lineStart = m_layout.getLineStart(lineIndex);
            int lineEnd = m_layout.getLineEnd(lineIndex);
            int advanceCount = lineEnd - lineStart;
            float[] advances = new float[advanceCount];

            // Per-char advances from the default paint; chars with zero advance here are folded
            // into the previous cluster.
            m_defaultPaint.getTextWidths(m_text, lineStart, lineEnd, advances);

            ArrayList<InternalGlyphInfo> infoArray = new ArrayList<InternalGlyphInfo>();
            int s = lineStart;
            boolean ltrAnyInLine = true;
            while (s < lineEnd) {
                // collect glyph base char and others with no width
                // Devanagari-based languages sometimes have dubious ligature formatting in layout for char-level clusters, neutralize that by 'startMayBeDubious'
                boolean startMayBeDubious = mayHaveDubiousLigature(m_text.charAt(s));
                // The cluster extends over following zero-advance chars, and for a Devanagari
                // start over following Devanagari chars too, so a run of Devanagari with nothing
                // else becomes one cluster.
                int lastPartIndex = s + 1;
                while (lastPartIndex < lineEnd && (advances[lastPartIndex - lineStart] == 0
                        || (startMayBeDubious && mayHaveDubiousLigature(m_text.charAt(lastPartIndex)))))
                    ++lastPartIndex;

                // A lone newline closes the scan of this line and gets no glyph.
                if (lastPartIndex - s == 1 && m_text.charAt(s) == '\n') {
                    break;
                }

                InternalGlyphInfo glyph = new InternalGlyphInfo();

                glyph.startCharIdx = s;
                glyph.endCharIdx = lastPartIndex;
                glyph.isRtl = m_layout.isRtlCharAt(glyph.startCharIdx);
                if (glyph.isRtl)
                    ltrAnyInLine = false;

                boolean underlineFromSpan = false;
                // Looks up the span for this cluster from the cursor onward. It assumes segments
                // are ordered by start to match the rising glyph indices; once the cursor passes
                // the last segment it becomes -1 and no later glyph gets a span paint.
                while (layoutSpanCount >= 0) {
		            LayoutSpanSegment cur = m_layoutSpanSegments.get(layoutSpanCount);
                    if (glyph.startCharIdx >= cur.start && glyph.startCharIdx < cur.end) {
                        if (cur.underline != -1) {
                            glyph.underline = cur.underline > 0;
                            underlineFromSpan = true;
		                }
                        glyph.paint = cur.paint;
                        break;
                    }

                    ++layoutSpanCount;
                    if (layoutSpanCount >= m_layoutSpanSegments.size())
                        layoutSpanCount = -1;
                }

		        // Without a span-level setting the global underline flag applies.
		        if (!underlineFromSpan) {
                    glyph.underline = m_underline;
                }
                if (glyph.paint == null) {
                    glyph.paint = m_defaultPaint;
                }

                // With no spans the advance comes from getRunAdvance in the line's context; with
                // spans it is the default-paint width of the cluster's first char.
                if (m_layoutSpanSegments == null || m_layoutSpanSegments.isEmpty()) {
                    glyph.advance = glyph.paint.getRunAdvance(
                                            m_text,
                                            glyph.startCharIdx,
                                            glyph.endCharIdx,
                                            lineStart,
                                            lineEnd,
                                            glyph.isRtl,
                                            glyph.endCharIdx);
                } else {
                    glyph.advance = advances[glyph.startCharIdx - lineStart];
                }

                infoArray.add(glyph);
                s = lastPartIndex;
            }

            // Caret positions are queried only when real placement is wanted, and the secondary
            // only for lines with RTL. In bounding-only mode the primary is 0, so origins collapse
            // to about 0 and only line bounds from Layout are meaningful.
            for (InternalGlyphInfo info : infoArray) {
                if (!m_measureBoundingOnly) {
                    info.primaryHorizontal = m_layout.getPrimaryHorizontal(info.startCharIdx);
                    if (!ltrAnyInLine) {
                        info.secondaryHorizontal = m_layout.getSecondaryHorizontal(info.startCharIdx);
                    }
                } else {
                    info.primaryHorizontal = 0;
                }
            }

            // Origins are consumed in infoArray order, matched one for one with the loop below.
            LineGlyphPositioner linePositioner = new LineGlyphPositioner(infoArray, m_layout.getParagraphDirection(lineIndex), ltrAnyInLine);
            for (int a = 0; a < infoArray.size(); ++a) {
                InternalGlyphInfo internalInfo = infoArray.get(a);

                int startIdx = internalInfo.startCharIdx;
                int lastIdx = internalInfo.endCharIdx;
                GlyphInfo info = new GlyphInfo();

                info.startCharIdx = startIdx;
                info.endCharIdx = lastIdx;
                info.lineStart = lineStart;
                info.lineEnd = lineEnd;
                info.isRtl = internalInfo.isRtl;

                info.colorGlyph = false;
                info.mayHaveContextualForm = mayHaveContextualForm(m_plainText, startIdx, lastIdx);

                float origin = linePositioner.nextGlyphPosition();
                // The baseline already includes the vertical-alignment offset, so the outline
                // below is created in final coordinates.
                info.pos = new PointF(origin, baseline + m_yOffset);

                info.bounding = new RectF();
                info.underline = internalInfo.underline;
                info.paint = internalInfo.paint;
                info.fontAscent = info.paint.getFontMetrics().ascent;
                info.fontDescent = info.paint.getFontMetrics().descent;
                info.glyphPath = new Path();
                // The outline is built for this cluster alone, directly at its origin; contextual
                // shaping with neighbours is therefore absent from it.
                info.paint.getTextPath(m_plainText, startIdx, lastIdx, info.pos.x, info.pos.y, info.glyphPath);
                if (!info.glyphPath.isEmpty()) {
                    if (!info.mayHaveContextualForm) {
                        info.glyphPath.computeBounds(info.bounding, false);
                    } else {
                        // glyph may take a contextual form with its neighbors, use advance-based bounding
                        float lastAdvance = internalInfo.advance;

                        info.bounding.left = origin;
                        info.bounding.right = origin + lastAdvance;
                        if (isItalicPaint(info.paint)) {
                            // Italic widening is 30% of the advance cut to an integer: an advance
                            // of 20 adds 6.
                            info.bounding.right += (int)(lastAdvance * 0.3f);
                        }
                        // Vertical extent comes from font metrics around the baseline instead of
                        // from the outline.
                        info.bounding.top = info.pos.y + info.fontAscent;
                        info.bounding.bottom = info.pos.y + info.fontDescent;
                    }
                } else {
                    // some emoji charactors may be considered to have no width and no glyph path, then treat them as colored glyph.
                    if (isSuspectableColorGlyph(m_plainText, startIdx, lastIdx)) {
                        info.colorGlyph = true;
                    }
                    // Glyphs without an outline take their bounds from getTextBounds, which are
                    // relative to the origin and so are shifted by it.
                    Rect b = new Rect();
                    info.paint.getTextBounds(m_plainText, startIdx, lastIdx, b);
                    info.bounding.set(b);
                    info.bounding.offset(info.pos.x, info.pos.y);
                    // Italic colour glyphs are widened by 10% of their width: 40 px adds 4.
                    if (isItalicPaint(info.paint) && info.colorGlyph) {
                        info.bounding.right += (info.bounding.right - info.bounding.left) * 0.1f;
                    }
                }
                // A cluster with no outline that is not a colour glyph is marked noShape, yet
                // keeps its bounds for caret and box use.
                if (!info.colorGlyph && info.glyphPath.isEmpty()) {
                    info.noShape = true;
                }

                glyphLine.add(info);
            }

            // Line bounds start at the layout's line extent, and the right side widens to include
            // any glyph overhang.
            m_glyphLinesBounding[lineIndex].left = m_layout.getLineLeft(lineIndex);
            m_glyphLinesBounding[lineIndex].right = m_layout.getLineRight(lineIndex);
            for (GlyphInfo glyph : glyphLine) {
                // some glyphs may be with '-' bounding
                if (!glyph.bounding.isEmpty()) {
                    m_glyphLinesBounding[lineIndex].right = Math.max(m_glyphLinesBounding[lineIndex].right, glyph.bounding.right);
                }
            }

            // Line top and bottom come from the layout, shifted by the same vertical offset as the
            // glyphs.
            m_glyphLinesBounding[lineIndex].top = m_layout.getLineTop(lineIndex) + m_yOffset;
            m_glyphLinesBounding[lineIndex].bottom = m_layout.getLineBottom(lineIndex) + m_yOffset;
            // width keeps the widest line for inner alignment. An empty rect gets width 1, but
            // stays empty if its top and bottom coincide.
            if (!m_glyphLinesBounding[lineIndex].isEmpty()) {
                width = Math.max(width, m_glyphLinesBounding[lineIndex].width());
            } else {
                m_glyphLinesBounding[lineIndex].right = m_glyphLinesBounding[lineIndex].left + 1.0f;
            }
        }

	    // Vertical text stops here; layoutVertically does the alignment, bounds and underlines for
	    // it.
	    if (m_verticalText)
	        return;

        // align will change RectF position, MUST comes after all of glyph bounding calculated
        if ((m_align & (AlignLeft | AlignRight)) != 0) {
            for (int lineIdx = 0; lineIdx < lineCount; ++lineIdx) {
                if (m_glyphLinesBounding[lineIdx].isEmpty())
                    continue;
                int paraDir = m_layout.getParagraphDirection(lineIdx);
                float mergedLeft = m_layout.getLineLeft(lineIdx);
                float mergedRight = m_layout.getLineRight(lineIdx);
                float diff = mergedRight - mergedLeft;

                float xShift = 0;
                if ((m_align & AlignLeft) != 0) {
                    if (paraDir == Layout.DIR_RIGHT_TO_LEFT)
                        xShift = -(m_layout.getWidth() - diff);
                } else if ((m_align & AlignRight) != 0) {
                    if (paraDir == Layout.DIR_LEFT_TO_RIGHT)
                        xShift = m_layout.getWidth() - diff;
                }

                if (xShift != 0) {
                    m_glyphLinesBounding[lineIdx].offset(xShift, 0);
                    for (GlyphInfo glyph : m_glyphLines.get(lineIdx)) {
                        glyph.pos.offset(xShift, 0);
                        glyph.bounding.offset(xShift, 0);
                        if (glyph.glyphPath != null) {
                            if (shouldWorkaroundPathOffsetIssue()) {
                                Matrix m = new Matrix();
                                m.setTranslate(xShift, 0);
                                glyph.glyphPath.transform(m);
                            } else {
                                glyph.glyphPath.offset(xShift, 0);
                            }
                        }
                    }
                }
            }
        }

        // The text bound starts from the first line's rect even if empty, then unions each
        // non-empty line.
        for (int lineIdx = 0; lineIdx < lineCount; ++lineIdx) {
            if (!m_textBounding.isEmpty()) {
                if (!m_glyphLinesBounding[lineIdx].isEmpty())
                    m_textBounding.union(m_glyphLinesBounding[lineIdx]);
            } else {
                m_textBounding.set(m_glyphLinesBounding[lineIdx]);
            }
        }

        // RTL bidi, inner alignment
        if ((m_align & (AlignLeft | AlignRight | AlignHCenter)) != m_innerAlign) {
            for (int lineIdx = 0; lineIdx < lineCount; ++lineIdx) {
                if (m_glyphLinesBounding[lineIdx].isEmpty())
                    continue;

                float glyphLineSpacing = m_glyphLinesBounding[lineIdx].width();
                float xShift = 0;

                if ((m_align & AlignLeft) != 0) {
                    if (m_innerAlign == AlignRight)
                        xShift = width - glyphLineSpacing;
                    else if (m_innerAlign == AlignHCenter)
                        xShift = (width - glyphLineSpacing) / 2.f;
                } else if ((m_align & AlignRight) != 0) {
                    if (m_innerAlign == AlignLeft)
                        xShift = -(width - glyphLineSpacing);
                    else if (m_innerAlign == AlignHCenter)
                        xShift = -(width - glyphLineSpacing) / 2.f;
                } else {	// AlignHCenter
                    if (m_innerAlign == AlignLeft)
                        xShift = -(width - glyphLineSpacing) / 2.f;
                    else if (m_innerAlign == AlignRight)
                        xShift = (width - glyphLineSpacing) / 2.f;
                }

                if (xShift != 0) {
                    m_glyphLinesBounding[lineIdx].offset(xShift, 0);
                    for (GlyphInfo glyph : m_glyphLines.get(lineIdx)) {
                        glyph.pos.offset(xShift, 0);
                        glyph.bounding.offset(xShift, 0);
                        if (glyph.glyphPath != null) {
                            if (shouldWorkaroundPathOffsetIssue()) {
                                Matrix m = new Matrix();
                                m.setTranslate(xShift, 0);
                                glyph.glyphPath.transform(m);
                            } else {
                                glyph.glyphPath.offset(xShift, 0);
                            }
                        }
                    }
                }
            }
        }

        // Horizontal underlines sit under lines, so the text bounds grow vertically by the
        // underline thickness.
        if (appendUnderlineGlyphs()) {
            if (!m_textBounding.isEmpty()) {
                m_textBounding.top -= m_underlineWidth;
                m_textBounding.bottom += m_underlineWidth;
            }
        }
    }

    /**
     * Adds underline rectangles when a global underline or any layout span exists. It tags glyphs
     * with visual segments, sorts each line's glyphs by visual position and emits rectangles for
     * each run of underlined glyphs; returns true if any was emitted.
     */
    private boolean appendUnderlineGlyphs() {
	    if (!m_underline && (m_layoutSpanSegments == null || m_layoutSpanSegments.isEmpty()))
	        return false;

	    boolean inserted = false;
	    finalizeVisualSegmentInfo();
        // Sorting by x, or by y for vertical text, makes runs follow what is seen on screen even
        // when bidi reorders chars.
        Comparator<GlyphInfo> compAscByCoord = new Comparator<GlyphInfo>() {
            @Override
            public int compare(GlyphInfo lhs, GlyphInfo rhs) {
                if (!m_verticalText) {
                    if (lhs.pos.x < rhs.pos.x) return -1;
                    else if (lhs.pos.x > rhs.pos.x) return 1;
                    else return 0;
                } else {        // special for vertical layout
                    if (lhs.pos.y < rhs.pos.y) return -1;
                    else if (lhs.pos.y > rhs.pos.y) return 1;
                    else return 0;
                }
            }
        };

        int lineGlyphsSize = m_glyphLines.size();
        for (int l = 0; l < lineGlyphsSize; ++l) {
            ArrayList<GlyphInfo> glyphGroup = m_glyphLines.get(l);
            if (glyphGroup.isEmpty()) continue;
            ArrayList<GlyphInfo> localGlyphInfoArray = new ArrayList<GlyphInfo>();
            // The copy is sorted so the line list keeps its order; new underline glyphs go onto
            // the original list.
            localGlyphInfoArray.addAll(glyphGroup);
            Collections.sort(localGlyphInfoArray, compAscByCoord);

            // The count is taken before emitting, so appended underline glyphs are not scanned
            // again.
            int count = glyphGroup.size();
            int regionBegin = -1;
            // Example: underline flags T T F T give a run [0, 2) closed at index 2 and a run [3,
            // 4) closed after the loop.
            for (int i = 0; i < count; ++i) {
                if (localGlyphInfoArray.get(i).underline) {
                    if (regionBegin < 0) {
                        regionBegin = i;
                    }
                } else if (regionBegin >= 0) {
                    emitUnderlineGlyph(
                            glyphGroup,
                            l == lineGlyphsSize - 1,
                            m_glyphLinesBounding[l],
                            localGlyphInfoArray,
                            regionBegin,
                            i);
                    regionBegin = -1;
                    inserted = true;
                }
            }
            if (regionBegin >= 0) {
                emitUnderlineGlyph(
                        glyphGroup,
                        l == lineGlyphsSize - 1,
                        m_glyphLinesBounding[l],
                        localGlyphInfoArray,
                        regionBegin,
                        count);
                inserted = true;
            }
        }

        return inserted;
    }

    /**
     * Splits the run [regionBegin, regionEnd) into sub-runs of adjacent glyphs sharing the same
     * visual segment and emits one closed rectangle per sub-run. Example: segments A A B give [0,
     * 2) and [2, 3).
     */
    private void emitUnderlineGlyph(ArrayList<GlyphInfo> glyphGroup,
                                    boolean lastLineInParagraph,
                                    RectF glyphLineBounding,
                                    ArrayList<GlyphInfo> sortedGlyphArray,
                                    int regionBegin,
                                    int regionEnd) {
        VisualSpanSegment segment = null;
        int arraySize = sortedGlyphArray.size();
        // Flat list of begin, end pairs for the sub-runs.
        ArrayList<Integer> subRegions = new ArrayList<Integer>();

        int segBegin = -1;
        for (int a = regionBegin; a < regionEnd; ++a) {
            if (segBegin >= 0) {
                if (sortedGlyphArray.get(a).visualSpanSegment == segment) {
                    continue;
                }
                subRegions.add(segBegin);
                subRegions.add(a);
            }
            segment = sortedGlyphArray.get(a).visualSpanSegment;
            segBegin = a;
        }
        // The final pair is always added; the run is non-empty, so segBegin is set by then.
        subRegions.add(segBegin);
        subRegions.add(regionEnd);

        int subRegionCount = subRegions.size() / 2;
        for (int s = 0; s < subRegionCount; ++s) {
            int subRegionBegin = subRegions.get(s * 2);
            int subRegionEnd = subRegions.get(s * 2 + 1);
            float localLeft = 0;
            float localRight = 0;
            // y of the edge the underline rectangle is drawn from, and of its opposite edge
            float fromY = 0;
            float toY = 0;

            if (!m_verticalText) {
                // A horizontal bar runs from the first glyph's origin to the origin of the next
                // glyph after the sub-run, or to the line's right edge at its end. Its lower edge
                // is the line bottom, raised by the line spacing except on the last line, and it
                // grows upward by the thickness.
                localLeft = sortedGlyphArray.get(subRegionBegin).pos.x;
                if (subRegionEnd < arraySize) {
                    localRight = sortedGlyphArray.get(subRegionEnd).pos.x;
                } else {
                    localRight = glyphLineBounding.right;
                }
                fromY = glyphLineBounding.bottom;
                if (!lastLineInParagraph) {
                    fromY -= m_lineSpacing;
                }
                toY = fromY - m_underlineWidth;
            } else {
                // A vertical bar lies left of the column, separated by the interval, and runs from
                // the top of the first glyph to the top of the next one, or to the line's bottom
                // at its end.
                localRight = glyphLineBounding.left - m_hozUnderlineInterval;
                localLeft = localRight - m_underlineWidth;
                fromY = sortedGlyphArray.get(subRegionBegin).pos.y + sortedGlyphArray.get(subRegionBegin).fontAscent;
                if (subRegionEnd < arraySize) {
                    toY = sortedGlyphArray.get(subRegionEnd).pos.y + sortedGlyphArray.get(subRegionEnd).fontAscent;
                } else {
                    toY = glyphLineBounding.bottom;
                }
            }

            GlyphInfo infoFrom = sortedGlyphArray.get(subRegionBegin);
            GlyphInfo glyphUnderline = new GlyphInfo();
            glyphUnderline.decorativeGlyph = true;
            glyphUnderline.startCharIdx = infoFrom.startCharIdx;
            glyphUnderline.pos = new PointF();
            glyphUnderline.glyphPath = new Path();
            // The four corners are joined into a closed rectangle so it can be filled like a
            // glyph.
            glyphUnderline.glyphPath.moveTo(localLeft, fromY);
            glyphUnderline.glyphPath.lineTo(localRight, fromY);
            glyphUnderline.glyphPath.lineTo(localRight, toY);
            glyphUnderline.glyphPath.lineTo(localLeft, toY);
            glyphUnderline.glyphPath.lineTo(localLeft, fromY);
            glyphUnderline.glyphPath.close();

            glyphUnderline.bounding = new RectF();
            glyphUnderline.glyphPath.computeBounds(glyphUnderline.bounding, true);
            // Underlines use the default paint, so the buffer records the default text size for
            // them.
            glyphUnderline.paint = m_defaultPaint;

            // Segment and font metrics come from the sub-run's first glyph, keeping it in the same
            // visual segment.
            glyphUnderline.visualSpanSegment = infoFrom.visualSpanSegment;
            glyphUnderline.fontAscent = infoFrom.fontAscent;
            glyphUnderline.fontDescent = infoFrom.fontDescent;
            glyphGroup.add(glyphUnderline);
        }
    }

    /**
     * Tags glyphs with visual segments using a forward-only cursor, assuming segments ordered like
     * the glyphs. A glyph that no segment at or past the cursor covers drives the cursor to -1,
     * and tagging then stops for all remaining glyphs.
     */
    private void finalizeVisualSegmentInfo() {
        if (m_visualSpanSegments == null || m_visualSpanSegments.isEmpty()) return;

	    int visualSegmentCount = 0;
        for (ArrayList<GlyphInfo> line : m_glyphLines) {
            for (GlyphInfo glyph : line) {
                while (visualSegmentCount >= 0) {
                    VisualSpanSegment seg = m_visualSpanSegments.get(visualSegmentCount);
                    if (glyph.startCharIdx >= seg.start && glyph.startCharIdx < seg.end) {
			            glyph.visualSpanSegment = seg;
			            break;
		            }

                    ++visualSegmentCount;
                    if (visualSegmentCount >= m_visualSpanSegments.size())
                        visualSegmentCount = -1;
                }
	        if (visualSegmentCount < 0)
	            break;
	        }
            if (visualSegmentCount < 0)
                break;
        }
    }

    /**
     * Italic means an italic typeface or any skew; a paint with no typeface counts as not italic
     * even if skewed.
     */
    private boolean isItalicPaint(Paint p) {
        if (p.getTypeface() == null) {
            return false;
        } else if (p.getTypeface().isItalic()) {
            return true;
        }
        if (p.getTextSkewX() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Base advance is font height, that is descent minus ascent. Additive mode adds the value as
     * pixels; otherwise it is a percentage. Example: ascent -30 and descent 8 give 38; additive 10
     * gives 48; 150 percent gives 57.
     */
    private float calcGlyphAdvanceForVericalLayout(GlyphInfo info, float lineSpacingRatio, boolean additiveLineSpacing) {
	    float lineSpacingAdvance = -info.fontAscent + info.fontDescent;
        if (additiveLineSpacing && lineSpacingRatio != 0) {
            lineSpacingAdvance += lineSpacingRatio;
        } else if (!additiveLineSpacing && lineSpacingRatio != 100) {
            lineSpacingAdvance *= lineSpacingRatio / 100.f;
        }
        return lineSpacingAdvance;
    }

    /**
     * Returns true when any char in [startPos, endPos) lies in U+0600–U+06FF.
     */
    private boolean mayHaveContextualForm(String text, int startPos, int endPos) {
	    int index = startPos;
	    for (; index < endPos; ++index) {
	        char ch = text.charAt(index);
	        if (ch >= 0x0600 && ch <= 0x06ff) {	// arabic
	            return true;
            }
        }
	    return false;
    }

	/**
	 * True for chars in the Devanagari or Devanagari Extended Unicode blocks, whose clusters are
	 * then merged whole.
	 */
	private boolean mayHaveDubiousLigature(char ch) {
		Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
		boolean extended = unicodeBlock == Character.UnicodeBlock.DEVANAGARI_EXTENDED;
		return unicodeBlock == Character.UnicodeBlock.DEVANAGARI
				|| extended;
	}

    /**
     * Checks whether the chars in the range may form a color glyph (such as an emoji):
     * false if any char, apart from zero-width joiners/non-joiners, is a control or space char,
     * or if a surrogate pair is broken.
     *
     * @param s text to check.
     * @param start inclusive begin position.
     * @param end exclusive end position.
     */
    private boolean isSuspectableColorGlyph(String s, int start, int end) {
        // Zero-width joiner and non-joiner are skipped, since they glue emoji sequences together.
        char joinerChar = (char)0x200d;
        char nonJoinerChar = (char)0x200c;

        int codePoint = 0;
        char high = 0;
        char low = 0;
        int index = start;
        for (; index < end; ++index) {
            char c = s.charAt(index);
            if (c == joinerChar || c == nonJoinerChar) {
                continue;
            }
            if (!Character.isHighSurrogate(c)) {
                if (Character.isISOControl(c) || Character.isSpaceChar(c)) {
                    return false;
                }
            } else {
                // A high surrogate in the last position has no partner in range, so the check
                // fails.
                if (index >= end - 1)
                    return false;
                high = c;
                low = s.charAt(++index);
                if (!Character.isLowSurrogate(low))
                    return false;
                codePoint = Character.toCodePoint(high, low);
                if (Character.isISOControl(codePoint) || Character.isSpaceChar(codePoint)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The spanned text with size and typeface spans; null when the object was built with null
     * text.
     */
    public SpannableString getText() {
        return m_text;
    }

    /**
     * Compares the upper-cased device model with a stored value through
     * NvAndroidEncryptStringUtil; when they match, path moves use a Matrix transform. It is
     * evaluated again for every glyph moved.
     */
    public static boolean shouldWorkaroundPathOffsetIssue() {
        return NvAndroidEncryptStringUtil.equals(Build.MODEL.toUpperCase(), NvAndroidEncryptStringUtil.MZR16_ENCODE);
    }

    /**
     * Forces glyph extraction before the buffer is built; it returns true even if extraction
     * logged a failure.
     */
    public boolean prepareDrawText() {
        prepareGlyphLines();
	    return true;
    }

    /**
     * Returns the internal RectF itself, so changing it changes the layout's stored bounds.
     */
    public RectF getBoundingRect() {
        prepareGlyphLines();
        return m_textBounding != null ? m_textBounding : new RectF();
    }

    public int getLineCount() {
        prepareGlyphLines();
        return m_glyphLines != null ? m_glyphLines.size() : 0;
    }

    /**
     * Out-of-range or missing lines give a new empty RectF instead of null.
     */
    public RectF getBoundingRectAtLine(int lineIndex) {
        prepareGlyphLines();
        if (lineIndex < 0 || m_glyphLinesBounding == null || lineIndex >= m_glyphLinesBounding.length) {
            return new RectF();
        }
        RectF res = m_glyphLinesBounding[lineIndex];
        return res != null ? res : new RectF();
    }

    public int getGlyphCountInLine(int lineNumber) {
        prepareGlyphLines();
        if (lineNumber < 0 || m_glyphLines == null || lineNumber >= m_glyphLines.size() || m_glyphLines.get(lineNumber) == null)
            return 0;
        return m_glyphLines.get(lineNumber).size();
    }

    /**
     * Returns null for any out-of-range line or glyph index; underline glyphs count as glyphs of
     * their line.
     */
    public GlyphInfo getGlyphInfo(int lineNumber, int glyphIndex) {
        prepareGlyphLines();
        if (lineNumber < 0 || m_glyphLines == null || lineNumber >= m_glyphLines.size() || m_glyphLines.get(lineNumber) == null)
            return null;

        ArrayList<GlyphInfo> lineGlyphInfoArray = m_glyphLines.get(lineNumber);
        if (glyphIndex < 0 || glyphIndex >= lineGlyphInfoArray.size())
            return null;
        return lineGlyphInfoArray.get(glyphIndex);
    }

    public ByteBuffer createLineInfoByteBuffer() {
        try {
            // calculate necessary storage for line-info
            int totalSize = 4;
            for (ArrayList<GlyphInfo> lineGlyphInfo : m_glyphLines) {
                // Per line: 4 float bounds plus one int glyph count, 20 bytes.
                totalSize += 4 * 5;        //line-bounding: 4 for float(left/top/right/bottom), 1 for glyph count
                // Per glyph: 6 floats for position and bounds, 4 ints for flags and start index,
                // and 3 floats for size and metrics, 52 bytes.
                totalSize += (4 * 8 + 4 * 5) * lineGlyphInfo.size();
            }

            ByteBuffer lineBuffer = ByteBuffer.allocateDirect(totalSize);
            lineBuffer.order(ByteOrder.LITTLE_ENDIAN);
            int lineCount = m_glyphLines.size();
            lineBuffer.putInt(lineCount);
            for (int lineNumber = 0; lineNumber < lineCount; ++lineNumber) {
                RectF bounding = m_glyphLinesBounding[lineNumber];

                lineBuffer.putFloat(bounding.left);
                lineBuffer.putFloat(bounding.top);
                lineBuffer.putFloat(bounding.right);
                lineBuffer.putFloat(bounding.bottom);

                ArrayList<GlyphInfo> lineGlyphInfoArray = m_glyphLines.get(lineNumber);

                // glyph count in this line
                lineBuffer.putInt(lineGlyphInfoArray.size());
                for (GlyphInfo info : lineGlyphInfoArray) {
                    lineBuffer.putFloat(info.pos.x);
                    lineBuffer.putFloat(info.pos.y);
                    lineBuffer.putFloat(info.bounding.left);
                    lineBuffer.putFloat(info.bounding.top);
                    lineBuffer.putFloat(info.bounding.right);
                    lineBuffer.putFloat(info.bounding.bottom);
                    // encode color glyph and no shape into glyph info
                    lineBuffer.putInt(info.colorGlyph ? 1 : 0);
                    lineBuffer.putInt(info.noShape ? 1 : 0);
                    lineBuffer.putInt(info.decorativeGlyph ? 1 : 0);
                    lineBuffer.putInt(info.startCharIdx);
                    // Text size of the glyph's own paint, so span-sized glyphs report their
                    // override size.
                    lineBuffer.putFloat(info.paint.getTextSize());
                    lineBuffer.putFloat(info.fontAscent);
                    lineBuffer.putFloat(info.fontDescent);
                }
            }
            // The buffer is returned with its position at the end after the writes; a reader must
            // flip or rewind it before relative reads.
            return lineBuffer;
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            return null;
        }
    }
}
