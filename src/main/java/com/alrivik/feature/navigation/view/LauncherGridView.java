package com.alrivik.feature.navigation.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alrivik.ui.resource.ResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation's grid: its adapter's widgets in rows of a fixed number of columns, each cell an
 * equal share of the width, the rows as high as their highest widget and apart by the vertical
 * spacing. When the adapter's data change, the widgets are bound again in place (each kept where
 * its view type stays) and a widget that lands in another cell slides there from its old one.
 */
public class LauncherGridView extends ViewGroup {
    private static final long MOVE_DURATION = 200;

    private BaseAdapter mAdapter;
    private int mColumnNum = 5;
    private int mVerticalSpacing;
    private int mRunningAnimations;
    private AdapterView.OnItemClickListener mItemClickListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public LauncherGridView(Context context) {
        super(context);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        removeAllViews();
        populate();
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    /** Told of a tap on a cell (no AdapterView: the grid is none), with its position and item id. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setPortraitColumnNum(int columnNum) {
        if (columnNum > 0 && columnNum != mColumnNum) {
            mColumnNum = columnNum;
            requestLayout();
        }
    }

    public void setVerticalSpacings(int spacing) {
        if (spacing != mVerticalSpacing) {
            mVerticalSpacing = spacing;
            requestLayout();
        }
    }

    /** Whether widgets are still sliding to their new cells. */
    public boolean isAnimating() {
        return mRunningAnimations > 0;
    }

    private void populate() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        List<Integer> oldTypes = new ArrayList<>();
        for (View v : old) {
            Object type = v.getTag(com.bririlin.browser.R.id.launcher_grid_view_type);
            oldTypes.add(type instanceof Integer ? (Integer) type : -1);
        }
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            View convert = null;
            if (i < old.size() && oldTypes.get(i) == type) {
                convert = old.get(i);
            }
            View child = mAdapter.getView(i, convert, this);
            if (child == null) {
                continue;
            }
            child.setTag(com.bririlin.browser.R.id.launcher_grid_view_type, type);
            if (mItemClickListener != null) {
                final int position = i;
                child.setOnClickListener(v -> mItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position)));
            }
            if (child.getParent() instanceof ViewGroup && child.getParent() != this) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            LayoutParams lp = child.getLayoutParams();
            addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / mColumnNum);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int column = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A widget is as high as the launcher's widget height (the rows the launcher pads for).
            child.measure(childWidthSpec, child instanceof AbstractWidget
                    ? MeasureSpec.makeMeasureSpec(AbstractWidget.sWidgetHeightPortrait, MeasureSpec.EXACTLY) : childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == mColumnNum) {
                height += rowHeight + (rows > 0 ? mVerticalSpacing : 0);
                rows++;
                rowHeight = 0;
                column = 0;
            }
        }
        if (column > 0) {
            height += rowHeight + (rows > 0 ? mVerticalSpacing : 0);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = Math.max(0, (r - l - getPaddingLeft() - getPaddingRight()) / mColumnNum);
        int top = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int left = getPaddingLeft() + column * cellWidth;
            boolean wasLaidOut = child.getWidth() > 0 || child.getHeight() > 0;
            int oldLeft = child.getLeft();
            int oldTop = child.getTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            if (wasLaidOut && (oldLeft != left || oldTop != top)) {
                slideFrom(child, oldLeft - left, oldTop - top);
            }
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == mColumnNum) {
                top += rowHeight + mVerticalSpacing;
                rowHeight = 0;
                column = 0;
            }
        }
    }

    private void slideFrom(View child, int dx, int dy) {
        child.setTranslationX(dx);
        child.setTranslationY(dy);
        mRunningAnimations++;
        child.animate().translationX(0).translationY(0).setDuration(MOVE_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    private boolean mDone;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        finish();
                    }

                    private void finish() {
                        if (!mDone) {
                            mDone = true;
                            mRunningAnimations = Math.max(0, mRunningAnimations - 1);
                        }
                    }
                }).start();
    }

    private LauncherGridAnimationHelper mAnimationHelper;
    private View mScrollingParent;
    private int mAutoScrollDirection;
    private final Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            View parent = getScrollingParent();
            if (parent == null || mAutoScrollDirection == 0) {
                return;
            }
            int step = ResHelper.dpToPx(5);
            parent.scrollBy(0, mAutoScrollDirection == AbsListViewAutoScroller.DIRECTION_UP ? -step : step);
            postDelayed(this, 16);
        }
    };

    private LauncherGridAnimationHelper getAnimationHelper() {
        if (mAnimationHelper == null) {
            mAnimationHelper = new LauncherGridAnimationHelper(this);
        }
        return mAnimationHelper;
    }

    /** The adapter position that the child at this index shows (the children stand in adapter order), or -1. */
    public int getPositionByChildIndex(int index) {
        return index >= 0 && index < getChildCount() ? index : -1;
    }

    /** The grid lays out every widget, so the last one shown is the last child. */
    public int getLastVisiblePosition() {
        return getChildCount() - 1;
    }

    /** The cell after the last child, in the grid's own coordinates: next to it, or the first of a new row. */
    public Rect getRectAfterLastChild() {
        int count = getChildCount();
        int cellWidth = Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumnNum);
        if (count == 0) {
            return new Rect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + cellWidth, getPaddingTop() + cellWidth);
        }
        View last = getChildAt(count - 1);
        Rect rect = new Rect(last.getLeft(), last.getTop(), last.getRight(), last.getBottom());
        if (count % mColumnNum == 0) {
            int left = getPaddingLeft();
            rect.set(left, last.getBottom() + mVerticalSpacing, left + last.getWidth(), last.getBottom() + mVerticalSpacing + last.getHeight());
        } else {
            rect.offset(cellWidth, 0);
        }
        return rect;
    }

    /** Slides the children between the two indexes one cell towards from; onEnd runs when the last slide ends. */
    public void startSortAnimation(int fromIndex, int toIndex, int maxIndex, Runnable onEnd) {
        getAnimationHelper().animateItemMove(fromIndex, toIndex, maxIndex, onEnd);
    }

    /** Stops the sort slides and puts every child back in its own cell. */
    public void clearChildAnimation() {
        getAnimationHelper().clearAnimations();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    /** The widget shrinks away and the ones after it close the gap; onEnd (the deletion) runs then. */
    public void startDeleteAnimation(AbstractWidget widget, Runnable onEnd) {
        getAnimationHelper().animateWidgetRemoval(widget, onEnd);
    }

    /** Every widget is back at its full size, none shrunk for a drop or a deletion. */
    public void resetDeleteState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(1f);
            child.setScaleY(1f);
            child.setAlpha(1f);
        }
    }

    /** The nearest view around the grid that scrolls up and down (the page the navigation stands in), or null. */
    private View getScrollingParent() {
        if (mScrollingParent == null) {
            for (android.view.ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
                View v = (View) p;
                if (v instanceof android.widget.ScrollView || v instanceof androidx.core.widget.NestedScrollView
                        || v instanceof androidx.recyclerview.widget.RecyclerView) {
                    mScrollingParent = v;
                    break;
                }
            }
        }
        return mScrollingParent;
    }

    public boolean isOnTop() {
        View parent = getScrollingParent();
        return parent == null || !parent.canScrollVertically(-1);
    }

    public boolean isOnBottom() {
        View parent = getScrollingParent();
        return parent == null || !parent.canScrollVertically(1);
    }

    /** Scrolls the page around the grid in the direction (AbsListViewAutoScroller's) until stopAutoScroll. */
    public void startAutoScroll(int direction) {
        if (mAutoScrollDirection == 0) {
            mAutoScrollDirection = direction;
            post(mAutoScrollRunnable);
        }
    }

    public void stopAutoScroll() {
        mAutoScrollDirection = 0;
        removeCallbacks(mAutoScrollRunnable);
    }
}
