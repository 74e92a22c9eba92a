/*
 * AirShipContentWindow is a rounded panel that hosts one IWindowContainer. setWindow stores the
 * container, registers windowEvent on it and adds the container's AbsWindow as a child above
 * mBgView. Lifecycle calls go to the container only once one is set, so before setWindow they do
 * nothing. When the container raises popWindow, windowEvent passes it to the presenter given
 * through setPresenter.
 */
package com.alrivik.feature.airship.widget.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.airship.util.AirShipUtils;
import com.alrivik.feature.airship.widget.ContentContract;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.rounded.RoundedFrameLayout;

public class AirShipContentWindow extends RoundedFrameLayout implements WindowContract.View {

    /**
     * Background layer added in the constructor, so it sits beneath the window view added later by
     * setWindow. It has no drawable until onThemeChanged runs.
     */
    RelativeLayout mBgView;
    IWindowContainer mWindow;

    private WindowContract.Presenter mPresenter;

    /**
     * Set on the container in setWindow. If no presenter has been set yet, a pop request is
     * dropped.
     */
    IWindowContainer.IWindowContainerEvent windowEvent = exit -> {
        if(mPresenter != null){
            mPresenter.popWindow(exit);
        }
    };


    public AirShipContentWindow(Context context) {
        super(context);
        setRadius(AirShipUtils.RADIUS_SIZE,AirShipUtils.RADIUS_SIZE,0,0);
        initView(context);
    }

    private void initView(Context context){
        mBgView = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mBgView,params);
    }

    @Override
    public int getID() {
        if(mWindow != null){
            return mWindow.getID();
        }
        // With no container attached the ID is this view's hashCode, so the value returned can
        // change after setWindow.
        return hashCode();
    }

    @Override
    public ContentContract.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public AbsWindow getAbsWindow() {
        if(mWindow != null){
            return mWindow.getAbsWindow();
        }
        // Null until setWindow has stored a container.
        return null;
    }

    @Override
    public IWindowContainer getWindowContainer() {
        return mWindow;
    }

    @Override
    public void onCreate() {
        if(mWindow != null){
            mWindow.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        if(mWindow != null){
            mWindow.onDestroy();
        }
    }

    @Override
    public void onPause() {
        if(mWindow != null){
            mWindow.onPause();
        }
    }

    @Override
    public void onResume() {
        if(mWindow != null){
            mWindow.onResume();
        }
    }

    @Override
    public void onStart() {
        if(mWindow != null){
            mWindow.onStart();
            // The container may report no AbsWindow, so the state change is sent only when one
            // exists.
            if (mWindow.getAbsWindow() != null){
                // After the container has started, STATE_PUSH_START is sent to its window.
                mWindow.getAbsWindow().onWindowStateChange(AbsWindow.STATE_PUSH_START);
            }
        }
    }

    @Override
    public void onStop() {
        if(mWindow != null){
            mWindow.onStop();
        }
    }

    @Override
    public void onThemeChanged() {
        // Uses the same radius constant, in the same argument order, as the constructor's
        // setRadius call. The colour is looked up by resource name.
        int radius = AirShipUtils.RADIUS_SIZE;
        mBgView.setBackground(ResHelper.getRoundRectShapeDrawable(radius,radius,
                0,0, ResHelper.getColor("default_panel_white")));
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // Throws ClassCastException if the presenter does not implement WindowContract.Presenter.
        mPresenter = (WindowContract.Presenter) presenter;
    }

    public void setWindow(IWindowContainer window){
        // A null container is ignored and any previous container stays in place.
        if(window == null){
            return;
        }
        mWindow = window;
        mWindow.setWindowContainerEvent(windowEvent);
        addView(mWindow.getAbsWindow());
    }

    @Override
    public void onWindowStateChange(byte type) {

    }

    @Override
    public View getView() {
        return this;
    }
}
