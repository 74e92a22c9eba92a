/*
 * Hosts views being dragged: real children are added and removed while layout requests are held
 * back, and extra "draw views" are painted by hand on top of the children. addView and removeView
 * raise mBlockLayout so the requestLayout calls made by ViewGroup during the change are dropped.
 * dispatchDraw draws the children first, then mDrawViews in list order. Touch dispatch is replaced
 * by the lock flag, and each method first checks InstrumentAPI.support with its own key and, if
 * supported, hands its arguments to surgeon$dispatch instead of running its body.
 */
package com.alrivik.feature.navigation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

/**
 * 拖拽的根布局
 *
 */
public class DragLayer extends ViewGroup {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set only between blockLayout and unBlockLayout inside addView(View) and removeView; while
     * true, requestLayout returns without calling super.
     */
    private boolean mBlockLayout;
    /**
     * While true, dispatchTouchEvent returns true and claims the event; while false it returns
     * false.
     */
    private boolean mLockTouchEvent;

    static {
        ReportUtil.addClassCallTime(1732406209);
    }

    /**
     * Width and height come from FrameLayout.LayoutParams; x and y add a position measured from
     * the top-left corner.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(534498189);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * 以左上为原点的x轴坐标
         */
        public int x;
        /**
         * 以左上为原点的y轴坐标
         */
        public int y;

        public LayoutParams(int x, int y, int width, int height) {
            super(width, height);
            this.x = x;
            this.y = y;
        }

        /**
         * Like every accessor here, returns the dispatched result when key "2" is supported, else
         * the field.
         */
        public int getX() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return x;
        }

        public void setX(int x) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, x});
                return;
            }
            this.x = x;
        }

        public int getY() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            return y;
        }

        public void setY(int y) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, y});
                return;
            }
            this.y = y;
        }
    }

    public interface ViewRelativeRectHelper {

        public void getViewRectRelativeToSelf(Rect rect);

        public void getViewRectRelativeToSelf(View v, Rect rect);

    }

    /**
     * Stays null when the one-argument constructor is used, so getViewRectRelativeToSelf then does
     * nothing.
     */
    private ViewRelativeRectHelper mViewRelativeRectHelper;
    /**
     * Views held only in this list are not children: they are never measured or laid out here and
     * are drawn with whatever bounds they already have.
     */
    private ArrayList<View> mDrawViews = new ArrayList<View>();

    public DragLayer(Context context) {
        super(context);
    }

    /**
     * setWillNotDraw(true) skips onDraw, but dispatchDraw still runs, which is where the draw
     * views are painted; setClipChildren(false) lets children draw outside their own bounds.
     */
    public DragLayer(Context context, ViewRelativeRectHelper helper) {
        super(context);
        setFocusable(false);
        setFocusableInTouchMode(false);
        mViewRelativeRectHelper = helper;
        setWillNotDraw(true);
        setClipChildren(false);
        onThemeChange();
    }

    /**
     * Unlike the other methods, nothing runs here after the dispatch check.
     */
    private void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    /**
     * Positions no children, so the x and y in LayoutParams are not applied by this method.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are not laid out here.
    }

    private void drawDrawViews(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, canvas});
            return;
        }
        // Runs after super.dispatchDraw, so each draw view covers the children, and a later entry
        // covers an earlier one.
        for (View v : mDrawViews) {
            v.draw(canvas);
        }
    }

    private void blockLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        mBlockLayout = true;
    }

    private void unBlockLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        mBlockLayout = false;
    }

    @Override
    public void addView(View child) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, child});
            return;
        }
        // super.addView asks for a layout; the flag drops that request for the duration of the
        // call and is cleared right after.
        blockLayout();
        super.addView(child);
        unBlockLayout();
    }

    /**
     * 添加一个绘制view
     */
    public void addDrawView(View child) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, child});
            return;
        }
        mDrawViews.add(child);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawDrawViews(canvas);
    }

    /**
     * 添加一个绘制view
     */
    public void insertDrawView(View child) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, child});
            return;
        }
        // Index 0 is drawn first, so this view sits beneath every draw view already in the list,
        // unlike addDrawView, which puts it on top.
        mDrawViews.add(0, child);
    }

    @Override
    public void removeView(View child) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, child});
            return;
        }
        blockLayout();
        super.removeView(child);
        unBlockLayout();
    }

    @Override
    public void requestLayout() {
        // Only addView(View) and removeView set the flag; removeAllViews and addView(View, int)
        // still request layout.
        if (mBlockLayout) {
            return;
        }

        super.requestLayout();
    }

    /**
     * 移除一个绘制view
     */
    public void removeDrawView(View child) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, child});
            return;
        }
        // Removes only the first matching entry; the list accepts duplicates, so a view added
        // twice stays drawn once.
        mDrawViews.remove(child);
    }

    public void getViewRectRelativeToSelf(View v, Rect r) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, v, r});
            return;
        }
        // Without a helper, r is left exactly as the caller passed it.
        if (mViewRelativeRectHelper != null) {
            mViewRelativeRectHelper.getViewRectRelativeToSelf(v, r);
        }
    }

    public void removeAllDrawViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        mDrawViews.clear();
    }

    /**
     * 清空所有View并根据传入参数添加一个
     *
     * @param child
     *            要添加的View
     */
    public void removeAllViews(View child) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, child});
            return;
        }
        // Uses the plain ViewGroup removeAllViews, so layout is not blocked here.
        removeAllViews();
        if (null != child) {
            // Index -1 appends at the end; this addView(View, int) overload does not go through
            // the blocking addView(View) above.
            addView(child, -1);
        }
    }

    public void setEmpty() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // Clears the draw views first, then the children; both steps act on the current lists and
        // do nothing when they are empty.
        removeAllDrawViews();
        removeAllViews();
    }

    public void lockTouchEvent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        mLockTouchEvent = true;
    }

    public void unLockTouchEvent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        mLockTouchEvent = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super is never called, so children receive no touch events; returning false on a down
        // event lets the framework pass the gesture to views beneath.
        return mLockTouchEvent;
    }
}
