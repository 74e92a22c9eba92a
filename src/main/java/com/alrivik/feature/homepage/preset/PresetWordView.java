/*
 * Shows a search-bar preset word as a horizontal row inside a ConstraintLayout parent: an optional
 * prefix icon, a Lottie animation slot, a single-line ellipsized text and a trailing enter icon.
 * onStyleChanged sets margins, the text's max width, text size and which icons show, based on the
 * preset type and pattern mode from the PresetWordManager singleton. It always ends by calling
 * onThemeChanged, which sets drawables and colours. playLottie hides every other child and shows
 * only the animation until it ends, and selectStyleThenSetText reapplies the style, stops the
 * animation and shows the text.
 */
package com.alrivik.feature.homepage.preset;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.integration.IntegrationULog;
import com.alrivik.feature.integration.presetword.IntegrationPresetConfig;
import com.alrivik.feature.integration.presetword.PresetWordManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;

public class PresetWordView extends LinearLayout implements IPresetWordView, View.OnClickListener {
    private LottieAnimationViewEx mLottieWrapperView;
    private ImageView mPresetWordIcon;
    private ImageView mPresetWordPrefixIcon;
    private TextView mPresetWordText;
    /**
     * Pixel sizes are held in static fields shared by all instances, and each constructor
     * recomputes them through initDimens.
     */
    private static int sEnterIconSize;
    private static int sPrefixIconSize;
    private static int sLottieIconSize;
    private static int sViewLeftMarginWithPick;
    private static int sViewLeftMarginNormal;
    private static int sPrefixRightMarginFestival;
    private static int sPrefixRightMargin;
    private static int sTextSizeNormal;
    private static int sTextSizeWithPrefixIcon;
    private static int sPresetLengthening;
    /**
     * initDimens resets this to 0, and the AI and default max-width formulas in onStyleChanged
     * subtract it.
     */
    private static int sAiPickWidthWithMargin = 0;


    /**
     * Receives clicks from the Lottie view only; onClick forwards them here.
     */
    private OnClickListener mLiftIconClickListener;


    /**
     * The call order matters: initView needs the sizes from initDimens for its child LayoutParams,
     * and onStyleChanged casts the LayoutParams that initView installs and touches the children it
     * creates.
     */
    public PresetWordView(Context context) {
        super(context);
        initDimens();
        initView();
        onStyleChanged();
    }

    public PresetWordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDimens();
        initView();
        onStyleChanged();
    }

    /**
     * Text sizes are converted here too and later applied with COMPLEX_UNIT_PX, so the system
     * font-scale setting does not scale them again.
     */
    private void initDimens() {
        sAiPickWidthWithMargin = 0;
        sPrefixIconSize = ResHelper.dpToPx(24);
        sLottieIconSize = ResHelper.dpToPx(24);
        sEnterIconSize = ResHelper.dpToPx(16);
        sViewLeftMarginWithPick = ResHelper.dpToPx(4);
        sViewLeftMarginNormal = ResHelper.dpToPx(12);
        sPrefixRightMarginFestival = ResHelper.dpToPx(6);
        sPrefixRightMargin = ResHelper.dpToPx(2);
        sTextSizeNormal = ResHelper.dpToPx(15);
        sTextSizeWithPrefixIcon = ResHelper.dpToPx(14);
        sPresetLengthening = ResHelper.dpToPx(96);
    }

    private void initView() {
        // Children are added left to right as prefix icon, Lottie view, text, enter icon.
        setOrientation(HORIZONTAL);

        // ConstraintLayout params are set here so the casts in onStyleChanged and playLottie
        // succeed even before the view is attached to a parent.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));

        mPresetWordPrefixIcon = new ImageView(getContext());
        mPresetWordPrefixIcon.setFocusable(false);
        LayoutParams prefixIconParams = new LayoutParams(sPrefixIconSize, sPrefixIconSize);
        prefixIconParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mPresetWordPrefixIcon, prefixIconParams);
        // The prefix icon starts hidden; onStyleChanged shows it only for the festival type.
        mPresetWordPrefixIcon.setVisibility(GONE);

        mLottieWrapperView = new LottieAnimationViewEx(getContext());
        // The Lottie view starts blank with no animation or drawable, and a max progress of 1 lets
        // it play to the end.
        mLottieWrapperView.cancelAnimation();
        mLottieWrapperView.setImageDrawable(null);
        mLottieWrapperView.setMaxProgress(1);
        // Only the Lottie child gets this class as its click listener, and long clicks on it are
        // cleared.
        mLottieWrapperView.setOnClickListener(this);
        mLottieWrapperView.setOnLongClickListener(null);
        LayoutParams lottieParams = new LayoutParams(sLottieIconSize, sLottieIconSize);
        lottieParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mLottieWrapperView, lottieParams);
        mLottieWrapperView.setVisibility(GONE);

        // preset text
        LayoutParams presetTextParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        presetTextParams.gravity = Gravity.CENTER_VERTICAL;
        mPresetWordText = new TextView(getContext());
        // A word wider than the max width set in onStyleChanged is cut at the end with an ellipsis
        // instead of wrapping.
        mPresetWordText.setSingleLine(true);
        mPresetWordText.setEllipsize(TextUtils.TruncateAt.END);
        mPresetWordText.setVisibility(GONE);
        addView(mPresetWordText, presetTextParams);

        // The enter icon is left visible by default; onStyleChanged hides it for the AI and
        // festival types and in pattern mode.
        mPresetWordIcon = new ImageView(getContext());
        mPresetWordIcon.setFocusable(false);
        LayoutParams enterIconParams = new LayoutParams(sEnterIconSize, sEnterIconSize);
        enterIconParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mPresetWordIcon, enterIconParams);
    }

    @Override
    public TextView getPresetWordText() {
        return mPresetWordText;
    }

    public boolean isPrefixIconVisible() {
        return (mPresetWordPrefixIcon != null && mPresetWordPrefixIcon.getVisibility() == View.VISIBLE);
    }

    public boolean isPrefixLottieVisible() {
        return (mLottieWrapperView != null && mLottieWrapperView.getVisibility() == View.VISIBLE);
    }

    /**
     * True when either leading element shows, the Lottie view or the static prefix icon.
     */
    public boolean isPrefixViewVisible() {
        return isPrefixLottieVisible() || isPrefixIconVisible();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored, and nothing happens if no listener was set.
        if (v == mLottieWrapperView && mLiftIconClickListener != null) {
            mLiftIconClickListener.onClick(v);
        }
    }

    // 预设词主题适配
    @Override
    public void onStyleChanged() {
        // The margin is always the normal 12dp here, which undoes the 8dp margin playLottie may
        // have set.
        int margin = sViewLeftMarginNormal;

        // The cast throws ClassCastException if the view was given layout params of another type
        // after initView.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.leftMargin = margin;
        setLayoutParams(params);
        int tHorizontalPadding = ResHelper.dpToPx(4);
        int tVerticalPadding = ResHelper.dpToPx(9);
        // Padding is 4dp on the left, 9dp on top and bottom, and none on the right.
        setPadding(tHorizontalPadding, tVerticalPadding, 0, tVerticalPadding);

        // The existing params are changed in place: the right margin is 6dp for festival and 2dp
        // otherwise.
        if (mPresetWordPrefixIcon != null && mPresetWordPrefixIcon.getLayoutParams() instanceof LayoutParams) {
            mPresetWordPrefixIcon.getLayoutParams().width = sPrefixIconSize;
            mPresetWordPrefixIcon.getLayoutParams().height = sPrefixIconSize;
            ((LayoutParams) mPresetWordPrefixIcon.getLayoutParams()).rightMargin = PresetWordManager.getInstance().getPresetWordType() == IntegrationPresetConfig.PresetWordType.FESTIVAL ? sPrefixRightMarginFestival : sPrefixRightMargin;
        }

        // The max width is device width minus a reserved dp amount, minus sAiPickWidthWithMargin
        // in the AI and default cases, plus 96dp. For example, at 1080px wide with 1dp = 3px, the
        // default non-pattern case gives 1080 - 720 - 0 + 288 = 648px and festival gives 1080 -
        // 750 + 288 = 618px. In pattern mode the AI and default branches compute the same value.
        if (PresetWordManager.getInstance().isPatternMode()) {
            if (PresetWordManager.getInstance().getPresetWordType() == IntegrationPresetConfig.PresetWordType.FESTIVAL) {
                mPresetWordText.setMaxWidth(SystemInfo.INSTANCE.getDeviceWidth() - ResHelper.dpToPx(208) + sPresetLengthening);
            } else if (PresetWordManager.getInstance().getPresetWordType() == IntegrationPresetConfig.PresetWordType.AI) {
                mPresetWordText.setMaxWidth(SystemInfo.INSTANCE.getDeviceWidth() - ResHelper.dpToPx(184) - sAiPickWidthWithMargin + sPresetLengthening);
            } else {
                mPresetWordText.setMaxWidth(SystemInfo.INSTANCE.getDeviceWidth() - ResHelper.dpToPx(184) - sAiPickWidthWithMargin + sPresetLengthening);
            }
        } else {
            if (PresetWordManager.getInstance().getPresetWordType() == IntegrationPresetConfig.PresetWordType.FESTIVAL) {
                mPresetWordText.setMaxWidth(SystemInfo.INSTANCE.getDeviceWidth() - ResHelper.dpToPx(250) + sPresetLengthening);
            } else if (PresetWordManager.getInstance().getPresetWordType() == IntegrationPresetConfig.PresetWordType.AI) {
                mPresetWordText.setMaxWidth(SystemInfo.INSTANCE.getDeviceWidth() - ResHelper.dpToPx(90 * 2 + 34) - sAiPickWidthWithMargin + sPresetLengthening);
            } else {
                mPresetWordText.setMaxWidth(SystemInfo.INSTANCE.getDeviceWidth() - ResHelper.dpToPx(88 * 2 + 64) - sAiPickWidthWithMargin + sPresetLengthening);
            }
        }

        // AI hides both icons and uses 15dp text in the default typeface. Festival shows the
        // prefix icon and uses 14dp text. Any other type uses 15dp text and shows the enter icon
        // unless pattern mode is on. Only the AI branch resets the typeface.
        if (PresetWordManager.getInstance().getPresetWordType() == IntegrationPresetConfig.PresetWordType.AI) {
            mPresetWordText.setTypeface(Typeface.DEFAULT);
            mPresetWordPrefixIcon.setVisibility(GONE);
            mPresetWordIcon.setVisibility(GONE);
            mPresetWordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sTextSizeNormal);
        } else if (PresetWordManager.getInstance().getPresetWordType() == IntegrationPresetConfig.PresetWordType.FESTIVAL) {
            mPresetWordPrefixIcon.setVisibility(VISIBLE);
            mPresetWordIcon.setVisibility(GONE);
            mPresetWordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sTextSizeWithPrefixIcon);
        } else {
            mPresetWordPrefixIcon.setVisibility(GONE);
            mPresetWordIcon.setVisibility(VISIBLE);
            if (PresetWordManager.getInstance().isPatternMode()) {
                mPresetWordIcon.setVisibility(GONE);
            }
            mPresetWordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sTextSizeNormal);
        }

        // Colours depend on the type and mode chosen above, so the theme pass runs last.
        onThemeChanged();
    }

    // 预设词皮肤适配
    @Override
    public void onThemeChanged() {
        // The enter drawable is reloaded on every call so a skin change takes effect.
        mPresetWordIcon.setImageDrawable(ResHelper.getDrawable("home_searchbar_preset_enter.png"));

        // Festival uses its own prefix drawable and red text whatever the skin, and leaves the
        // enter icon's colour filter as it was.
        if (PresetWordManager.getInstance().getPresetWordType() == IntegrationPresetConfig.PresetWordType.FESTIVAL) {
            mPresetWordPrefixIcon.setImageDrawable(ResHelper.getDrawable("home_searchbar_preset_festival_prefix.png"));
            mPresetWordText.setTextColor(ResHelper.getColor("Warning_Red", 1f));
        } else {
            // With a custom skin, text and icon are black on a light wallpaper and white
            // otherwise; pattern mode then overrides both with the 0.6f variant of the same
            // colour.
            if (ResHelper.isCustomSkin()) {
                if (ResHelper.isLightWallpaper()) {
                    mPresetWordIcon.setColorFilter(ResHelper.getColor("Text_Black", 1f));
                    mPresetWordText.setTextColor(ResHelper.getColor("Text_Black", 1f));
                    if (PresetWordManager.getInstance().isPatternMode()) {
                        mPresetWordText.setTextColor(ResHelper.getColor("Text_Black", 0.6f));
                        mPresetWordIcon.setColorFilter(ResHelper.getColor("Text_Black", 0.6f));
                    }
                } else {
                    mPresetWordIcon.setColorFilter(ResHelper.getColor("white_constant", 1f));
                    mPresetWordText.setTextColor(ResHelper.getColor("white_constant", 1f));
                    if (PresetWordManager.getInstance().isPatternMode()) {
                        mPresetWordText.setTextColor(ResHelper.getColor("white_constant", 0.6f));
                        mPresetWordIcon.setColorFilter(ResHelper.getColor("white_constant", 0.6f));
                    }
                }
            } else {
                // With the default skin, AI uses black. Other types use the preset word colour,
                // and in pattern mode only the text changes to Text_Grey2 while the icon keeps
                // that colour.
                if (PresetWordManager.getInstance().getPresetWordType() == IntegrationPresetConfig.PresetWordType.AI) {
                    mPresetWordText.setTextColor(ResHelper.getColor("Text_Black", 1f));
                    mPresetWordIcon.setColorFilter(ResHelper.getColor("Text_Black", 1f));
                } else {
                    mPresetWordText.setTextColor(ResHelper.getColor("perset_word_textcolor", 1f));
                    mPresetWordIcon.setColorFilter(ResHelper.getColor("perset_word_textcolor", 1f));
                    if (PresetWordManager.getInstance().isPatternMode()) {
                        mPresetWordText.setTextColor(ResHelper.getColor("Text_Grey2", 1f));
                    }
                }
            }
        }

        // Any background is cleared on each theme pass.
        setBackground(null);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This is also called when an ancestor's visibility changes. The animation is resumed only
        // if the Lottie child itself is showing, so a hidden animation is not restarted.
        if (visibility == View.VISIBLE) {
            if (mLottieWrapperView != null && mLottieWrapperView.getVisibility() == View.VISIBLE) {
                mLottieWrapperView.resumeAnimation();
            }
        }
    }

    @Override
    public void playLottie(int repeatCount, Animator.AnimatorListener animatorListener) {
        // If an animation is already running, the call does nothing, and the listener passed in is
        // never called.
        if (mLottieWrapperView != null && !mLottieWrapperView.isAnimating()) {
            // The animation JSON and its image folder are chosen together from the Lottie type so
            // they always match.
            if (PresetWordManager.getInstance().getPresetWordLottieType() == IntegrationPresetConfig.PresetWordLottieType.FESTIVAL) {
                mLottieWrapperView.setAnimation("lottie/searchbar_festival/data.json");
                mLottieWrapperView.setImageAssetsFolder("lottie/searchbar_festival/images");
            } else {
                mLottieWrapperView.setAnimation("lottie/searchbar/data.json");
                mLottieWrapperView.setImageAssetsFolder("lottie/searchbar/images");
            }
            // Every other child is hidden so the row shows only the animation. The text stays
            // hidden after the animation ends until selectStyleThenSetText shows it again.
            setBackground(null);
            mPresetWordPrefixIcon.setVisibility(GONE);
            mPresetWordIcon.setVisibility(GONE);
            mPresetWordText.setVisibility(GONE);
            mLottieWrapperView.setVisibility(VISIBLE);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
            // The margin is 8dp for the default animation and 12dp for festival.
            params.leftMargin = ResHelper.dpToPx(8);
            if (PresetWordManager.getInstance().getPresetWordLottieType() == IntegrationPresetConfig.PresetWordLottieType.FESTIVAL) {
                params.leftMargin = sViewLeftMarginNormal;
            }

            setLayoutParams(params);
            setVisibility(VISIBLE);
            mLottieWrapperView.setRepeatCount(repeatCount);
            // The listener removes itself on end, so repeated plays do not pile up listeners. It
            // hides the Lottie view and forwards only onAnimationEnd to the caller.
            mLottieWrapperView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mLottieWrapperView.removeAnimatorListener(this);
                    mLottieWrapperView.setVisibility(GONE);
                    if (animatorListener != null) {
                        animatorListener.onAnimationEnd(animation);
                    }
                    // Logs the repeat count the animation was started with.
                    IntegrationULog.logInfo("lottie 动画播放结束，repeatCount = " + repeatCount);
                }
            });
            mLottieWrapperView.playAnimation();
        }

    }

    /**
     * 适配主题样式并显示要展示的词
     *
     * @param word 要展示的词
     */
    public void selectStyleThenSetText(String word) {
        // The style is applied first so the icons playLottie hid are shown or hidden again by
        // type. Then the animation is stopped and hidden before the word is shown.
        onStyleChanged();
        if (mLottieWrapperView != null) {
            mLottieWrapperView.cancelAnimation();
            mLottieWrapperView.setVisibility(GONE);
        }
        if (mPresetWordText != null) {
            mPresetWordText.setVisibility(VISIBLE);
            mPresetWordText.setText(word);
        }
    }


    /**
     * Stores the listener that onClick calls for taps on the Lottie view; passing null turns
     * forwarding off.
     */
    public void setLeftIconViewListener(OnClickListener listener) {
        mLiftIconClickListener = listener;
    }
}
