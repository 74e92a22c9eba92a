/*
 * Draws a themed divider line under, or bar beside, RecyclerView items. The constructor loads the
 * drawable from the theme's listDivider attribute and validates the orientation. getItemOffsets
 * reserves the divider's size for each item, and onDraw picks drawVertical or drawHorizontal to
 * paint into that gap. Every method first asks InstrumentAPI whether the surgeon hook supports its
 * id; if so, the arguments go to surgeon$dispatch and the local body is skipped.
 */
package com.alrivik.feature.webwindow.freecopy.function;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    /**
     * One-element attribute array, so index 0 of the styled attributes is the theme's listDivider.
     */
    public static final int[] ATRRS;
    private Drawable divider;
    /**
     * Either HORIZONTAL_LIST or VERTICAL_LIST, because setOrientation rejects anything else.
     */
    private int orientation;
    private Context context;

    static {
        ReportUtil.addClassCallTime(351814345);
        ATRRS = new int[]{
                android.R.attr.listDivider
        };
    }

    public DividerDecoration(Context context, int orientation) {
        this.context = context;
        // The divider is read from the context's theme, then the TypedArray is recycled once its
        // value is taken.
        TypedArray a = context.obtainStyledAttributes(ATRRS);
        divider = a.getDrawable(0);
        a.recycle();
        // Goes through setOrientation, so an invalid value makes the constructor throw
        // IllegalArgumentException.
        setOrientation(orientation);
    }

    private void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, c, parent, state});
            return;
        }
        // The line spans the parent's width inside its padding: width 1080 with 16px padding on
        // each side gives left 16 and right 1064.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        int loopCount = childCount;
        // With several children the last attached child gets no divider, and a single child gets
        // one. For example, 3 children get dividers under children 0 and 1, and 0 children skip
        // the loop.
        if (childCount > 1) {
            loopCount -= 1;
        }
        for (int i = 0; i < loopCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin: bottom 200, margin 8 and height 2
            // give bounds 208 to 210, inside the gap getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, c, parent, state});
            return;
        }
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        int loopCount = childCount;
        // Same count rule as drawVertical: the last of several attached children gets no bar.
        if (childCount > 1) {
            loopCount -= 1;
        }
        for (int i = 0; i < loopCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar begins after the child's right margin and is as wide as the drawable's
            // intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 设置分割线 Drawable
     *
     * @param divider 分割线 Drawable
     */
    public void setDivider(Drawable divider) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, divider});
            return;
        }
        // Only the reference changes, and no invalidate is issued here.
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, outRect, view, parent, state});
            return;
        }
        // VERTICAL_LIST reserves the divider's height below each item, where drawVertical draws
        // it. HORIZONTAL_LIST reserves its width to the right, where drawHorizontal draws it.
        if (orientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, c, parent, state});
            return;
        }
        //调用draw（）系列方法
        if (orientation == HORIZONTAL_LIST) {
            // Any value other than HORIZONTAL_LIST draws vertically, matching the VERTICAL_LIST
            // branch in getItemOffsets.
            drawHorizontal(c, parent, state);
        } else {
            drawVertical(c, parent, state);
        }
    }

    /**
     * 设置分割线方向
     *
     * @param orientation 分割线方向
     */
    public void setOrientation(int orientation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, orientation});
            return;
        }
        // Only 0 and 1 pass; other values throw and leave the previous orientation in place.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
