/*
 * Opens a fake home page window when MSG_OPEN_FAKE_HOMEPAGE_WINDOW arrives, and passes theme
 * changes on to every such window. onMessage reads optional displayWithSpace and spm values from a
 * Map in msg.obj. openFakeHomePageWindow then builds the window through createFakeHomePageWindow
 * and inserts it into the current window stack. onNotification reacts to N_THEME_CHANGE by walking
 * every window stack. Each method first checks the static surgeon flag, and when InstrumentAPI
 * supports that method's index, it passes its arguments to surgeon$dispatch instead of running its
 * body.
 */
package com.alrivik.feature.airship.business.homepage;

import android.os.Message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.util.IHandler;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowManagerImpl;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.NotificationDef;

import java.util.Map;

/**
 * Description: 为假首页页面创建一个 controller
 */
public class FakeHomePageController extends AbstractController {
    /**
     * Shared by every method of the class; together with a per-method index string, it decides
     * through InstrumentAPI.support whether a call is dispatched instead of run.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(2066616966);
    }

    private Contract.View createFakeHomePageWindow(int displayWithSpace, String spm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Contract.View) surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(displayWithSpace), spm});
        }
        FakeHomePageWindow fakeHomePageWindow = new FakeHomePageWindow(getContext(), displayWithSpace, spm);
        FakeHomePagePresenter fakeHomePagePresenter = new FakeHomePagePresenter(getContext(), fakeHomePageWindow, getWindowManager());
        // The presenter is created with the window, then attached before initHomePage, because
        // initHomePage asks mPresenter for the home page and toolbar and would fail without it.
        fakeHomePageWindow.setPresenter(fakeHomePagePresenter);
        fakeHomePageWindow.initHomePage();
        return fakeHomePageWindow;
    }

    private void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Only FakeHomePageWindow instances are updated; the handler returns false for every
        // window it is given.
        IHandler handler = window -> {
            if (window instanceof FakeHomePageWindow) {
                ((FakeHomePageWindow) window).onThemeChanged();
            }
            return false;
        };
        // Stacks are visited by index from 0 to count minus one, so windows in stacks other than
        // the current one also receive the theme change.
        int wc = getEnv().getWindowStackManager().getWindowStackCount();
        for (int i = 0; i < wc; i++) {
            getEnv().getWindowManager().traverseWindowStack(i, handler);
        }
    }

    private void openFakeHomePageWindow(int displayWithSpace, String spm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(displayWithSpace), spm});
            return;
        }
        Contract.View fakeHomePageWindow = createFakeHomePageWindow(displayWithSpace, spm);
        int index = getWindowManager().getCurrentWindowStackIndex();
        // The cast assumes the window manager is a WindowManagerImpl, which exposes the stack and
        // its window count.
        int size = ((WindowManagerImpl) getWindowManager()).getWindowStack(index).getWindowCount();
        // The insert position is the window count minus one: with 3 windows in the current stack,
        // the fake page goes to position 2. A stack with 0 or 1 windows gives 0, and then no
        // insert takes place.
        if (size == 0) {
            size = 0;
        } else {
            size--;
        }
        if (size != 0) {
            getWindowManager().insertWindowAt(index, size, (AbsWindow) fakeHomePageWindow, false);
        }
    }

    @Override
    public void onMessage(int msgId, Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(msgId), msg});
            return;
        }
        if (msgId == MessageDef.MSG_OPEN_FAKE_HOMEPAGE_WINDOW) {
            // Defaults used when msg.obj is not a Map or when a key is absent.
            int displayWithSpace = 0;
            String spm = "";
            Object object = msg.obj;
            if (!(object == null || !(object instanceof Map) || ((Map) object) == null)) {
                Map<String, Object> params = (Map) object;
                if (params.containsKey("displayWithSpace")) {
                    // The value is cast straight to Integer and unboxed, so the sender must store
                    // an Integer under this key.
                    displayWithSpace = ((Integer) params.get("displayWithSpace")).intValue();
                }
                if (params.containsKey("spm")) {
                    // Any object is accepted for spm and is converted with toString.
                    spm = params.get("spm").toString();
                }
            }
            openFakeHomePageWindow(displayWithSpace, spm);
        }
    }

    @Override
    public void onNotification(int notificationId, Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(notificationId), msg});
        } else if (notificationId == NotificationDef.N_THEME_CHANGE) {
            onThemeChanged();
        }
    }
}
