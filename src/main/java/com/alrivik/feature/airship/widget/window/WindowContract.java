/*
 * Extends the ContentContract view-presenter pair for window content. The view exposes its
 * container, its AbsWindow and its ID, and the presenter handles pop requests.
 */
package com.alrivik.feature.airship.widget.window;

import com.alrivik.feature.airship.widget.ContentContract;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

public class WindowContract extends ContentContract {

    public interface Presenter extends ContentContract.Presenter{

        /**
         * 弹出window
         */
        void popWindow(boolean exit);
    }

    public interface View extends ContentContract.View{

        IWindowContainer getWindowContainer();

        AbsWindow getAbsWindow();

        int getID();

    }
}
