/*
 * Handles drags over the navigation grid. While a drag moves, an alarm spaces out the hit tests,
 * and each test either auto-scrolls near the grid's edges, previews a reorder with a sort
 * animation, or highlights a child as a merge target. On drop, onDrop runs one last hit test, then
 * hands the result to DropCallbacks (move out, merge or tap) or animates the dragged copy back
 * into the grid. The adapter's widget list is changed only by SortFinishListener after a sort
 * animation ends. The alarm listener, onDrop and onDragExit share and reset highlightedView,
 * folderTargetIndex and lastSortPosition, and setLauncherView must be called before any drag,
 * since every grid lookup goes through launcherView.
 */
package com.alrivik.feature.navigation.view;

import android.graphics.Rect;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.navigation.view.state.StateDrag;

import java.util.List;

/**
 * 主导航网格的拖放目标。
 * <p>
 * 拖拽支持基本排序、文件夹合并高亮及落点位移动画处理。
 */
public class LauncherGridDropHandler implements DropTarget {
    /**
     * 拖放行为的回调协议。
     */
    public interface DropCallbacks {
        /**
         * Called by onDrop when the drag rect no longer intersects the grid; returning true means
         * the drop is handled elsewhere, so the dragged copy is detached without a return
         * animation.
         */
        boolean onMoveOutOfFolder(DragObject dragObject);
        /**
         * Receives the highlighted view and folderTargetIndex at drop time; true detaches the
         * dragged copy, while false animates it back to its anchor.
         */
        boolean onDropOnTarget(View targetView, int targetIndex, DragObject dragObject);
        /**
         * Called for a tap-like drag, before the copy is animated back into the grid.
         */
        void onDropJustTap(DragObject dragObject);
        /**
         * Asked only when the drag covers more than 48% of a target's area; false turns that
         * overlap into a reorder instead of a merge.
         */
        boolean canMerge(WidgetInfo dragging, WidgetInfo target);
        void showFolderHighlight(View targetView);
        void hideFolderHighlight(View targetView, boolean withAnimation);
        /**
         * Runs from the drop animation's end action, after the dropped view is shown again and the
         * copy is detached.
         */
        void onDropComplete(DragObject dragObject);
    }
    /**
     * When InstrumentAPI.support reports a handler for a method id, that method passes its
     * arguments to this object and skips its own body; each method below opens with this check.
     */
    private static transient ISurgeon $surgeonFlag;
    protected LauncherView launcherView;
    /**
     * A single reused instance: previewSortMove loads positions into it before each sort
     * animation, and the grid runs it when that animation ends.
     */
    protected SortFinishListener sortFinishListener = new SortFinishListener();
    private DropCallbacks dropCallbacks;
    /**
     * Set by updateFolderHighlight and consumed by onDrop; null means no merge target is shown.
     */
    private View highlightedView; // 高亮的合并目标
    /**
     * Child index of the last previewed sort target, so repeated alarms over the same child don't
     * restart the animation; -1 means none.
     */
    private int lastSortPosition = -1;
    /**
     * Child index of the current merge target, handed to onDropOnTarget; -1 means none.
     */
    private int folderTargetIndex = -1;
    /**
     * Spaces out hit testing: onDragOver starts it, and pressAlarmListener does the work when it
     * fires.
     */
    private Alarm pressAlarm = new Alarm();
    private PressAlarmListener pressAlarmListener = new PressAlarmListener();

    static {
        ReportUtil.addClassCallTime(945693370);
        ReportUtil.addClassCallTime(1012046296);
    }

    /**
     * 清除网格子 View 的动画。
     */
    protected void clearChildAnimation2() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        // SortFinishListener calls this first, before it changes the adapter list.
        getLauncherGridView().clearChildAnimation();
    }

    private void updateFolderHighlight(DragObject dragObject, int fromIndex, int targetIndex) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, dragObject, fromIndex, targetIndex});
            return;
        }
        if (dropCallbacks == null || dragObject == null) {
            return;
        }
        // Hovering over the dragged item's own cell clears any highlight instead of showing one.
        if (fromIndex == targetIndex) {
            resetDropState();
            return;
        }
        if (targetIndex == folderTargetIndex) {
            return; // 同一目标不重复高亮
        }
        // Only one target is highlighted at a time, so the previous one is hidden, with animation,
        // before the new one is shown.
        resetDropState();
        // contentView here is the hovered child that onAlarm stored, not the dragged item.
        zoomOutWidget(dragObject.contentView);
        dropCallbacks.showFolderHighlight(dragObject.contentView);
        highlightedView = dragObject.contentView;
        folderTargetIndex = targetIndex;
    }

    /**
     * 触发排序动画，动画结束后调整数据。
     */
    private void previewSortMove(DragObject dragObject, int fromIndex, int toIndex) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, dragObject, fromIndex, toIndex});
            return;
        }
        // Nothing is previewed when the target is the item's own cell or the child already
        // previewed.
        if (fromIndex == toIndex || toIndex == lastSortPosition) {
            return;
        }
        lastSortPosition = toIndex;
        // Both cells are visible, so grid positions are mapped from child indices and the
        // animation shifts the children between them.
        if (fromIndex >= 0 && toIndex >= 0) {
            dragObject.position = getLauncherGridView().getPositionByChildIndex(toIndex);
            sortFinishListener.setPositions(getLauncherGridView().getPositionByChildIndex(fromIndex), getLauncherGridView().getPositionByChildIndex(toIndex));
            getLauncherGridView().startSortAnimation(fromIndex, toIndex, getGridAdapter().getNavigationWidgetCount(), sortFinishListener);
        } else {
            // The dragged item is visible but the target is not, so no sort is previewed.
            if (fromIndex >= 0) {
                return;
            }
            // The dragged item has no visible child, so its source position comes from the
            // adapter.
            dragObject.position = getLauncherGridView().getPositionByChildIndex(toIndex);
            int fromPosition = getGridAdapter().getPositionByWidgetInfo(dragObject.widgetInfo);
            int toPosition = getLauncherGridView().getPositionByChildIndex(toIndex);
            sortFinishListener.setPositions(fromPosition, toPosition);
            // The item is not in the adapter list; dragObject is stored so that
            // SortFinishListener.run inserts its widgetInfo at toPosition instead of moving an
            // entry.
            if (fromPosition < 0) {
                sortFinishListener.dragObject = dragObject;
                getLauncherGridView().startSortAnimation(getGridAdapter().getNavigationWidgetCount(), toIndex, getGridAdapter().getNavigationWidgetCount(), sortFinishListener);
                return;
            }
            // With a source that is off screen, the animation starts from child 0 when the target
            // lies after it and from the widget count otherwise; e.g. fromPosition 2 and
            // toPosition 9 use 0.
            if (toPosition > fromPosition) {
                getLauncherGridView().startSortAnimation(0, toIndex, getGridAdapter().getNavigationWidgetCount(), sortFinishListener);
            } else {
                getLauncherGridView().startSortAnimation(getGridAdapter().getNavigationWidgetCount(), toIndex, getGridAdapter().getNavigationWidgetCount(), sortFinishListener);
            }
        }
    }

    /**
     * Picks where a dropped copy lands, in drag-layer coordinates: the hovered child, else the
     * anchor child, else the slot after the grid's last item.
     */
    private Rect getDragRect(DragObject dragObject) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Rect) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, dragObject});
        }
        Rect targetRect = new Rect();
        if (dragObject.contentView != null && getLauncherGridView().indexOfChild(dragObject.contentView) >= 0) {
            dragObject.dragLayer.getViewRectRelativeToSelf(dragObject.contentView, targetRect);
        } else if (dragObject.anchorView != null && getLauncherGridView().indexOfChild(dragObject.anchorView) >= 0) {
            dragObject.dragLayer.getViewRectRelativeToSelf(dragObject.anchorView, targetRect);
        } else {
            // The fallback rects are in grid coordinates, hence the offset by the grid's place in
            // the drag layer below; the last child's rect is used only when the final adapter item
            // is on screen.
            if (getLauncherGridView().getLastVisiblePosition() == getGridAdapter().getCount() - 1) {
                targetRect = LauncherUtils.getViewRect(getLauncherGridView().getChildAt(getLauncherGridView().getChildCount() - 1));
            } else {
                targetRect = getLauncherGridView().getRectAfterLastChild();
            }
            Rect gridRect = new Rect();
            LauncherUtils.getRectRelativeTo(getLauncherGridView(), dragObject.dragLayer, gridRect);
            targetRect.offset(gridRect.left, gridRect.top);
            // A tail drop records the widget count as the position, meaning after the last widget.
            dragObject.position = launcherView.getWidgetCount();
        }
        return targetRect;
    }

    /**
     * 根据几何关系判断拖拽动作类型：0 无动作，1 排序，2 合并。
     */
    private int computeOverlapType(Rect dragRect, View target, DragObject dragObject, int fromIndex, int childIndex) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, dragRect, target, dragObject, fromIndex, childIndex})).intValue();
        }
        Rect targetRect = LauncherUtils.getViewRect(target);
        if (getDebugLayer() != null) {
            getDebugLayer().addConstRect(targetRect);
        }
        // Casts without a check, so every grid child must be an AbstractWidget.
        AbstractWidget targetWidget = (AbstractWidget) target;
        int type = targetWidget.getWidgetInfo().getType();
        // Children whose info type is 1, 2, 4, 5 or 6 never qualify and yield 0.
        boolean isMergeTarget = type == 1 || type == 2 || type == 4 || type == 5 || type == 6;
        if (!isMergeTarget) {
            // f is the overlap divided by the target's area; e.g. a 100x100 target under a 100x60
            // overlap gives 6000/10000 = 0.6, above 0.48, so the result is 2 if canMerge allows
            // and 1 otherwise.
            float targetArea = targetRect.width() * targetRect.height();
            Rect overlap = LauncherUtils.intersectRects(dragRect, targetRect);
            float overlapArea = overlap.width() * overlap.height();
            float f = overlapArea / targetArea;
            int dx = dragRect.left - targetRect.left;
            // flowDir weighs the list direction against the horizontal offset: fromIndex 2,
            // childIndex 5 and dx -20 give 60, which blocks a sort in the 0.35 to 0.48 band, while
            // dx 20 gives -60 and allows it.
            int flowDir = (fromIndex - childIndex) * dx;
            // No overlap (f of 0) and a full cover (f of 1) both give 0.
            if (f > 0.0F && f < 1.0F) {
                if (f > 0.48F) {
                    if (dropCallbacks != null && dropCallbacks.canMerge(dragObject.widgetInfo, targetWidget.getWidgetInfo())) {
                        return 2;
                    }
                    return 1;
                } else if (f > 0.35F && flowDir <= 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    private void clearFolderHighlight(boolean withAnimation) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, new Boolean(withAnimation)});
        } else if (highlightedView != null && dropCallbacks != null) {
            // Acts only when a highlight is shown, then clears the reference and resets the grid's
            // delete state.
            dropCallbacks.hideFolderHighlight(highlightedView, withAnimation);
            highlightedView = null;
            getLauncherGridView().resetDeleteState();
        }
    }

    /**
     * 判断拖拽对象是否离开网格。
     */
    private boolean isDroppedOutside(DragObject dragObject) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, dragObject})).booleanValue();
        } else if (dragObject == null) {
            return false;
        } else {
            Rect bounds = new Rect();
            // The grid's bounds start at (0,0) with its own size and are tested against dragRect;
            // no intersection counts as outside.
            getRectInDragLayer(bounds);
            return !bounds.intersect(dragObject.dragRect);
        }
    }

    private void animateDropToRect(Rect targetRect, final DragObject dragObject, final Runnable completionCallback) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, targetRect, dragObject, completionCallback});
            return;
        }
        // Captured before contentView is cleared below, so the end action can still show the view.
        final View droppedView = dragObject.contentView;
        Runnable onEnd = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                if (droppedView != null) {
                    droppedView.setVisibility(View.VISIBLE);
                }
                dragObject.detachFromLayer();
                dropCallbacks.onDropComplete(dragObject);
                if (completionCallback != null) {
                    completionCallback.run();
                }
            }
        };
        // The copy's scale is restored and it fades in while it moves to targetRect's top-left
        // corner; onEnd runs when it arrives.
        dragObject.restoreScale();
        dragObject.fadeIn();
        dragObject.animateTo(targetRect.left, targetRect.top, onEnd);
        // Cleared right after the animation starts; the end action uses droppedView instead.
        dragObject.contentView = null;
    }

    private void animateDropToGrid(DragObject dragObject, Runnable completionCallback) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, dragObject, completionCallback});
        } else {
            animateDropToRect(getDragRect(dragObject), dragObject, completionCallback);
        }
    }

    private void animateDropToOriginal(DragObject dragObject, Runnable completionCallback) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, dragObject, completionCallback});
        } else if (dragObject.anchorView != null && getLauncherGridView().indexOfChild(dragObject.anchorView) >= 0) {
            Rect targetRect = new Rect();
            dragObject.dragLayer.getViewRectRelativeToSelf(dragObject.anchorView, targetRect);
            animateDropToRect(targetRect, dragObject, completionCallback);
        } else {
            animateDropToGrid(dragObject, completionCallback);
        }
    }

    private void resetDropState() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        clearFolderHighlight(true);
        folderTargetIndex = -1;
    }

    private void zoomOutWidget(View widget) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, widget});
        } else if (widget instanceof AbstractWidget) {
            ((AbstractWidget) widget).zoomOutDeleteButton();
        }
    }

    public boolean acceptDrop(DragObject dragObject) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, dragObject})).booleanValue();
        }
        // Drops are accepted only while the StateDrag instance is active, whatever the dragObject.
        return StateDrag.getInstance().isActive();
    }

    public void getRectInDragLayer(Rect rect) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, rect});
        } else {
            rect.set(0, 0, getLauncherGridView().getWidth(), getLauncherGridView().getHeight());
        }
    }

    /**
     * 拖拽位置靠近网格上下边缘时启动自动滚动。
     */
    protected boolean autoScrollIfNeeded(int x, int y) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("17", new Object[]{this, new Integer(x), new Integer(y)})).booleanValue();
        } else if (((float) y) < ((float) getLauncherGridView().getHeight()) * 0.1f && !getLauncherGridView().isOnTop()) {
            getLauncherGridView().startAutoScroll(AbsListViewAutoScroller.DIRECTION_UP);
            return true;
        } else if (((float) y) <= 0.8f * ((float) getLauncherGridView().getHeight()) || getLauncherGridView().isOnBottom()) {
            return false;
        } else {
            getLauncherGridView().startAutoScroll(AbsListViewAutoScroller.DIRECTION_DOWN);
            return true;
        }
    }

    public LauncherDebugLayer getDebugLayer() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (LauncherDebugLayer) $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
        } else {
            return launcherView.getDebugLayer();
        }
    }

    public LauncherGridAdapter getGridAdapter() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (LauncherGridAdapter) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        } else {
            return (LauncherGridAdapter) getLauncherGridView().getAdapter();
        }
    }

    public LauncherGridView getLauncherGridView() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (LauncherGridView) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        } else {
            return launcherView.getLauncherGridView();
        }
    }

    public void onDragEnter(DragObject dragObject) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, dragObject});
            return;
        }
        // Hides the dragged widget's cell in the adapter and points contentView at the anchor,
        // which getDragRect prefers while it is a grid child.
        getGridAdapter().setItemInvisible(dragObject.widgetInfo);
        dragObject.contentView = dragObject.anchorView;
    }

    public void onDragExit(DragObject dragObject) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, dragObject});
            return;
        }
        // Stops scrolling, forgets the sort and merge indices and cancels a pending hit test.
        getLauncherGridView().stopAutoScroll();
        lastSortPosition = -1;
        folderTargetIndex = -1;
        pressAlarm.cancel();
    }

    public void onDragOver(DragObject dragObject) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, dragObject});
            return;
        }
        // Hit tests are skipped during sort animations and while one is already scheduled, so at
        // most one is pending; the dragObject is taken when the alarm is set.
        if (getLauncherGridView().isAnimating()) {
            return;
        }
        if (pressAlarm.isActive()) {
            return;
        }
        pressAlarmListener.setDragObject(dragObject);
        pressAlarm.setListener(pressAlarmListener);
        // 80 is the delay passed to Alarm before pressAlarmListener runs.
        pressAlarm.start(80);
    }

    /**
     * 处理拖拽结束时的排序或合并逻辑。
     */
    public void onDrop(DragObject dragObject, Runnable completionCallback) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, dragObject, completionCallback});
            return;
        }
        if (dragObject == null) {
            return;
        }
        if (dragObject.isTap()) {
            dropCallbacks.onDropJustTap(dragObject);
            animateDropToGrid(dragObject, completionCallback);
            return;
        }
        // The final hit test runs at once so the sort and highlight state match the drop point;
        // during an animation it is skipped and the copy just returns to the grid.
        if (!getLauncherGridView().isAnimating()) {
            pressAlarmListener.setDragObject(dragObject);
            pressAlarmListener.onAlarm(null);
            if (isDroppedOutside(dragObject)) {
                boolean movedOutFromFolder = dropCallbacks != null ? dropCallbacks.onMoveOutOfFolder(dragObject) : false;
                if (!movedOutFromFolder) {
                    animateDropToGrid(dragObject, completionCallback);
                } else {
                    dragObject.detachFromLayer();
                    if (completionCallback != null) {
                        completionCallback.run();
                        return;
                    }
                    return;
                }
            } else if (highlightedView != null && getLauncherGridView().indexOfChild(highlightedView) >= 0) {
                boolean merged = this.dropCallbacks.onDropOnTarget(highlightedView, folderTargetIndex, dragObject);
                highlightedView = null;
                folderTargetIndex = -1;
                if (merged) {
                    dragObject.detachFromLayer();
                    if (completionCallback != null) {
                        completionCallback.run();
                        return;
                    }
                    return;
                }
                // A refused merge sends the copy back to its anchor, not to the hovered child.
                animateDropToOriginal(dragObject, completionCallback);
                return;
            } else {
                animateDropToGrid(dragObject, completionCallback);
            }
        } else {
            animateDropToGrid(dragObject, completionCallback);
        }
    }

    public void setDropCallbacks(DropCallbacks dropCallbacks) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dropCallbacks});
        } else {
            this.dropCallbacks = dropCallbacks;
        }
    }

    public void setLauncherView(LauncherView launcherView) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, launcherView});
        } else {
            this.launcherView = launcherView;
        }
    }

    /**
     * Runs when a sort animation ends, applies the previewed move to the adapter's list and then
     * refreshes the adapter.
     */
    public class SortFinishListener implements Runnable {
        private static transient ISurgeon $surgeonFlag = null;
        public DragObject dragObject;
        public int fromPosition;
        public int toPosition;

        static {
            ReportUtil.addClassCallTime(1212448312);
        }

        protected SortFinishListener() {
        }

        public void run() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            clearChildAnimation2();
            List<WidgetInfo> list = getGridAdapter().getWidgetInfos();
            if (fromPosition >= 0) {
                // E.g. [A,B,C,D] with from 1 and to 3: removing B gives [A,C,D], and inserting at
                // 3 gives [A,C,D,B].
                LauncherUtils.moveListItem(list, fromPosition, toPosition);
            } else if (dragObject != null) {
                // dragObject is set only by previewSortMove, when the item was not in the list.
                list.add(toPosition, dragObject.widgetInfo);
            }
            getGridAdapter().notifyWidgetDataSetChange();
        }

        public void setPositions(int from, int to) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, new Integer(from), new Integer(to)});
                return;
            }
            fromPosition = from;
            toPosition = to;
        }
    }

    public class PressAlarmListener implements Alarm.OnAlarmListener {
        private static transient ISurgeon $surgeonFlag = null;
        private DragObject dragObject;

        static {
            ReportUtil.addClassCallTime(411150312);
            ReportUtil.addClassCallTime(804194780);
        }

        PressAlarmListener() {
        }

        /**
         * Converts the drag rect into grid coordinates by subtracting the grid's offset inside
         * launcherView; a null dragRect gives an empty rect at the origin, which
         * autoScrollIfNeeded reads as the top edge.
         */
        private Rect getRelativeDragRect(DragObject dragObject) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (Rect) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, dragObject});
            }
            Rect rect = new Rect();
            Rect dragRect = dragObject.dragRect;
            if (dragRect != null) {
                rect.set(dragRect);
                Rect gridRect = new Rect();
                LauncherUtils.getRectRelativeTo(getLauncherGridView(), launcherView, gridRect);
                rect.offset(-gridRect.left, -gridRect.top);
            }
            return rect;
        }

        public void onAlarm(Alarm alarm) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, alarm});
                return;
            }
            int targetStatus = 0;
            if (getLauncherGridView() != null && dragObject != null) {
                Rect relativeDragRect = getRelativeDragRect(dragObject);
                // No hit test is done while the grid auto-scrolls.
                if (!autoScrollIfNeeded(relativeDragRect.left, relativeDragRect.top)) {
                    getLauncherGridView().stopAutoScroll();
                    if (getDebugLayer() != null) {
                        getDebugLayer().clearVarRect();
                        getDebugLayer().addVarRect(relativeDragRect);
                    }
                    int dragChildIndex = -1;
                    int targetIndex = -1;
                    // There is no break, so the last visible child with the same widget id wins;
                    // the index stays -1 if the dragged item has no visible child.
                    for (int i = 0; i < getLauncherGridView().getChildCount(); i++) {
                        if (((AbstractWidget) getLauncherGridView().getChildAt(i)).getWidgetInfo().getWidgetId() == dragObject.widgetInfo.getWidgetId()) {
                            dragChildIndex = i;
                        }
                    }
                    // Only the first child with a positive overlap type is taken; later children
                    // are visited but ignored.
                    for (int j = 0; j < getLauncherGridView().getChildCount(); j++) {
                        View childAt = getLauncherGridView().getChildAt(j);
                        if (targetIndex == -1) {
                            int overlapType = computeOverlapType(relativeDragRect, childAt, dragObject, dragChildIndex, j);
                            if (overlapType > 0) {
                                targetIndex = j;
                                // The hovered child goes into contentView, which
                                // updateFolderHighlight highlights and getDragRect uses as the
                                // landing spot.
                                dragObject.contentView = childAt;
                                targetStatus = overlapType;
                            }
                        }
                    }
                    if (targetStatus == 1) {
                        previewSortMove(dragObject, dragChildIndex, targetIndex);
                        folderTargetIndex = -1;
                    } else if (targetStatus == 2) {
                        updateFolderHighlight(dragObject, dragChildIndex, targetIndex);
                        lastSortPosition = -1;
                    }
                    // Any result other than a merge hides the highlight, and a result of 0 also
                    // clears contentView, so a drop then falls back to the anchor or the tail.
                    if (targetStatus != 2) {
                        resetDropState();
                        if (targetStatus == 0) {
                            dragObject.contentView = null;
                        }
                    }
                }
            }
        }

        public void setDragObject(DragObject dragObject) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, dragObject});
                return;
            }
            this.dragObject = dragObject;
        }
    }
}
