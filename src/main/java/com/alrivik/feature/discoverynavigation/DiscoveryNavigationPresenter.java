/*
 * Keeps the discovery navigation panel as a single layer on the window manager. show adds it and
 * dismiss takes it off, and mShowing guards both so repeated calls do nothing. A drag out of the
 * panel ends in dismiss through the view's scroll-out listener. openSite sends the address as a
 * LOAD_URL message and then takes the panel off, while setData hands the tabs straight to the
 * view.
 */
package com.alrivik.feature.discoverynavigation;

import com.alrivik.feature.discoverynavigation.view.DiscoveryNavigationPanelView;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.model.keepproguard.discnavi.DiscoveryNavigationData;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.business.stat.StatAgent;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * Shows the discovery navigation panel over the browser's windows with its tabs, opens a site
 * tapped on it in a web window, and takes the panel off when it is dragged out or a site opens.
 */
public class DiscoveryNavigationPresenter {
    private final AbsWindowManager mWindowManager;
    private final DiscoveryNavigationPanelView mView;
    private String mSource;
    private boolean mShowing;

    public DiscoveryNavigationPresenter(AbsWindowManager windowManager, DiscoveryNavigationPanelView view) {
        mWindowManager = windowManager;
        mView = view;
        // The panel's dragged-out end reports here, so the layer and mShowing stay in step however
        // the panel closes.
        mView.setOnScrollOutListener(this::dismiss);
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setData(DiscoveryNavigationData data) {
        mView.setTabs(data != null ? data.array : null);
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        if (mShowing) {
            return;
        }
        mShowing = true;
        mWindowManager.addLayer(mView);
        // mSource is whatever setSource left, and null if it was never called.
        StatAgent.onEvent("discovery_navigation", "show", "source", mSource);
    }

    public void dismiss() {
        if (mShowing) {
            mShowing = false;
            mWindowManager.removeLayer(mView);
        }
    }

    public void openSite(String url) {
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        param.loadFrom = UrlLoadParam.LOAD_FROM_NAVI;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        dismiss();
    }
}
