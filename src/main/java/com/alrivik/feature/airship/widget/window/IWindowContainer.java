/*
 * Contract for a window host: it reports an ID and an AbsWindow, carries the UILifeCycle calls,
 * and holds one event object that it uses to ask for a pop.
 */
package com.alrivik.feature.airship.widget.window;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.widget.UILifeCycle;

public interface IWindowContainer extends UILifeCycle{

    /**
     * 获取windowID
     */
    int getID();


    AbsWindow getAbsWindow();

    IWindowContainerEvent getWindowContainerEvent();

    void setWindowContainerEvent(IWindowContainerEvent windowContainerEvent);

    interface IWindowContainerEvent{
        void popWindow(boolean exit);
    }
}
