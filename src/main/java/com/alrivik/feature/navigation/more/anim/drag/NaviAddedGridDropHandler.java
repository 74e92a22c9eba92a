/*
 * Reorders items of the added navigation RecyclerView by drag and drop. While a drag hovers,
 * onDragOver arms an 80 ms alarm. Its listener finds the dragged item's child index by bizId or
 * normalized URL, picks the first child the drag rectangle overlaps enough, and hands the move to
 * the anim player along with SortFinishListener. That listener's run moves the entry in the
 * presenter's widget list and refreshes the adapter. onDrop runs one last detection pass, animates
 * the dragged view to its slot and reports through DropCallbacks. The RecyclerView, adapter and
 * widget list are all reached through the presenter given to setPresenter.
 */
package com.alrivik.feature.navigation.more.anim.drag;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.navigation.more.NaviMorePresenter;
import com.alrivik.feature.navigation.more.list.added.NaviAddedAdapter;
import com.alrivik.feature.navigation.more.list.added.NaviAddedSingleItem;
import com.alrivik.feature.navigation.view.Alarm;
import com.alrivik.feature.navigation.view.DragObject;
import com.alrivik.feature.navigation.view.DropTarget;
import com.alrivik.feature.navigation.view.LauncherUtils;

import java.util.ArrayList;

/**
 * 已添加导航网格的拖拽放置处理
 */
public class NaviAddedGridDropHandler implements DropTarget {

    private static final int SWAP_ACTION_NONE = 0;
    private static final int SWAP_ACTION_MOVE = 1;
    // 重叠面积占比阈值
    private static final float SWAP_DETECT_RATIO_THRESHOLD_EASY = 0.48f;
    /**
     * Weaker overlap ratio, accepted only when the drag's horizontal offset does not oppose the
     * direction of the move.
     */
    private static final float SWAP_DETECT_RATIO_THRESHOLD_NORMAL = 0.35f;
    /**
     * Delay between a hover event and the swap check; while the alarm is pending, further
     * onDragOver calls are ignored.
     */
    private static final long DRAG_ALARM_DELAY = 80L;

    /**
     * 移动动画处理
     */
    private final NaviMoveAnimPlayer animPlayer;

    /**
     * Target of the last move started, so that consecutive alarms over the same child do not
     * restart the same move; -1 means none.
     */
    private int dropIndex = -1;
    private final Alarm dragAlarm = new Alarm();
    private final PressAlarmListener pressAlarmListener = new PressAlarmListener();
    protected NaviMorePresenter presenter;
    private DropCallbacks dropCallbacks;
    /**
     * One reusable instance whose positions are overwritten before each sort animation.
     */
    protected NaviAddedGridDropHandler.SortFinishListener sortFinishListener = new NaviAddedGridDropHandler.SortFinishListener();

    public NaviAddedGridDropHandler(@NonNull NaviMoveAnimPlayer animPlayer) {
        this.animPlayer = animPlayer;
    }

    public interface DropCallbacks {

        void onHadDrag();

        void onDropJustTap(DragObject dragObject);

        void onDropComplete(DragObject dragObject);
    }


    public void setDropCallbacks(DropCallbacks callbacks) {
        this.dropCallbacks = callbacks;
    }

    public void setPresenter(NaviMorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean acceptDrop(DragObject dragObject) {
        // Drops are accepted only while the NaviAddedStateDrag singleton reports an active drag.
        if (NaviAddedStateDrag.getInstance().isActive()) {
            return true;
        }
        return false;
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        // Tells the adapter which widget is being dragged; the drop target starts out as the
        // anchor view.
        if (getAdapter2() != null) {
            getAdapter2().setDragWidget(dragObject.widgetInfo);
        }
        dragObject.contentView = dragObject.anchorView;
    }

    @Override
    public void onDragExit(DragObject dragObject) {
        // Forgetting dropIndex lets a later re-entry move to the same target again, and the
        // pending check is cancelled.
        dropIndex = -1;
        dragAlarm.cancel();
    }

    @Override
    public void onDragOver(DragObject dragObject) {
        // Skips detection while children are still moving, since their rectangles would be
        // measured mid-animation.
        if (getRecyclerView().isAnimating()) {
            return;
        }
        if (dragAlarm.isActive()) {
            return;
        }
        pressAlarmListener.setDragObject(dragObject);
        dragAlarm.setListener(pressAlarmListener);
        dragAlarm.start(DRAG_ALARM_DELAY);
    }

    @Override
    public void onDrop(DragObject dragObject, Runnable onFinish) {
        // onHadDrag fires before the null check, so it is reported even for a null drag object.
        notifyHadDrag();

        if (dragObject == null) {
            return;
        }

        // A tap does no reordering; the view just animates back to its slot.
        if (dragObject.isTap()) {
            if (dropCallbacks != null) {
                dropCallbacks.onDropJustTap(dragObject);
            }
            performDrop(dragObject, onFinish);
            return;
        }

        if (getRecyclerView() == null || getRecyclerView().isAnimating()) {
            performDrop(dragObject, onFinish);
            return;
        }

        pressAlarmListener.setDragObject(dragObject);
        // Runs the check synchronously, so the final pointer position is applied before the drop
        // rectangle is computed; the alarm argument is not read.
        pressAlarmListener.onAlarm(null); // 立即执行一次交换检测

        performDrop(dragObject, onFinish);
    }

    public void notifyHadDrag() {
        if (dropCallbacks != null) {
            dropCallbacks.onHadDrag();
        }
    }

    public RecyclerView getRecyclerView() {
        if (presenter != null && presenter.getAddedCard() != null) {
            return presenter.getAddedCard().getAddedRecyclerView();
        }
        return null;
    }

    public NaviAddedAdapter getAdapter2() {
        return (NaviAddedAdapter) getRecyclerView().getAdapter();
    }

    public class PressAlarmListener implements Alarm.OnAlarmListener {

        private DragObject dragObject;

        public void setDragObject(DragObject dragObject) {
            this.dragObject = dragObject;
        }

        @Override
        public void onAlarm(Alarm alarm) {
            if (getRecyclerView() == null) {
                return;
            }

            if (dragObject == null) {
                return;
            }

            Rect dragRect = getRelativeDragRect(dragObject);
            int sourceIndex = -1;
            int targetIndex = -1;
            int swapAction = SWAP_ACTION_NONE;
            // Indexes are child positions among the attached views. If several children match, the
            // loop keeps the last one, matching on bizId first and otherwise on the normalized
            // URL.
            for (int i = 0; i < getRecyclerView().getChildCount(); ++i) {
                View child = getRecyclerView().getChildAt(i);
                if ((child instanceof NaviAddedSingleItem) && ((NaviAddedSingleItem) child).getWidgetInfo() != null && ((NaviAddedSingleItem) child).getWidgetInfo().getBizId() != null && TextUtils.equals(((NaviAddedSingleItem) child).getWidgetInfo().getBizId(), dragObject.widgetInfo.getBizId())) {
                    sourceIndex = i;
                } else if (child instanceof NaviAddedSingleItem && ((NaviAddedSingleItem) child).getWidgetInfo() != null
                        && TextUtils.equals(EvoNavigationManager.normalizeUrl(((NaviAddedSingleItem) child).getWidgetInfo().getUrl()), EvoNavigationManager.normalizeUrl(dragObject.widgetInfo.getUrl()))) {
                    sourceIndex = i;
                }
            }

            for (int i = 0; i < getRecyclerView().getChildCount(); ++i) {
                View child = getRecyclerView().getChildAt(i);
                // 只取第一个命中的子项
                if (targetIndex == -1) {
                    // Setting contentView to the hit child makes getDragRect animate the drop onto
                    // that child.
                    int action = shouldSwap(dragRect, child, dragObject, sourceIndex, i);
                    if (action > 0) {
                        swapAction = action;
                        targetIndex = i;
                        dragObject.contentView = child;
                    }
                }
            }

            if (swapAction == SWAP_ACTION_MOVE) {
                moveItem(dragObject, sourceIndex, targetIndex);
            }

            if (swapAction == SWAP_ACTION_NONE) {
                // With no hit, contentView is cleared, so the drop falls back to the anchor view
                // or the computed rectangle.
                dragObject.contentView = null;
            }
        }

        /**
         * Converts the drag rectangle from container coordinates into the RecyclerView's
         * coordinates. A missing dragRect yields an empty rectangle, which overlaps nothing.
         */
        private Rect getRelativeDragRect(DragObject dragObject) {
            Rect dragRect = new Rect();
            if (dragObject.dragRect != null) {
                dragRect.set(dragObject.dragRect);
                Rect dragLayerRect = new Rect();
                LauncherUtils.getRectRelativeTo(getRecyclerView(), presenter.getContainer(), dragLayerRect);
                dragRect.offset(-dragLayerRect.left, -dragLayerRect.top);
            }
            return dragRect;
        }
    }

    private int shouldSwap(Rect dragRect, View child, DragObject dragObject, int index, int targetIndex) {
        Rect childRect = LauncherUtils.getViewRect(child);
        if (child instanceof NaviAddedSingleItem && ((NaviAddedSingleItem) child).getWidgetInfo() != null) {
            int type = ((NaviAddedSingleItem) child).getWidgetInfo().getType();
            // 这些类型的item不参与交换
            if (type == 1
                    || type == 2
                    || type == 4
                    || type == 5
                    || type == 6) {
                return SWAP_ACTION_NONE;
            }
        }

        // For example, a 100x100 child overlapped 50x100 gives 0.5 > 0.48, so it moves. At 40x100
        // (0.4) it moves only if direction * indexDirection <= 0: with source 2 and target 4,
        // indexDirection is -2, so the drag's left edge must not be left of the child's. A
        // zero-area child gives NaN, which fails every test and returns none.
        float area = childRect.width() * childRect.height();
        Rect intersection = LauncherUtils.intersectRects(dragRect, childRect);
        float intersectionArea = intersection.width() * intersection.height();
        float percent = intersectionArea / area;
        int direction = dragRect.left - childRect.left;
        int indexDirection = index - targetIndex;

        // A ratio of exactly 1, with the child fully inside the drag rectangle, is not treated as
        // a swap.
        if (percent <= 0 || percent >= 1) return SWAP_ACTION_NONE;

        if (percent > SWAP_DETECT_RATIO_THRESHOLD_EASY) {
            return SWAP_ACTION_MOVE;
        }

        if (percent > SWAP_DETECT_RATIO_THRESHOLD_NORMAL
                && direction * indexDirection <= 0) {
            return SWAP_ACTION_MOVE;
        }

        return SWAP_ACTION_NONE;
    }

    private void moveItem(DragObject dragObject, int index, int targetIndex) {
        if (index == targetIndex) return;
        if (targetIndex == dropIndex) return;
        // dropIndex is recorded before the negative-index check, so a move with no source found
        // still blocks later attempts at that target.
        dropIndex = targetIndex;
        if (index < 0 || targetIndex < 0) {
            return;
        }

        // Records the target so the drop lands at the new position.
        dragObject.position = targetIndex;

        if (sortFinishListener != null) {
            sortFinishListener.setSortPositions(index, targetIndex);
        }

        animPlayer.startSortAnimation(index, targetIndex, getAdapter2().getItemCount(), sortFinishListener);

    }

    public class SortFinishListener implements Runnable {

        /**
         * x is the source index and y the target index; a negative x makes run skip the list move.
         */
        public int x;
        public int y;

        protected SortFinishListener() {
        }

        public void setSortPositions(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public void run() {
            // Leftover view animations are cleared before the list is reordered and fully rebound.
            clearAnimations();

            ArrayList list = presenter.getAddedWidgets();
            if (x >= 0) {
                LauncherUtils.moveListItem(list, x, y);
            }

            if (getAdapter2() != null) {
                getAdapter2().notifyDataSetChanged();
            }
        }
    }

    private Rect getDragRect(DragObject dragObject) {
        Rect dragRect = new Rect();
        // The order of preference is the chosen target child, then the anchor view, and only if
        // neither is attached to the RecyclerView, the anim player's computed rectangle. In that
        // last case, position becomes the current child count, or 0 when the RecyclerView cannot
        // be reached.
        if (dragObject.contentView != null && getRecyclerView().indexOfChild(dragObject.contentView) >= 0) {
            dragObject.dragLayer.getViewRectRelativeToSelf(dragObject.contentView, dragRect);
        } else if (dragObject.anchorView != null && getRecyclerView().indexOfChild(dragObject.anchorView) >= 0) {
            dragObject.dragLayer.getViewRectRelativeToSelf(dragObject.anchorView, dragRect);
        } else {
            dragRect = animPlayer.computeTargetRect();
            Rect lvRect = new Rect();
            LauncherUtils.getRectRelativeTo(getRecyclerView(), dragObject.dragLayer, lvRect);
            dragRect.offset(lvRect.left, lvRect.top);

            if (presenter != null && presenter.getAddedCard() != null && presenter.getAddedCard().getAddedRecyclerView() != null) {
                dragObject.position = presenter.getAddedCard().getAddedRecyclerView().getChildCount();
            } else {
                dragObject.position = 0;
            }
        }
        return dragRect;
    }

    private void performDrop(DragObject dragObject, Runnable onFinish) {
        Rect dest = getDragRect(dragObject);
        animateDrop(dest, dragObject, onFinish);
    }

    private void animateDrop(Rect dest, DragObject d, Runnable onFinish) {
        // Cleanup waits until animateTo finishes: contentView is made visible and cleared, the
        // drag view is detached, and then onDropComplete and onFinish run in that order.
        Runnable finish = () -> finishDrop(d, onFinish);
        d.restoreScale();
        d.fadeIn();
        d.animateTo(dest.left, dest.top, finish);
    }

    private void finishDrop(DragObject dragObject, Runnable onFinish) {
        if (dragObject.contentView != null) {
            dragObject.contentView.setVisibility(View.VISIBLE);
            dragObject.contentView = null;
        }
        dragObject.detachFromLayer();

        if (dropCallbacks != null) {
            dropCallbacks.onDropComplete(dragObject);
        }

        if (onFinish != null) {
            onFinish.run();
        }
    }

    @Override
    public void getRectInDragLayer(Rect rect) {
        // The drop area, in the RecyclerView's own coordinates, is the RecyclerView's full size.
        rect.set(0, 0, getRecyclerView().getWidth(), getRecyclerView().getHeight());
    }

    /**
     * Clears the per-child view animations as well as the anim player's own.
     */
    protected void clearAnimations() {
        if (getRecyclerView() != null) {
            for (int i = 0; i < getRecyclerView().getChildCount(); i++) {
                getRecyclerView().getChildAt(i).setAnimation(null);
            }
        }
        animPlayer.clearAnimations();
    }

}
