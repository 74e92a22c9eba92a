/*
 * Adapts a BaseSearchWebWindow to GestureManager's source interface. The focused web view wrapper
 * is the content view and the address bar is the bottom view, while touch dispatch and layer views
 * are passed through to the window. Back is always reported as possible. Forward is possible when
 * either the window's history or WebWindowBackForwardDetector can go forward. Dragging is allowed
 * at any point, starting from y 0.
 */
package com.alrivik.feature.searchweb.window.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.webwindow.GestureManager;
import com.alrivik.feature.webwindow.WebWindowBackForwardDetector;

public class GestureSourceDelegate implements GestureManager.ISourceDelegate {

    private final BaseSearchWebWindow window;
    public GestureSourceDelegate(BaseSearchWebWindow window) {
        this.window = window;
    }

    @Override
    public View getContentView() {
        return window.getFocusWebViewWrapper();
    }

    @Override
    public View getBottomView() {
        return window.getAddressBar();
    }

    @Override
    public boolean isContentViewIgnoreTouchEvent() {
        // Both this check and the zoom-out check read whichever wrapper has focus at call time, so
        // they follow focus changes between calls.
        return window.getFocusWebViewWrapper().ignoreTouchEvent();
    }

    @Override
    public boolean canContentViewZoomOut() {
        return window.getFocusWebViewWrapper().canZoomOut();
    }

    @Override
    public boolean canGoForward() {
        return window.canGoForward() || WebWindowBackForwardDetector.getInstance().canGoForward();
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void superDispatchTouchEvent(MotionEvent ev) {
        window.superDispatchTouchEvent(ev);
    }

    @Override
    public void addLayerView(View view) {
        window.addLayerView(view);
    }

    @Override
    public boolean canDrag(float x, float y) {
        return true;
    }

    @Override
    public int getCanDragStartY() {
        return 0;
    }

}
