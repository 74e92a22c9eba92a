/*
 * Stacks up to five child views in a FrameLayout (a slide bar and action bar at the top, a banner,
 * the content view below the bars, and a tool bar at the bottom), placing each by hand in
 * onMeasure and onLayout. Each setter adds its view as a child and keeps it in a field that the
 * measure and layout helpers read. The container observes the Lifecycle passed at construction and
 * forwards each event to the content view once one is set, detaching itself on destroy. When the
 * config's widget type is "window", the content ignores the bars and spans the whole container
 * height.
 */
package com.alrivik.feature.airship.container;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alrivik.feature.airship.AirShipWindowConfig;
import com.alrivik.feature.airship.util.AirShipUtils;
import com.alrivik.feature.airship.widget.ContentContract;

public class BaseContainer extends FrameLayout implements DefaultLifecycleObserver {

    protected ContentContract.View mContentView;
    protected View mToolBar;
    protected View mActionBar;
    protected View mBannerView;
    protected View mSlideBar;
    /**
     * Kept only so onDestroy can unregister; it is null after that.
     */
    private Lifecycle mLifeCycle;
    /**
     * Read on every measure and layout pass to choose window or stacked content placement, so it
     * must be non-null before the first pass.
     */
    protected AirShipWindowConfig mAirShipConfig;

    public BaseContainer(@NonNull Context context, Lifecycle lifeCycle, AirShipWindowConfig airShipConfig) {
        super(context);
        mLifeCycle = lifeCycle;
        // Registration happens before any content view can be set, so events dispatched now reach
        // no content; later events go to whatever mContentView holds at that moment.
        mLifeCycle.addObserver(this);
        mAirShipConfig = airShipConfig;
    }

    public void onWindowStateChange(byte state) {
        if (mContentView != null) {
            mContentView.onWindowStateChange(state);
        }
    }

    /**
     * The view is detached only if this container is its parent, but the field is cleared either
     * way, so later passes skip the tool bar and measureContentView stops subtracting its height.
     */
    public void removeToolBar() {
        if (mToolBar != null && mToolBar.getParent() == this) {
            removeView(mToolBar);
        }
        mToolBar = null;
    }

    public void setSlideBarVisibility(int visibility) {
        if (mSlideBar != null) {
            mSlideBar.setVisibility(visibility);
        }
    }

    @Override
    public void setBackgroundColor(int c) {
        super.setBackgroundColor(c);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setBannerView(View v) {
        mBannerView = v;
        addView(mBannerView);
    }

    public void setSlideBar(View v) {
        mSlideBar = v;
        addView(v);
    }

    public void setActionBar(View v) {
        mActionBar = v;
        addView(v);
    }

    /**
     * The wrapper receives lifecycle and state calls, while its getView() is the child actually
     * added, measured and laid out.
     */
    public void setContentView(ContentContract.View v) {
        mContentView = v;
        addView(v.getView());
    }

    public void setToolBar(View v) {
        mToolBar = v;
        addView(v);
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    public void clearContentView() {
        if (mContentView.getParent() == this) {
            removeView(mContentView.getView());
        }
        mContentView = null;
    }

    protected LayoutParams getContentLPForBaseLayer() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        if (mContentView != null) {
            mContentView.onCreate();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (mContentView != null) {
            mContentView.onDestroy();
        }
        // After unregistering, this container gets no further lifecycle events and nothing here
        // registers it again.
        mLifeCycle.removeObserver(this);
        mLifeCycle = null;
    }

    /**
     * Children are placed from their measured heights: with a slide bar of 80, action bar 120,
     * tool bar 100 and container height 1000, the slide bar spans 0–80, the action bar 80–200, the
     * content 200–900 and the tool bar 900–1000.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutBannerView();
        layoutSlideBar();
        layoutActionBar();
        if ("window".equals(mAirShipConfig.getWidgetType())) {
            layoutContentViewForWindow();
        } else {
            layoutContentView();
        }

        layoutToolBar();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure fixes this container's own measured size first, and measureContentView
        // reads it as the total height to divide.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bars are measured before the content because the content height is derived from
        // theirs.
        measureBannerView(widthMeasureSpec, heightMeasureSpec);
        measureSlideBar(widthMeasureSpec, heightMeasureSpec);
        measureActionBar(widthMeasureSpec, heightMeasureSpec);
        if ("window".equals(mAirShipConfig.getWidgetType())) {
            measureContentViewForWindow(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureContentView(widthMeasureSpec, heightMeasureSpec);
        }

        measureToolBar(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (mContentView != null) {
            mContentView.onPause();
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (mContentView != null) {
            mContentView.onResume();
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (mContentView != null) {
            mContentView.onStart();
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if (mContentView != null) {
            mContentView.onStop();
        }
    }

    private void layoutBannerView() {
        if (mBannerView != null && mBannerView.getVisibility() != View.GONE) {
            // The banner's bottom edge sits at AirShipUtils.getTitleBarHeight() and it grows
            // upward by its own height, e.g. a value of 100 with a 150-high banner gives top -50.
            int bottom = AirShipUtils.getTitleBarHeight();
            int top = bottom - mBannerView.getMeasuredHeight();
            int right = getWidth();
            int left = 0;
            mBannerView.layout(left, top, right, bottom);
        }
    }

    private void layoutSlideBar() {
        if (mSlideBar != null && mSlideBar.getVisibility() != View.GONE) {
            int top = 0;
            int bottom = top + mSlideBar.getMeasuredHeight();
            int right = getWidth();
            int left = 0;
            mSlideBar.layout(left, top, right, bottom);
        }
    }

    private void layoutActionBar() {
        if (mActionBar != null && mActionBar.getVisibility() != View.GONE) {
            int top = 0;
            // Offset by the slide bar only while it is not GONE.
            if (mSlideBar != null && mSlideBar.getVisibility() != View.GONE) {
                top += mSlideBar.getMeasuredHeight();
            }
            int bottom = top + mActionBar.getMeasuredHeight();
            int right = getWidth();
            int left = 0;
            mActionBar.layout(left, top, right, bottom);
        }
    }

    private void layoutContentView() {
        // Content starts below whichever of the slide bar and action bar are not GONE; its bottom
        // uses the height set in measureContentView, which already excluded the tool bar.
        if (mContentView != null && mContentView.getVisibility() != View.GONE) {
            int top = 0;
            if (mSlideBar != null && mSlideBar.getVisibility() != View.GONE) {
                top += mSlideBar.getMeasuredHeight();
            }
            if (mActionBar != null && mActionBar.getVisibility() != View.GONE) {
                top += mActionBar.getMeasuredHeight();
            }
            int bottom = top + mContentView.getView().getMeasuredHeight();
            int right = getWidth();
            int left = 0;
            mContentView.getView().layout(left, top, right, bottom);
        }
    }

    /**
     * In window mode the content starts at 0 whatever bars are visible, so the bars are placed
     * over it at their usual positions.
     */
    private void layoutContentViewForWindow() {
        if (mContentView != null && mContentView.getVisibility() != View.GONE) {
            int top = 0;
            int bottom = top + mContentView.getView().getMeasuredHeight();
            int right = getWidth();
            int left = 0;
            mContentView.getView().layout(left, top, right, bottom);
        }
    }

    private void layoutToolBar() {
        if (mToolBar != null && mToolBar.getVisibility() != View.GONE) {
            // Anchored to the container's bottom edge, independent of the other children.
            int top = getHeight() - mToolBar.getMeasuredHeight();
            int bottom = getHeight();
            int right = getWidth();
            int left = 0;
            mToolBar.layout(left, top, right, bottom);
        }
    }

    private void measureBannerView(int widthMeasureSpec, int heightMeasureSpec) {
        if (mBannerView != null) {
            // The height spec reuses the view's current measured height with EXACTLY, so this pass
            // keeps the height the view already has while the width follows the container's spec.
            mBannerView.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(mBannerView.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        }
    }

    private void measureSlideBar(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSlideBar != null) {
            mSlideBar.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(mSlideBar.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        }
    }

    private void measureActionBar(int widthMeasureSpec, int heightMeasureSpec) {
        if (mActionBar != null) {
            mActionBar.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(mActionBar.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        }
    }

    /**
     * Subtracts every visible bar from the container height: 1000 - (80 + 120 + 100) gives an
     * exact content height of 700.
     */
    private void measureContentView(int widthMeasureSpec, int heightMeasureSpec) {
        int offset = 0;
        if (mSlideBar != null && mSlideBar.getVisibility() != View.GONE) {
            offset += mSlideBar.getMeasuredHeight();
        }
        if (mActionBar != null && mActionBar.getVisibility() != View.GONE) {
            offset += mActionBar.getMeasuredHeight();
        }
        if (mToolBar != null && mToolBar.getVisibility() != View.GONE) {
            offset += mToolBar.getMeasuredHeight();
        }
        if (mContentView != null && mContentView.getVisibility() != View.GONE) {
            int measuredHeight = getMeasuredHeight() - offset;
            mContentView.getView().measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
        }
    }

    private void measureContentViewForWindow(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContentView != null && mContentView.getVisibility() != View.GONE) {
            // The full container height is used because window-mode content is not shifted below
            // the bars.
            int measuredHeight = getMeasuredHeight();
            mContentView.getView().measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
        }
    }

    private void measureToolBar(int widthMeasureSpec, int heightMeasureSpec) {
        if (mToolBar != null) {
            // Same pattern as the other bars: the width comes from the parent spec, the height is
            // held at the current measured value.
            mToolBar.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(mToolBar.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        }
    }
}
