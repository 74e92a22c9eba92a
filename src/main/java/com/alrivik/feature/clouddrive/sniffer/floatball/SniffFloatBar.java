/*
 * Builds the sniffer float bar as a RelativeLayout with three children: an 82 dp background image,
 * a 50 dp blue SniffFloatBallWrapper centered vertically 17 dp from the left, and a vertical title
 * and subtitle column placed to the right of the ball. The constructor lays out the children, then
 * onThemeChanged applies the text color and refreshes the ball. Callers set the title and subtitle
 * as plain text or with one colored range. They can fade or slide the text, and show or hide the
 * background image and the text column separately.
 */
package com.alrivik.feature.clouddrive.sniffer.floatball;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrivik.ui.resource.ResHelper;

/**
 * 嗅探浮球文本条
 */
public class SniffFloatBar extends RelativeLayout {

    /**
     * Ball size in px; half of it is the corner radius of the blue background, so on the 50 dp
     * square the background is a circle.
     */
    private final int mFloatBallSize = ResHelper.dpToPx(50);
    private final int mDefaultImageSize = ResHelper.dpToPx(82);

    private ImageView mBgView;
    private SniffFloatBallWrapper mFloatBallWrapper;
    private LinearLayout mTitleLayout;
    private TextView mTitleView;
    private TextView mSubtitleView;
    /**
     * Both strings keep the raw text last set, even when the view shows a colored span, so
     * getTitle and getSubtitle return the text without styling.
     */
    private String mSubtitleStr;
    private String mTitleStr;

    /**
     * Cached on each theme change so setTitleViewAlpha can build faded colors from the base color.
     */
    private int mTitleColor;

    public SniffFloatBar(@NonNull Context context) {
        super(context);
        initView();
        onThemeChanged();
    }

    private void initView() {
        Drawable drawable = ResHelper.getDrawable("sniff_float_ball_blue_bg.png");
        mBgView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDefaultImageSize, mDefaultImageSize);
        mBgView.setImageDrawable(drawable);
        addView(mBgView, layoutParams);

        GradientDrawable blueDrawable = ResHelper.getRoundRectShapeDrawable(mFloatBallSize / 2, ResHelper.getColor("popups_view_bg_FF0D53FF"));

        mFloatBallWrapper = new SniffFloatBallWrapper(getContext(), blueDrawable);
        // The badge starts hidden; setCountTextVisibility shows it.
        mFloatBallWrapper.setCountTextVisibility(GONE);
        // A generated id is needed so the title column can be placed RIGHT_OF the ball.
        mFloatBallWrapper.setId(View.generateViewId());
        FrameLayout.LayoutParams badgeTextViewLayoutParams = (FrameLayout.LayoutParams) mFloatBallWrapper.getCountText().getLayoutParams();
        // Zeroes the wrapper's default 16 dp badge margins, so the badge sits at the wrapper's own
        // top-right corner.
        badgeTextViewLayoutParams.topMargin = 0;
        badgeTextViewLayoutParams.rightMargin = 0;
        // Sizes the wrapper to 50 dp; its inner ball keeps its 24 dp size unless setBallSize is
        // called.
        RelativeLayout.LayoutParams floatBallLayoutParams = new RelativeLayout.LayoutParams(mFloatBallSize, mFloatBallSize);
        floatBallLayoutParams.leftMargin = ResHelper.dpToPx(17);
        floatBallLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mFloatBallWrapper, floatBallLayoutParams);

        mTitleLayout = new LinearLayout(getContext());
        mTitleLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, mFloatBallWrapper.getId());
        titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayoutParams.rightMargin = ResHelper.dpToPx(26);
        titleLayoutParams.leftMargin = ResHelper.dpToPx(6);
        addView(mTitleLayout, titleLayoutParams);


        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleView = new TextView(getContext());
        // Single line with an end ellipsis, so a long title is cut with an ellipsis instead of
        // wrapping; the subtitle below is set up the same way.
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Sizes are in pixel units, 12 dp for the title and 10 dp for the subtitle, so they do not
        // follow the font-size setting.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(12));
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleLayout.addView(mTitleView, layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mSubtitleView = new TextView(getContext());
        mSubtitleView.setSingleLine(true);
        mSubtitleView.setEllipsize(TextUtils.TruncateAt.END);
        mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(10));
        layoutParams3.topMargin = ResHelper.dpToPx(2);
        mTitleLayout.addView(mSubtitleView, layoutParams3);
    }

    public SniffFloatBallWrapper getFloatBallWrapper() {
        return mFloatBallWrapper;
    }

    public String getSubtitle() {
        return mSubtitleStr;
    }

    public String getTitle() {
        return mTitleStr;
    }

    public LinearLayout getTitleLayout() {
        return mTitleLayout;
    }

    public void onThemeChanged() {
        mTitleColor = ResHelper.getColor("Text_Black");
        mTitleView.setTextColor(mTitleColor);
        mSubtitleView.setTextColor(mTitleColor);
        mFloatBallWrapper.onThemeChanged();
    }

    public void setBgViewVisibility(int visibility) {
        mBgView.setVisibility(visibility);
    }

    public void setContentViewVisibility(int visibility) {
        mTitleLayout.setVisibility(visibility);
    }

    public void setCountTextVisibility(int visibility) {
        mFloatBallWrapper.setCountTextVisibility(visibility);
    }

    public void setFloatBallCount(int count) {
        mFloatBallWrapper.setCount(count);
    }

    public void setFloatBallStyle(SniffFloatBall.BallStyle style) {
        mFloatBallWrapper.setFloatBallStyle(style);
    }

    public void setSubtitle(String subtitle) {
        mSubtitleStr = subtitle;
        // Plain text replaces any colored span left by the four-argument overload.
        mSubtitleView.setText(subtitle);
    }

    public void setTitle(String titleStr) {
        mTitleStr = titleStr;
        mTitleView.setText(titleStr);
    }

    public void setTitleViewAlpha(float alpha) {
        // Both lines are recolored from the cached mTitleColor rather than their current color.
        // Repeated calls with the same alpha therefore give the same result, and onThemeChanged
        // restores the full color.
        mTitleView.setTextColor(ResHelper.applyAlpha(alpha, mTitleColor));
        mSubtitleView.setTextColor(ResHelper.applyAlpha(alpha, mTitleColor));
    }

    public void setTitleViewTranslateX(float distance) {
        // Only the two text views move, not their column, so the ball and the layout stay put
        // while the text slides.
        mTitleView.setTranslationX(distance);
        mSubtitleView.setTranslationX(distance);
    }


    public void setSubtitle(String subtitle, int color, int start, int end) {
        mSubtitleStr = subtitle;
        // start and end are character indices into subtitle, and the color covers start up to end
        // - 1. For example, start 0 and end 3 on "12 videos" colors "12 ". Indices outside the
        // text make setSpan throw.
        SpannableString spannableString = new SpannableString(subtitle);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either edge
        // of the range.
        spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSubtitleView.setText(spannableString);
    }

    public void setTitle(String title, int color, int start, int end) {
        mTitleStr = title;
        // Mirrors the colored setSubtitle for the title line, with the same index rules.
        SpannableString spannableString = new SpannableString(title);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleView.setText(spannableString);
    }

}
