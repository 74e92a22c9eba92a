/*
 * Builds, in code, a floating translate banner: a rounded shadowed card holding a close icon, a
 * grey language pill with source text, a swap icon, target text and an expand arrow, and a
 * translate button. Clicks on these parts are forwarded to one Callback set through setCallback,
 * and are dropped while none is set. The translate button is an ItemView that swaps its text for a
 * looping Lottie loading strip; startTranslateLoadingAni sets the type to Loading and starts it,
 * and stopButtonLoadingAni brings the text back. onThemeChanged reloads every colour and drawable
 * and needs the views that initViews creates.
 */
package com.alrivik.feature.pagetranslate.banner;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieDrawable;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.study.main.paint.widget.paint.helper.NoDoubleClickListener;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.LayoutLimitedFrameLayout;
import com.alrivik.ui.widget.ShadowLayout;
import com.alrivik.ui.widget.lottie.LottieWrapperView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own click listener for the close icon, the language pill and both language texts;
 * the translate button gets a separate listener.
 */
public class NormalViewNewStyle extends LayoutLimitedFrameLayout implements View.OnClickListener {
    /**
     * Read by each method's guard: when InstrumentAPI.support accepts it for that method's id,
     * surgeon$dispatch does the work and the body below is skipped. This class uses ids "1" to
     * "12", each on one method.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final Logger log;
    private ShadowLayout mShadowLayout;
    private LinearLayout mContainer;
    private ImageView mCloseButton;
    private LinearLayout mLanguageLayout;
    private TextView mSrcButton;
    private TextView mTgtButton;
    private ItemView mTranslateButton;
    private ImageView mExpandButton;
    private ImageView mTranslateIconView;
    /**
     * Defaults to Translate, is changed only through setType, and is passed to every ItemView
     * theme and loading call.
     */
    private Type mType = Type.Translate;

    private Callback mCallback;

    static {
        ReportUtil.addClassCallTime(651739929);
        log = LoggerFactory.getLogger(NormalViewNewStyle.class);
    }

    public NormalViewNewStyle(Context context) {
        super(context);
        // Runs before any other method so that onThemeChanged and the text setters find their
        // views created.
        initViews();
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The card has 12dp corners, a shadow shifted 4dp down with a 15dp limit, and colour
        // 0x1A000000, which is black at alpha 0x1A, about 10 percent opacity.
        mShadowLayout = new ShadowLayout(getContext());
        mShadowLayout.setCornerRadius(ResHelper.dpToPxI(12));
        mShadowLayout.setShadowOffsetY(ResHelper.dpToPxI(4));
        mShadowLayout.setShadowLimit(ResHelper.dpToPxI(15));
        mShadowLayout.setShadowColor(0x1A000000);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A wrap-content card centered horizontally, so the banner's width follows its contents
        // rather than the parent.
        containerParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mShadowLayout, containerParams);

        {
            mContainer = new LinearLayout(getContext());
            // The empty listener makes the row consume taps on its blank areas; without it a tap
            // between buttons would pass through to whatever lies under the banner.
            mContainer.setOnClickListener(v -> {
                // 拦截点击
            });
            mContainer.setGravity(Gravity.CENTER_VERTICAL);
            // The row is a fixed 49dp tall, and its children are centered vertically within it.
            FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(49));
            mShadowLayout.addView(mContainer, linearLayoutParams);

            {
                mCloseButton = new ImageView(getContext());
                mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Clicks land in onClick, which tells the close icon apart from the other parts by
                // comparing view identity.
                mCloseButton.setOnClickListener(this);
                LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(ResHelper.dpToPxI(16), ResHelper.dpToPxI(16));
                imageViewLayoutParams.leftMargin = ResHelper.dpToPxI(10);
                mContainer.addView(mCloseButton, imageViewLayoutParams);
            }

            {
                mLanguageLayout = new LinearLayout(getContext());
                mLanguageLayout.setOrientation(LinearLayout.HORIZONTAL);
                mLanguageLayout.setGravity(Gravity.CENTER_VERTICAL);
                // The pill and its two texts all use this listener; a tap on either text goes to
                // that text's handler, while a tap elsewhere in the pill goes to
                // onClickLanguageSelectLayout.
                mLanguageLayout.setOnClickListener(this);
                LinearLayout.LayoutParams languageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResHelper.dpToPxI(30));
                languageLayoutParams.leftMargin = ResHelper.dpToPxI(10);
                mContainer.addView(mLanguageLayout, languageLayoutParams);

                // The dp value is turned into pixels once and applied with COMPLEX_UNIT_PX, so
                // these texts scale with screen density but not with the system font size setting.
                final int textSize = ResHelper.dpToPx(getContext(), 12);
                {
                    mSrcButton = new TextView(getContext());
                    mSrcButton.setOnClickListener(this);
                    mSrcButton.setGravity(Gravity.CENTER);
                    mSrcButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    // Fake bold thickens the strokes of the current typeface instead of switching
                    // to a bold typeface.
                    mSrcButton.getPaint().setFakeBoldText(true);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResHelper.dpToPx(getContext(), 30));
                    layoutParams1.leftMargin = ResHelper.dpToPxI(8);
                    mLanguageLayout.addView(mSrcButton, layoutParams1);
                }

                {
                    // Pill children go in order source text, swap icon, target text, expand arrow;
                    // the swap icon has no listener, so a tap on it counts as a tap on the pill.
                    mTranslateIconView = new ImageView(getContext());
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ResHelper.dpToPxI(24), ResHelper.dpToPxI(24));
                    layoutParams2.leftMargin = layoutParams2.rightMargin = ResHelper.dpToPx(getContext(), 10);
                    mLanguageLayout.addView(mTranslateIconView, layoutParams2);
                }

                {
                    mTgtButton = new TextView(getContext());
                    mTgtButton.setOnClickListener(this);
                    mTgtButton.setGravity(Gravity.CENTER);
                    mTgtButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    mTgtButton.getPaint().setFakeBoldText(true);
                    // Caps the target text at six ems, which limits how far a long language name
                    // can widen the pill and push the translate button along the row.
                    mTgtButton.setMaxEms(6);
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResHelper.dpToPx(getContext(), 30));
                    layoutParams3.rightMargin = ResHelper.dpToPxI(4);
                    mLanguageLayout.addView(mTgtButton, layoutParams3);
                }

                {
                    // The expand arrow has no listener either, so taps on it also reach the pill.
                    mExpandButton = new ImageView(getContext());
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ResHelper.dpToPxI(16), ResHelper.dpToPxI(16));
                    layoutParams4.rightMargin = ResHelper.dpToPxI(8);
                    mLanguageLayout.addView(mExpandButton, layoutParams4);
                }
            }

            {
                mTranslateButton = new ItemView(getContext());
                // The translate button is handled by this NoDoubleClickListener and not by
                // onClick, so onClick never receives it.
                mTranslateButton.setOnClickListener(new NoDoubleClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    protected void onNoDoubleClick(View view) {
                        ISurgeon surgeon = $surgeonFlag;
                        // This anonymous listener has its own flag, and its id "1" is separate
                        // from the outer class's ids.
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, view});
                            return;
                        }
                        if (mCallback != null) {
                            mCallback.onClickTranslate();
                        }
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResHelper.dpToPx(getContext(), 30));
                // The chained assignment gives the translate button 16dp on both sides.
                layoutParams.leftMargin = layoutParams.rightMargin = ResHelper.dpToPxI(16);
                mContainer.addView(mTranslateButton, layoutParams);
            }
        }

        // initViews sets no colours or drawables itself, so this call is what gives the new views
        // their first look.
        onThemeChanged();
    }

    /**
     * Returns the inner 49dp row, not the shadow card or the banner itself.
     */
    public View getBgView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (View) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return mContainer;
    }

    public Type getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Type) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return mType;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, v});
            return;
        }
        // With no callback all four clicks are dropped, and a view that matches none of the four
        // does nothing.
        if (mCallback != null) {
            if (mSrcButton == v) {
                mCallback.onClickSrcButton();
            } else if (mTgtButton == v) {
                mCallback.onClickTgtButton();
            } else if (mCloseButton == v) {
                mCallback.onClickCloseButton();
            } else if (mLanguageLayout == v) {
                mCallback.onClickLanguageSelectLayout();
            }
        }
    }

    /**
     * Can run again after a theme change; each call fetches every colour and drawable by key from
     * ResHelper and needs initViews to have run first.
     */
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        mShadowLayout.setBgColor(ResHelper.getColor("OnPage_Bg_White"));
        mShadowLayout.invalidate();
        mLanguageLayout.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxI(8), ResHelper.getColor("OnPage_Bg_Grey1")));
        mSrcButton.setTextColor(ResHelper.getColor("Text_Black"));
        mTgtButton.setTextColor(ResHelper.getColor("Text_Black"));
        // ItemView.onThemeChanged uses the same blue colour key whatever type is passed.
        mTranslateButton.onThemeChanged(mType);
        mTranslateIconView.setImageDrawable(ResHelper.getDrawable("page_translate_swap.png"));
        // The colour filter tints the whole icon in the theme's text colour, replacing the asset's
        // own colours.
        mTranslateIconView.setColorFilter(ResHelper.getColor("Text_Black"));
        mCloseButton.setImageDrawable(ResHelper.getDrawable("bookmark_banner_close.svg"));
        mCloseButton.setColorFilter(ResHelper.getColor("Text_Grey3"));
        mExpandButton.setImageDrawable(ResHelper.getDrawable("page_translate_expand.png"));
        mExpandButton.setColorFilter(ResHelper.getColor("Text_Grey2"));
    }

    public void setCallback(Callback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, callback});
            return;
        }
        // Replaces any earlier callback; passing null stops all click forwarding.
        mCallback = callback;
    }

    public void setSrcLanguageText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, text});
            return;
        }
        mSrcButton.setText(text);
    }

    public void setTgtLanguageText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, text});
            return;
        }
        mTgtButton.setText(text);
    }

    public void setTranslateText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, text});
            return;
        }
        // Reapplies the translate button colour before setting the new text.
        mTranslateButton.onThemeChanged(mType);
        mTranslateButton.setText(text);
    }

    public void setType(Type type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, type});
            return;
        }
        // Only stores the type; nothing is redrawn until a theme or loading call reads it.
        mType = type;
    }

    public void startTranslateLoadingAni() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The type is switched to Loading first so ItemView receives it; it stays Loading after
        // stopButtonLoadingAni until setType is called again.
        setType(Type.Loading);
        mTranslateButton.startLoadingAni(mType);
    }

    public void stopButtonLoadingAni() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Passes the current mType, which after startTranslateLoadingAni is still Loading.
        mTranslateButton.stopLoadingAni(mType);
    }

    /**
     * Translate is the default and startTranslateLoadingAni sets Loading; Restore is reached only
     * through setType.
     */
    public enum Type {
        Loading, Restore, Translate
    }

    /**
     * Package-private, so only classes in this package can implement it and receive the banner's
     * clicks.
     */
    interface Callback {
        void onClickSrcButton();

        void onClickTgtButton();

        void onClickTranslate();

        void onClickCloseButton();

        void onClickLanguageSelectLayout();
    }

    /**
     * Stacks a text label and a 56 by 6 dp Lottie strip in one FrameLayout; after init and after
     * each start or stop call, only one of the two is visible.
     */
    public static class ItemView extends FrameLayout {
        private static transient ISurgeon $surgeonFlag;
        /**
         * init converts this to pixels for mRadius, giving 8dp in pixels.
         */
        private static final float ROUND_RECT_RADIUS_DP = 8f;
        private int mRadius;
        private TextView mTextView;
        private LottieWrapperView mLottieIcon;

        static {
            ReportUtil.addClassCallTime(552140839);
        }

        public ItemView(Context context) {
            super(context);
            init();
        }

        private void init() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this});
                return;
            }
            mRadius = ResHelper.dpToPx(getContext(), ROUND_RECT_RADIUS_DP);
            mTextView = new TextView(getContext());
            mTextView.setGravity(Gravity.CENTER);
            int textSize = ResHelper.dpToPx(getContext(), 14f);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mTextView.getPaint().setFakeBoldText(true);
            FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mTextView, textLayoutParams);
            mLottieIcon = new LottieWrapperView(getContext());
            FrameLayout.LayoutParams lottieLayoutParams = new FrameLayout.LayoutParams(ResHelper.dpToPxI(56), ResHelper.dpToPxI(6));
            lottieLayoutParams.gravity = Gravity.CENTER;
            addView(mLottieIcon, lottieLayoutParams);

            // The strip starts hidden, stopped and cleared before loading from
            // lottie/horizontal_loading; a max progress of 1 plays each loop to its end, and
            // INFINITE repeat keeps it looping until cancelAnimation.
            hideLoadingBg();
            mLottieIcon.cancelAnimation();
            mLottieIcon.setImageDrawable(null);
            mLottieIcon.setLottieDirPath("lottie/horizontal_loading", true);
            mLottieIcon.setEnableThemeJson(false);
            mLottieIcon.setMaxProgress(1f);
            // 无限循环
            mLottieIcon.setRepeatCount(LottieDrawable.INFINITE);
        }

        public TextView getTextView() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (TextView) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return mTextView;
        }

        public void hideLoadingBg() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this});
                return;
            }
            // Checks first, so an icon that is already invisible is not set again.
            if (mLottieIcon.getVisibility() != View.INVISIBLE) {
                mLottieIcon.setVisibility(View.INVISIBLE);
            }
        }

        public void onThemeChanged(Type type) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, type});
                return;
            }
            mTextView.setTextColor(ResHelper.getColor("Quark_Blue"));
        }

        public void setText(String text) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, text});
                return;
            }
            mTextView.setText(text);
        }

        public void startLoadingAni(Type type) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, type});
                return;
            }
            // Visibility changes only on the first start; a second call while already loading just
            // calls start() again.
            if (mLottieIcon.getVisibility() != View.VISIBLE) {
                onThemeChanged(type);
                // GONE rather than INVISIBLE, so the text takes no space while loading and the
                // wrap-content button narrows to fit the 56dp strip.
                mTextView.setVisibility(View.GONE);
                mLottieIcon.setVisibility(View.VISIBLE);
            }
            mLottieIcon.start();
        }

        public void stopLoadingAni(Type type) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, type});
                return;
            }
            // Unlike startLoadingAni this has no visibility check, so calling it when nothing is
            // loading still puts the views back into the text state.
            onThemeChanged(type);
            mLottieIcon.cancelAnimation();
            mLottieIcon.setVisibility(View.INVISIBLE);
            mTextView.setVisibility(View.VISIBLE);
        }
    }
}
