/*
 * Arranges tag views in columns rather than rows. When mMaxLines is set, child i goes to row i %
 * mMaxLines, so each run of mMaxLines children fills one column top to bottom (or bottom to top
 * when mStackFromBottom is set), and each row's x offset grows by the widths of earlier children
 * in that same row. onMeasure fills mLineWidth with per-row total widths, stops at the first child
 * that would overflow an exact width, and records how many children fit in mMaxContainChildCount.
 * onLayout then clears mLineWidth and mLineHeight and rebuilds them while placing children, and
 * with mMaxLines at -1 all children form one left-aligned column.
 */
package com.alrivik.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Every child must be a TagView, since onMeasure casts each one before measuring.
 */
public class VerticalTagFlowLayout extends TagFlowLayout {
    /**
     * Read at the start of each layout method; when InstrumentAPI reports support for that
     * method's key, the work is dispatched through it instead of running here.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1622318323);
    }

    public VerticalTagFlowLayout(Context context) {
        super(context);
    }

    public VerticalTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Hides each visible TagView whose inner tag view is GONE, so the passes below skip it;
        // nothing here makes such a child visible again.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            TagView tagView = (TagView) getChildAt(i);
            if (tagView.getVisibility() == View.GONE) {
                continue;
            }
            if (tagView.getTagView().getVisibility() == View.GONE) {
                tagView.setVisibility(View.GONE);
            }
        }
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // wrap_content
        int width = 0;
        int height = 0;
        int lineHeight = 0;
        // mLineWidth is rebuilt here as the running total width per row; onLayout clears it again
        // before placing children.
        mLineWidth.clear();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Set before the last child's fit check, which overwrites it with i if that child does
            // not fit; a GONE last child keeps it.
            if ((i) == count - 1) {
                this.mMaxContainChildCount = count;
            }
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Children must carry MarginLayoutParams, otherwise this cast fails.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // 子View的宽高
            child.measure(
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.rightMargin + lp.leftMargin, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height)
            );

            // The child was measured against the parent spec less padding and its own margins; the
            // sizes below include margins, so row totals add outer widths.
            int chilaWidthWithMargin = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int chilaHeightWithMargin = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Unlimited mode gives a single column, as wide as the widest child and as tall as all
            // visible children together.
            if (mMaxLines == -1) {  // 不限行数
                width = Math.max(width, chilaWidthWithMargin);
                height += chilaHeightWithMargin;
            } else {
                // The raw index picks the row, so a GONE child still takes its row slot; a zero
                // remainder starts a new column. With mMaxLines 3, children 0, 3 and 6 share row
                // 0, and children 0 and 3 each start a column.
                if ((i) % mMaxLines == 0) {       // 每行第一个
                    // The row already has width from earlier columns, and adding this child must
                    // still fit an exact width. With exact width 200, padding 10 and 10, row total
                    // 150 and child 40, the sum is 210, so the loop stops and
                    // mMaxContainChildCount becomes i.
                    if (mLineWidth.size() > i % mMaxLines) {
                        if (mLineWidth.get(i % mMaxLines) + chilaWidthWithMargin + getPaddingLeft()
                                + getPaddingRight() > sizeWidth && modeWidth == MeasureSpec.EXACTLY) {  // 每行第一个不能添加
                            this.mMaxContainChildCount = i;
                            break;
                        } else {
                            mLineWidth.set(i % mMaxLines, mLineWidth.get(i % mMaxLines) + chilaWidthWithMargin);
                        }
                    } else {    // 还没达到每行多少个
                        // First column: the child alone must fit between the paddings, and only an
                        // EXACTLY width can stop the loop.
                        if (getPaddingLeft() + chilaWidthWithMargin + getPaddingRight() > sizeWidth && modeWidth == MeasureSpec.EXACTLY) {  //本行第一个都放不下
                            this.mMaxContainChildCount = i;
                            break;
                        } else {
                            mLineWidth.add(chilaWidthWithMargin);
                        }
                    }
                    // The widest row sets the content width; a new column resets lineHeight to
                    // this child's outer height.
                    width = Math.max(mLineWidth.get(i % mMaxLines), width);
                    height = Math.max(chilaHeightWithMargin, height);
                    lineHeight = chilaHeightWithMargin;
                } else {

                    // Later children in a column follow the same fit rules; lineHeight sums the
                    // column so far, and the tallest column sets the content height.
                    if (mLineWidth.size() > i % mMaxLines) {
                        if (mLineWidth.get(i % mMaxLines) + chilaWidthWithMargin + getPaddingLeft()
                                + getPaddingRight() > sizeWidth && modeWidth == MeasureSpec.EXACTLY) {
                            this.mMaxContainChildCount = i;
                            break;
                        } else {
                            mLineWidth.set(i % mMaxLines, mLineWidth.get(i % mMaxLines) + chilaWidthWithMargin);
                        }
                    } else {
                        if (getPaddingLeft() + chilaWidthWithMargin + getPaddingRight() > sizeWidth && modeWidth == MeasureSpec.EXACTLY) {
                            this.mMaxContainChildCount = i;
                            break;
                        } else {
                            mLineWidth.add(chilaWidthWithMargin);
                        }
                    }
                    width = Math.max(mLineWidth.get(i % mMaxLines), width);
                    lineHeight += chilaHeightWithMargin;
                    height = Math.max(lineHeight, height);
                }


            }
        }

        // EXACTLY keeps the spec size; AT_MOST and UNSPECIFIED use content plus padding, with no
        // clamp to the spec size.
        int wresult = sizeWidth;
        int hresult = sizeHeight;
        if (modeWidth != MeasureSpec.EXACTLY) {
            wresult = width + getPaddingLeft() + getPaddingRight();
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            hresult = height + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(wresult, hresult);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measuring left mLineWidth holding full row totals; clearing both lists lets layout
        // rebuild offsets from zero, otherwise every child would be shifted right by the measured
        // widths.
        mLineHeight.clear();
        mLineWidth.clear();
        if (!mStackFromBottom) {
            layoutFromTop();
        } else {
            layoutFromBottom();
        }
    }

    @Override
    protected void layoutFromTop() {
        // When the hook supports key "1" it receives this view and the local layout is skipped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        int y = getPaddingTop();
        int width = getMeasuredWidth();
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // This child's outer height, by which y advances once it is placed.
            lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
            int childWidthWithMargin = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (mMaxLines != -1) {  // 显示行数
                // Each new column restarts at the top padding.
                if (i % mMaxLines == 0) {
                    y = getPaddingTop();
                }
                // The row already holds earlier columns, so the child goes to the right of their
                // summed widths; if that would pass the measured width, this child and all later
                // ones are not laid out in this pass.
                if (mLineWidth.size() > i % mMaxLines) {
                    // 不要出界
                    if (mLineWidth.get(i % mMaxLines) + childWidthWithMargin + getPaddingLeft() + getPaddingRight() > width) {
                        break;
                    }
                    int l = getPaddingLeft() + lp.leftMargin;
                    if (mLineWidth.size() > i % mMaxLines) {
                        l += mLineWidth.get(i % mMaxLines);
                    }

                    int t = y + lp.topMargin;
                    int b = t + childHeight;
                    child.layout(l, t, l + childWidth, b);
                    mLineWidth.set(i % mMaxLines, mLineWidth.get(i % mMaxLines) + childWidthWithMargin);
                    // mLineHeight keeps the tallest child seen in each row across columns.
                    int mls = Math.max(lineHeight, mLineHeight.get(i % mMaxLines));
                    mLineHeight.set(i % mMaxLines, mls);
                } else {
                    // First column: the row has no entry yet, so the child starts at the left
                    // padding and opens the row's width and height entries together.
                    if (getPaddingLeft() + childWidthWithMargin + getPaddingRight() > width) {
                        break;
                    }
                    int l = getPaddingLeft() + lp.leftMargin;
                    if (mLineWidth.size() > i % mMaxLines) {
                        l += mLineWidth.get(i % mMaxLines);
                    }

                    int t = y + lp.topMargin;
                    int b = t + childHeight;
                    child.layout(l, t, l + childWidth, b);
                    mLineWidth.add(childWidthWithMargin);
                    mLineHeight.add(lineHeight);
                }
            } else {
                // Unlimited mode stacks every visible child in one column at the left padding,
                // adding one entry per child to both lists.
                mLineWidth.add(childWidthWithMargin);
                mLineHeight.add(lineHeight);
                int l = getPaddingLeft() + lp.leftMargin;
                int t = y + lp.topMargin;
                int b = t + childHeight;
                child.layout(l, t, l + childWidth, b);
            }
            // Moves down by this child's outer height for the next child in the same column.
            y += lineHeight;
        }
    }


    @Override
    protected void layoutFromBottom() {
        // Same hook check as layoutFromTop, under key "2".
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        int y = 0;
        int width = getMeasuredWidth();
        int lineHeight = 0;
        int childCount = getChildCount();
        // y starts at the bottom padding edge and moves up, so the first child of each column sits
        // at the bottom.
        y = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
            int childWidthWithMargin = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (mMaxLines != -1) {
                // Each new column restarts from the bottom padding edge.
                if (i % mMaxLines == 0) {
                    y = getMeasuredHeight() - getPaddingBottom();
                }

                // 显示行数
                if (mLineWidth.size() > i % mMaxLines) {
                    // 不要出界
                    if (mLineWidth.get(i % mMaxLines) + childWidthWithMargin + getPaddingLeft() + getPaddingRight() > width) {
                        break;
                    }
                    // Horizontal placement and the width and height bookkeeping match
                    // layoutFromTop; only the vertical direction differs.
                    int l = getPaddingLeft() + lp.leftMargin;
                    if (mLineWidth.size() > i % mMaxLines) {
                        l += mLineWidth.get(i % mMaxLines);
                    }

                    // Bottom edge sits above the child's bottom margin. With measured height 300,
                    // bottom padding 10, bottom margin 4 and child height 40, y is 290, b is 286
                    // and t is 246.
                    int b = (y - lp.bottomMargin);
                    int t = b - childHeight;
                    child.layout(l, t, l + childWidth, b);
                    mLineWidth.set(i % mMaxLines, mLineWidth.get(i % mMaxLines) + childWidthWithMargin);
                    int mls = Math.max(lineHeight, mLineHeight.get(i % mMaxLines));
                    mLineHeight.set(i % mMaxLines, mls);
                } else {
                    if (getPaddingLeft() + childWidthWithMargin + getPaddingRight() > width) {
                        break;
                    }
                    int l = getPaddingLeft() + lp.leftMargin;
                    if (mLineWidth.size() > i % mMaxLines) {
                        l += mLineWidth.get(i % mMaxLines);
                    }
                    int b = (y - lp.bottomMargin);
                    int t = b - childHeight;
                    child.layout(l, t, l + childWidth, b);
                    mLineWidth.add(childWidthWithMargin);
                    mLineHeight.add(lineHeight);
                }
            } else {
                mLineWidth.add(childWidthWithMargin);
                mLineHeight.add(lineHeight);
                int l = getPaddingLeft() + lp.leftMargin;
                int b = (y - lp.bottomMargin);
                int t = b - childHeight;
                child.layout(l, t, l + childWidth, b);
            }
            // Moves up by this child's outer height, so the next child in the column stacks above
            // this one.
            y -= lineHeight;
        }
    }
}
