/*
 * Shows the search page's input history as a title bar above a two-column grid of tags, fades the
 * whole view in and out, and forwards user actions to a presenter. Tag data enters through
 * notifyData, which copies it into the list given to the adapter and appends a checked all-history
 * entry. The removal methods edit that same list and send matching adapter notifications. Showing
 * and hiding set visibility, parent clipping and a shared model flag, with alpha driven by a
 * ValueAnimator through an overridable progress hook. Page transitions set a flag that decides how
 * showSelf treats alpha, and they drive alpha by page name until the transition ends or is
 * cancelled; a presenter must be set before title actions arrive, since those callbacks use it
 * without a null check.
 */
package com.alrivik.feature.searchpage.inputhistory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.searchpage.SearchPageULog;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.ui.animation.IPageTransition;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class InputHistoryView extends FrameLayout implements InputHistoryContract.View, IPageTransition {

    private static final String TAG = "InputHistoryView";
    private QkEvoInputHistoryTitle mTitle;
    protected InputHistoryContract.Presenter mPresenter = null;
    protected RecyclerView mRecyclerView = null;
    /**
     * Passed to the adapter's constructor; every edit below is paired with an adapter notification
     * covering the affected positions.
     */
    private final List<InputHistoryTagBean> mTagList = new ArrayList<>();
    private final InputHistoryAdapter mAdapter = new InputHistoryAdapter(mTagList);
    private float mDownX;
    private float mDownY;
    private boolean mIsTouchVerticalMove;
    /**
     * Reset to true on every ACTION_DOWN and read on ACTION_UP together with the vertical-move
     * flag.
     */
    private boolean mCanHideInputMethod = true;
    protected ValueAnimator mAnimator;
    private boolean mIsInPageTransition = false;
    private InputHistoryListener mListener = null;
    /**
     * Fixed at construction as 56dp converted to pixels.
     */
    protected final int mReservedSpace;
    protected Context mContext;

    public interface InputHistoryListener {
        void onEditModeChange(boolean isEditMode);
    }

    /**
     * initViews must run first because onThemeChanged restyles the title and adapter it creates.
     */
    public InputHistoryView(Context context) {
        super(context);
        mContext = context;
        mReservedSpace = ResHelper.dpToPxI(56);
        initViews();
        onThemeChanged();
    }

    public void setInputHistoryListener(InputHistoryListener listener) {
        mListener = listener;
    }

    /**
     * Builds a ConstraintLayout with the title pinned to the top and the grid chained below it,
     * then adds it to this FrameLayout at full width and wrapped height.
     */
    protected void initViews() {
        ConstraintLayout contentView = new ConstraintLayout(mContext);
        contentView.setId(View.generateViewId());
        mTitle = new QkEvoInputHistoryTitle(getContext());
        mTitle.setId(View.generateViewId());
        mTitle.setListener(new QkEvoInputHistoryTitle.Listener() {
            @Override
            public void onListFold(boolean isFold) {
                // The presenter hears about the fold first, then the view hides or shows the grid
                // and updates the title.
                mPresenter.onClickListFold(isFold);
                setListFold(isFold);
            }

            @Override
            public void onTriggerAction(boolean isTriggered, boolean isAll) {
                // A triggered action deletes everything when isAll is set and then returns to
                // normal mode; an untriggered one passes the title view to the presenter's
                // delete-all entry.
                if (isTriggered) {
                    if (isAll) {
                        mPresenter.onClickDeleteAll();
                    }
                    mPresenter.switchToNormalMode();
                } else {
                    mPresenter.onEvoEnterDeleteAll(mTitle);
                }
            }
        });
        contentView.addView(mTitle, new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setId(View.generateViewId());
        // Two columns laid out vertically, so tags fill row by row.
        GridLayoutManager llm = new GridLayoutManager(mContext, 2);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        int paddingBottom = ResHelper.getDimenInt(R.dimen.search_input_history_padding_bottom_evo);
        mRecyclerView.setPadding(ResHelper.dpToPxI(8), 0,  ResHelper.dpToPxI(18), paddingBottom);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setClipToPadding(false);
        // With no item animator, the range remove and insert notifications in notifyData take
        // effect without per-item animation.
        mRecyclerView.setItemAnimator(null);
        ConstraintLayout.LayoutParams recyclerViewLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.addView(mRecyclerView, recyclerViewLayoutParams);
        // mPresenter is still null here, so setPresenter sets the callback again once a presenter
        // exists.
        mAdapter.setCallback(mPresenter);


        // Cloned after both children are added so their generated IDs exist in the set.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(contentView);
        constraintSet.connect(mTitle.getId(), ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(mRecyclerView.getId(), ConstraintSet.TOP,
                mTitle.getId(), ConstraintSet.BOTTOM);
        constraintSet.applyTo(contentView);
        // Tapping the title or the empty area of this view leaves edit mode, but only when the
        // presenter is the concrete InputHistoryPresenter.
        mTitle.setOnClickListener(view -> {
            if (mPresenter instanceof InputHistoryPresenter) {
                if (((InputHistoryPresenter) mPresenter).isInEditMode()) {
                    mPresenter.switchToNormalMode();
                }
            }
        });

        setOnClickListener(view -> {
            if (mPresenter instanceof InputHistoryPresenter) {
                if (((InputHistoryPresenter) mPresenter).isInEditMode()) {
                    mPresenter.switchToNormalMode();
                }
            }
        });
        addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setPresenter(MvpPresenter mvpPresenter) {
        Should.notNull(mvpPresenter);
        Should.isTrue(mvpPresenter instanceof InputHistoryContract.Presenter);
        // The instanceof check keeps the cast guarded whatever the Should calls above do.
        if (mvpPresenter instanceof InputHistoryContract.Presenter) {
            mPresenter = (InputHistoryContract.Presenter) mvpPresenter;
            mAdapter.setCallback(mPresenter);
        }
    }

    public boolean canShow() {
        return mPresenter.canShow();
    }

    @Override
    public void showSelf(boolean withAnim, long costTime, long startTime) {
        // An early return keeps a repeated show from restarting the notify or animation.
        if (this.getVisibility() == View.VISIBLE) return;
        this.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        // Outside a transition, alpha goes straight to 1; inside one without animation, alpha
        // stays wherever the transition hooks put it.
        if (!mIsInPageTransition) {
            setAlpha(1f);
            animProgress(1f);
        } else if (withAnim) {
            anim(true, costTime, startTime);
        }
        ((ViewGroup) this.getParent()).setClipChildren(false);
        SearchPageModel.INSTANCE.setInputHistoryShowing(true);
    }

    @Override
    public void hideSelf(boolean withAnim, long costTime, long startTime) {
        if (this.getVisibility() == View.GONE) return;
        // The animated hide sets visibility and parent clipping when its animation ends, and
        // animEnd is the hook for what follows.
        if (withAnim) {
            setAlpha(1f);
            anim(false, costTime, startTime);
        } else {
            this.setVisibility(GONE);
            ((ViewGroup) this.getParent()).setClipChildren(true);
        }
        // The model flag clears at once, even while an animated hide is still fading.
        SearchPageModel.INSTANCE.setInputHistoryShowing(false);
    }

    protected void anim(boolean isShow, long duration, long startDelay) {
        float value;
        if (mAnimator != null) {
            // A running animator's current value lets a hide continue from mid-fade: a show
            // cancelled at 0.4 becomes a hide from 0.4 to 0. With no earlier animator, the hide
            // starts from 1.
            value = (float) mAnimator.getAnimatedValue();
            mAnimator.cancel();
        } else {
            value = 1f;
        }
        if (isShow) {
            // A show always restarts from 0, whatever the previous progress.
            mAnimator = ValueAnimator.ofFloat(0, 1);
            animProgress(0.0f);
        } else {
            mAnimator = ValueAnimator.ofFloat(value, 0);
            animProgress(value);
        }
        mAnimator.addUpdateListener(animation -> {
            animProgress((float) animation.getAnimatedValue());
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an animator also ends it, so mCancelled stops a hide superseded by a
                // newer animation from setting GONE; animEnd still runs in both cases.
                if (!isShow && !mCancelled) {
                    setVisibility(GONE);
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).setClipChildren(true);
                    }
                }
                animEnd();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animStart();
            }
        });
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.setStartDelay(startDelay);
        mAnimator.setDuration(duration);
        mAnimator.start();
    }

    /**
     * Default progress is plain alpha; subclasses can override this to animate more.
     */
    protected void animProgress(float progress) {
       setAlpha(progress);
    }

    protected void animEnd() {

    }

    protected void animStart() {

    }

    @Override
    public void notifyData(List<InputHistoryTagBean> tagList) {
        // Rebuild only when the tags differ from the current ones (ignoring the trailing all-history entry)
        if (tagList.size() != mTagList.size()
                && (tagList.size() != mTagList.size() - 1 || !mTagList.get(mTagList.size() - 1).isChecked())
        ) {
            mAdapter.clearSelection();
            // The remove notification covers the old count and the insert covers the new count,
            // including the appended trailer.
            mAdapter.notifyItemRangeRemoved(0, mTagList.size());
            mTagList.clear();
            mTagList.addAll(tagList);
            mTagList.add(createAllHistoryTagBean());
            mAdapter.notifyItemRangeInserted(0, mTagList.size());
        } else {
            boolean changed = false;
            // Here tagList is never longer than mTagList, so get(index) stays in range; getItem is
            // compared with !=, which for object types compares references. If the incoming list
            // is empty and only the trailer is stored, the loop runs zero times and the method
            // returns unchanged.
            for (int index = 0; index < tagList.size(); ++index) {
                if (tagList.get(index).getItem() != mTagList.get(index).getItem()
                        || tagList.get(index).getType() != mTagList.get(index).getType()
                        || tagList.get(index).getCount() != mTagList.get(index).getCount()) {
                    mAdapter.clearSelection();
                    mAdapter.notifyItemRangeRemoved(0, mTagList.size());
                    mTagList.clear();
                    mTagList.addAll(tagList);
                    mTagList.add(createAllHistoryTagBean());
                    mAdapter.notifyItemRangeInserted(0, mTagList.size());
                    changed = true;
                    break;
                }
            }
            if (!changed) {
                return;
            }
        }
        // Logged only after a rebuild, because the unchanged path returns above.
        SearchPageULog.info(TAG, "notifyData size:" + tagList.size() + ", mTagList size:" + mTagList.size() + ", adapter count: " + mAdapter.getItemCount());
    }

    @Override
    public void onNotifyDataSetChanged() {
    }

    @Override
    public void removeTag(InputHistoryTagBean bean) {
        if (bean == null) {
            return;
        }
        // The index is taken before removal because it can't be found afterwards; indexOf relies
        // on equals.
        int index = mTagList.indexOf(bean);
        mTagList.remove(bean);
        mAdapter.deselectTag(bean);
        mAdapter.notifyItemRemoved(index);
    }

    @Override
    public void removeAllTags() {
        // Leaves the list fully empty, with no trailer. A later notifyData with 2 tags sees 2
        // against 0 and rebuilds to 3 entries.
        mAdapter.clearSelection();
        mAdapter.notifyItemRangeRemoved(0, mTagList.size());
        mTagList.clear();
    }

    private InputHistoryTagBean createAllHistoryTagBean() {
        InputHistoryTagBean tagBean = new InputHistoryTagBean();
        // The checked flag marks this as the trailer that notifyData's size check looks for.
        tagBean.setChecked(true);
        return tagBean;
    }

    @Override
    public void enterEditMode(View v) {
        // Title, adapter and listener are updated in that order, mirrored in exitEditMode.
        mTitle.setEditMode(true);
        mAdapter.enterEditMode();
        if (mListener != null) {
            mListener.onEditModeChange(true);
        }
    }

    @Override
    public void exitEditMode() {
        mTitle.setEditMode(false);
        mAdapter.exitEditMode();
        if (mListener != null) {
            mListener.onEditModeChange(false);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can arrive before setPresenter, hence the null check.
        if (mPresenter != null) {
            mPresenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void setListFold(boolean isFold) {
        handleListViewVisibility(isFold);
        mTitle.setListFold(isFold);
    }

    @Override
    public boolean isListFold() {
        // Fold state is read back from the title, which setListFold keeps in step with the grid.
        return mTitle.isListFold();
    }

    private void handleListViewVisibility(boolean isFold) {
        if (isFold) {
            mRecyclerView.setVisibility(GONE);
        } else {
            mRecyclerView.setVisibility(VISIBLE);
        }
    }

    public void reset() {
        mTitle.setEditMode(false);
        ((ViewGroup) (this.getParent())).setClipChildren(true);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onThemeChanged() {
        // Selection is dropped before a full rebind so items redraw in the new theme unselected.
        mAdapter.clearSelection();
        mAdapter.notifyDataSetChanged();
        mTitle.onThemeChanged();
    }

    @Override
    public boolean isDeleteBtnShowing() {
        // Only views currently attached to the RecyclerView are scanned, so recycled off-screen
        // tags are not counted.
        for(int index = mRecyclerView.getChildCount() - 1; index >= 0; --index) {
            View child = mRecyclerView.getChildAt(index);
            if (child instanceof QkEvoInputHistoryTagView) {
                if (((QkEvoInputHistoryTagView) child).getDeleteBtn().getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouchVerticalMove = false;
                mCanHideInputMethod = true;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getX() - mDownX;
                float deltaY = ev.getY() - mDownY;
                // The latest move decides: a move of dx 30, dy 10 gives false, then a move of dx
                // 32, dy 60 from the same down point gives true.
                mIsTouchVerticalMove = Math.abs(deltaY) > Math.abs(deltaX);
                break;
            case MotionEvent.ACTION_UP:
                // A mostly vertical drag that ends here hides the keyboard, and ACTION_UP still
                // reaches the children. The direction is recomputed on every move against the
                // down point.
                if (mIsTouchVerticalMove && mCanHideInputMethod) {
                    SystemUtil.hideInputMethod(getContext(), this);
                    mIsTouchVerticalMove = false;
                    break;
                }
                break;
            default:
        }
        // Every event is still passed on; this view never consumes touches itself.
        return super.dispatchTouchEvent(ev);
    }

    public void setInPageTransition(boolean inPageTransition) {
        mIsInPageTransition = inPageTransition;
    }

    private void resetTransition() {
        mIsInPageTransition = false;
        setAlpha(1.0f);
    }

    @NotNull
    @Override
    public View getTransitionView() {
        return this;
    }

    @Override
    public void onPageTransitionStart(@NotNull String s) {

    }

    @Override
    public void onPageTransitionPrepare(@NotNull String pageName) {
        // The flag makes showSelf leave alpha to the transition. The three listed pages start
        // fully transparent so they can fade in.
        mIsInPageTransition = true;
        if (TextUtils.equals(pageName, "home_searchbar")
                || TextUtils.equals(pageName, "home_searchbar_back")
                || TextUtils.equals(pageName, "home_voice")) {
            setAlpha(0.0f);
        }
    }

    @Override
    public void onPageTransition(@NotNull String pageName, float progress) {
        // home_searchbar fades in linearly with progress.
        if (TextUtils.equals(pageName, "home_searchbar")) {
            setAlpha(progress);
        } else if (TextUtils.equals(pageName, "home_voice")) {
            // home_voice stays hidden for the first half, then fades in over the second: progress
            // 0.75 gives alpha 0.5.
            if (progress >= 0.5f) {
                setAlpha((progress - 0.5f) * 2.0f);
            }
        } else if (TextUtils.equals(pageName, "home_no_keyboard_back")) {
            // home_no_keyboard_back fades out over the first half: 0.25 gives alpha 0.5. Past 0.5,
            // the last value set is kept. Pages with no branch here, such as home_searchbar_back,
            // keep the alpha set in prepare until the transition ends.
            if (progress <= 0.5f) {
                setAlpha(1.0f - progress * 2.0f);
            }
        }
    }

    @Override
    public void onPageTransitionEnd(@NotNull String pageName) {
        // Ending and cancelling both clear the transition flag and restore full alpha.
        resetTransition();
    }

    @Override
    public void onPageTransitionCancel(@NotNull String pageName) {
        resetTransition();
    }
}
