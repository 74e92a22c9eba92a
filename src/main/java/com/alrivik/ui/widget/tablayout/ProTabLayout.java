/*
 * Shows each tab as a TextView in a horizontal strip inside the scroll view and paints the
 * indicator and optional bottom line in onDraw. mSelected, mScrollPosition and mScrollOffset are
 * the shared state: selectTab restyles the old and new tab, moves the indicator through
 * setScrollPosition, tells the listener, then moves a linked ViewPager, whose own listener calls
 * back into setScrollPosition and selectTab. Each style setter stores its value and restyles every
 * tab.
 */
package com.alrivik.ui.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs with an indicator under the selected one. In MODE_SCROLLABLE the tabs keep their
 * own width (at least the scrollable minimum) and the row scrolls; in MODE_FIXED they share the width
 * evenly. A tab touched, or selected in code, is reported to the listener with whether the user
 * chose it. setupWithViewPager makes one tab per page and keeps the two in step.
 */
public class ProTabLayout extends HorizontalScrollView {
    /**
     * tabParams tests only for MODE_FIXED, so any other value gives tabs their wrapped width.
     */
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    /** Told of selection changes; fromUser is true when a touch made it. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab, boolean fromUser);

        void onTabUnselected(Tab tab, boolean fromUser);

        void onTabReselected(Tab tab, boolean fromUser);
    }

    /** One tab: its text and its place in the row. */
    public final class Tab {
        private final TextView mView;
        private CharSequence mText;
        private int mPosition = -1;
        /**
         * Built from the mode when the tab is created; setTabMode later rewrites its width and
         * weight in place, keeping any margins set on it.
         */
        private final LinearLayout.LayoutParams mParams = tabParams();

        private Tab() {
            mView = new TextView(getContext());
            mView.setGravity(Gravity.CENTER);
            mView.setSingleLine(true);
            // This 12dp side padding stays until styleTab applies a custom padding, which it does
            // only once mTabPaddingStartEnd is 0 or more.
            mView.setPadding(dp(12), 0, dp(12), 0);
            // A tap selects with fromUser true; tapping the already selected tab reports
            // onTabReselected.
            mView.setOnClickListener(v -> selectTab(this, true));
        }

        public Tab setText(CharSequence text) {
            mText = text;
            mView.setText(text);
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        /** The tab's title: its text. */
        public CharSequence getTitle() {
            return mText;
        }

        public void setTitle(CharSequence title) {
            setText(title);
        }

        public Drawable getTabBackground() {
            return mView.getBackground();
        }

        public void setTabBackground(Drawable background) {
            mView.setBackground(background);
        }

        /** The tab's place in the row (its margins); set on it before it is added. */
        public LinearLayout.LayoutParams getPoitionParams() {
            return mParams;
        }

        public int getPosition() {
            return mPosition;
        }

        public boolean isSelected() {
            return mSelected == this;
        }

        public void select() {
            selectTab(this, false);
        }

        public TextView getView() {
            return mView;
        }
    }

    private final LinearLayout mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final RectF mIndicatorRect = new RectF();
    private Tab mSelected;
    private OnTabSelectedListener mListener;
    private int mMode = MODE_FIXED;
    private int mNormalTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFF222222;
    private float mTextSizePx;
    private boolean mBoldSelected = true;
    private boolean mDrawBottomLine;
    private int mIndicatorHeight;
    private int mIndicatorWidth;
    private float mIndicatorRadius;
    private int mScrollableMinWidth;
    /**
     * -1 keeps each tab's constructor padding; 0 or more makes styleTab set all four sides.
     */
    private int mTabPaddingStartEnd = -1;
    private int mTabPaddingTop;
    private int mTabPaddingBottom;
    /**
     * The tab the indicator sits at and its 0..1 fraction toward the next, read by onDraw; while a
     * pager is dragged they move apart from mSelected.
     */
    private int mScrollPosition;
    private float mScrollOffset;
    /**
     * The pager linked by setupWithViewPager; its callbacks check it so a replaced pager is
     * ignored, and selectTab moves it to the chosen tab.
     */
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public ProTabLayout(Context context) {
        this(context, null);
    }

    public ProTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the visible width, so MODE_FIXED tabs with weight 1 share all of
        // it.
        setFillViewport(true);
        // Lets onDraw run, where the indicator and bottom line are painted.
        setWillNotDraw(false);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mIndicatorHeight = dp(2);
        // The indicator starts in the selected text colour; setTabTextColors does not change it
        // later.
        mIndicatorPaint.setColor(mSelectedTextColor);
        mLinePaint.setColor(0x1A000000);
        setMinimumHeight(dp(40));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        // Positions follow the order of adding, 0 to n-1, and index mTabs and the strip alike.
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mTabStrip.addView(tab.mView, tab.mParams);
        styleTab(tab);
        // The first tab added is selected at once with fromUser false, so a listener already set
        // hears onTabSelected for it.
        if (mSelected == null) {
            selectTab(tab, false);
        }
    }

    /** Adds the tab, selected at once where asked (else only the first tab added is). */
    public void addTab(Tab tab, boolean setSelected) {
        // For the first tab, addTab has already selected it, so this second selection reports
        // onTabReselected.
        addTab(tab);
        if (setSelected) {
            selectTab(tab, false);
        }
    }

    /**
     * With MODE_FIXED each tab has width 0 and weight 1, so three tabs in a 360px strip get 120px
     * each; otherwise a tab wraps its text.
     */
    private LinearLayout.LayoutParams tabParams() {
        LinearLayout.LayoutParams lp;
        if (mMode == MODE_FIXED) {
            lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        } else {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return lp;
    }

    public void removeAllTabs() {
        // The listener is not told; mScrollPosition keeps its old value, and onDraw's bounds check
        // skips the indicator while no tab is there.
        mTabStrip.removeAllViews();
        mTabs.clear();
        mSelected = null;
        invalidate();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelected == null ? -1 : mSelected.mPosition;
    }

    public ViewGroup getTabStrip() {
        return mTabStrip;
    }

    public void selectTab(Tab tab) {
        selectTab(tab, false);
    }

    private void selectTab(Tab tab, boolean fromUser) {
        if (tab == null) {
            return;
        }
        Tab previous = mSelected;
        // A repeat selection only reports onTabReselected: no restyle, scroll or pager move.
        if (previous == tab) {
            if (mListener != null) {
                mListener.onTabReselected(tab, fromUser);
            }
            return;
        }
        // mSelected is set first because styleTab reads it to give the previous tab its normal
        // style and the new tab its selected style.
        mSelected = tab;
        if (previous != null) {
            styleTab(previous);
        }
        styleTab(tab);
        // Snaps the indicator to the new tab with no offset and scrolls it into view.
        setScrollPosition(tab.mPosition, 0f, false);
        if (previous != null && mListener != null) {
            mListener.onTabUnselected(previous, fromUser);
        }
        if (mListener != null) {
            mListener.onTabSelected(tab, fromUser);
        }
        // Moving the pager last means its onPageSelected finds this tab already selected and does
        // not select again.
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
    }

    private void styleTab(Tab tab) {
        // Builds the tab's whole look from the fields, so it can be run again after any setter.
        boolean selected = tab == mSelected;
        tab.mView.setTextColor(selected ? mSelectedTextColor : mNormalTextColor);
        tab.mView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
        tab.mView.setTypeface(selected && mBoldSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tab.mView.setMinWidth(mMode == MODE_SCROLLABLE ? mScrollableMinWidth : 0);
        if (mTabPaddingStartEnd >= 0) {
            tab.mView.setPadding(mTabPaddingStartEnd, mTabPaddingTop, mTabPaddingStartEnd, mTabPaddingBottom);
        }
    }

    private void restyleAll() {
        for (Tab tab : mTabs) {
            styleTab(tab);
        }
        invalidate();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public OnTabSelectedListener getOnTabSelectedListener() {
        return mListener;
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalTextColor = normalColor;
        mSelectedTextColor = selectedColor;
        restyleAll();
    }

    public void setTabTextSize(float sizePx) {
        mTextSizePx = sizePx;
        restyleAll();
    }

    public void setUseBoldTabStyle(boolean bold) {
        mBoldSelected = bold;
        restyleAll();
    }

    public int getTabMode() {
        return mMode;
    }

    public void setTabMode(int mode) {
        mMode = mode;
        for (Tab tab : mTabs) {
            // A fresh params object from tabParams supplies only width and weight for the new
            // mode; the tab's own params stay.
            LinearLayout.LayoutParams lp = tabParams();
            tab.mParams.width = lp.width;
            tab.mParams.weight = lp.weight;
            tab.mView.setLayoutParams(tab.mParams);
        }
        restyleAll();
    }

    public void setScrollableTabMinWidth(int minWidth) {
        mScrollableMinWidth = minWidth;
        restyleAll();
    }

    /** Each tab's padding at its start and end (the default is 12dp). */
    public void setTabPaddingStartEnd(int padding) {
        mTabPaddingStartEnd = padding;
        restyleAll();
    }

    public void setTabPaddingTopBottom(int top, int bottom) {
        mTabPaddingTop = top;
        mTabPaddingBottom = bottom;
        // styleTab sets padding only as all four sides once start/end is 0 or more, so an unset
        // start/end takes the 12dp default here.
        if (mTabPaddingStartEnd < 0) {
            mTabPaddingStartEnd = dp(12);
        }
        restyleAll();
    }

    public void setDrawBottomLine(boolean draw) {
        mDrawBottomLine = draw;
        invalidate();
    }

    public void setSelectedTabIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    /** The indicator's width; 0 makes it as wide as its tab. */
    public void setSelectedTabIndicatorWidth(int width) {
        mIndicatorWidth = width;
        invalidate();
    }

    public void setSelectedTabIndicatorRadius(float radius) {
        mIndicatorRadius = radius;
        invalidate();
    }

    /**
     * Puts the indicator at the tab of the position, moved by the offset (0..1) toward the next one,
     * and scrolls the row to show it; with updateSelectedText the tab there becomes the selected one.
     */
    public void setScrollPosition(int position, float offset, boolean updateSelectedText) {
        // Out-of-range positions, including any on an empty list, are ignored.
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        mScrollPosition = position;
        mScrollOffset = offset;
        // Rounds to the nearest tab: position 1 with offset 0.6 selects tab 2, with 0.4 leaves tab
        // 1.
        if (updateSelectedText && Math.round(position + offset) != getSelectedTabPosition()) {
            selectTab(getTabAt(Math.round(position + offset)), false);
        }
        View tabView = mTabs.get(position).mView;
        // Centres the tab in the view: left 300, width 100 and a 360px view give 300 + 50 - 180 =
        // 170; a negative target is clamped to 0.
        int target = tabView.getLeft() + tabView.getWidth() / 2 - getWidth() / 2;
        scrollTo(Math.max(0, target), 0);
        invalidate();
    }

    /** One tab per page of the pager's adapter (its page titles); pages and tabs follow each other. */
    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches the listener from any earlier pager and drops the old tabs; a null pager just
        // unlinks.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        // Both are cleared before tabs are added so the automatic selection in addTab does not
        // move any pager.
        mPageChangeListener = null;
        mViewPager = null;
        removeAllTabs();
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)));
            }
            // Selects the pager's current page; when that is page 0, already selected by addTab,
            // the listener hears onTabReselected.
            selectTab(getTabAt(viewPager.getCurrentItem()), false);
        }
        mViewPager = viewPager;
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mViewPager == viewPager) {
                    // The indicator follows the drag without changing the selection.
                    setScrollPosition(position, positionOffset, false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting only on a change avoids a reselect report when selectTab itself moved
                // the pager.
                if (mViewPager == viewPager && getSelectedTabPosition() != position) {
                    selectTab(getTabAt(position), false);
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bottom = getHeight();
        if (mDrawBottomLine) {
            // Drawn from scrollX so the line spans the visible part of the scrolled content, one
            // pixel high at the bottom.
            canvas.drawRect(getScrollX(), bottom - 1, getScrollX() + getWidth(), bottom, mLinePaint);
        }
        // Guards against drawing with no tabs or a position left over from removed tabs.
        if (mTabs.isEmpty() || mScrollPosition >= mTabs.size()) {
            return;
        }
        View current = mTabs.get(mScrollPosition).mView;
        float left = current.getLeft();
        float right = current.getRight();
        // Interpolates toward the next tab: left 0, right 100, next 100 to 250 and offset 0.5 give
        // 50 to 175.
        if (mScrollOffset > 0 && mScrollPosition + 1 < mTabs.size()) {
            View next = mTabs.get(mScrollPosition + 1).mView;
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        // A fixed width is centred on the moving span: centre 112.5 and width 20 give 102.5 to
        // 122.5.
        if (mIndicatorWidth > 0) {
            float center = (left + right) / 2;
            left = center - mIndicatorWidth / 2f;
            right = center + mIndicatorWidth / 2f;
        }
        mIndicatorRect.set(left, bottom - mIndicatorHeight, right, bottom);
        canvas.drawRoundRect(mIndicatorRect, mIndicatorRadius, mIndicatorRadius, mIndicatorPaint);
    }
}
