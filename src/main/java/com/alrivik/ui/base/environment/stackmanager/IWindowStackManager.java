package com.alrivik.ui.base.environment.stackmanager;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

/** The window stacks side by side on the activity (one shown at a time, like tabs). */
public interface IWindowStackManager {

    interface Listener {
        void onAddWindowStack(int index, AbsWindow rootWindow);

        void onRemoveWindowStack(int index, AbsWindow rootWindow);

        void onSwitchWindowStack(int index, AbsWindow topWindow);
    }

    void registerListener(Listener listener);

    void unRegisterListener(Listener listener);

    int getWindowStackCount();

    int getCurrentWindowStackIndex();

    /** The stacks that hold ordinary windows (all of them here). */
    int getCommonWindowStackCount();

    /** The traceless (incognito) stacks. */
    int getTracelessWindowStackCount();

    void setWindowStackMode(int index, boolean traceless);
}
