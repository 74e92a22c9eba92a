/*
 * Builds, shows and hides a bottom-anchored AI writing panel for the search page, acting as the
 * view side of a presenter contract. The constructor builds the whole view tree in code and
 * applies theme colors, and the presenter then fills the category, second-category, text and
 * banner RecyclerViews that it fetches through the getters. Each show and hide runs the presenter
 * hooks (onViewShowBefore/onViewShow, onViewCloseBefore/onViewClose) around the shared
 * SearchPageModel tool-showing flag. The optional showing listener is told the visible panel
 * height as it changes. One ValueAnimator field is shared by the animations, so each new animation
 * cancels the previous one, and a hide continues from the alpha the previous animation had
 * reached.
 */
package com.alrivik.feature.searchpage.aiwrite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.searchpage.ai.listener.OnAiViewShowingListener;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.SearchAiWriteCmsModel;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;

/**
 * Registered as the click listener on itself, the panel container, the history button and the
 * close icon, so one onClick decides between opening history, closing, and ignoring taps inside
 * the panel.
 */
public class QkEvoSearchAiWriteView extends RelativeLayout implements QkEvoSearchAiWriteContract.View, View.OnClickListener {
    /**
     * Assigned only through setPresenter. showSelfByClick, cancelByClick, hideSelf and isOpening
     * dereference it without a null check, so it must be set before any of them runs.
     */
    protected QkEvoSearchAiWriteContract.AiWriteBasePresenter mPresenter;
    private OnAiViewShowingListener mShowingListener;
    private LinearLayout mContainer;
    /**
     * Holds the latest animation. A new animator is created for every run rather than reused, and
     * its last animated value seeds the starting alpha of the next hide.
     */
    protected ValueAnimator mAnimator;
    /**
     * Slide distance in pixels, taken from the container's measured height. It is 0 until the
     * container has been laid out, which is why the update listener re-reads it while it is still
     * 0.
     */
    private int mMeasuredHeight = 0;

    private RecyclerView mCategoryRv;
    private RecyclerView mSecondCategoryRv;
    private RecyclerView mTextRv;
    private HorizontalScrollView mScrollView;
    /**
     * Supplied by the caller and only handed back through getSearchPageFunctionLayer; this view
     * adds nothing to it.
     */
    private final FrameLayout mFunctionLayer;
    private NestedScrollView mNestedScrollView;
    private QkEvoAiWriteBannerView mBannerView;
    private ImageView mTitleCloseIv;
    private ImageView mTitleIv;
    private TextView mTitleTv;
    private TextView mSubtitleTv;
    private TextView mWriteHisTv;
    private ImageView mDeepThinkIconIv;
    private TextView mDeepThinkSplitTv;
    private TextView mDeepThinkTitleTv;

    /**
     * Reused on every size change, so no new Rect is allocated per layout pass.
     */
    private final Rect mClipBounds = new Rect();

    /**
     * initViews must run before onThemeChanged, because the theme pass sets colors and drawables
     * on the views that initViews creates.
     */
    public QkEvoSearchAiWriteView(Context context, FrameLayout functionLayer) {
        super(context);
        mFunctionLayer = functionLayer;
        initViews();
        onThemeChanged();
    }

    /**
     * Builds the tree: a vertical container pinned to the bottom holds a title row, a subtitle and
     * a NestedScrollView. The scroll view contains the banner, a horizontal scroller with two
     * stacked category lists, and the text list. An override must still assign every field, since
     * the other methods dereference them.
     */
    protected void initViews() {
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // Makes the container consume taps itself. Without this listener, taps on empty parts of
        // the panel would fall through to this view, and onClick would close the panel.
        mContainer.setOnClickListener(this);
        LayoutParams containerParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The panel sits at the bottom edge. The space above it belongs to this view, and a tap
        // there closes the panel.
        containerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mContainer, containerParam);

        ConstraintLayout titleContainer = new ConstraintLayout(getContext());

        LinearLayout.LayoutParams titleLayParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        titleLayParam.topMargin = ResHelper.convertDpToPixel(20.0f);

        mTitleIv = new ImageView(getContext());
        // Generated ids are required because ConstraintLayout constraints refer to sibling views
        // by id.
        mTitleIv.setId(View.generateViewId());
        ConstraintLayout.LayoutParams titleIconParams = new ConstraintLayout.LayoutParams(
                ResHelper.convertDpToPixel(20.0f),
                ResHelper.convertDpToPixel(20.0f)
        );
        titleIconParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        titleIconParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        titleIconParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        titleIconParams.leftMargin = ResHelper.convertDpToPixel(20.0f);
        titleContainer.addView(mTitleIv, titleIconParams);

        mTitleTv = new TextView(getContext());
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDpToPixel(16.0f));
        mTitleTv.setText(ResHelper.getString(R.string.search_evo_ai_write_title));
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);

        mTitleTv.setId(View.generateViewId());
        ConstraintLayout.LayoutParams titleTxParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        titleTxParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        titleTxParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        titleTxParams.leftToRight = mTitleIv.getId();
        titleTxParams.leftMargin = ResHelper.convertDpToPixel(4.0f);
        titleContainer.addView(mTitleTv, titleTxParams);

        mDeepThinkSplitTv = new TextView(getContext());
        mDeepThinkSplitTv.setId(View.generateViewId());
        mDeepThinkSplitTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDpToPixel(14.0f));
        mDeepThinkSplitTv.setText("·");
        ConstraintLayout.LayoutParams deepThinkSplitParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        deepThinkSplitParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        deepThinkSplitParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // The split dot, the deep-think icon and the deep-think title are chained after the title
        // text with startToEnd, each 6dp or 3dp after the one before.
        deepThinkSplitParams.startToEnd = mTitleTv.getId();
        deepThinkSplitParams.leftMargin = ResHelper.convertDpToPixel(6.0f);
        titleContainer.addView(mDeepThinkSplitTv, deepThinkSplitParams);

        mDeepThinkIconIv = new ImageView(getContext());
        mDeepThinkIconIv.setId(View.generateViewId());
        ConstraintLayout.LayoutParams deepThinkIconParams = new ConstraintLayout.LayoutParams(
                ResHelper.convertDpToPixel(16.0f),
                ResHelper.convertDpToPixel(16.0f)
        );
        deepThinkIconParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        deepThinkIconParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        deepThinkIconParams.startToEnd = mDeepThinkSplitTv.getId();
        deepThinkIconParams.leftMargin = ResHelper.convertDpToPixel(6.0f);
        titleContainer.addView(mDeepThinkIconIv, deepThinkIconParams);

        // The close icon and history button get their ids here, before they are added, because the
        // deep-think title's end constraint refers to the history button's id.
        mTitleCloseIv = new ImageView(getContext());
        mTitleCloseIv.setId(View.generateViewId());
        mWriteHisTv = new TextView(getContext());
        mWriteHisTv.setId(View.generateViewId());

        mDeepThinkTitleTv = new TextView(getContext());
        mDeepThinkTitleTv.setId(View.generateViewId());
        mDeepThinkTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDpToPixel(16.0f));
        mDeepThinkTitleTv.setText("·");
        mDeepThinkTitleTv.setMaxLines(1);
        mDeepThinkTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        // A width of 0 with both start and end constraints makes the deep-think title fill the
        // space between its icon and the history button. With one line and end ellipsis, long text
        // is truncated instead of pushing into the button.
        ConstraintLayout.LayoutParams deepThinkTitleParams = new ConstraintLayout.LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
        );
        deepThinkTitleParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        deepThinkTitleParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        deepThinkTitleParams.startToEnd = mDeepThinkIconIv.getId();
        deepThinkTitleParams.endToStart = mWriteHisTv.getId();
        deepThinkTitleParams.leftMargin = ResHelper.convertDpToPixel(3.0f);
        titleContainer.addView(mDeepThinkTitleTv, deepThinkTitleParams);

        ConstraintLayout.LayoutParams titleCloseParams = new ConstraintLayout.LayoutParams(
                ResHelper.convertDpToPixel(24.0f),
                ResHelper.convertDpToPixel(24.0f)
        );
        titleCloseParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        titleCloseParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        titleCloseParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        titleCloseParams.rightMargin = (ResHelper.convertDpToPixel(20.0f));
        titleContainer.addView(mTitleCloseIv, titleCloseParams);

        mWriteHisTv.setText(ResHelper.getString(R.string.search_evo_ai_write_his));
        ConstraintLayout.LayoutParams writeHisParams = new ConstraintLayout.LayoutParams(
                ResHelper.convertDpToPixel(68.0f),
                ResHelper.convertDpToPixel(24.0f)
        );
        // The history button is centred vertically on the close icon and placed 16dp to its left,
        // so both buttons stay in line whatever the row height.
        writeHisParams.topToTop = mTitleCloseIv.getId();
        writeHisParams.bottomToBottom = mTitleCloseIv.getId();
        writeHisParams.rightToLeft = mTitleCloseIv.getId();
        writeHisParams.rightMargin = (ResHelper.convertDpToPixel(16.0f));
        mWriteHisTv.setGravity(Gravity.CENTER);
        mWriteHisTv.setTypeface(Typeface.DEFAULT_BOLD);
        mWriteHisTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDpToPixel(12.0f));
        titleContainer.addView(mWriteHisTv, writeHisParams);

        mContainer.addView(titleContainer, titleLayParam);

        // The deep-think elements start hidden and appear only when the presenter calls
        // enableDeepThink.
        disableDeepThink();

        mSubtitleTv = new TextView(getContext());
        mSubtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.convertDpToPixel(14.0f));
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        subtitleParams.leftMargin = ResHelper.convertDpToPixel(20.0f);
        subtitleParams.topMargin = ResHelper.convertDpToPixel(2.0f);
        mContainer.addView(mSubtitleTv, subtitleParams);

        mNestedScrollView = new NestedScrollView(getContext());
        mNestedScrollView.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams nestedScrollParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        nestedScrollParams.topMargin = ResHelper.convertDpToPixel(20.0f);
        mContainer.addView(mNestedScrollView, nestedScrollParams);

        LinearLayout nestedScrollChild = new LinearLayout(getContext());
        nestedScrollChild.setOrientation(LinearLayout.VERTICAL);
        mNestedScrollView.addView(nestedScrollChild);

        mBannerView = new QkEvoAiWriteBannerView(getContext());
        // The banner stays hidden until handleQkEvoAiWriteBannerViewVisibility(true) swaps it in
        // for the subtitle.
        mBannerView.setVisibility(GONE);

        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        bannerParams.bottomMargin = ResHelper.convertDpToPixel(15.f);
        nestedScrollChild.addView(mBannerView, bannerParams);

        mScrollView = new HorizontalScrollView(getContext());
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setNestedScrollingEnabled(true);
        mScrollView.setFocusable(false);
        mScrollView.setFocusableInTouchMode(false);
        mScrollView.setPadding(0, 0, 0, 0);

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setFocusable(false);
        relativeLayout.setFocusableInTouchMode(false);
        // Both category lists sit in one RelativeLayout inside the HorizontalScrollView, so the
        // two rows scroll sideways together as a single block.
        mScrollView.addView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mCategoryRv = new RecyclerView(getContext());
        mCategoryRv.setNestedScrollingEnabled(false);
        mCategoryRv.setFocusable(false);
        mCategoryRv.setFocusableInTouchMode(false);
        mCategoryRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mCategoryRv.setHasFixedSize(true);
        // This id is needed by the BELOW rule that places the second category list under this one.
        mCategoryRv.setId(View.generateViewId());
        LayoutParams rvParam1 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        relativeLayout.addView(mCategoryRv, rvParam1);

        mSecondCategoryRv = new RecyclerView(getContext());
        mSecondCategoryRv.setNestedScrollingEnabled(false);
        mSecondCategoryRv.setFocusable(false);
        mSecondCategoryRv.setFocusableInTouchMode(false);
        mSecondCategoryRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSecondCategoryRv.setHasFixedSize(true);

        LayoutParams rvParam2 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        rvParam2.topMargin = ResHelper.convertDpToPixel(10);
        rvParam2.addRule(RelativeLayout.BELOW, mCategoryRv.getId());
        relativeLayout.addView(mSecondCategoryRv, rvParam2);

        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        scrollViewParams.leftMargin = ResHelper.convertDpToPixel(6f);
        scrollViewParams.rightMargin = ResHelper.convertDpToPixel(6f);
        nestedScrollChild.addView(mScrollView, scrollViewParams);

        mTextRv = new RecyclerView(getContext());
        mTextRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mTextRv.setHasFixedSize(true);
        // RecyclerView installs a DefaultItemAnimator by default, and the null check covers an
        // animator that has been removed. Zero durations and no change animations make text-list
        // updates appear at once, without crossfades or slides.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mTextRv.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
            itemAnimator.setAddDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
            itemAnimator.setSupportsChangeAnimations(false);
        }
        LinearLayout.LayoutParams rvParams3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        rvParams3.topMargin = ResHelper.convertDpToPixel(16.0f);
        rvParams3.bottomMargin = ResHelper.convertDpToPixel(10);
        rvParams3.leftMargin = ResHelper.convertDpToPixel(6f);
        rvParams3.rightMargin = ResHelper.convertDpToPixel(6f);
        nestedScrollChild.addView(mTextRv, rvParams3);

        mWriteHisTv.setOnClickListener(this);
        mTitleCloseIv.setOnClickListener(this);

        // A tap on this view outside the container reaches onClick and closes the panel.
        this.setOnClickListener(this);
    }

    @Override
    public RecyclerView getCategoryRv() {
        return mCategoryRv;
    }

    @Override
    public RecyclerView getSecondCategoryRv() {
        return mSecondCategoryRv;
    }

    @Override
    public RecyclerView getTextRv() {
        return mTextRv;
    }

    @Override
    public HorizontalScrollView getScrollView() {
        return mScrollView;
    }

    @Override
    public RecyclerView getBannerRv() {
        // Delegates to the banner view's own list, so the presenter can fill the banner without
        // reaching into the banner's layout.
        return mBannerView.getBannerRv();
    }

    @Override
    public FrameLayout getSearchPageFunctionLayer() {
        return mFunctionLayer;
    }

    @Override
    public QkEvoSearchAiConfig getAiConfig() {
        return QkEvoSearchAiConfig.AI_WRITE;
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // The presenter must implement AiWriteBasePresenter; any other MvpPresenter causes a
        // ClassCastException here.
        this.mPresenter = (QkEvoSearchAiWriteContract.AiWriteBasePresenter) presenter;
    }

    @Override
    public boolean canShowDefault() {
        // Returns false while no presenter is set, so showDefaultIfAllowed does nothing before
        // setPresenter.
        return mPresenter != null && mPresenter.shouldShowDefault();
    }


    @Override
    public void showDefaultIfAllowed() {
        // A panel that is already fully visible is left alone. One that is visible but mid-fade
        // (alpha below 1) falls through and snaps to fully shown without any animation.
        if (getVisibility() == VISIBLE && (getAlpha() == 1.0f)) {
            return;
        }
        if (!canShowDefault()) return;
        // Listeners are removed before cancel because cancel also fires onAnimationEnd. A pending
        // hide would otherwise set the view GONE and call onViewClose right after this show.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        generateViews();
        mPresenter.onViewShowBefore();
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), true);
        setVisibility(VISIBLE);
        setAlpha(1.0f);
        // Clears any slide offset that an interrupted animClick left on the container.
        mContainer.setTranslationY(0);
        // Scrolls the nested content to its bottom, so the text list is in view.
        mNestedScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        mPresenter.onViewShow();

        // The height is read in a post, after the container has been laid out, so the listener
        // gets the real measured height rather than a stale one.
        if (mShowingListener != null) {
            // report the panel height once the container has been laid out
            mContainer.post(() -> {
                mMeasuredHeight = mContainer.getMeasuredHeight();
                mShowingListener.onAiViewShowingChange(this, true, mContainer.getMeasuredHeight(), 1.0f);
            });
        }
    }

    @Override
    public void showSelfByClick() {
        // Unlike showDefaultIfAllowed, this path skips canShowDefault and animates the panel in.
        // The alpha of 1 set below is overridden at once by animClick, which starts the fade at 0.
        if (getVisibility() == VISIBLE && (getAlpha() == 1.0f)) {
            return;
        }
        generateViews();
        mPresenter.onViewShowBefore();
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), true);
        setVisibility(VISIBLE);
        setAlpha(1.0f);
        // Resets the category rows to their start each time the panel is opened by a click.
        mScrollView.fullScroll(ScrollView.FOCUS_LEFT);
        animClick(true);
        mNestedScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        mPresenter.onViewShow();
    }


    @Override
    public void cancelByClick() {
        // The tool flag is cleared at once, but GONE and onViewClose wait until the fade-out ends
        // in animClick's end listener. Passing true to onViewCloseBefore marks a click close,
        // while hideSelf passes false.
        if (getVisibility() == GONE) return;
        mPresenter.onViewCloseBefore(true);
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), false);
        setAlpha(1.0f);
        animClick(false);
    }

    /**
     * Delegates to the presenter; calling it before setPresenter throws a NullPointerException.
     */
    public boolean isOpening() {
        return mPresenter.isOpening();
    }

    @Override
    public void hideSelf() {
        // Hides at once, with no animation. Removing the listeners before cancel stops an
        // in-flight animClick end callback from calling onViewClose a second time or reporting a
        // height after the panel is gone.
        if (getVisibility() == GONE) return;
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mPresenter.onViewCloseBefore(false);
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), false);
        setVisibility(GONE);
        mPresenter.onViewClose();
        if (mShowingListener != null) {
            // Reports a visible height of 0 and a progress of 1, the same end values the animated
            // hide reports.
            mShowingListener.onAiViewShowingChange(this, false, 0, 1);
        }
    }

    @Override
    public void setOnShowingListener(OnAiViewShowingListener listener) {
        mShowingListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // clip children so the sliding container is not drawn outside this view
        mClipBounds.set(0, 0, w, h);
        setClipBounds(mClipBounds);
    }

    /**
     * Refreshes the title and subtitle text on every show, from the tool helper and the CMS model,
     * so changes made while the panel was hidden are picked up.
     */
    private void generateViews() {
        mTitleTv.setText(QkEvoAiToolHelper.getToolTitle(QkEvoSearchAiConfig.AI_WRITE));
        mSubtitleTv.setText(SearchAiWriteCmsModel.getInstance().getSubtitle());
    }

    @Override
    public void enableDeepThink(String icon, String resiteText) {
        mDeepThinkSplitTv.setVisibility(VISIBLE);
        mDeepThinkTitleTv.setVisibility(VISIBLE);
        // An empty icon URL hides only the icon; the split dot and the title stay visible.
        if (TextUtils.isEmpty(icon)) {
            mDeepThinkIconIv.setVisibility(GONE);
        } else {
            // The image is loaded with the application context, so the Glide request follows the
            // application lifecycle rather than an activity's.
            Glide.with(ContextManager.getApplicationContext()).load(icon).into(mDeepThinkIconIv);
            mDeepThinkIconIv.setVisibility(VISIBLE);
        }
        // Replaces the placeholder dot set in initViews with the presenter's text.
        mDeepThinkTitleTv.setText(resiteText);
    }

    @Override
    public void disableDeepThink() {
        mDeepThinkSplitTv.setVisibility(GONE);
        mDeepThinkIconIv.setVisibility(GONE);
        mDeepThinkTitleTv.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Opening history needs the concrete QkEvoSearchAiWritePresenter; any other
        // AiWriteBasePresenter implementation causes a ClassCastException here.
        if (v == mWriteHisTv) {
            if (mPresenter != null) {
                ((QkEvoSearchAiWritePresenter) mPresenter).openHistoryPage();
            }
        } else if (v == mTitleCloseIv) {
            cancelByClick();
        } else if (v != mContainer) {
            cancelByClick();
        }
    }


    @Override
    public void handleQkEvoAiWriteBannerViewVisibility(boolean display) {

        // The NestedScrollView's parent is a LinearLayout, so its params are
        // LinearLayout.LayoutParams. setLayoutParams below is needed for the changed margin to
        // trigger a new layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        if (display) {
            mBannerView.setVisibility(View.VISIBLE);
            mBannerView.show();
            // The banner takes the subtitle's place and the gap above the scroll content shrinks
            // from 20dp to 15dp; hiding the banner restores both.
            mSubtitleTv.setVisibility(GONE);
            params.topMargin = ResHelper.convertDpToPixel(15.0f);
        } else {
            mBannerView.setVisibility(View.GONE);
            mSubtitleTv.setVisibility(View.VISIBLE);
            params.topMargin = ResHelper.convertDpToPixel(20.0f);
        }
        mNestedScrollView.setLayoutParams(params);
    }

    @Override
    public void onKeyBoardStatusChange(boolean display) {
        // The presenter decides whether the banner shows for the keyboard state; without a
        // presenter the change is ignored.
        if (mPresenter != null) {
            mPresenter.handleBannerVisibility(display);
        }
    }

    @Override
    public void onThemeChanged() {
        // Runs from the constructor and on every theme switch, and re-applies all colors and
        // drawables that depend on the theme.
        mTitleTv.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1.0f));
        mSubtitleTv.setTextColor(ResHelper.getColorWithAlpha("Text_Grey2", 1.0f));
        QkEvoAiToolHelper.setToolIcon(mTitleIv, QkEvoSearchAiConfig.AI_WRITE);
        mTitleCloseIv.setImageDrawable(ResHelper.getDrawable("search_page_ai_panel_close.png"));
        mContainer.setBackground(SearchPageUtil.INSTANCE.getPanelBackground());
        if (mBannerView != null) {
            mBannerView.onThemeChanged();
        }
        mDeepThinkSplitTv.setTextColor(ResHelper.getColor("Text_Grey3"));
        mDeepThinkTitleTv.setTextColor(ResHelper.getColorWithAlpha("Icon_Blue", 1.0f));
        // A color filter tints the loaded deep-think image, so any icon URL is drawn in one theme
        // color.
        mDeepThinkIconIv.setColorFilter(ResHelper.getColor("Quark_Blue"));
        mWriteHisTv.setBackground(ResHelper.getRoundRectDrawable(ResHelper.convertDpToPixel(12), ResHelper.getColor("OnPage_Bg_Grey1")));
        mWriteHisTv.setTextColor(ResHelper.getColor("Text_Black"));
    }

    /**
     * Fades this view while sliding the container over 250ms with deceleration. For example, with
     * a height of 600 and an animated value of 0.25, translationY is 600 - 150 = 450, and the
     * listener is told that 150 pixels are visible.
     */
    private void animClick(boolean show) {
        float alpha = 1f;
        if (mAnimator != null) {
            // After cancel, this is the last value the previous animator reached. If a show was at
            // 0.4 when a close came, the hide runs from 0.4 down to 0.
            alpha = (float) mAnimator.getAnimatedValue();
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        if (show) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            // A show always restarts from fully transparent, whatever the previous animation had
            // reached.
            setAlpha(0f);
        } else {
            mAnimator = ValueAnimator.ofFloat(alpha, 0f);
            setAlpha(alpha);
        }
        // If the container has not yet been laid out (for example, on the first show after being
        // GONE), this reads 0. The update listener then retries on each frame until a real height
        // is available.
        mMeasuredHeight = mContainer.getMeasuredHeight();
        mContainer.setTranslationY(mMeasuredHeight);
        mAnimator.addUpdateListener(animation -> {
            Float animationValue = (Float) animation.getAnimatedValue();
            setAlpha(animationValue);
            if (mMeasuredHeight == 0) {
                mMeasuredHeight = mContainer.getMeasuredHeight();
            }
            // slide the container in from the bottom together with the fade
            float translationY = mMeasuredHeight - mMeasuredHeight * animationValue;
            mContainer.setTranslationY(translationY);

            if (mShowingListener != null) {
                // The reported height is the part of the panel above its slid-down offset, and it
                // grows from 0 to the full height as the value goes from 0 to 1.
                mShowingListener.onAiViewShowingChange(this, show, (int) (mMeasuredHeight - translationY), animationValue);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a hide finishes by setting GONE and calling onViewClose. Both directions
                // then report the final height (full or 0) with a progress of 1.
                if (!show) {
                    QkEvoSearchAiWriteView.this.setVisibility(GONE);
                    if (mPresenter != null) {
                        mPresenter.onViewClose();
                    }
                }

                if (mShowingListener != null) {
                    mShowingListener.onAiViewShowingChange(QkEvoSearchAiWriteView.this, show,
                            show ? mContainer.getMeasuredHeight() : 0, 1f);
                }
            }
        });
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.setDuration(250);
        mAnimator.start();
    }

    /**
     * Runs an alpha-only fade with a caller-chosen duration and start delay, with no slide and no
     * listener reports. The hide path asks the presenter to refresh the categories before the fade
     * starts.
     */
    private void anim(boolean show, long duration, long delay) {
        float alpha = 1f;
        if (mAnimator != null) {
            alpha = (float) mAnimator.getAnimatedValue();
            mAnimator.cancel();
        }
        if (show) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            setAlpha(0f);
        } else {
            mAnimator = ValueAnimator.ofFloat(alpha, 0f);
            setAlpha(alpha);
            if (mPresenter != null) {
                mPresenter.refreshCategory();
            }
        }

        mAnimator.addUpdateListener(animation -> setAlpha((Float) animation.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // As in animClick, a finished hide sets the view GONE and then tells the presenter
                // the panel has closed.
                if (!show) {
                    QkEvoSearchAiWriteView.this.setVisibility(GONE);
                    if (mPresenter != null) {
                        mPresenter.onViewClose();
                    }
                }
            }
        });
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.setStartDelay(delay);
        mAnimator.setDuration(duration);
        mAnimator.start();
    }
}
