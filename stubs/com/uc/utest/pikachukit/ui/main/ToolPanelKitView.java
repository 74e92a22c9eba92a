// Stand-in for the debug tool kit SDK's tool panel (com.uc.utest.pikachukit): back closes it.
package com.uc.utest.pikachukit.ui.main;

import com.uc.utest.pikachukit.ui.base.AbsKitView;
import com.uc.utest.pikachukit.ui.base.KitViewManager;

public class ToolPanelKitView extends AbsKitView {
    /** True when the panel was open and is now closed. */
    public boolean onBackPressed() {
        if (!isShow()) {
            return false;
        }
        KitViewManager.getInstance().detachToolPanel();
        return true;
    }
}
