/*
 * Shows a fade-in popup list of third-level categories inside a host layer and reports what the
 * user picks or cancels. The popup is a full-size overlay that holds one rounded, elevated
 * container, anchored by bottom and left margins. The constructor copies the categories, finds the
 * index whose title matches the given title, records the longest title, and sizes the list to fit
 * the allowed height. show() attaches the overlay and fades it in. Picking a row or tapping the
 * overlay runs animDismiss, which fades out, detaches the view, and then calls the listener.
 */
package com.alrivik.feature.searchpage.aiwrite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.feature.searchpage.cms.SearchAiWriteCmsData;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class AiWriteThirdCategoryDialog extends FrameLayout implements View.OnClickListener {

    /**
     * Holds its own list, filled by the constructor, so the adapter and callbacks index the same
     * items even if the caller's list changes later.
     */
    private final List<SearchAiWriteCmsData.ThirdCategoryData> mThirdCategoryDataList = new ArrayList<>();
    private final FrameLayout mFunctionLayer;
    protected ValueAnimator mAnimator;
    private FrameLayout mContainer;
    private FrameLayout.LayoutParams containerLp;

    // 每个条目的高度
    private final int mLineHeight = ResHelper.dpToPxI(40f);
    /**
     * Extra 70dp reserved around the list when its height is checked against the caller's maximum
     * height.
     */
    private final int mOuterSpace = ResHelper.dpToPxI(70f);
    /**
     * Starts at 2, so titles of two characters or fewer never change it; show() compares it with 5
     * to pick a 150dp or 125dp width.
     */
    private int mMaxItemLength = 2;
    // 默认选中项
    private int mSelect = -1;
    // 弹框位置 bottom 高度
    private final int mDialogBottom;
    /**
     * The requested left margin; show() may shift the container left so it stays on screen.
     */
    private final int mDialogLeft;
    /**
     * Always a whole number of rows, between three and six rows unless fewer items exist.
     */
    private int mDialogHeight;

    /**
     * Set by show() and cleared at the start of animDismiss, so only the first dismiss after a
     * show runs.
     */
    private boolean mIsShowing;

    private OnThirdCategoryListener mThirdCategoryListener;

    protected QkEvoSearchAiWriteContract.AiWriteBasePresenter mPresenter;

    /**
     * maxDislogHeight limits the list height plus mOuterSpace; mSelect stays -1 when no title
     * matches selectTitle.
     */
    public AiWriteThirdCategoryDialog(Context context, FrameLayout functionLayer, List<SearchAiWriteCmsData.ThirdCategoryData> thirdCategories, String selectTitle, int dialogLeft, int dialogBottom, int maxDislogHeight) {
        super(context);

        mFunctionLayer = functionLayer;
        mDialogLeft = dialogLeft;
        mDialogBottom = dialogBottom;

        mThirdCategoryDataList.clear();
        if (thirdCategories != null && thirdCategories.size() > 0) {
            for (SearchAiWriteCmsData.ThirdCategoryData thirdModel : thirdCategories) {
                mThirdCategoryDataList.add(thirdModel);
                // When several titles match, the last one wins; a null selectTitle matches a null
                // title.
                if (TextUtils.equals(thirdModel.title, selectTitle)) {
                    mSelect = mThirdCategoryDataList.size() - 1;
                }

                // Null titles are skipped here but are still added to the list.
                if (thirdModel.title != null && thirdModel.title.length() > mMaxItemLength) {
                    mMaxItemLength = thirdModel.title.length();
                }
            }
        }

        // 显示项 不会超过6个
        mDialogHeight = Math.min(mThirdCategoryDataList.size(), 6) * mLineHeight;
        // Rows are dropped one at a time from six down to at least three. Example in dp with 8
        // items and a 250dp limit: 240+70=310 is too tall, so 200; 270 is too tall, so 160; 230
        // fits, giving four rows.
        if (mDialogHeight + mOuterSpace > maxDislogHeight) {
            mDialogHeight = Math.min(mDialogHeight, 5 * mLineHeight);
        }
        if (mDialogHeight + mOuterSpace > maxDislogHeight) {
            mDialogHeight = Math.min(mDialogHeight, 4 * mLineHeight);
        }
        if (mDialogHeight + mOuterSpace > maxDislogHeight) {
            mDialogHeight = Math.min(mDialogHeight, 3 * mLineHeight);
        }
        // init() must run first because onThemeChanged() styles mContainer, which init() creates.
        init();
        onThemeChanged();
    }

    protected void init() {
        mContainer = new FrameLayout(getContext());
        // The container has a fixed height and a content width, so the RecyclerView scrolls inside
        // it when there are more items than rows.
        containerLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mDialogHeight);
        containerLp.gravity = Gravity.BOTTOM;
        containerLp.leftMargin = mDialogLeft;
        containerLp.bottomMargin = mDialogBottom;
        mContainer.setElevation(ResHelper.dpToPxI(10f));
        addView(mContainer, containerLp);


        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        // 不要动画
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0L);
            itemAnimator.setAddDuration(0L);
            itemAnimator.setMoveDuration(0L);
            itemAnimator.setRemoveDuration(0L);
            itemAnimator.setSupportsChangeAnimations(false);
        }

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer.addView(recyclerView, llp);
        final AiWriteThirdCategoryAdapter adapter = new AiWriteThirdCategoryAdapter();
        // mSelect is updated before the callback, so the later onDismiss reports the new pick; the
        // popup closes here only when a listener is set, and as a non-cancel, so onCancel is not
        // called.
        adapter.setOnItemSelectChangeListener((category, title, position) -> {
            mSelect = position;
            if (mThirdCategoryListener != null) {
                mThirdCategoryListener.onSelect(category, title, position);
                this.animDismiss(false);
            }
        });
        adapter.setCategories(mThirdCategoryDataList);
        adapter.setSelectedPosition(mSelect);
        recyclerView.setAdapter(adapter);

        // Only the rows chosen in the constructor fit, so scrolling is needed only for indexes
        // past them. mSelect of -1 skips it.
        if (mThirdCategoryDataList.size() > mSelect && mSelect >= mDialogHeight / mLineHeight) {
            recyclerView.scrollToPosition(mSelect);
        }
        adapter.notifyDataSetChanged();


        // Taps on the overlay outside the list reach onClick and count as a cancel.
        setOnClickListener(this);
    }

    /**
     * Cancels any running fade, then takes the container's alpha from 0 to 1 over 150ms.
     */
    private void animShow() {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mContainer.setAlpha(0f);
        mAnimator.addUpdateListener(animation -> mContainer.setAlpha((float) animation.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.setDuration(150);
        mAnimator.start();
    }

    /**
     * Does nothing when there is no host layer or container, when the container is fully
     * transparent, or when the popup is not showing.
     */
    public void animDismiss(boolean isCancel) {
        if (mFunctionLayer == null) {
            return;
        }

        if (mContainer == null || mContainer.getAlpha() == 0) {
            return;
        }

        if (!mIsShowing) {
            return;
        }
        // Cleared before the fade starts, so calls made during the fade-out return early.
        mIsShowing = false;

        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(1, 0);
        mContainer.setAlpha(1f);
        mAnimator.addUpdateListener(animation -> mContainer.setAlpha((float) animation.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is detached first, then onCancel (only for a cancel) and then onDismiss
                // are called. Each gets the selected item, or null when mSelect is -1.
                mFunctionLayer.removeView(AiWriteThirdCategoryDialog.this);
                if (mThirdCategoryListener != null) {
                    if (isCancel) {
                        // 回调取消
                        mThirdCategoryListener.onCancel(mThirdCategoryDataList.size() > mSelect && mSelect >= 0 ? mThirdCategoryDataList.get(mSelect) : null, mSelect);
                    }
                    // 回调销毁
                    mThirdCategoryListener.onDismiss(mThirdCategoryDataList.size() > mSelect && mSelect >= 0 ? mThirdCategoryDataList.get(mSelect) : null, mSelect);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.setDuration(150);
        mAnimator.start();
    }

    /**
     * Rebuilds the background with 12dp corners in the current theme's white, so a theme switch
     * needs this call again.
     */
    public void onThemeChanged() {
        mContainer.setBackground(ResHelper.getRoundRectShapeDrawable(ResHelper.dpToPxI(12f), ResHelper.dpToPxI(12f), ResHelper.dpToPxI(12f), ResHelper.dpToPxI(12f), ResHelper.getColor("default_background_white", 1f)));
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Removing first keeps a repeated show() from adding a view that already has a parent, which
     * addView rejects.
     */
    public void show() {
        if (mFunctionLayer == null) {
            return;
        }
        mFunctionLayer.removeView(this);
        containerLp.bottomMargin = mDialogBottom;
        // Width is estimated from title length. Example: screen 1080px, width 150dp at density 3 =
        // 450px, and left 700px; 1150 exceeds 1080, so leftMargin becomes 630.
        int itemWith = mMaxItemLength > 5 ? ResHelper.dpToPxI(150f) : ResHelper.dpToPxI(125f);
        if (mDialogLeft + itemWith > LayoutHelper.getScreenWidth()) {
            containerLp.leftMargin = LayoutHelper.getScreenWidth() - itemWith;
        }
        // Full-size parameters let the overlay cover the host layer and catch outside taps.
        mFunctionLayer.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIsShowing = true;

        animShow();
    }

    @Override
    public void onClick(View v) {
        // Only taps on the overlay itself dismiss the popup; clicks on child views have their own
        // handlers.
        if (v == this) {
            animDismiss(true);
        }
    }

    public void setThirdCategoryListener(OnThirdCategoryListener mThirdCategoryListener) {
        this.mThirdCategoryListener = mThirdCategoryListener;
    }

    public interface OnThirdCategoryListener {

        void onSelect(SearchAiWriteCmsData.ThirdCategoryData category, String title, int position);

        void onCancel(SearchAiWriteCmsData.ThirdCategoryData category, int position);

        void onDismiss(SearchAiWriteCmsData.ThirdCategoryData category, int position);
    }
}
