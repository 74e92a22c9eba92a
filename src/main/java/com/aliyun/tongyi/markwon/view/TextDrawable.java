/*
 * Renders a piece of text, wrapped to a maximum width, as an Android Drawable so it can go
 * wherever a drawable is accepted. The constructor sets up an anti-aliased TextPaint and at once
 * builds a StaticLayout. The intrinsic width and height are fixed from that layout, with 2 pixels
 * of padding on every side. draw centres that padded block inside the current bounds and paints
 * the layout, and alpha and colour filter changes go to the paint and trigger a redraw. Each
 * method except the constructors first offers its call to the static $surgeonFlag hook and skips
 * its own body when the hook accepts it.
 */
package com.aliyun.tongyi.markwon.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TextDrawable extends Drawable {

    /**
     * When InstrumentAPI.support accepts this hook for a method's key, that method forwards its
     * arguments through surgeon$dispatch instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    private final Layout.Alignment mAlignment;
    private final TextPaint mTextPaint;
    private final CharSequence mText;
    private final int mMaxWidth;
    private final int mPadding;
    /**
     * Stays null for empty text, which is why draw returns early in that case.
     */
    private StaticLayout mLayout;
    /**
     * Only createLayout writes the two size fields, and it runs once from the constructor, so the
     * reported size never changes afterwards.
     */
    private int mIntrinsicWidth;
    private int mIntrinsicHeight;

    /**
     * Width cap used by the shorter constructors; text wraps at this width minus both paddings.
     */
    private static final int DEFAULT_MAX_WIDTH = 1080;

    private static final int DEFAULT_PADDING = 2;

    /**
     * Lines are laid out with ALIGN_NORMAL alignment.
     */
    public TextDrawable(CharSequence text, float textSize, int textColor, Typeface typeface, int maxWidth) {
        this(text, textSize, textColor, typeface, maxWidth, Layout.Alignment.ALIGN_NORMAL);
    }

    public TextDrawable(CharSequence text, float textSize, int textColor, Typeface typeface) {
        this(text, textSize, textColor, typeface, DEFAULT_MAX_WIDTH);
    }

    public TextDrawable(CharSequence text, float textSize, int textColor, Typeface typeface, int maxWidth,
                        Layout.Alignment alignment) {
        mText = text;
        mMaxWidth = maxWidth;
        mAlignment = alignment;
        this.mPadding = DEFAULT_PADDING;

        // The layout built below is created with this same paint object, so later alpha and colour
        // filter changes show up on the next draw.
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(textColor);
        mTextPaint.setTypeface(typeface);
        mTextPaint.setTextSize(textSize);

        createLayout();
    }

    private void createLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "921000524")) {
            surgeon.surgeon$dispatch("921000524", new Object[]{this});
            return;
        }
        // TextUtils.isEmpty treats null and zero-length text alike, so both give a 4 by 4 size and
        // no layout.
        if (TextUtils.isEmpty(mText)) {
            // Empty text: size is the padding only
            mIntrinsicWidth = this.mPadding * 2;
            mIntrinsicHeight = this.mPadding * 2;
        } else {
            // Text that is not already Spannable is wrapped so StaticLayout gets one; existing
            // spans are passed on unchanged.
            Spannable spannable = mText instanceof Spannable ? (Spannable) mText : new SpannableString(mText);
            // The wrap width leaves room for padding on both sides, e.g. the default 1080 gives
            // 1076.
            int maxWidth = mMaxWidth - this.mPadding * 2;
            // Without include-pad the layout adds no extra room above the first line or below the
            // last for tall glyphs.
            boolean includePad = false;
            // StaticLayout.getWidth returns the wrap width given here, so with the defaults the
            // intrinsic width is min(1076 + 4, 1080) = 1080, the full max width. The height is the
            // line heights plus 4.
            mLayout = new StaticLayout(spannable, mTextPaint, maxWidth, mAlignment,
                    1f, 0f, includePad);
            // Apply padding to left and right: mPadding
            mIntrinsicWidth = Math.min(mLayout.getWidth() + this.mPadding * 2, mMaxWidth);
            // Apply padding to top and bottom: mPadding
            mIntrinsicHeight = Math.min(mLayout.getHeight() + this.mPadding * 2, getMaxHeight());
        }
    }

    /**
     * Reads mLayout, so it is only reached from the non-empty branch of createLayout, where the
     * layout already exists.
     */
    private int getMaxHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1945654736")) {

            return ((Number) surgeon.surgeon$dispatch("-1945654736", new Object[]{this})).intValue();
        }
        // Apply padding to top and bottom: mPadding
        return mLayout.getHeight() + this.mPadding * 2;
    }

    @Override
    public void draw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1421195113")) {

            surgeon.surgeon$dispatch("-1421195113", new Object[]{this, canvas});
        } else {
            // Empty text painted nothing, though its 4 by 4 intrinsic size still applies.
            if (mLayout == null) {
                return;
            }

            Rect bounds = getBounds();
            float x = bounds.left + this.mPadding;
            float y = bounds.top + this.mPadding;

            // Restoring in finally undoes the translate even if drawing throws, leaving the
            // caller's canvas unchanged.
            int restoreTo = canvas.save();
            try {
                // Extra width is split evenly; e.g. bounds 1200 wide with an intrinsic width of
                // 1080 move x right by 60 beyond the padding. Narrower bounds keep x at left plus
                // padding.
                if (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bounds)
                        > mIntrinsicWidth) {
                    x += (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bounds)
                            - mIntrinsicWidth) / 2f;
                }

                // Vertical centring works the same way; e.g. bounds 100 high with an intrinsic
                // height of 60 add 20 to y.
                if (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(bounds)
                        > mIntrinsicHeight) {
                    y += (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(bounds)
                            - mIntrinsicHeight) / 2f;
                }
                // The layout draws at the canvas origin, so translating places it at the padded,
                // centred spot.
                canvas.translate(x, y);
                mLayout.draw(canvas);
            } finally {
                canvas.restoreToCount(restoreTo);
            }
        }
    }

    @Override
    public int getOpacity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-576432496")) {

            return ((Number) surgeon.surgeon$dispatch("-576432496", new Object[]{this})).intValue();
        } else {
            // Always reports translucent, since text leaves most pixels uncovered.
            return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1705533036")) {

            return ((Number) surgeon.surgeon$dispatch("-1705533036", new Object[]{this})).intValue();
        }
        return mIntrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1401424239")) {
            return ((Number) surgeon.surgeon$dispatch("1401424239", new Object[]{this})).intValue();
        }
        return mIntrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1050216563")) {
            surgeon.surgeon$dispatch("-1050216563", new Object[]{this, alpha});
            return;
        }
        // invalidateSelf asks the host to redraw so the new alpha takes effect.
        mTextPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1049360623")) {
            surgeon.surgeon$dispatch("-1049360623", new Object[]{this, colorFilter});
            return;
        }
        mTextPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
