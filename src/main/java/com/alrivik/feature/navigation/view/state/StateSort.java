package com.alrivik.feature.navigation.view.state;

import android.view.MotionEvent;

import com.alrivik.feature.navigation.view.AbstractWidget;
import com.alrivik.feature.navigation.view.LauncherView;
import com.alrivik.feature.navigation.view.PlusWidget;
import com.alrivik.feature.navigation.view.WidgetInfo;

/**
 * The launcher's edit mode: widgets show their delete buttons, a click selects a widget (the plus
 * adds one), a long click picks a widget up for dragging, and back or a tap on empty space returns
 * to the normal mode.
 */
public class StateSort extends State {

    private static final StateSort INSTANCE = new StateSort();

    private boolean mDownOnEmpty;

    public static StateSort getInstance() {
        return INSTANCE;
    }

    @Override
    public void onEnter(LauncherView launcherView) {
        mDownOnEmpty = false;
        launcherView.enterDragState();
    }

    @Override
    public boolean dispatchTouchEvent(LauncherView launcherView, MotionEvent event) {
        // No new gesture starts while the grid animates (a delete or a drop still moving).
        if (event.getAction() == MotionEvent.ACTION_DOWN && launcherView.isRunningAnimation()) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownOnEmpty = launcherView.isHitEmpty(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (mDownOnEmpty && launcherView.isHitEmpty(x, y)) {
                    mDownOnEmpty = false;
                    launcherView.switchToNormalMode();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownOnEmpty = false;
                break;
            default:
                break;
        }
        return launcherView.superDispatchTouchEvent(event);
    }

    @Override
    public boolean handleBackKey(LauncherView launcherView) {
        launcherView.switchToNormalMode();
        return true;
    }

    @Override
    public void onWidgetEvent(LauncherView launcherView, AbstractWidget widget, int event, Object data) {
        WidgetInfo info = widget != null ? widget.getWidgetInfo() : null;
        if (info == null) {
            return;
        }
        switch (event) {
            case 1:
                launcherView.startDeleteAnimation(widget);
                break;
            case 3:
                if (widget instanceof PlusWidget) {
                    launcherView.onClickPlusWidget(info, (PlusWidget) widget, widget.getPosition());
                } else {
                    launcherView.onWidgetSelected(widget);
                }
                break;
            case 4:
                if (!(widget instanceof PlusWidget)) {
                    launcherView.switchToDragMode(widget);
                }
                break;
            default:
                break;
        }
    }
}
