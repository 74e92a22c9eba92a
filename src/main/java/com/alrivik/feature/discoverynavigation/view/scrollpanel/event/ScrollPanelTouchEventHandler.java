/*
 * Forwards touch events and the fully-visible notification to the current State, starting with
 * HalfVisibleState. States replace themselves through setState, so the handling changes once the
 * panel becomes fully visible.
 */
package com.alrivik.feature.discoverynavigation.view.scrollpanel.event;

import android.view.MotionEvent;

import com.alrivik.feature.discoverynavigation.view.scrollpanel.ScrollPanel;

public class ScrollPanelTouchEventHandler {

    private final ScrollPanel panel;
    private State state;

    public ScrollPanelTouchEventHandler(ScrollPanel scrollPanel) {
        this.panel = scrollPanel;
        setState(new HalfVisibleState(scrollPanel));
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return state.dispatchTouchEvent(this, event);
    }

    public void notifyFullVisible() {
        state.onFullVisible(this);
    }

    /**
     * Called by states, for example when HalfVisibleState hands over to FullVisibleState.
     */
    protected void setState(State state) {
        this.state = state;
    }


}
