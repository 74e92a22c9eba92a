/*
 * Presenter for the vertical window that, unlike its feed parent, lets the base visited-history
 * and title handling run. After the parent handling, it passes SGI URLs on to the vertical
 * window's real-URL update.
 */
package com.alrivik.feature.searchweb.window.sgivertical;

import com.uc.webview.export.WebView;
import com.alrivik.feature.searchweb.window.Contract;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.searchweb.window.sigfeed.SgiFeedWebWindowPresenter;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

public class SgiVerticalWebWindowPresenter extends SgiFeedWebWindowPresenter {

    public SgiVerticalWebWindowPresenter(AbsWindowManager windowManager) {
        super(windowManager);
        // Clearing the flag makes the parent's history and title handlers continue into their
        // base-class handling instead of returning early.
        skipDefaultHandling = false;
    }

    @Override
    public void handleOnUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        super.handleOnUpdateVisitedHistory(webView, url, isReload);
        if (!SGIHelper.isSgiUrl(url)) {
            return;
        }
        Contract.View view = getView();
        if (view instanceof SgiVerticalWebWindow) {
            ((SgiVerticalWebWindow) view).updatePageRealUrl(url);
        }
    }


}
