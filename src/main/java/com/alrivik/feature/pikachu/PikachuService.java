/*
 * Gives the host one shared PikachuService through which key events can reach the Pikachu tool
 * panel. getInstance returns the object held by a nested holder class, which the JVM initialises
 * on its first access. Creation therefore happens once, under the class-initialisation lock, with
 * no explicit synchronisation. handleKeyEvent consumes a back-key release only while the tool
 * panel is showing.
 */
package com.alrivik.feature.pikachu;

import android.view.KeyEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.utest.pikachukit.PikachuKit;
import com.uc.utest.pikachukit.ui.base.AbsKitView;
import com.uc.utest.pikachukit.ui.main.ToolPanelKitView;

import java.lang.reflect.Constructor;

public class PikachuService {
    private static transient ISurgeon $surgeonFlag;
    private static Class serviceClass;
    private static Constructor serviceConstructor;

    static {
        ReportUtil.addClassCallTime(691606835);
        serviceClass = null;
        serviceConstructor = null;
    }

    public static PikachuService getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PikachuService) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Loaded only when getInstance first touches it, so the instance is built on first use rather
     * than when PikachuService loads.
     */
    private static class InstanceHolder {
        private static final PikachuService instance;

        static {
            ReportUtil.addClassCallTime(1857201980);
            instance = new PikachuService();
        }

        static PikachuService getInstance() {
            return instance;
        }
    }

    /**
     * Returns true only if the key is BACK with ACTION_UP, the panel from getToolPanelKitView is
     * non-null, showing and a ToolPanelKitView, and its onBackPressed returns true. The
     * ACTION_DOWN of the same press always gives false, so the host still receives it.
     */
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, keyEvent});
        }
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            AbsKitView toolView = PikachuKit.getToolPanelKitView();
            if (toolView != null && toolView.isShow() && toolView instanceof ToolPanelKitView) {
                return ((ToolPanelKitView) toolView).onBackPressed();
            }
        }
        return false;
    }
}
