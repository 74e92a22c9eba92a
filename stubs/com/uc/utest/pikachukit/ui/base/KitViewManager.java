// Stand-in for the debug tool kit SDK's view manager (com.uc.utest.pikachukit): holds the one tool
// panel, attached on show and detached when a tool opens or back is pressed.
package com.uc.utest.pikachukit.ui.base;

import android.content.Context;

import com.uc.utest.pikachukit.ui.main.ToolPanelKitView;

public class KitViewManager {
    private static final KitViewManager INSTANCE = new KitViewManager();
    private AbsKitView mToolPanel;

    public static KitViewManager getInstance() {
        return INSTANCE;
    }

    public synchronized void attachToolPanel(Context context) {
        if (mToolPanel == null) {
            mToolPanel = new ToolPanelKitView();
        }
        mToolPanel.setShow(true);
    }

    public synchronized void detachToolPanel() {
        if (mToolPanel != null) {
            mToolPanel.setShow(false);
        }
    }

    public synchronized AbsKitView getToolPanel() {
        return mToolPanel;
    }
}
