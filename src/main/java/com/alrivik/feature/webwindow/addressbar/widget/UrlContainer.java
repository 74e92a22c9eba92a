/*
 * Builds an address field from a one-line text view, cut with an ellipsis, on a pill background
 * with 18 dp corners, plus icon buttons along its right end. Each new button sits to the left of
 * the ones before it, and the text's right padding grows by the button's width to keep the text
 * clear of it. The scale, Y and visibility setters act on the text alone, leaving the buttons
 * where they are. onThemeChanged recolours the text and the pill from theme colours, and the
 * constructor calls it so a new field starts in the current theme.
 */
package com.alrivik.feature.webwindow.addressbar.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TextView;

/**
 * The address field of a toolbar: the page's title or address on a rounded background, with
 * buttons at its right end.
 */
public class UrlContainer extends FrameLayout {
    private final TextView mTextView;
    private final GradientDrawable mTextBackground = new GradientDrawable();
    private int mRightButtonsWidth;

    public UrlContainer(Context context, int paddingLeft, int marginTop, int gravity) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setGravity(gravity);
        // The same padding goes on both sides at first, and addUrlRightButton rebuilds the right
        // padding from the left one.
        mTextView.setPadding(paddingLeft, 0, paddingLeft, 0);
        mTextBackground.setCornerRadius(ResHelper.dpToPx(18));
        mTextView.setBackground(mTextBackground);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The same margin goes above and below, so the pill stays centred: a 56 px field with
        // marginTop 8 gets a 40 px tall pill.
        params.topMargin = marginTop;
        params.bottomMargin = marginTop;
        addView(mTextView, params);
        onThemeChanged();
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setTextSize(int unit, float size) {
        mTextView.setTextSize(unit, size);
    }

    /** Adds a button at the right end of the field; the text keeps clear of it. */
    public View addUrlRightButton(String iconName, View.OnClickListener listener) {
        ImageView button = new ImageView(getContext());
        button.setImageDrawable(ResHelper.getDrawable(iconName));
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setOnClickListener(listener);
        int size = ResHelper.dpToPx(36);
        LayoutParams params = new LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL);
        // The margin is the width of the buttons already added, so the first sits at the edge
        // (margin 0) and the second 36 dp further left.
        params.rightMargin = mRightButtonsWidth;
        addView(button, params);
        mRightButtonsWidth += size;
        // The right padding is the left padding plus every button's width, so with 12 px of
        // padding and two 108 px buttons it becomes 228 px, and the top and bottom padding are set
        // to 0.
        mTextView.setPadding(mTextView.getPaddingLeft(), 0, mTextView.getPaddingLeft() + mRightButtonsWidth, 0);
        return button;
    }

    public void setTextViewScaleX(float scale) {
        mTextView.setScaleX(scale);
    }

    public void setTextViewScaleY(float scale) {
        mTextView.setScaleY(scale);
    }

    public int getTextViewMeasureHeight() {
        // This is the size from the last measure pass, so it is 0 before the field is first
        // measured.
        return mTextView.getMeasuredHeight();
    }

    public void setTextViewY(float y) {
        mTextView.setY(y);
    }

    public Drawable getTextViewBackground() {
        // Unless replaced through getTextView, this is the pill drawable that onThemeChanged
        // recolours, so a colour set on it lasts only until the next theme change.
        return mTextView.getBackground();
    }

    public void setTextViewOnClickListener(View.OnClickListener listener) {
        mTextView.setOnClickListener(listener);
    }

    public void setTextViewVisibility(int visibility) {
        mTextView.setVisibility(visibility);
    }

    public void onThemeChanged() {
        mTextView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        mTextBackground.setColor(ResHelper.getColor("default_button_gray"));
    }
}
