/*
 * Opens a search page on the path without SGI. handleOpenWindow reuses the window registered in
 * PreRenderSearchWindowHelper while it is alive, and otherwise builds a fresh SearchWebWindow
 * through createWindow. Either way the window then gets, in order, its search source, stat and
 * trace recording, presenter JS injection and search start, the complete URL and trace info,
 * insertion, a URL load, and finally the force-loading flag from the bundle.
 */
package com.alrivik.feature.searchweb.message;

import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.incognito.IncognitoModeModel;
import com.alrivik.feature.searchweb.helper.PreRenderSearchWindowHelper;
import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.BaseWebWindowPresenter;
import com.alrivik.feature.searchweb.window.Contract;
import com.alrivik.feature.searchweb.window.SearchWebWindow;
import com.alrivik.feature.searchweb.window.SearchWebWindowPresenter;
import com.alrivik.feature.searchweb.window.sgi.stat.StatHelper;

import java.lang.ref.WeakReference;

public class OldOpenSearchWebWindowMsgHandler extends OpenSgiWebWindowMsgHandler{

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(656244017);
    }

    @Override
    protected void handleOpenWindow(SearchDataInfo searchDataInfo, Bundle data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, searchDataInfo, data});
            return;
        }
        BaseSearchWebWindow window = null;
        boolean isPreReturnToTopStyle = false;
        WeakReference<BaseSearchWebWindow> windowRef= PreRenderSearchWindowHelper.sPreRenderSearchWindowRef;
        // A reused window gets the stack count for the current mode and the new biz args, and then
        // the shared slot is emptied so it cannot be reused again.
        if (windowRef != null && windowRef.get() != null) {
            window = windowRef.get();
            // In incognito mode the count comes from windowManager; otherwise it comes from
            // windowStackManager.
            int windowCount = IncognitoModeModel.getInstance().isIncognito()? windowManager.getIncognitoWindowStackCount():windowStackManager.getCommonWindowStackCount();
            window.updateWindowStackCount(windowCount);
            Contract.Presenter presenter = window.getPresenter();
            if (presenter instanceof BaseWebWindowPresenter) {
                ((BaseWebWindowPresenter)presenter).setBizArgs(searchDataInfo.getBizArgs());
            }
            windowRef.clear();
            PreRenderSearchWindowHelper.sPreRenderSearchWindowRef = null;
            // The flag is true only for a reused window and is passed to startSearch below.
            isPreReturnToTopStyle = true;
        } else {
            window = createWindow(searchDataInfo);
        }
        window.setSearchSource(searchDataInfo.getSearchSource());
        String searchUrl = searchDataInfo.getUrl();
        // This path reports the stat code "10006", where the commit handler reports "10000".
        StatHelper.StatParams statParams = new StatHelper.StatParams(searchUrl, "10006", false, false, false, true, false);
        recordStatAndTrace(window, searchDataInfo, false, statParams);
        Contract.Presenter presenter = window.getPresenter();
        // With a null presenter, both JS injection and the search start are skipped, but the load
        // still happens.
        if (presenter != null) {
            presenter.injectT0JS(window, searchDataInfo, searchUrl, "");
            presenter.startSearch(searchDataInfo.getSearchText(), isPreReturnToTopStyle);
        }
        window.setCompleteUrl(searchUrl);
        window.putTChainInfo("url", searchUrl);
        // The window is inserted before loadUrl runs.
        insertWindow(window, searchDataInfo);
        window.loadUrl(searchUrl, searchDataInfo.getLoadFromWhere(), searchDataInfo.isForceOpenNewWindow(), searchDataInfo.getSearchText(), true);
        // Bundle.getBoolean returns false for a missing key, so force loading stays off unless the
        // caller set it.
        boolean isForceEnableLoading = data.getBoolean("isForceEnableLoading");
        window.setIsForceEnableLoading(isForceEnableLoading);
    }

    /**
     * Links the presenter and window both ways, as the presenter's view and the window's
     * callbacks, then sets the stack count for the current mode and the biz args; being protected,
     * it can be overridden.
     */
    protected SearchWebWindow createWindow(SearchDataInfo searchDataInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SearchWebWindow) surgeon.surgeon$dispatch("2", new Object[]{this, searchDataInfo});
        }
        BaseWebWindowPresenter webWindowPresenter = new SearchWebWindowPresenter(windowManager);
        SearchWebWindow searchWebWindow = new SearchWebWindow(context, webWindowPresenter, searchDataInfo.getLoadFromWhere());
        webWindowPresenter.setView(searchWebWindow);
        searchWebWindow.setWindowCallBacks(webWindowPresenter);
        int windowCount = IncognitoModeModel.getInstance().isIncognito()? windowManager.getIncognitoWindowStackCount():windowStackManager.getCommonWindowStackCount();
        searchWebWindow.updateWindowStackCount(windowCount);
        webWindowPresenter.setBizArgs(searchDataInfo.getBizArgs());
        return searchWebWindow;
    }

}
