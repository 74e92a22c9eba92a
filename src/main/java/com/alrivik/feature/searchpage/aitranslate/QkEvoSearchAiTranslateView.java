/*
 * A search-page translation panel that builds its own view tree in code and slides it in and out
 * from the bottom. The panel has two layers stacked at the bottom. The main layer holds a title
 * row (icon, title, history button and close button) and two language chips. The selection layer
 * stays hidden until a chip is tapped and holds two language lists. Show and hide calls go through
 * presenter hooks and the SearchPageModel tool-showing flag. Two animators, mAnimator for the
 * panel and mTranslateAnimator for the selection layer, report the visible height to the
 * OnAiViewShowingListener on each frame. While either animator runs, the scroll views' own
 * size-change reports are held back.
 */
package com.alrivik.feature.searchpage.aitranslate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.searchpage.ai.listener.OnAiViewShowingListener;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.AiTranslateCmsModel;
import com.alrivik.feature.searchpage.cms.AiTranslateData;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

public class QkEvoSearchAiTranslateView extends FrameLayout implements QkEvoSearchAiTranslateContract.View, View.OnClickListener {

    /**
     * Height of each language list when no list has more than sMinLanguageCount entries;
     * initLanguageSelectView adds one sItemHeight per extra entry, up to sMaxLanguageCount.
     */
    private static final int sMinLanguageHeight = ResHelper.dpToPxI(145f);

    private static final int sItemHeight = ResHelper.dpToPxI(32f);

    private static final int sMaxLanguageCount = 5;

    private static final int sMinLanguageCount = 3;

    private LinearLayout mTranslateContainer;
    private TextView mTitleTv;
    private ImageView mTitleIv;
    private ImageView mTitleCloseIv;
    private TextView mHistoryTv;
    private TextView mSrcLanguageView;
    private TextView mDestLanguageView;
    private ImageView mSwapIconView;
    /**
     * Animator for showing and hiding the whole panel. The scroll views' onSizeChanged also reads
     * it to stay silent while it runs.
     */
    protected ValueAnimator mAnimator;

    protected QkEvoSearchAiTranslatePresenter mPresenter;

    private NestedScrollView mTranslateContainerScrollView;
    private OnAiViewShowingListener mShowingListener;
    private NestedScrollView mSelectLanguageScrollView;
    private LinearLayout mSelectLanguageContainer;
    private TextView mSelectTitleView;
    private ImageView mTranslateSwapView;
    private ImageView mSelectDownView;

    private QkEvoAiTranslateLanguageView mSrcTranslateView;
    private QkEvoAiTranslateLanguageView mDestTranslateView;
    /**
     * Drives the slide and fade of the selection layer only; it is separate from mAnimator so both
     * can run together, as in cancelByClick.
     */
    private ValueAnimator mTranslateAnimator;
    /**
     * Fixed height of the selection layer, equal to 84dp plus the list height. The same value is
     * the distance that layer slides.
     */
    private int mLanguageSelectViewHeight;
    /**
     * Names the user picked in the lists since the last chip tap. A chip tap resets both to empty,
     * so a stat sent after only one side is picked carries an empty string for the other side.
     */
    private String mSelectOriginLanguage = "";
    private String mSelectTargetLanguage = "";
    /**
     * Cached measured height of the main panel; 0 means not yet measured, and the animation frames
     * read it again until it is non-zero.
     */
    private int mMeasuredHeight = 0;

    /**
     * Reused on each size change to clip drawing to this view's own bounds.
     */
    private final Rect mClipBounds = new Rect();

    /**
     * initViews must run first, because onThemeChanged dereferences the views it creates.
     */
    public QkEvoSearchAiTranslateView(final Context context) {
        super(context);
        initViews();
        onThemeChanged();
    }

    protected void initViews() {
        // The main panel's scroll view reports its own height changes as the showing height.
        // During either animation it stays silent, so that only the frame-by-frame heights from
        // the running animation reach the listener.
        mTranslateContainerScrollView = new NestedScrollView(getContext()) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                if (mAnimator != null && mAnimator.isRunning()) {
                    return;
                }
                if (mTranslateAnimator != null && mTranslateAnimator.isRunning()) {
                    return;
                }
                if (h != oldh && mShowingListener != null) {
                    mShowingListener.onAiViewShowingChange(QkEvoSearchAiTranslateView.this, true, h, 1);
                }
            }
        };
        LayoutParams flp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity keeps the panel attached to the bottom edge whatever height this view is
        // given.
        flp.gravity = Gravity.BOTTOM;
        addView(mTranslateContainerScrollView, flp);
        FrameLayout container = new FrameLayout(getContext());
        mTranslateContainerScrollView.addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTranslateContainer = new LinearLayout(getContext());
        mTranslateContainer.setOrientation(LinearLayout.VERTICAL);
        // Giving the panel a listener makes it clickable, so taps on its background land here and
        // are swallowed by onClick.
        mTranslateContainer.setOnClickListener(this);
        // Fixed 122dp panel height; animClick and the selection layer's height math use its
        // measured value.
        LayoutParams containerLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(122f));
        containerLp.gravity = Gravity.BOTTOM;
        container.addView(mTranslateContainer, containerLp);

        ConstraintLayout titleContainer = new ConstraintLayout(getContext());
        LayoutParams llp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.topMargin = ResHelper.dpToPxI(20f);
        mTitleIv = new ImageView(getContext());
        // A generated id lets the title text and the history button be constrained relative to
        // these icons.
        mTitleIv.setId(generateViewId());
        ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(ResHelper.dpToPxI(20f), ResHelper.dpToPxI(20f));
        clp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        clp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        clp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        clp.leftMargin = ResHelper.dpToPxI(20f);
        titleContainer.addView(mTitleIv, clp);
        mTitleTv = new TextView(getContext());
        // The dp value is passed as pixels, so the text size does not follow the user's font
        // scale.
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(16f));
        mTitleTv.setText(ResHelper.getString(R.string.search_evo_ai_translate_title));
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        ConstraintLayout.LayoutParams tclp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tclp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        tclp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        tclp.leftToRight = mTitleIv.getId();
        tclp.leftMargin = ResHelper.dpToPxI(4f);
        titleContainer.addView(mTitleTv, tclp);
        mTitleCloseIv = new ImageView(getContext());
        mTitleCloseIv.setId(generateViewId());
        ConstraintLayout.LayoutParams tClp = new ConstraintLayout.LayoutParams(ResHelper.dpToPxI(24f), ResHelper.dpToPxI(24f));
        tClp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        tClp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        tClp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        tClp.rightMargin = ResHelper.dpToPxI(14f);
        titleContainer.addView(mTitleCloseIv, tClp);

        mHistoryTv = new TextView(getContext());
        mHistoryTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(12f));
        mHistoryTv.setText(ResHelper.getString(R.string.search_evo_ai_translate_history));
        mHistoryTv.setTypeface(Typeface.DEFAULT_BOLD);
        mHistoryTv.setGravity(Gravity.CENTER);

        ConstraintLayout.LayoutParams clpHistoryTv = new ConstraintLayout.LayoutParams(ResHelper.dpToPxI(68f), ResHelper.dpToPxI(24f));
        clpHistoryTv.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        clpHistoryTv.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // The history button sits just left of the close icon, which is pinned to the right edge.
        clpHistoryTv.rightToLeft = mTitleCloseIv.getId();
        clpHistoryTv.rightMargin = ResHelper.dpToPxI(16f);
        titleContainer.addView(mHistoryTv, clpHistoryTv);
        mHistoryTv.setOnClickListener(this);

        mTranslateContainer.addView(titleContainer, llp);

        LinearLayout languageContainer = new LinearLayout(getContext());
        languageContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams containerLp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResHelper.dpToPxI(36f));
        mSrcLanguageView = new TextView(getContext());
        mSrcLanguageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(12f));
        mSrcLanguageView.setTypeface(Typeface.DEFAULT_BOLD);
        mSrcLanguageView.setGravity(Gravity.CENTER_VERTICAL);
        mSrcLanguageView.setEllipsize(TextUtils.TruncateAt.END);
        mSrcLanguageView.setSingleLine();
        // The chips start with the configured defaults; generateViews resets them to the same
        // values on each show.
        mSrcLanguageView.setText(AiTranslateCmsModel.getInstance().getDefaultSourceName());
        mSrcLanguageView.setOnClickListener(this);
        languageContainer.addView(mSrcLanguageView, containerLp2);
        LinearLayout.LayoutParams containerMd = new LinearLayout.LayoutParams(ResHelper.dpToPxI(16f), ResHelper.dpToPxI(16f));
        mSwapIconView = new ImageView(getContext());
        containerMd.rightMargin = containerMd.leftMargin = ResHelper.dpToPxI(14f);
        containerMd.gravity = Gravity.CENTER_VERTICAL;
        languageContainer.addView(mSwapIconView, containerMd);
        LinearLayout.LayoutParams containerLp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResHelper.dpToPxI(36f));
        mDestLanguageView = new TextView(getContext());
        mDestLanguageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(12f));
        mDestLanguageView.setTypeface(Typeface.DEFAULT_BOLD);
        mDestLanguageView.setText(AiTranslateCmsModel.getInstance().getDefaultTargetName());
        mDestLanguageView.setGravity(Gravity.CENTER_VERTICAL);
        mDestLanguageView.setEllipsize(TextUtils.TruncateAt.END);
        mDestLanguageView.setSingleLine();
        mDestLanguageView.setOnClickListener(this);
        languageContainer.addView(mDestLanguageView, containerLp3);
        LinearLayout.LayoutParams containerlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResHelper.dpToPxI(36f));
        containerlp.gravity = Gravity.CENTER_VERTICAL;
        int margin = ResHelper.dpToPxI(20f);
        containerlp.topMargin = margin;
        containerlp.leftMargin = margin;
        containerlp.rightMargin = margin;
        mTranslateContainer.addView(languageContainer, containerlp);
        mTitleCloseIv.setOnClickListener(this);

        // The selection layer is added after the main scroll view, so it draws above it in this
        // FrameLayout.
        initLanguageSelectView();
    }

    private void initLanguageSelectView() {
        int languageSelectHeight = sMinLanguageHeight;
        List<AiTranslateData.LanguageData> src = AiTranslateCmsModel.getInstance().getSourceLanguages();
        List<AiTranslateData.LanguageData> targets = AiTranslateCmsModel.getInstance().getTargetLanguages();
        // Both lists share one height, so the longer list decides it.
        int langCount = Math.max(src.size(), targets.size());
        if (langCount > sMinLanguageCount) {
            // For example, with 4 source and 7 target languages, langCount is 7 and min(7, 5) - 3
            // = 2. The height becomes 145dp + 2 × 32dp = 209dp. With 3 or fewer it stays 145dp.
            languageSelectHeight += (Math.min(langCount, sMaxLanguageCount) - sMinLanguageCount) * sItemHeight;
        }

        // Same guard as the main panel's scroll view: height changes are reported only while
        // neither animator runs.
        mSelectLanguageScrollView = new NestedScrollView(getContext()) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                if (mAnimator != null && mAnimator.isRunning()) {
                    return;
                }
                if (mTranslateAnimator != null && mTranslateAnimator.isRunning()) {
                    return;
                }
                if (h != oldh && mShowingListener != null) {
                    mShowingListener.onAiViewShowingChange(QkEvoSearchAiTranslateView.this, true, h, 1);
                }
            }
        };
        // Hidden until a chip tap calls handleLanguageViewByAnim(true, …).
        mSelectLanguageScrollView.setVisibility(GONE);
        // With clipToPadding off, the 10dp bottom padding adds space below the layer while content
        // can still draw into it.
        mSelectLanguageScrollView.setPadding(0, 0, 0, ResHelper.dpToPxI(10f));
        mSelectLanguageScrollView.setClipToPadding(false);
        LayoutParams flp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.BOTTOM;
        addView(mSelectLanguageScrollView, flp);
        FrameLayout container = new FrameLayout(getContext());
        mSelectLanguageScrollView.addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSelectLanguageContainer = new LinearLayout(getContext());
        mSelectLanguageContainer.setOrientation(LinearLayout.VERTICAL);
        mSelectLanguageContainer.setOnClickListener(this);
        // For example, with 3 or fewer languages this is 84dp + 145dp = 229dp, converted to
        // pixels.
        mLanguageSelectViewHeight = ResHelper.dpToPxI(84f) + languageSelectHeight;
        LayoutParams containerLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLanguageSelectViewHeight);
        containerLp.gravity = Gravity.BOTTOM;
        container.addView(mSelectLanguageContainer, containerLp);

        LinearLayout titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mSelectTitleView = new TextView(getContext());
        mSelectTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(14f));
        mSelectTitleView.setText(ResHelper.getString(R.string.search_evo_ai_translate_language_title));
        mSelectTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleContainer.addView(mSelectTitleView);
        LinearLayout.LayoutParams space = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        space.weight = 1;
        // The weighted Space takes the free width, pushing the collapse icon to the right end.
        titleContainer.addView(new Space(getContext()), space);
        mSelectDownView = new ImageView(getContext());
        int itemSize = ResHelper.dpToPxI(24f);
        LinearLayout.LayoutParams iconLlp = new LinearLayout.LayoutParams(itemSize, itemSize);
        mSelectDownView.setOnClickListener(this);
        titleContainer.addView(mSelectDownView, iconLlp);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = ResHelper.dpToPxI(20f);
        llp.setMargins(margin, margin, margin, 0);
        mSelectLanguageContainer.addView(titleContainer, llp);

        LinearLayout translateTextContainer = new LinearLayout(getContext());
        translateTextContainer.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.MarginLayoutParams mlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin = ResHelper.dpToPxI(20f);
        mlp.setMargins(margin, margin, margin, 0);
        mSelectLanguageContainer.addView(translateTextContainer, mlp);

        // Equal weights split the width evenly between the two lists, and both use the height
        // computed above.
        LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(0, languageSelectHeight);
        llp3.weight = 1;
        mSrcTranslateView = new QkEvoAiTranslateLanguageView(getContext());
        translateTextContainer.addView(mSrcTranslateView, llp3);
        mSrcTranslateView.setTitle(AiTranslateCmsModel.getInstance().getOriginHint());
        mSrcTranslateView.setData(src);
        // The chip text follows every selection change, including ones not made by the user. Only
        // a user click records the name and sends the language-select stat; a null item is
        // ignored.
        mSrcTranslateView.setSelectChangeListener((item, index, clickByUser) -> {
            if (item != null) {
                mSrcLanguageView.setText(item.langName);
                if (clickByUser) {
                    mSelectOriginLanguage = item.langName;
                    SearchUTStatHelper.statLanguageSelect(mSelectOriginLanguage, mSelectTargetLanguage);
                }
            }
        });
        mTranslateSwapView = new ImageView(getContext());
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(ResHelper.dpToPxI(16f), ResHelper.dpToPxI(16f));
        middleParams.leftMargin = ResHelper.dpToPxI(14f);
        middleParams.rightMargin = ResHelper.dpToPxI(14f);
        middleParams.gravity = Gravity.CENTER;
        translateTextContainer.addView(mTranslateSwapView, middleParams);

        LinearLayout.LayoutParams llp4 = new LinearLayout.LayoutParams(0, languageSelectHeight);
        llp4.weight = 1;
        mDestTranslateView = new QkEvoAiTranslateLanguageView(getContext());
        translateTextContainer.addView(mDestTranslateView, llp4);
        mDestTranslateView.setTitle(AiTranslateCmsModel.getInstance().getTargetHint());
        mDestTranslateView.setData(targets);
        // Unlike the source list, a user click here also closes the selection layer, even when the
        // item is null.
        mDestTranslateView.setSelectChangeListener((item, index, clickByUser) -> {
            if (item != null) {
                mDestLanguageView.setText(item.langName);
                if (clickByUser) {
                    mSelectTargetLanguage = item.langName;
                    SearchUTStatHelper.statLanguageSelect(mSelectOriginLanguage, mSelectTargetLanguage);
                }
            }
            if (clickByUser) {
                // Without autoHide, the heights reported while sliding out are capped to this
                // view's measured height rather than dropping to 0.
                handleLanguageViewByAnim(false, false);
            }
        });
    }

    @Override
    public boolean canShowDefault() {
        return mPresenter != null && mPresenter.shouldShowDefault();
    }

    public boolean isOpening() {
        return mPresenter.isOpening();
    }

    @Override
    public void showSelfByClick() {
        if (getVisibility() == VISIBLE && getAlpha() == 1f) {
            return;
        }
        // A running fade-out is finished first, so its close completes before this show.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The chips and lists are reset before the presenter's pre-show hook, so every opening
        // starts from the defaults rather than from the last pick.
        generateViews();
        mPresenter.onViewShowBefore();
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), true);
        mSelectLanguageScrollView.setVisibility(GONE);
        setVisibility(VISIBLE);
        setAlpha(1f);
        // The fade and slide start after the view is made visible, so the first frame can read the
        // panel's measured height.
        animClick(true);
        mPresenter.onViewShow();
    }

    @Override
    public void hideSelf() {
        if (getVisibility() == GONE) {
            return;
        }
        if (mAnimator != null) {
            // Listeners are removed before cancel. Cancelling fires onAnimationEnd, and for a
            // fade-out that would call onViewClose a second time, on top of the call below.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mPresenter.onViewCloseBefore(false);
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), false);
        setVisibility(GONE);
        mPresenter.onViewClose();
        if (mShowingListener != null) {
            mShowingListener.onAiViewShowingChange(this, false, 0, 1);
        }
    }

    @Override
    public void cancelByClick() {
        if (getVisibility() == GONE) {
            return;
        }
        mPresenter.onViewCloseBefore(true);
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), false);
        setAlpha(1f);
        animClick(false);
        // If the selection layer is open, it slides out together with the panel. autoHide makes it
        // report 0 instead of a capped height.
        if (mSelectLanguageScrollView.getVisibility() == VISIBLE) {
            handleLanguageViewByAnim(false, true);
        }
    }

    @Override
    public void showDefaultIfAllowed() {
        if (getVisibility() == VISIBLE && getAlpha() == 1f) {
            return;
        }
        if (!canShowDefault()) {
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        generateViews();
        mPresenter.onViewShowBefore();
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), true);
        mSelectLanguageScrollView.setVisibility(GONE);
        setVisibility(VISIBLE);
        setAlpha(1f);
        // Clears any offset left by an earlier slide, since this path does not animate.
        mTranslateContainer.setTranslationY(0);
        mPresenter.onViewShow();
        if (mShowingListener != null) {
            // Posting waits for the layout pass, so the measured height is real and not 0 from
            // before the view was laid out.
            mTranslateContainer.post(() -> {
                mMeasuredHeight = mTranslateContainer.getMeasuredHeight();
                mShowingListener.onAiViewShowingChange(QkEvoSearchAiTranslateView.this, true, mTranslateContainer.getMeasuredHeight(), 1);
            });
        }
    }

    @Override
    public void onLeave() {
    }

    @Override
    public void onClick(View v) {
        if (v == mTitleCloseIv) {
            cancelByClick();
        } else if (v == mTranslateContainer || v == mSelectLanguageContainer) {
            // clicks on the panels themselves are consumed
        } else if (v == mSrcLanguageView || v == mDestLanguageView) {
            // Clearing both recorded names makes stats from this selection session include only
            // what the user picks in it.
            mSelectOriginLanguage = "";
            mSelectTargetLanguage = "";
            if (mShowingListener != null) {
                mShowingListener.updateAiViewHeight();
            }
            // The listener's updateAiViewHeight runs before the selection layer starts sliding in.
            handleLanguageViewByAnim(true, false);
        } else if (mSelectDownView == v) {
            // The layer scrolls to its end before sliding out.
            mSelectLanguageScrollView.fullScroll(View.FOCUS_DOWN);
            handleLanguageViewByAnim(false, false);
        } else if (v == mHistoryTv) {
            if (mPresenter != null) {
                // The history tap only goes to the presenter; with no presenter it does nothing.
                mPresenter.prepareTranslate();
            }
        } else {
            // Any other view that routes its click here is turned into a close request to the
            // listener.
            if (mShowingListener != null) {
                mShowingListener.onAiViewCloseClick();
            }
        }
    }

    @Override
    public void onThemeChanged() {
        Drawable down = ResHelper.getDrawable("search_page_ai_translate_down.png");
        // setCompoundDrawables uses the drawable's own bounds, so they are set to 16dp here;
        // without bounds the icon would not show at the right size.
        down.setBounds(0, 0, ResHelper.dpToPxI(16f), ResHelper.dpToPxI(16f));
        mSrcLanguageView.setCompoundDrawables(null, null, down, null);
        mSrcLanguageView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1f));
        mSrcLanguageView.setBackground(ResHelper.createStrokeRoundDrawable(ResHelper.getColorWithAlpha("Text_Grey3", 1f), ResHelper.getColorWithAlpha("OnPage_Bg_White", 1f), ResHelper.getColorWithAlpha("OnPage_Bg_White", 1f), ResHelper.dpToPxI(8f)));
        // Padding is set after the background because setting a background drawable can change the
        // view's padding.
        mSrcLanguageView.setPadding(ResHelper.dpToPxI(16f), 0, ResHelper.dpToPxI(16f), 0);
        mDestLanguageView.setCompoundDrawables(null, null, down, null);
        mDestLanguageView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1f));
        mDestLanguageView.setBackground(ResHelper.createStrokeRoundDrawable(ResHelper.getColorWithAlpha("Text_Grey3", 1f), ResHelper.getColorWithAlpha("OnPage_Bg_White", 1f), ResHelper.getColorWithAlpha("OnPage_Bg_White", 1f), ResHelper.dpToPxI(8f)));
        mDestLanguageView.setPadding(ResHelper.dpToPxI(16f), 0, ResHelper.dpToPxI(16f), 0);
        mSwapIconView.setImageDrawable(ResHelper.getDrawable("search_page_ai_translate_swap.png"));
        mTitleTv.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1f));
        mHistoryTv.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1f));
        mHistoryTv.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxI(12f), ResHelper.getColor("Button_Grey")));
        QkEvoAiToolHelper.setToolIcon(mTitleIv, QkEvoSearchAiConfig.AI_TRANSLATE);
        mTitleCloseIv.setImageDrawable(ResHelper.getThemedDrawable("search_page_ai_panel_close.png"));
        mSelectTitleView.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1f));
        mTranslateSwapView.setImageDrawable(ResHelper.getDrawable("search_page_ai_translate_language_swap.png"));
        mSelectDownView.setImageDrawable(ResHelper.getThemedDrawable("search_page_ai_translate_down_icon.png"));
        // The list views apply their own theme; they must already exist, which
        // initLanguageSelectView ensures.
        mSrcTranslateView.onThemeChanged();
        mDestTranslateView.onThemeChanged();
        Drawable container = SearchPageUtil.INSTANCE.getPanelBackground();
        mTranslateContainer.setBackground(container);
        mSelectLanguageContainer.setBackground(SearchPageUtil.INSTANCE.getPanelBackground());
    }

    @Override
    public QkEvoSearchAiConfig getAiConfig() {
        return QkEvoSearchAiConfig.AI_TRANSLATE;
    }

    @Override
    public void setOnShowingListener(OnAiViewShowingListener listener) {
        mShowingListener = listener;
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // The presenter must be a QkEvoSearchAiTranslatePresenter; any other type throws
        // ClassCastException.
        mPresenter = (QkEvoSearchAiTranslatePresenter) presenter;
    }

    private void generateViews() {
        // Restores both chips and lists to the configured defaults and refreshes the title from
        // the tool helper.
        mSrcLanguageView.setText(AiTranslateCmsModel.getInstance().getDefaultSourceName());
        mDestLanguageView.setText(AiTranslateCmsModel.getInstance().getDefaultTargetName());
        mSrcTranslateView.reset();
        mDestTranslateView.reset();
        mTitleTv.setText(QkEvoAiToolHelper.getToolTitle(QkEvoSearchAiConfig.AI_TRANSLATE));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clipping to the view's own size hides the parts of the panels that are pushed below the
        // bottom edge by their translationY.
        mClipBounds.set(0, 0, w, h);
        setClipBounds(mClipBounds);
    }

    private void anim(boolean showIn, long duration, long startDelay) {
        float start = 1f;
        if (mAnimator != null) {
            start = (float) mAnimator.getAnimatedValue();
            mAnimator.cancel();
        }
        if (showIn) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            setAlpha(0);
        } else {
            mAnimator = ValueAnimator.ofFloat(start, 0f);
            setAlpha(start);
        }
        mAnimator.addUpdateListener(animation -> setAlpha((Float) animation.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!showIn) {
                    setVisibility(View.GONE);
                    if (null != mPresenter) {
                        mPresenter.onViewClose();
                    }
                }
            }
        });
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.setStartDelay(startDelay);
        mAnimator.setDuration(duration);
        mAnimator.start();
    }

    // y 轴动画
    private void animClick(boolean showIn) {
        // The show direction always runs alpha from 0 to 1. The hide direction starts from the
        // running animator's current value, so closing in the middle of a fade-in continues from
        // the alpha already reached.
        float start = 1f;
        if (mAnimator != null) {
            start = (float) mAnimator.getAnimatedValue();
            mAnimator.cancel();
        }
        if (showIn) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            setAlpha(0);
        } else {
            mAnimator = ValueAnimator.ofFloat(start, 0f);
            setAlpha(start);
        }
        // The panel is moved down by its full height before the first frame, so it slides up from
        // off-screen.
        mMeasuredHeight = mTranslateContainer.getMeasuredHeight();
        mTranslateContainer.setTranslationY(mMeasuredHeight);
        mAnimator.addUpdateListener(animation -> {
            Float alpha = (Float) animation.getAnimatedValue();
            setAlpha(alpha);

            // The height is 0 if the panel had not been laid out when the animation began, so each
            // frame reads it again.
            if (mMeasuredHeight == 0) {
                mMeasuredHeight = mTranslateContainer.getMeasuredHeight();
            }
            // For example, with a measured height of 366px and alpha 0.25, translation = 366 −
            // 91.5 = 274.5. The reported visible height is (int)(366 − 274.5) = 91.
            float value = mMeasuredHeight - mMeasuredHeight * alpha;
            mTranslateContainer.setTranslationY(value);

            if (mShowingListener != null) {
                mShowingListener.onAiViewShowingChange(this, showIn, (int) (mMeasuredHeight - value), alpha);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a fade-out ends by hiding the view and calling onViewClose. This also runs
                // when cancel() stops the animation, because cancel fires onAnimationEnd.
                if (!showIn) {
                    setVisibility(View.GONE);
                    if (null != mPresenter) {
                        mPresenter.onViewClose();
                    }
                }
            }
        });
        mAnimator.setInterpolator(new DecelerateInterpolator());
        // 250ms, the same duration as the selection layer's slide.
        mAnimator.setDuration(250);
        mAnimator.start();
    }

    private void handleLanguageViewByAnim(boolean showIn, boolean autoHide) {
        // Cancelling a running slide-out fires its end callback, which sets the layer to GONE. The
        // VISIBLE call below therefore has to come after this cancel.
        if (mTranslateAnimator != null && mTranslateAnimator.isRunning()) {
            mTranslateAnimator.cancel();
        }
        if (showIn) {
            mTranslateAnimator = ValueAnimator.ofFloat(0f, 1f);
        } else {
            mTranslateAnimator = ValueAnimator.ofFloat(1f, 0f);
        }
        // The layer is made visible in both directions so the slide-out is drawn; GONE is applied
        // only when the slide-out ends.
        mSelectLanguageScrollView.setVisibility(VISIBLE);
        mSelectLanguageContainer.setTranslationY(mLanguageSelectViewHeight);
        mTranslateAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            mSelectLanguageContainer.setAlpha(alpha);
            // Alpha and slide both come from one value. At 0.5 with a 687px layer, translation is
            // 343.5 and the visible part is 343px.
            float translationY = mLanguageSelectViewHeight - mLanguageSelectViewHeight * alpha;
            mSelectLanguageContainer.setTranslationY(translationY);

            if (mShowingListener != null) {
                if (mMeasuredHeight == 0) {
                    mMeasuredHeight = mTranslateContainer.getMeasuredHeight();
                }
                // The reported height never drops below the main panel's height. In the example
                // above, with the main panel at 366px, max(366, 343) = 366.
                int calcHeight = Math.max(mMeasuredHeight, (int) (mLanguageSelectViewHeight - translationY));
                // When the whole view is closing, a slide-out reports 0. Otherwise the height is
                // capped at this view's measured height.
                if (autoHide) {
                    mShowingListener.onAiViewShowingChange(QkEvoSearchAiTranslateView.this, showIn, showIn ? calcHeight : 0, 1);
                } else {
                    mShowingListener.onAiViewShowingChange(QkEvoSearchAiTranslateView.this, showIn, Math.min(calcHeight, getMeasuredHeight()), 1);
                }
            }
        });
        mTranslateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!showIn) {
                    mSelectLanguageScrollView.setVisibility(GONE);
                }
            }
        });
        mTranslateAnimator.setInterpolator(new DecelerateInterpolator());
        mTranslateAnimator.setDuration(250);
        mTranslateAnimator.start();
    }

    @Override
    public AiTranslateData.LanguageData getOriginLanguage() {
        return mSrcTranslateView.getCurrentSelectLanguage();
    }

    @Override
    public AiTranslateData.LanguageData getTargetLanguage() {
        return mDestTranslateView.getCurrentSelectLanguage();
    }
}
