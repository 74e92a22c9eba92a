/*
 * Builds a bottom-anchored AI tool panel in code (icon, bold title, close button, three-line
 * subtitle) and drives its show and hide flows through the presenter, the shared SearchPageModel
 * showing flag and an AiFuncViewAnimator over the content column. The constructor builds the views
 * first, since the animator and onThemeChanged both use them. Default showing is instant and
 * reports its height after layout, click showing and click cancelling go through the animator, and
 * hideSelf is instant. showSelfByClick, hideSelf and cancelByClick call the presenter without a
 * null check, so setPresenter must come first.
 */
package com.alrivik.feature.searchpage.ai.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.searchpage.ai.listener.OnAiViewShowingListener;
import com.alrivik.feature.searchpage.ai.presenter.AiFuncPresenter;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.ui.resource.ResHelper;

public abstract class BaseAiSimpleView extends BaseAiFuncView implements View.OnClickListener {
    protected ImageView mTitleIv;
    protected TextView mTitleTv;
    protected ImageView mTitleCloseIv;
    protected TextView mSubtitleTv;
    protected OnAiViewShowingListener mShowingListener;
    protected AiFuncPresenter mPresenter;
    protected LinearLayout mContentView;
    /**
     * Created once in the constructor over mContentView, so the animator works on the inner column
     * rather than on this frame.
     */
    protected final AiFuncViewAnimator animator;

    public BaseAiSimpleView(Context context) {
        super(context);
        // Must run before the animator is created and before onThemeChanged, since both
        // dereference the views built here.
        initViews();
        animator = new AiFuncViewAnimator(this, mContentView);
        onThemeChanged();
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    /**
     * Called on both show paths right before onViewShowBefore, so a subclass can restyle the panel
     * for each showing.
     */
    protected abstract void setupViewStyle();

    protected void initViews() {
        mContentView = new LinearLayout(getContext());
        mContentView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the wrap-content column to the bottom of the frame; any translation past the
        // frame's bottom edge is clipped by the bounds set in BaseAiFuncView.
        contentParams.gravity = Gravity.BOTTOM;
        // onClick does nothing for this view, but having a listener makes the column consume taps,
        // so they never reach the frame's own listener and close the panel.
        mContentView.setOnClickListener(this);
        addView(mContentView, contentParams);

        ConstraintLayout titleLayout = new ConstraintLayout(getContext());
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = ResHelper.dpToPx(20);


        mTitleIv = new ImageView(getContext());
        // An id is needed because the title text is constrained to the icon's right edge; the
        // close icon is never referenced, so it gets none.
        mTitleIv.setId(View.generateViewId());
        ConstraintLayout.LayoutParams iconLayoutParam = new ConstraintLayout.LayoutParams(ResHelper.dpToPx(20), ResHelper.dpToPx(20));
        iconLayoutParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        iconLayoutParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        iconLayoutParam.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        iconLayoutParam.leftMargin = ResHelper.dpToPx(20);
        titleLayout.addView(mTitleIv, iconLayoutParam);


        mTitleTv = new TextView(getContext());
        // Text sizes are pixels converted from dp, so they follow screen density but not the
        // user's font scale; 16dp at density 2 becomes 32px.
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(16));
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        ConstraintLayout.LayoutParams titleTvParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTvParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        titleTvParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        titleTvParams.leftToRight = mTitleIv.getId();
        titleTvParams.leftMargin = ResHelper.dpToPx(4);
        titleLayout.addView(mTitleTv, titleTvParams);

        mTitleCloseIv = new ImageView(getContext());
        ConstraintLayout.LayoutParams closeIvParams = new ConstraintLayout.LayoutParams(ResHelper.dpToPx(24), ResHelper.dpToPx(24));
        closeIvParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        closeIvParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        closeIvParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        closeIvParams.rightMargin = ResHelper.dpToPx(20);
        titleLayout.addView(mTitleCloseIv, closeIvParams);
        mContentView.addView(titleLayout, titleLayoutParams);

        mSubtitleTv = new TextView(getContext());
        mSubtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(14));
        mSubtitleTv.setMaxLines(3);
        mSubtitleTv.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams subtitleTvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleTvParams.leftMargin = ResHelper.dpToPx(20);
        subtitleTvParams.rightMargin = ResHelper.dpToPx(20);
        subtitleTvParams.topMargin = ResHelper.dpToPx(2);
        subtitleTvParams.bottomMargin = ResHelper.dpToPx(19);
        mContentView.addView(mSubtitleTv, subtitleTvParams);

        mTitleCloseIv.setOnClickListener(this);
        // Taps on the frame outside the content column reach onClick with this view as the source
        // and cancel the panel.
        setOnClickListener(this);
    }

    /**
     * Consulted only by showDefaultIfAllowed; showSelfByClick ignores it.
     */
    protected abstract boolean disableAutoPushWindow();

    @Override
    public void setOnShowingListener(OnAiViewShowingListener listener) {
        mShowingListener = listener;
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        mPresenter = (AiFuncPresenter) presenter;
    }

    @Override
    public void showDefaultIfAllowed() {
        if (disableAutoPushWindow()) {
            return;
        }
        // Skips when already fully shown, meaning visible and alpha exactly 1; a visible panel at
        // alpha 0.5 still goes through and is reset to opaque. Also skips when no presenter is set
        // or it declines.
        if ((getVisibility() == VISIBLE && getAlpha() == 1f) || !canShowDefault()) return;
        // A slide still running stops here, without its end callback, so it neither hides the
        // panel nor reports heights after a show or hide without animation.
        animator.cancelRunning();
        setupViewStyle();
        mPresenter.onViewShowBefore();
        // Keyed by getToolId, so getAiConfig must return a config here; the flag is set before the
        // view becomes visible.
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), true);
        setVisibility(VISIBLE);
        setAlpha(1);
        // Puts the content at rest at once, undoing any offset left by the cancelled slide.
        mContentView.setTranslationY(0);
        mPresenter.onViewShow();
        if (mShowingListener != null) {
            // Posted so the height is read after the next layout pass; before it the measured
            // height can still be zero or stale.
            mContentView.post(() -> {
                mShowingListener.onAiViewShowingChange(BaseAiSimpleView.this, true, mContentView.getMeasuredHeight(), 1f);
            });
        }

    }

    @Override
    public void showSelfByClick() {
        // Unlike the default path, this ignores disableAutoPushWindow and canShowDefault.
        if (getVisibility() == VISIBLE && getAlpha() == 1f) return;
        setupViewStyle();
        mPresenter.onViewShowBefore();
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), true);
        setVisibility(VISIBLE);
        setAlpha(1);
        // The showing listener is handed to the animator instead of being called here, and no end
        // listener is passed because the panel is already visible.
        animator.startTranslateAnimation(true, mShowingListener, null);
        mPresenter.onViewShow();
    }

    @Override
    public boolean canShowDefault() {
        // False whenever no presenter has been set, which keeps showDefaultIfAllowed from reaching
        // its unguarded presenter calls.
        return mPresenter != null && mPresenter.shouldShowDefault();
    }

    @Override
    public void hideSelf() {
        // A panel that is already gone is left alone, so its close callbacks do not fire again.
        if (getVisibility() == GONE) return;
        mPresenter.onViewCloseBefore(false);
        animator.cancelRunning();
        onViewDisappear();
        if (mShowingListener != null) {
            // Reports the close at once with height 0, since nothing animates on this path.
            mShowingListener.onAiViewShowingChange(this, false, 0, 1f);
        }
        // Unlike cancelByClick, the model flag is cleared only after the listener has been told.
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), false);
    }

    private void onViewDisappear() {
        setVisibility(GONE);
        if (mPresenter != null) {
            mPresenter.onViewClose();
        }
    }

    @Override
    public void cancelByClick() {
        if (getVisibility() == GONE) return;
        mPresenter.onViewCloseBefore(true);
        // The flag is cleared at the start, so the model already reads closed while the slide-out
        // is still on screen.
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), false);
        // Restores full opacity so the slide-out is drawn opaque even if alpha had been lowered.
        setAlpha(1);
        // Visibility becomes GONE and onViewClose runs only when the slide ends; until then the
        // panel stays VISIBLE.
        animator.startTranslateAnimation(false, mShowingListener, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                if (mPresenter != null) {
                    mPresenter.onViewClose();
                }
            }
        });
    }

    /**
     * Delegates to the presenter, so setPresenter must have been called.
     */
    public boolean isOpening() {
        return mPresenter.isOpening();
    }

    protected void onClickClose() {

    }


    @Override
    public void onClick(View v) {
        // Close icon taps also record a close-click statistic; taps on the frame itself close
        // without it, and taps on the content column do nothing.
        if (v == mTitleCloseIv) {
            cancelByClick();
            SearchUTStatHelper.statAiPanelCloseClick();
        } else if (v != mContentView){
            cancelByClick();
        }
    }

    @Override
    public void onThemeChanged() {
        // Reapplies text colors, the tool icon from getAiConfig, the close drawable and the panel
        // background from the current theme resources; the constructor runs it once so the first
        // showing is already styled.
        mTitleTv.setTextColor(ResHelper.getColor("Text_Black", 1.0F));
        QkEvoAiToolHelper.setToolIcon(mTitleIv, getAiConfig());
        mSubtitleTv.setTextColor(ResHelper.getColor("Text_Grey2", 1.0F));
        mTitleCloseIv.setImageDrawable(ResHelper.getDrawable("search_page_ai_panel_close.png"));
        mContentView.setBackground(SearchPageUtil.INSTANCE.getPanelBackground());
    }

}
