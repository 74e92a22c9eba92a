/*
 * Builds, in code, a panel anchored to the bottom of this view and shows or hides it for the
 * "ai_pic" tool. The panel has a header with an icon, a bold title, an optional history button and
 * a close icon, then a subtitle of up to three lines, then a scroll area. The scroll area holds
 * two horizontal RecyclerViews, which are handed out through getFeatureRv and getClarityRv. Each
 * show calls the presenter's onViewShowBefore, then marks the tool as showing in SearchPageModel,
 * then calls onViewShow; each hide calls onViewCloseBefore first and onViewClose once the view is
 * GONE. Both animations share mAnimator: anim only fades, while animClick fades and slides the top
 * layout, reporting the visible height to the OnAiViewShowingListener on every frame.
 */
package com.alrivik.feature.searchpage.mellazo;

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
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.searchpage.ai.listener.OnAiViewShowingListener;
import com.alrivik.feature.searchpage.aitool.QkEvoAiToolHelper;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

public class QkEvoMellaZoView extends FrameLayout implements View.OnClickListener, QkEvoMellaZoContract.View {
    /**
     * 20dp converted to pixels once, when the class loads, and reused for side margins, the
     * header's top margin and the bottom spacer.
     */
    private static final int sPx_20 = ResHelper.dpToPx(20.0F);

    /**
     * The outer vertical layout, not the inner panelLayout, is the one that slides, gets the panel
     * background and has its measured height reported to the listener.
     */
    private LinearLayout mLayout;

    private NestedScrollView mNestedScrollView;

    private LinearLayout mNestedContainer;

    private ImageView mTitleIv;

    private TextView mTitleTv;

    private ImageView mTitleCloseIv;

    private AppCompatTextView mHistoryIv;

    private TextView mSubtitleTv;

    private RecyclerView mFeatureView;

    private RecyclerView mClarityView;

    /**
     * Null until setPresenter is called; the show, hide and click paths use it without a null
     * check, so it must be set before any of them runs.
     */
    protected QkEvoMellaZoContract.Presenter mPresenter;

    private OnAiViewShowingListener mShowingListener;

    /**
     * Holds whichever fade is current; starting a new one first removes the old one's listeners
     * and cancels it, so the old end callback (GONE plus onViewClose) never fires.
     */
    protected ValueAnimator mAnimator;

    public QkEvoMellaZoView(@NonNull Context context) {
        super(context);
        initViews();
        onThemeChanged();
    }

    @Override
    public String getToolId() {
        // Key under which SearchPageModel records whether this tool is showing.
        return "ai_pic";
    }

    protected void initViews() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        LinearLayout panelLayout = new LinearLayout(getContext());
        panelLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // When this layout's height changes while no animation runs, it reports the new height at
        // full alpha so the listener can follow content changes. This is skipped during an
        // animation because animClick already reports a height on every frame.
        LinearLayout topLayout = new LinearLayout(getContext()) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                if (mAnimator != null && mAnimator.isRunning()) {
                    return;
                }
                if (h != oldh && mShowingListener != null) {
                    mShowingListener.onAiViewShowingChange(QkEvoMellaZoView.this, true, h, 1.0f);
                }
            }
        };
        topLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topParams.gravity = Gravity.BOTTOM;
        // Added before the scroll view, so the header and subtitle sit above the scrolling lists
        // inside the top layout.
        topLayout.addView(panelLayout, layoutParams);
        addView(topLayout, topParams);
        mNestedScrollView = new NestedScrollView(getContext());
        mLayout = topLayout;
        // Gives taps inside the panel a handler of their own, which onClick ignores. Without it,
        // such a tap could reach this view's own listener and close the panel.
        mLayout.setOnClickListener(this);
        topLayout.addView(mNestedScrollView, params);
        mNestedContainer = new LinearLayout(getContext());
        mNestedContainer.setOrientation(LinearLayout.VERTICAL);
        mNestedScrollView.addView(mNestedContainer);
        ConstraintLayout constraintLayout = new ConstraintLayout(getContext());
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topLayoutParams.topMargin = sPx_20;
        mTitleIv = new ImageView(getContext());
        mTitleIv.setId(View.generateViewId());
        // A 20dp square icon, centred vertically at the left edge with a 20dp inset; it gets a
        // generated id so the title can be chained to it.
        ConstraintLayout.LayoutParams tvLayoutParams = new ConstraintLayout.LayoutParams(ResHelper.dpToPx(20.0F), ResHelper.dpToPx(20.0F));
        tvLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        tvLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        tvLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        tvLayoutParams.leftMargin = sPx_20;
        constraintLayout.addView(mTitleIv, tvLayoutParams);
        mTitleTv = new TextView(getContext());
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(16.0F));
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        ConstraintLayout.LayoutParams closeLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        closeLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // The title is placed 4dp to the right of the icon, which needs the icon's id to exist
        // already.
        closeLayoutParams.leftToRight = mTitleIv.getId();
        closeLayoutParams.leftMargin = ResHelper.dpToPx(4.0f);
        constraintLayout.addView(mTitleTv, closeLayoutParams);
        mTitleCloseIv = new ImageView(getContext());
        mTitleCloseIv.setId(View.generateViewId());
        ConstraintLayout.LayoutParams closeIvLayoutParams = new ConstraintLayout.LayoutParams(ResHelper.dpToPx(24.0f), ResHelper.dpToPx(24.0f));
        closeIvLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        closeIvLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        closeIvLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        closeIvLayoutParams.rightMargin = sPx_20;
        constraintLayout.addView(mTitleCloseIv, closeIvLayoutParams);
        mHistoryIv = new AppCompatTextView(getContext());
        mHistoryIv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(12.0f));
        mHistoryIv.getPaint().setFakeBoldText(true);
        mHistoryIv.setGravity(Gravity.CENTER);
        mHistoryIv.setId(View.generateViewId());
        mHistoryIv.setText("创作记录");
        // A 68x26dp pill placed 10dp to the left of the close icon, so it depends on mTitleCloseIv
        // having an id.
        ConstraintLayout.LayoutParams histylLayoutParams = new ConstraintLayout.LayoutParams(ResHelper.dpToPx(68.0f), ResHelper.dpToPx(26.0f));
        histylLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        histylLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        histylLayoutParams.rightToLeft = mTitleCloseIv.getId();
        histylLayoutParams.rightMargin = ResHelper.dpToPx(10.0f);
        constraintLayout.addView(mHistoryIv, histylLayoutParams);

        // The history button is shown and clickable only when the helper returns a non-empty path.
        // Its visibility is decided only here, at construction.
        String historyLocalPath = MellaZoHistoryHelper.getHistoryUrl();
        if (StringUtils.isNotEmpty(historyLocalPath)) {
            mHistoryIv.setVisibility(View.VISIBLE);
            mHistoryIv.setOnClickListener(this);
        } else {
            mHistoryIv.setVisibility(View.GONE);
        }

        panelLayout.addView(constraintLayout, topLayoutParams);
        mSubtitleTv = new TextView(getContext());
        mSubtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(14.0f));
        mSubtitleTv.setMaxLines(3);
        mSubtitleTv.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams subtitleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleLayoutParams.leftMargin = sPx_20;
        subtitleLayoutParams.rightMargin = sPx_20;
        subtitleLayoutParams.topMargin = ResHelper.dpToPx(2.0f);
        subtitleLayoutParams.bottomMargin = ResHelper.dpToPx(16.0f);
        panelLayout.addView(mSubtitleTv, subtitleLayoutParams);

        mTitleCloseIv.setOnClickListener(this);
        // Taps on this view outside mLayout, such as the empty area above the panel, fall through
        // to onClick's last branch and close the panel.
        setOnClickListener(this);

        mFeatureView = new RecyclerView(getContext());
        mFeatureView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mFeatureView.setHasFixedSize(true);
        mNestedContainer.addView(mFeatureView);
        int clarityHeight = ResHelper.dpToPx(32.0F);
        LinearLayout.LayoutParams clarityLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, clarityHeight);
        mClarityView = new RecyclerView(getContext());
        mClarityView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mClarityView.setHasFixedSize(true);
        clarityLayoutParams.topMargin = ResHelper.dpToPx(16.0f);
        // All durations are zero and change animations are off, so updates to the clarity list,
        // such as a new selection, apply at once with no crossfade.
        DefaultItemAnimator animator = (DefaultItemAnimator) mClarityView.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0);
            animator.setAddDuration(0);
            animator.setMoveDuration(0);
            animator.setRemoveDuration(0);
            animator.setSupportsChangeAnimations(false);
        }
        mNestedContainer.addView(mClarityView, clarityLayoutParams);

        // A 20dp spacer at the end of the scroll content.
        Space space = new Space(getContext());
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResHelper.dpToPx(20f));
        mNestedContainer.addView(space, spaceParams);
    }

    @Override
    public RecyclerView getFeatureRv() {
        return mFeatureView;
    }

    @Override
    public RecyclerView getClarityRv() {
        return mClarityView;
    }

    /**
     * Runs on each show, so the title and the CMS subtitle are refreshed every time the panel
     * opens.
     */
    private void generateViews() {
        mTitleTv.setText(QkEvoAiToolHelper.getToolTitle(QkEvoSearchAiConfig.AI_PIC));
        mSubtitleTv.setText(MellaZoCmsModel.getInstance().getSubtitle());
    }

    /**
     * Chooses one of three entries. With needExpose, the panel fades in over delayDismissTime
     * without sliding. Otherwise, with showAnim, it slides and fades in over 250ms through
     * animClick. Otherwise it appears at once. The two non-sliding cases report the height once,
     * after layout through post, when the measured height is known; the sliding case reports every
     * frame instead.
     */
    private void showDefaultIfAllowedInner(boolean needExpose, boolean showAnim, long delayDismissTime) {
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), true);
        setVisibility(View.VISIBLE);
        setAlpha(1.0f);
        if (needExpose) {
            mLayout.setTranslationY(0);
            // Here delayDismissTime is used as the fade-in duration, with no start delay.
            anim(true, delayDismissTime, 0);
        } else if (showAnim) {
            animClick(true);
        } else {
            mLayout.setTranslationY(0);
        }
        mPresenter.onViewShow(false);
        if ((needExpose || !showAnim) && mShowingListener != null) {
            mLayout.post(() -> {
                mMeasuredHeight = mLayout.getMeasuredHeight();
                mShowingListener.onAiViewShowingChange(this, true, mLayout.getMeasuredHeight(), 1.0f);
            });
        }
    }

    @Override
    public void showDefaultIfAllowed(boolean needExpose, boolean showDelay, long delayTime, long delayDismissTime) {
        // A fully shown panel is left alone, so onViewShowBefore is not called twice. A panel
        // still fading in (alpha below 1) passes this check and restarts.
        if (getVisibility() == View.VISIBLE && getAlpha() == 1.0f) return;
        if (!canShowDefault()) return;
        // 第一步 生成view数据
        generateViews();
        // 第二步 加入管控
        mPresenter.onViewShowBefore();
        if (showDelay) {
            // A delayed show slides in unless needExpose is set. For example, showDelay true with
            // needExpose false runs animClick after delayTime ms.
            ThreadManager.postDelayed(() -> showDefaultIfAllowedInner(needExpose, true, delayDismissTime), delayTime);
        } else {
            showDefaultIfAllowedInner(needExpose, false, delayDismissTime);
        }
    }

    @Override
    public void showSelfByClick() {
        // Unlike showDefaultIfAllowed, this skips canShowDefault, so a user tap opens the panel
        // whatever the presenter's default rule says.
        if (getVisibility() == View.VISIBLE && getAlpha() == 1.0f) return;
        // 第一步 生成view数据
        generateViews();
        // 第二步 加入管控
        mPresenter.onViewShowBefore();
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), true);
        setVisibility(View.VISIBLE);
        setAlpha(1.0f);
        animClick(true);
        mPresenter.onViewShow(true);
        // The CMS switch defaults to true; when it is on, the listener is asked to recompute the
        // panel height after a tap opens it.
        if (CMSServiceUtil.getBooleanConfig("cms_mellazo_show_height_fix", true) && mShowingListener != null) {
            mShowingListener.updateAiViewHeight();
        }
    }

    @Override
    public void cancelByClick() {
        // The listener hears about the close at once, while the close itself is posted and runs
        // after the current click handling ends. animClick(false) finishes it with GONE,
        // onViewClose and a final height of 0.
        if (getVisibility() == View.GONE) return;
        if (mShowingListener != null) {
            mShowingListener.onAiViewCloseClick();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // 第一步 移出管控
                mPresenter.onViewCloseBefore(true);
                SearchPageModel.INSTANCE.setToolShowing(getToolId(), false);
                setAlpha(1.0f);
                animClick(false);
            }
        }, 0);
    }

    @Override
    public boolean canShowDefault() {
        // False while no presenter is set.
        return mPresenter != null && mPresenter.shouldShowDefault();
    }

    public boolean isOpening() {
        // False while no presenter is set.
        return mPresenter != null && mPresenter.isOpening();
    }

    @Override
    public void hideSelf(boolean needExpose, long delayDismissTime, long delayStartTime) {
        // With needExpose, the view fades out over delayDismissTime after delayStartTime, and
        // onViewClose runs when the fade ends. Without it, the view is gone and closed at once. In
        // both cases the listener is told the height is 0 straight away, before any fade finishes.
        if (getVisibility() == View.GONE) return;
        // 第一步 移出管控
        mPresenter.onViewCloseBefore(false);
        SearchPageModel.INSTANCE.setToolShowing(getToolId(), false);
        if (needExpose) {
            setAlpha(1f);
            anim(false, delayDismissTime, delayStartTime);
        } else {
            setVisibility(View.GONE);
            mPresenter.onViewClose();
        }

        if (mShowingListener != null) {
            mShowingListener.onAiViewShowingChange(this, false, 0, 1.0f);
        }
    }

    public void hideTitle() {
        // The subtitle's parent is panelLayout, so this hides the whole header row along with the
        // subtitle.
        View parent = (View) mSubtitleTv.getParent();
        parent.setVisibility(GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clipping to this view's own bounds stops the translated mLayout from drawing below the
        // view's bottom edge while it slides.
        mClipBounds.set(0, 0, w, h);
        setClipBounds(mClipBounds);
    }

    /**
     * Reused on every size change instead of allocating a new Rect.
     */
    private final Rect mClipBounds = new Rect();

    /**
     * Fades without sliding. A hide starts from the previous animator's current value: if a show
     * is cancelled at 0.4, the hide runs from 0.4 to 0. A show always restarts from 0. A finished
     * animator yields its end value.
     */
    private void anim(boolean show, long delayDismissTime, long delayStartTime) {
        float startAlpha = 1f;
        if (mAnimator != null) {
            startAlpha = (float) mAnimator.getAnimatedValue();
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        if (show) {
            mAnimator = ValueAnimator.ofFloat(0, 1f);
            setAlpha(0f);
        } else {
            mAnimator = ValueAnimator.ofFloat(startAlpha, 0);
            setAlpha(startAlpha);
        }
        mAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            setAlpha(alpha);
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    setVisibility(View.GONE);
                    if (mPresenter != null) {
                        mPresenter.onViewClose();
                    }
                }
            }
        });
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.setStartDelay(delayStartTime);
        // The duration comes from delayDismissTime; a value of 0 ends the fade on its first frame.
        mAnimator.setDuration(delayDismissTime);
        mAnimator.start();
    }

    /**
     * The cached height of mLayout, used as the slide distance; 0 means not yet known.
     */
    private int mMeasuredHeight = 0;

    private void animClick(boolean show) {
        float startAlpha = 1f;
        if (mAnimator != null) {
            startAlpha = (float) mAnimator.getAnimatedValue();
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        if (show) {
            mAnimator = ValueAnimator.ofFloat(0, 1f);
            setAlpha(0f);
        } else {
            mAnimator = ValueAnimator.ofFloat(startAlpha, 0);
            setAlpha(startAlpha);
        }
        // If mLayout has not been measured yet, this reads 0, so the slide starts untranslated and
        // the update listener retries the measurement on each frame.
        mMeasuredHeight = mLayout.getMeasuredHeight();
        mLayout.setTranslationY(mMeasuredHeight);
        mAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            setAlpha(alpha);
            if (mMeasuredHeight == 0) {
                mMeasuredHeight = mLayout.getMeasuredHeight();
            }
            // The offset is y = H*(1-alpha). With H=600 and alpha 0.25, y is 450 and the reported
            // visible height is 150; at alpha 1, y is 0 and the full 600 is reported.
            float y = mMeasuredHeight - mMeasuredHeight * alpha;
            mLayout.setTranslationY(y);
            if (mShowingListener != null) {
                mShowingListener.onAiViewShowingChange(this, show, Math.max(0, (int) (mMeasuredHeight - y)), alpha);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    setVisibility(View.GONE);
                    if (mPresenter != null) {
                        mPresenter.onViewClose();
                    }
                }
                if (mShowingListener != null) {
                    // The final report uses a freshly measured height when showing and 0 when
                    // hiding, always with alpha 1.
                    mShowingListener.onAiViewShowingChange(QkEvoMellaZoView.this, show, show ? mLayout.getMeasuredHeight() : 0, 1.0f);
                }
            }
        });
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.setDuration(250);
        mAnimator.start();
    }

    public QkEvoSearchAiConfig getAiConfig() {
        return QkEvoSearchAiConfig.AI_PIC;
    }

    @Override
    public void onAiViewShowingChange() {
        if (mShowingListener != null) {
            mShowingListener.onAiViewShowingChange(this, true, mLayout.getMeasuredHeight(), 1.0f);
        }
    }

    @Override
    public void onThemeChanged() {
        mTitleTv.setTextColor(ResHelper.getColorWithAlpha("Text_Black", 1.0F));
        mSubtitleTv.setTextColor(ResHelper.getColorWithAlpha("Text_Grey2", 1.0F));
        QkEvoAiToolHelper.setToolIcon(mTitleIv, QkEvoSearchAiConfig.AI_PIC);
        mTitleCloseIv.setImageDrawable(ResHelper.getDrawable("search_page_ai_panel_close.png"));
        mHistoryIv.setTextColor(ResHelper.getColor("Text_Black"));
        mHistoryIv.setBackground(ResHelper.createRoundRectDrawable(ResHelper.dpToPx(13.0F), ResHelper.getColor("Button_Grey")));
        mLayout.setBackground(SearchPageUtil.INSTANCE.getPanelBackground());
        // The constructor calls onThemeChanged before any presenter can be set, which is why this
        // call is guarded.
        if (mPresenter != null) {
            mPresenter.onThemeChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon closes the panel and logs a statistic. Taps on mLayout do nothing. The
        // history button opens the history page through the presenter. Any other source, which is
        // this view itself, closes the panel without the statistic.
        if (v == mTitleCloseIv) {
            cancelByClick();
            SearchUTStatHelper.statAiPanelCloseClick();
        } else if (v != mLayout) {
            if (v == mHistoryIv) {
                mPresenter.jumpToHistoryH5(true);
            } else {
                cancelByClick();
            }
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // The cast is unchecked, so a presenter of any other type throws ClassCastException here.
        mPresenter = (QkEvoMellaZoContract.Presenter) presenter;
    }

    public void setOnShowingListener(OnAiViewShowingListener listener) {
        mShowingListener = listener;
    }

    @Override
    public void contentSwipeToTop() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 50ms, scrolls to the container's full height. NestedScrollView clamps this
                // to its largest scroll offset, so the view ends at the bottom of the content.
                mNestedScrollView.smoothScrollTo(0, mNestedContainer.getMeasuredHeight());
            }
        }, 50);
    }
}
