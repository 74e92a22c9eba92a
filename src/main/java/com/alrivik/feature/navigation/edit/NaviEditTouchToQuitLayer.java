/*
 * Covers navigation edit mode and turns the back key, and taps outside the navigation area, into
 * Callback calls. makeRoomForNavigationView records the navigation view's bounds. A gesture whose
 * down point lies below that view's top edge, shifted by its current translationY, is declined so
 * it reaches the views underneath. setCallback has to be called before any key or touch event
 * arrives, because both dispatch methods call the callback directly.
 */
package com.alrivik.feature.navigation.edit;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NaviEditTouchToQuitLayer extends FrameLayout {
    // Hotfix hook; when set, calls are redirected through it.
    private static transient ISurgeon $surgeonFlag;
    private Callback mCallback;
    private View mNavigationView;
    /**
     * Snapshot of the navigation view's layout bounds taken by makeRoomForNavigationView; later
     * layout changes are not tracked, only translationY is read on each touch.
     */
    private Rect mNavigationViewRect;

    static {
        ReportUtil.addClassCallTime(860570733);
    }

    public interface Callback {
        void enter(View view);

        void handleBackKey();

        void onClickOtherArea();
    }

    public NaviEditTouchToQuitLayer(Context context) {
        super(context);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public void makeRoomForNavigationView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view});
            return;
        }
        this.mNavigationViewRect = new Rect();
        this.mNavigationViewRect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        this.mNavigationView = view;
    }

    private boolean isTouchOnNavigationArea(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, event});
        }
        // Before makeRoomForNavigationView runs, no touch counts as navigation area, so this layer
        // takes every gesture.
        if (this.mNavigationViewRect == null) {
            return false;
        }
        float offset = 0.0f;
        if (this.mNavigationView != null) {
            offset = this.mNavigationView.getTranslationY();
        }
        // Example: rect top 600 and translationY -100 make any down point with y above 500 count
        // as navigation area. Only the top edge is tested, so x and the bottom edge do not matter.
        int yPosition = (int) event.getY();
        return ((float) yPosition) > offset + ((float) this.mNavigationViewRect.top);
    }

    public void setCallback(Callback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, callback});
            return;
        }
        this.mCallback = callback;
    }

    @Override // android.view.View, android.view.KeyEvent.Callback
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up so nothing else handles it, but the callback fires
        // only once, on up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.mCallback.handleBackKey();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override // android.view.View
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN gives up the whole gesture, letting it reach views
        // underneath. Every other event is consumed and never reaches children. onClickOtherArea
        // fires on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOnNavigationArea(event)) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.mCallback.onClickOtherArea();
        }
        return true;
    }
}
