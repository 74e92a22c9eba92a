package com.alrivik.feature.navigation.view.state;

import android.view.MotionEvent;

import com.alrivik.feature.navigation.view.DragObject;
import com.alrivik.feature.navigation.view.DropTarget;
import com.alrivik.feature.navigation.view.LauncherView;

/**
 * A widget is being dragged: its mirror follows the finger, the drop target under it is told of
 * the drag entering, moving over and leaving it, and the release drops the widget there (or puts
 * it back). The launcher then returns to the edit mode.
 */
public class StateDrag extends State {

    private static final StateDrag INSTANCE = new StateDrag();

    private boolean mActive;
    private boolean mFirstEvent;
    private int mOffsetX;
    private int mOffsetY;
    private DropTarget mCurrentDropTarget;

    public static StateDrag getInstance() {
        return INSTANCE;
    }

    /** Whether a drag is under way: only then does a drop target take a drop. */
    public boolean isActive() {
        return mActive;
    }

    @Override
    public void onEnter(LauncherView launcherView) {
        mActive = true;
        mFirstEvent = true;
        mCurrentDropTarget = null;
        launcherView.enterDragState();
    }

    @Override
    public void onExit(LauncherView launcherView) {
        mActive = false;
        if (mCurrentDropTarget != null) {
            mCurrentDropTarget.onDragExit(null);
            mCurrentDropTarget = null;
        }
    }

    @Override
    public boolean handleBackKey(LauncherView launcherView) {
        launcherView.dropObjectToOriginalPosition();
        launcherView.setCurrentState(StateSort.getInstance());
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(LauncherView launcherView, MotionEvent event) {
        DragObject dragObject = launcherView.getDragObject();
        if (event.getPointerCount() > 1 || dragObject == null) {
            // A second finger, or nothing picked up: the drag ends where it started.
            launcherView.dropObjectToOriginalPosition();
            launcherView.setCurrentState(StateSort.getInstance());
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (mFirstEvent) {
            // The drag began at the widget's centre: keep the finger's offset from it.
            mFirstEvent = false;
            mOffsetX = dragObject.touchDownPoint.x - x;
            mOffsetY = dragObject.touchDownPoint.y - y;
        }
        x += mOffsetX;
        y += mOffsetY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragObject.onTouchMove(x, y);
                DropTarget target = launcherView.findDropTarget(dragObject);
                if (target != null) {
                    if (target != mCurrentDropTarget) {
                        if (mCurrentDropTarget != null) {
                            mCurrentDropTarget.onDragExit(dragObject);
                        }
                        target.onDragEnter(dragObject);
                        mCurrentDropTarget = target;
                    }
                    target.onDragOver(dragObject);
                } else if (mCurrentDropTarget != null) {
                    mCurrentDropTarget.onDragExit(dragObject);
                    mCurrentDropTarget = null;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drop(launcherView, dragObject, x, y, event.getAction());
                break;
            default:
                break;
        }
        return true;
    }

    private void drop(LauncherView launcherView, DragObject dragObject, int x, int y, int action) {
        dragObject.onTouchMove(x, y);
        DropTarget target = launcherView.findDropTarget(dragObject);
        if (action == MotionEvent.ACTION_UP && target != null && target.acceptDrop(dragObject)) {
            target.onDrop(dragObject, () -> launcherView.setCurrentState(StateSort.getInstance()));
            target.onDragExit(dragObject);
            mCurrentDropTarget = null;
            return;
        }
        launcherView.dropObjectToOriginalPosition();
        launcherView.setCurrentState(StateSort.getInstance());
    }
}
