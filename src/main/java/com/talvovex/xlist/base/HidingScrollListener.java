/*
 * Reports a switch between hidden and visible once the list has scrolled past a threshold in one
 * direction: positive dy hides, negative dy shows.
 */
package com.talvovex.xlist.base;

import androidx.recyclerview.widget.RecyclerView;

public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

  private int scrollThreshold = 20;
  private int scrollDistance = 0;

  private boolean visible = true;

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    // The distance is checked before dy is added. With threshold 20, deltas of 15 and 10 reach 25,
    // so the switch fires on the next event. Movement in the other direction is ignored.
    if (scrollDistance > scrollThreshold && visible) {
      visible = false;
      onVisibilityChanged(false);
      scrollDistance = 0;
    } else if (scrollDistance < -scrollThreshold && !visible) {
      visible = true;
      onVisibilityChanged(true);
      scrollDistance = 0;
    }
    if ((visible && dy > 0) || (!visible && dy < 0)) {
      scrollDistance += dy;
    }
  }

  public abstract void onVisibilityChanged(boolean visible);

  public void setScrollThreshold(int scrollThreshold) {
    this.scrollThreshold = scrollThreshold;
  }

  /**
   * Changes the state without calling onVisibilityChanged or resetting the distance.
   */
  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}
