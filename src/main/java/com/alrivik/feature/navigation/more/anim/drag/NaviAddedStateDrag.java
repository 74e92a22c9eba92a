/*
 * Tracks a single-finger drag on an added-items card and routes it to drop targets. onTouchEvent
 * waits until the finger passes the touch slop, then sends each move to handleTouchMove, which
 * reports enter, over and exit to the target found under the drag object. On UP or CANCEL,
 * handleTouchUp either drops onto an accepting target or returns the object to its start. One
 * shared instance, created lazily through the holder class, keeps the moved, finished and
 * current-target fields across cards. onStateEntered must run before each new drag, because it
 * resets dragFinished.
 */
package com.alrivik.feature.navigation.more.anim.drag;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.alrivik.feature.navigation.more.list.added.NaviAddedCard;
import com.alrivik.feature.navigation.more.list.added.NaviAddedSingleItem;
import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.DragObject;
import com.alrivik.feature.navigation.view.DropTarget;
import com.ucweb.common.util.ContextManager;

public class NaviAddedStateDrag {

    public interface AbstractSingleItemCallbacks {
        void onWidgetEvent(NaviAddedSingleItem naviAddedSingleItem, int type, Object obj);
    }

    protected static final boolean DEBUG = true;

    public static final String TAG = "NaviAddedStateDrag";

    private static void clearCardState(NaviAddedCard card) {
        card.setCurrentState(null);
    }

    private boolean stateActive;

    /**
     * Touch slop in pixels, scaled by the system for screen density and read once at construction.
     */
    private final int touchSlop;

    private boolean hasMoved;

    /**
     * Set after the first UP or CANCEL so later moves and ups are ignored; only onStateEntered
     * clears it again.
     */
    private boolean dragFinished;

    /**
     * The last target that received onDragEnter; it keeps its value when a move finds no target.
     */
    DropTarget currentDropTarget;

    private static final class SingletonHolder {

        private static final NaviAddedStateDrag INSTANCE = new NaviAddedStateDrag();

        static NaviAddedStateDrag getInstance() {
            return INSTANCE;
        }
    }

    public static NaviAddedStateDrag getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * Reads the context through ContextManager, so that context must already be set when
     * getInstance is first called.
     */
    NaviAddedStateDrag() {
        stateActive = false;
        touchSlop = ViewConfiguration.get(ContextManager.getContext()).getScaledTouchSlop();
        hasMoved = false;

        currentDropTarget = null;
        dragFinished = false;
    }

    public boolean onKeyEvent(NaviAddedCard card, KeyEvent event) {
        return false;
    }

    public boolean shouldBlockTouch(NaviAddedCard card, MotionEvent event) {
        // Only a new press is blocked while the card animates; moves and ups of a touch already in
        // progress still pass.
        return card.isRunningAnimation() && event.getAction() == MotionEvent.ACTION_DOWN;
    }

    public boolean onTouchEvent(NaviAddedCard card, MotionEvent ev) {
        // A second finger abandons the drag, returns the object to its slot and leaves the event
        // unconsumed.
        if (ev.getPointerCount() > 1) {
            // 多指的情况直接放弃动作
            card.setCurrentState(null);
            card.dropObjectToOriginalPosition();
            hasMoved = false;
            return false;
        }

        DragObject dragObject = card.getDragObject();
        // Without a drag object, only UP or CANCEL does anything, and it just clears the card
        // state.
        if (dragObject == null) {

            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                card.setCurrentState(null);
            }
            return false;
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                new StringBuilder("dispatchTouchEvent: handleTouchMoveEvent down X: ")
                        .append(x).append(" Y: ").append(y);
                break;
            case MotionEvent.ACTION_MOVE: {
                // The drag starts only once the finger leaves the card's down point by more than
                // the touch slop on either axis. hasMoved then stays true until UP, CANCEL or a
                // second finger.
                if (!hasMoved && (Math.abs(x - card.getDownPoint().x) > touchSlop
                        || Math.abs(y - card.getDownPoint().y) > touchSlop)) {
                    hasMoved = true;
                }
                if (!dragFinished && hasMoved) {
                    new StringBuilder("dispatchTouchEvent: handleTouchMoveEvent X: ")
                            .append(x).append(" Y: ").append(y);
                    handleTouchMove(card, dragObject, x, y);
                }
                // A move is reported as handled even while it is still within the slop.
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // handleTouchUp runs at most once per state entry; for UP followed by CANCEL, only
                // the UP is handled.
                if (!dragFinished) {
                    handleTouchUp(card, dragObject, x, y, action);
                }
                hasMoved = false;
                dragFinished = true;
                break;
            }
            default:
                break;
        }
        return true;
    }

    public void onCardBind(NaviAddedCard card) {
    }

    public boolean onInterceptTouch(NaviAddedCard card, MotionEvent ev) {
        return false;
    }


    /**
     * Moves the drag object, then looks up the target under it. Moving over A, A, then B gives
     * enter A, over A, over A, exit A, enter B, over B.
     */
    protected void handleTouchMove(NaviAddedCard card, DragObject dragObject, int x, int y) {
        dragObject.onTouchMove(x, y);
        DropTarget target = card.findDropHandler(dragObject);
        if (target != null) {
            if (target != currentDropTarget) {
                if (currentDropTarget != null) {
                    currentDropTarget.onDragExit(dragObject);
                }
                target.onDragEnter(dragObject);
                currentDropTarget = target;
            }
            target.onDragOver(dragObject);
        }
    }

    protected void handleTouchUp(NaviAddedCard card, DragObject dragObject, int x, int y, int action) {
        dragObject.onTouchMove(x, y);
        DropTarget target = card.findDropHandler(dragObject);
        // A drop is tried only on UP, and only when the content view exists and is not the anchor
        // view.
        if (action != MotionEvent.ACTION_CANCEL && dragObject.contentView != null
                && dragObject.contentView != dragObject.anchorView) {

            if (target != null && target.acceptDrop(dragObject)) {
                // The card state is cleared in the target's completion callback, so the state
                // lasts until the drop finishes.
                target.onDrop(dragObject, () -> {
                    clearCardState(card);
                });
                target.onDragExit(dragObject);
                return;
            }
        }
        // The grid handler is told a drag happened even though nothing was dropped.
        if (target instanceof NaviAddedGridDropHandler) {
            ((NaviAddedGridDropHandler) target).notifyHadDrag();
        }
        // 已经无法放置了
        card.dropObjectToOriginalPosition();
        card.setCurrentState(null);
    }

    public boolean onWidgetEvent2(NaviAddedCard card,
                                  AbstractWidget widget,
                                  int type,
                                  Object data) {
        return false;
    }

    public boolean isActive() {
        return stateActive;
    }

    public boolean canDrag(NaviAddedCard card) {
        return false;
    }

    public void onStateEntered(NaviAddedCard card) {
        stateActive = true;
        new StringBuilder("onStateEntered : ").append(this);
        dragFinished = false;
    }

    /**
     * The remembered target gets onDragExit with null, because no drag object is available here.
     */
    public void onStateExited(NaviAddedCard card) {
        stateActive = false;
        new StringBuilder("onStateExited : ").append(this);
        if (card != null && card.getNaviAddedAdapter() != null) {
            card.getNaviAddedAdapter().setDragWidget(null);
        }
        if (currentDropTarget != null) {
            currentDropTarget.onDragExit(null);
            currentDropTarget = null;
        }
    }

}
