// Stand-in for the in-app debug tool kit SDK (com.uc.utest.pikachukit), a developer's panel of
// tools that no registry here serves: it keeps the init parameters and the installed kits (each
// told of the application), and shows its tool panel (a view that draws nothing) on show().
package com.uc.utest.pikachukit;

import android.app.Application;

import com.uc.utest.pikachukit.kit.IKit;
import com.uc.utest.pikachukit.ui.base.AbsKitView;
import com.uc.utest.pikachukit.ui.base.KitViewManager;
import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PikachuKit {
    private static final Map<String, String> sInitParams = new HashMap<>();
    private static final List<IKit> sKits = new ArrayList<>();
    private static boolean sInstalled;

    public static void setInitParamms(String key, String value) {
        sInitParams.put(key, value);
    }

    public static String getInitParam(String key) {
        return sInitParams.get(key);
    }

    public static Application getApplication() {
        return (Application) ContextManager.getApplicationContext();
    }

    public static synchronized void install(Application application, List<IKit> kits) {
        sKits.clear();
        if (kits != null) {
            sKits.addAll(kits);
            for (IKit kit : kits) {
                kit.onAppInit(application);
            }
        }
        sInstalled = true;
    }

    public static synchronized boolean isInstalled() {
        return sInstalled;
    }

    public static synchronized List<IKit> getKits() {
        return new ArrayList<>(sKits);
    }

    /** Shows the tool panel; before install there is none to show. */
    public static void show() {
        if (isInstalled()) {
            KitViewManager.getInstance().attachToolPanel(getApplication());
        }
    }

    public static AbsKitView getToolPanelKitView() {
        return KitViewManager.getInstance().getToolPanel();
    }
}
