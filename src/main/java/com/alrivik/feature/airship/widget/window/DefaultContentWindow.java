/*
 * DefaultContentWindow is an IWindowContainer that is itself its AbsWindow, because getAbsWindow
 * returns this, so AirShipContentWindow.setWindow adds this object directly as a child. Every
 * lifecycle method and onActivityResult is empty. The only state is the container event stored by
 * setWindowContainerEvent, which nothing in this class fires.
 */
package com.alrivik.feature.airship.widget.window;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.ui.edittext.ContextMenuItem;

public class DefaultContentWindow extends AbsWindow implements IWindowContainer {

    private IWindowContainerEvent mWindowContainerEvent;

    public DefaultContentWindow(Context context) {
        super(context);
        initWindowCallBack();
    }

    /**
     * Installs callbacks that ignore every event. The key handler returns false, and the
     * behind-view lookup returns null.
     */
    private void initWindowCallBack(){
        setWindowCallBacks(new WindowCallBacks() {
            @Override
            public void onWindowExitEvent(boolean b) {

            }

            @Override
            public void onWindowStateChange(AbsWindow w, byte type) {

            }

            @Override
            public boolean onWindowKeyEvent(AbsWindow w, int keycode, KeyEvent event) {
                return false;
            }

            @Override
            public View onGetViewBehind(View floatLayerView) {
                return null;
            }

            @Override
            public void onContextMenuShow() {

            }

            @Override
            public void onContextMenuHide() {

            }

            @Override
            public void onContextMenuItemClick(ContextMenuItem item, Object data) {

            }
        });
    }


    @Override
    public IWindowContainerEvent getWindowContainerEvent() {
        // Null until a host such as AirShipContentWindow.setWindow registers its event.
        return mWindowContainerEvent;
    }

    @Override
    public void setWindowContainerEvent(IWindowContainerEvent event) {
        mWindowContainerEvent = event;
    }

    @Override
    public AbsWindow getAbsWindow() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
