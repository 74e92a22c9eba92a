/*
 * Draws an icon with a text label on a rounded background and slides both views left to reveal the
 * label. At rest the icon sits at the right edge and the label is laid out just past it, outside
 * the view's bounds. setExpanded animates the translationX of both views over 350 ms, and drawBg
 * starts the background at the icon's visual left, so the background widens as the icon moves.
 * mExpanded flips at the start of each animation, and a new request is dropped while either
 * animation runs. Clicks go through onClick to the Listener. animProgress fades the whole view
 * through alpha.
 */
package com.alrivik.feature.searchpage.inputhistory;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.IAnimView;
import com.alrivik.ui.widget.RoundRectDrawable;

public class ExpandableActionButton extends ViewGroup implements View.OnClickListener, IAnimView {
    /**
     * A supporting surgeon value takes over any method whose key it accepts. dispatchDraw,
     * onLayout, onMeasure, the constructor and the static accessors have no such check.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final float DEFAULT_TEXT_SIZE_DP = 12.0f;
    /**
     * Shared by all four animators, so the icon and the label move in step during both expand and
     * shrink.
     */
    private static final long EXPAND_ANIMATION_DURATION = 350;
    /**
     * Replaced on every onThemeChanged and drawn by drawBg before the children.
     */
    private RoundRectDrawable mBgDrawable;
    private final String mBgColorResName;
    private AnimatorSet mExpandAnimation;
    /**
     * The requested state. setExpanded sets it before its animation starts, not when the animation
     * ends.
     */
    private boolean mExpanded;
    private final String mIconResName;
    private int mIconWidth = ResHelper.dpToPx(40.0f);
    private int mIconHeight = ResHelper.dpToPx(40.0f);
    private ImageView mIconView;
    /**
     * The extra distance the label slides over the icon, beyond the icon's own travel, when
     * expanded. initView reads it from resources.
     */
    private int mIconAndTextOverlappingWidth;
    private Listener mListener;
    private final String mText;
    private final String mTextColorResName;
    private TextView mTextView;
    private AnimatorSet mShrinkAnimation;

    /**
     * Static accessors that let the anonymous update listeners set translation on the private
     * child views.
     */
    static ImageView accessIconView(ExpandableActionButton expandableActionButton) {
        return expandableActionButton.mIconView;
    }

    static TextView accessTextView(ExpandableActionButton expandableActionButton) {
        return expandableActionButton.mTextView;
    }

    static {
        ReportUtil.addClassCallTime(918951415);
        ReportUtil.addClassCallTime(416410975);
    }

    /**
     * The resource names and text are stored before initView, because initView ends in
     * onThemeChanged, which resolves them.
     */
    public ExpandableActionButton(Context context, String iconResName, String bgColorResName, String textColorResName, String text) {
        super(context);
        this.mIconResName = iconResName;
        this.mBgColorResName = bgColorResName;
        this.mTextColorResName = textColorResName;
        this.mText = text;
        initView();
    }

    private void drawBg(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, canvas});
            return;
        }
        // Adding translationX gives the icon's on-screen left. Example: a 320 px wide view with a
        // 120 px icon has the icon at left 200. At rest the background spans 200 to 320, and once
        // the icon has slid by -200 it spans 0 to 320.
        int left = Math.round(this.mIconView.getLeft() + this.mIconView.getTranslationX());
        int right = getWidth();
        int bottom = getHeight();
        this.mBgDrawable.setBounds(left, 0, right, bottom);
        this.mBgDrawable.draw(canvas);
    }

    private void expand() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Builds a fresh AnimatorSet on each call, and playTogether runs the icon and label slides
        // side by side.
        this.mExpandAnimation = new AnimatorSet();
        Animator[] animators = {expandIcon(), expandText()};
        this.mExpandAnimation.playTogether(animators);
        this.mExpandAnimation.start();
    }

    private Animator expandIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Animator) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // An end value of minus the icon's layout left brings its visual left to x = 0. Starting
        // from the current translation avoids a jump.
        final ValueAnimator iconAnim = ValueAnimator.ofFloat(this.mIconView.getTranslationX(), 0 - this.mIconView.getLeft());
        iconAnim.setDuration(EXPAND_ANIMATION_DURATION);
        iconAnim.setInterpolator(new FastOutSlowInInterpolator());
        iconAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
                float value = (Float) animation.getAnimatedValue();
                ExpandableActionButton.accessIconView(ExpandableActionButton.this).setTranslationX(value);
                ExpandableActionButton.this.invalidate();
            }
        });
        return iconAnim;
    }

    private Animator expandText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Animator) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // The label travels the icon's distance plus the overlap width. With the icon at left 200
        // and an overlap of 20 px, the target is -220. The label, laid out from 320, then starts
        // at 100, which is 20 px inside the icon's new right edge of 120.
        final ValueAnimator textAnim = ValueAnimator.ofFloat(this.mTextView.getTranslationX(), (0 - this.mIconView.getLeft()) - this.mIconAndTextOverlappingWidth);
        textAnim.setDuration(EXPAND_ANIMATION_DURATION);
        textAnim.setInterpolator(new FastOutSlowInInterpolator());
        textAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
                float value = (Float) animation.getAnimatedValue();
                ExpandableActionButton.accessTextView(ExpandableActionButton.this).setTranslationX(value);
                ExpandableActionButton.this.invalidate();
            }
        });
        return textAnim;
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        this.mIconView = new ImageView(getContext());
        this.mIconView.setPadding(ResHelper.dpToPx(12.0f), 0, ResHelper.dpToPx(12.0f), 0);
        this.mIconView.setOnClickListener(this);
        addView(this.mIconView);
        this.mTextView = new TextView(getContext());
        this.mTextView.setTextSize(12.0f);
        this.mTextView.setGravity(Gravity.CENTER_VERTICAL);
        this.mTextView.setTypeface(null, Typeface.BOLD);
        // Single-line, so the unspecified-width measure in measureText gives the text's full width
        // on one line.
        this.mTextView.setSingleLine();
        int textPaddingRight = ResHelper.getDimensionPixelSize(R.dimen.expandable_button_text_padding_right);
        this.mIconAndTextOverlappingWidth = ResHelper.getDimensionPixelSize(R.dimen.expandable_button_text_and_icon_interset_width);
        this.mTextView.setPadding(0, 0, textPaddingRight, 0);
        this.mTextView.setText(this.mText);
        this.mTextView.setOnClickListener(this);
        addView(this.mTextView);
        // Runs last, since it sets the drawable and color on the views created above and builds
        // the mBgDrawable that drawBg needs.
        onThemeChanged();
    }

    private boolean isRunningExpandOrShrinkAnimtion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        AnimatorSet animatorSet = this.mExpandAnimation;
        // A set that was never created counts as not running, so this returns false before the
        // first expand or shrink.
        if (animatorSet == null || !animatorSet.isRunning()) {
            AnimatorSet animatorSet2 = this.mShrinkAnimation;
            if (animatorSet2 == null || !animatorSet2.isRunning()) {
                return false;
            }
            return true;
        }
        return true;
    }

    private void layoutIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        // The icon is pinned to the right edge and centered vertically. With the 40 dp height set
        // in onMeasure and a 40 dp icon, top is 0.
        int left = getWidth() - this.mIconView.getMeasuredWidth();
        int top = (getMeasuredHeight() - this.mIconView.getMeasuredHeight()) / 2;
        int bottom = this.mIconView.getMeasuredHeight() + top;
        this.mIconView.layout(left, top, getWidth(), bottom);
    }

    private void layoutText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // The label starts at the icon's right, which equals the view's width. With zero
        // translation it therefore lies entirely outside the view and shows only after expanding.
        int left = this.mIconView.getRight();
        int right = this.mTextView.getMeasuredWidth() + left;
        int top = (getMeasuredHeight() - this.mTextView.getMeasuredHeight()) / 2;
        this.mTextView.layout(left, top, right, this.mTextView.getMeasuredHeight() + top);
    }

    private void measureIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        // With EXACTLY the icon always takes mIconWidth by mIconHeight,
        // whatever the parent offers.
        this.mIconView.measure(View.MeasureSpec.makeMeasureSpec(this.mIconWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.mIconHeight, View.MeasureSpec.EXACTLY));
    }

    private void measureText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // A width spec of 0 with mode UNSPECIFIED lets the label take its natural single-line
        // width. The height is forced to the icon's, so this must follow measureIcon.
        this.mTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(this.mIconView.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
    }

    private void onTriggerAction(boolean isExpanded) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, isExpanded});
            return;
        }
        Listener listener = this.mListener;
        // With no listener set, clicks have no effect.
        if (listener != null) {
            listener.onTriggerAction(isExpanded);
        }
    }

    private void shrink() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Both views return to zero translation, their laid-out positions, starting from wherever
        // they currently are.
        this.mShrinkAnimation = new AnimatorSet();
        Animator[] animators = {shrinkIcon(), shrinkText()};
        this.mShrinkAnimation.playTogether(animators);
        this.mShrinkAnimation.start();
    }

    private Animator shrinkIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Animator) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        final ValueAnimator iconAnim = ValueAnimator.ofFloat(this.mIconView.getTranslationX(), 0.0f);
        iconAnim.setDuration(EXPAND_ANIMATION_DURATION);
        iconAnim.setInterpolator(new FastOutSlowInInterpolator());
        iconAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
                float value = (Float) animation.getAnimatedValue();
                ExpandableActionButton.accessIconView(ExpandableActionButton.this).setTranslationX(value);
                ExpandableActionButton.this.invalidate();
            }
        });
        return iconAnim;
    }

    private Animator shrinkText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Animator) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        final ValueAnimator textAnim = ValueAnimator.ofFloat(this.mTextView.getTranslationX(), 0.0f);
        textAnim.setDuration(EXPAND_ANIMATION_DURATION);
        textAnim.setInterpolator(new FastOutSlowInInterpolator());
        textAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
                float value = (Float) animation.getAnimatedValue();
                ExpandableActionButton.accessTextView(ExpandableActionButton.this).setTranslationX(value);
                ExpandableActionButton.this.invalidate();
            }
        });
        return textAnim;
    }

    @Override // com.alrivik.ui.widget.IAnimView
    public void animProgress(float progress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, progress});
            return;
        }
        // The progress is used directly as alpha: 0 gives a transparent view and 1 an opaque one.
        // animStart and animEnd do nothing locally.
        setAlpha(progress);
    }

    @Override // com.alrivik.ui.widget.IAnimView
    public void animEnd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this});
        }
    }

    @Override // com.alrivik.ui.widget.IAnimView
    public void animStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background is drawn first so the icon and label paint over it.
        drawBg(canvas);
        super.dispatchDraw(canvas);
    }

    public boolean isExpanded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (Boolean) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return this.mExpanded;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, v});
            return;
        }
        // Icon taps report the current expanded state, and label taps always report true. onClick
        // itself never calls setExpanded, so the visual state changes only if the listener or
        // other code requests it.
        if (v == this.mIconView) {
            if (isExpanded()) {
                onTriggerAction(true);
            } else {
                onTriggerAction(false);
            }
        } else if (v == this.mTextView) {
            onTriggerAction(true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The icon goes first because layoutText positions the label from mIconView.getRight().
        layoutIcon();
        layoutText();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The dimensions from super.onMeasure are replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureIcon();
        measureText();
        // The width is the icon plus the full label width, even when collapsed. The height is
        // fixed to the same ResHelper.dpToPx(40.0f) value as the icon, ignoring the incoming height
        // spec and overwriting what super.onMeasure set.
        setMeasuredDimension(this.mIconView.getMeasuredWidth() + this.mTextView.getMeasuredWidth(), ResHelper.dpToPx(40.0f));
    }

    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        Drawable drawable = ResHelper.getDrawable(this.mIconResName);
        this.mIconView.setImageDrawable(drawable);
        this.mTextView.setTextColor(ResHelper.getColor(this.mTextColorResName));
        // Builds a new drawable with an 8 dp corner radius, so a theme change also updates the
        // background color.
        this.mBgDrawable = new RoundRectDrawable(ResHelper.dpToPx(8.0f), ResHelper.getColor(this.mBgColorResName));
    }

    public void setExpanded(boolean expanded) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, expanded});
        } else if (!isRunningExpandOrShrinkAnimtion() && this.mExpanded != expanded) {
            this.mExpanded = expanded;
            if (expanded) {
                expand();
            } else {
                shrink();
            }
        }
    }

    public void setListener(Listener mListener2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, mListener2});
            return;
        }
        // Null is allowed, since onTriggerAction checks for it before calling.
        this.mListener = mListener2;
    }

    public void setTextSize(int size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, size});
            return;
        }
        // The size is in pixels, unlike the sp value set in
        // initView.
        this.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public interface Listener {
        /**
         * Receives true or false as chosen in onClick.
         */
        void onTriggerAction(boolean z);
    }
}
