/*
 * Holds the MVP contract of the search web window: an abstract View, an interface through which a
 * view exposes its Presenter, and the Presenter itself. The View is an AbsWindow that also takes
 * back/forward, address bar and home handling, and declares the web operations a presenter drives,
 * such as loading a URL, hiding the progress bar, toggling the web menu and destroying. The
 * Presenter, which is also WindowCallBacks, receives page and web view events and owns navigation,
 * loading style, trace ids, recovery info and T0 JS injection.
 */
package com.alrivik.feature.searchweb.window;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebView;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.IWindowAddressBarHandler;
import com.alrivik.ui.base.environment.windowmanager.IWindowBackForwardHandler;
import com.alrivik.ui.base.environment.windowmanager.IWindowHomeHandler;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;

import java.util.Map;

public class Contract {
    static {
        ReportUtil.addClassCallTime(805501290);
    }

    /**
     * Implementations must also provide the back/forward, address bar and home handler methods of
     * the three interfaces it implements.
     */
    public static abstract class View extends com.alrivik.ui.base.environment.windowmanager.AbsWindow
            implements SearchMvpView, IWindowBackForwardHandler, IWindowAddressBarHandler, IWindowHomeHandler {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(567691290);
            ReportUtil.addClassCallTime(86911523);
            ReportUtil.addClassCallTime(955279812);
            ReportUtil.addClassCallTime(2120633056);
            ReportUtil.addClassCallTime(605271419);
        }

        public View(Context context) {
            super(context);
        }

        /**
         * Returns the window itself, because View is already an AbsWindow; a non-null $surgeonFlag
         * supporting id "1" can return a different object.
         */
        public AbsWindow getAbsWindow() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (AbsWindow) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return this;
        }

        public abstract void setDisableWebMenuOnce(boolean disable);

        public abstract void setDisableWebMenu(boolean disable);

        public abstract String getAddressBarUrl();

        public abstract void loadUrl(String url);

        public abstract void hideProgressBar();

        public abstract boolean isDestroyed();

        public abstract void destroy();

        public abstract int getWebViewId();
    }


    /**
     * Lets any MvpView in this contract return the Presenter that drives it.
     */
    public interface SearchMvpView extends MvpView {
        Presenter getPresenter();
    }

    /**
     * Presenter and View refer to each other: setView stores the view that getView later returns,
     * and injectT0JS also takes a View as an explicit argument.
     */
    public interface Presenter extends MvpPresenter, WindowCallBacks {
        void reportSite();

        View getView();

        void setView(View view);

        boolean getProgressBarVisibility();

        void setProgressBarVisibility(boolean progressBarVisibility);

        boolean isInsertWindowFromBehind();

        boolean canSlideToHome();

        AbsWindowManager getWindowManager();

        void closeWindow(boolean animation);

        /**
         * Called before a load, paired with resetLoadingStyleAfterLoad after it.
         */
        void handleLoadingStyleBeforeLoad();

        void resetLoadingStyleAfterLoad();

        void handleGoBack();

        void handleGoForward();

        void handleGoToHome(final boolean fromGesture);

        void handleOpenBackgroundWeb();

        void handleLoadBackgroundWeb(String url);

        void handleOnNewHistoryItem(WebHistoryItem item);

        void handleOnReceivedTitle(WebView view, String title);

        void handleOnWindowDestroy();

        void handleOnUpdateVisitedHistory(WebView view, String url, boolean isReload);

        /**
         * Recovery info is a plain string map that can be read and replaced as a whole.
         */
        Map<String, String> getRecoveryInfo();

        void setRecoveryInfo(Map<String, String> info);

        boolean getIsForceEnableLoading();

        void setIsForceEnableLoading(boolean isForceEnableLoading);

        boolean isPreRenderPage();

        void setIsPreRenderPage(boolean isPreRenderPage);

        Map<String, String> getBizArgs();

        /**
         * Takes the target view, the search data, the page URL and the ss string together, so the
         * injected JS can depend on all of them.
         */
        void injectT0JS(View view, SearchDataInfo dataInfo, String url, String ss);

        void addDisposableT0JS(String types);

        int getToolbarStyle();

        String getSearchText();

        void startSearch(final String text, boolean fromInput);

        /**
         * BaseContentContainer reads this id through its window's presenter and passes it to the
         * web core when the container is built.
         */
        String getTraceId();

        /**
         * The sub trace id has both a setter and a getter, while the main trace id is read-only
         * here.
         */
        void setSubTraceId(String subTraceId);

        String getSubTraceId();

        void reloadPrefetch();

        void uploadRobotInfo();

        void pushWindowNotify();

        void onPageError(String url, int error_code, String description);

        void onFirstLayoutFinished(boolean isStartLoadPage, String url, IUtStatPage statPage);

        void onPageFinished(String url);

        void onPageStarted(String url, Bitmap favicon);

        /**
         * The boolean result tells the web view whether the presenter has taken over the URL.
         */
        boolean onShouldOverrideUrlLoading(WebView view, String url);

        /**
         * eventType selects the event, and detail carries an event-specific object that callers
         * must cast themselves.
         */
        void onWebViewEvent(WebView webView, int eventType, Object detail);

        void onWindowVisibilityChanged(AbsWindow window, int visibility);
    }
}
