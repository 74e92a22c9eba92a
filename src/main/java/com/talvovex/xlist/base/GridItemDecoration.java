package com.talvovex.xlist.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Splits spacing between columns so the edge columns sit flush with the parent.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

  private int spacing;
  private int spanCount;
  private int startPosition;

  public GridItemDecoration(int spacing, int spanCount) {
    this(spacing, spanCount, 0);
  }

  /**
   *
   * @param spacing 间隔
   * @param spanCount 每一行列数
   * @param startPosition 从哪个index生效
   */
  public GridItemDecoration(int spacing, int spanCount, int startPosition) {
    this.spacing = spacing;
    this.spanCount = spanCount;
    this.startPosition = startPosition;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
    int column = 0;
    // Other layout managers leave column at 0, so every item is treated as the first column.
    if (lp instanceof GridLayoutManager.LayoutParams) {
      column = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
    } else if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
      column = ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
    }
    // Top spacing applies to every item, including those before startPosition.
    outRect.top = spacing;
    // A view being removed reports -1 here, so it gets only the top offset.
    if (lp.getViewAdapterPosition() < startPosition) {
      return;
    }
    // Each column gets (spanCount - 1) / spanCount of spacing in total, so widths stay equal and
    // every gap is spacing. With three columns and spacing 30 the insets are 0|20, 10|10 and 20|0.
    // With spacing 10, integer division gives 6 and 3, so the gap is 9. A single column gets no
    // side offsets.
    if (spanCount >= 3) {
      if (column % spanCount == 0) {
        // 第一项 左边边距为 0，右边边距为 spacing 的 (spanCount - 1) / spanCount
        outRect.left = 0;
        outRect.right = (spanCount - 1) * spacing / spanCount;
      } else if (column % spanCount == spanCount - 1) {
        // 最后一项 右边边距为 0，左边边距为 spacing 的 (spanCount - 1) / spanCount
        outRect.left = (spanCount - 1) * spacing / spanCount;
        outRect.right = 0;
      } else {
        // 中间项 左右边距按列号分配，使相邻间隔均为 spacing
        outRect.left = (column % spanCount) * spacing / spanCount;
        outRect.right = (spanCount - 1 - column % spanCount) * spacing / spanCount;
      }
    } else if (spanCount == 2) {
      // 两列布局的特殊处理
      if (column % spanCount == 0) {
        // 第一项 左边边距为 0，右边边距为 spacing / 2
        outRect.left = 0;
        outRect.right = spacing / 2;
      } else if (column % spanCount == spanCount - 1) {
        // 第二项 右边边距为 0，左边边距为 spacing / 2
        outRect.left = spacing / 2;
        outRect.right = 0;
      }
    }
  }
}
