/*
 * Adapts an airship window and its web content view to the video player's web container contract.
 * Most calls go straight to the window. getWebView pulls the WebViewWrapper out of the container's
 * content view, and reload uses that wrapper either to reload in place or, for a preload URL when
 * a remote switch allows it, to step back and load a reload URL. The constructor builds a
 * full-screen handler and an info provider once, and the getters hand them out. Each method first
 * checks the static surgeon flag for its own key and, when the key is supported, returns the
 * dispatched result instead.
 */
package com.alrivik.feature.airship.container.video;

import android.content.pm.ActivityInfo;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.airship.AirShipWindow;
import com.alrivik.feature.airship.Contract;
import com.alrivik.feature.airship.container.IAirShipContainer;
import com.alrivik.feature.airship.widget.webview.WebViewContract;
import com.alrivik.feature.searchpage.data.searchengine.SearchEngineManagerKt;
import com.alrivik.feature.video.web.IVideoContainer;
import com.alrivik.feature.video.web.IWebVideoContainer;
import com.alrivik.feature.video.web.VideoContainerTouchListener;
import com.alrivik.feature.video.web.WebMediaPlayer;
import com.alrivik.feature.webturbo.search.SearchTurboUtil;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.injection.BingAcademicHeaderBlocker;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WebVideoContainer implements IWebVideoContainer {
    /**
     * Keys are only unique within one class. The nested classes have their own flags, so key "1"
     * there names a different method than key "1" here.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Receives the delegated full-screen, touch, event and key calls.
     */
    Contract.AirShipWindowView window;
    /**
     * Only getWebView reads this, as the source of the content view that holds the web view.
     */
    IAirShipContainer container;
    /**
     * The constructor passes this same instance into the info provider, so the player sees one
     * shared handler through both getters.
     */
    private WebVideoContainerMediaPlayerFullScreenHandler fullScreenHandler;
    private WebWindowContainerMediaPlayerInfoProvider mediaPlayerInfoProvider;

    static {
        ReportUtil.addClassCallTime(1309094013);
        ReportUtil.addClassCallTime(388289909);
    }

    WebVideoContainer(Contract.AirShipWindowView window, IAirShipContainer container) {
        this.window = window;
        this.container = container;
        // The handler must exist before the provider on the next line, because the provider's
        // super constructor takes it. window.getID() is read once here, so the provider keeps
        // reporting the id the window had at construction.
        fullScreenHandler = new WebVideoContainerMediaPlayerFullScreenHandler(window);
        mediaPlayerInfoProvider = new WebWindowContainerMediaPlayerInfoProvider(fullScreenHandler, window.getID());
    }

    @Override
    public void enterVideoContainerFullScreen(boolean enterFullScreen, int orientation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, enterFullScreen, orientation});
            return;
        }
        // The orientation is passed on unchanged. The inner handler is what maps a landscape flag
        // to a sensor orientation constant.
        window.enterVideoContainerFullScreen(enterFullScreen, orientation);
    }

    @Override
    public VideoContainerTouchListener getVideoContainerTouchListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (VideoContainerTouchListener) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return window.getVideoContainerTouchListener();
    }

    @Override
    public IVideoContainer.ContainerType getVideoContainerType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (IVideoContainer.ContainerType) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // This fixed WEB value separates it from WindowVideoContainer, which reports NATIVE.
        return IVideoContainer.ContainerType.WEB;
    }

    @Override
    public IVideoContainer.IVideoEvent getVideoEvent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (IVideoContainer.IVideoEvent) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return window.getVideoEvent();
    }

    @Override
    public IVideoContainer.IVideoFullScreenKeyEvent getVideoFullScreenKeyEvent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (IVideoContainer.IVideoFullScreenKeyEvent) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return window.getVideoFullScreenKeyEvent();
    }

    @Override
    public WebMediaPlayer.MediaPlayerFullScreenHandler getWebMediaPlayerFullScreenHandler() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (WebMediaPlayer.MediaPlayerFullScreenHandler) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Normally returns the instance built in the constructor. The fallback creates a new
        // handler on every call and does not store it.
        if (this.fullScreenHandler != null) {
            return this.fullScreenHandler;
        }
        return new WebVideoContainerMediaPlayerFullScreenHandler(window);
    }

    @Override
    public WebMediaPlayer.AbstractMediaPlayerInfoProvider getWebMediaPlayerInfoProvider(WebMediaPlayer.MediaPlayerFullScreenHandler handler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (WebMediaPlayer.AbstractMediaPlayerInfoProvider) surgeon.surgeon$dispatch("4",
                    new Object[]{this, handler});
        }
        // Returns the cached provider, which was built around the field handler rather than the
        // handler passed in.
        if (this.mediaPlayerInfoProvider != null) {
            return mediaPlayerInfoProvider;
        }
        return new WebWindowContainerMediaPlayerInfoProvider(fullScreenHandler, window.getID());
    }

    @Override
    public WebViewWrapper getWebView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (WebViewWrapper) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Casts the container's content view to WebViewContract.View. A content view of any other
        // type makes this throw ClassCastException.
        return ((WebViewContract.View) container.getContentView().getView()).getWebView();
    }

    @Override
    public boolean isCanInitVideoTouchListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return window.isCanInitVideoTouchListener();
    }

    @Override
    public void reload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        WebViewWrapper webViewWrapper = getWebView();
        if (null != webViewWrapper) {
            // If BingAcademicHeaderBlocker reports the current URL as one to skip, reload does
            // nothing at all, not even the performance report.
            if (null != webViewWrapper.getUrl()
                    && BingAcademicHeaderBlocker.shouldSkipReload(webViewWrapper.getUrl())) {
                return;
            }
            boolean needReload = false;
            // The special path needs the switch on and history to go back into, because it leaves
            // the preload entry before loading its replacement.
            if (isPreloadReloadFixEnabled() && webViewWrapper.canGoBack()) {
                String url = webViewWrapper.getUrl();
                if (SearchTurboUtil.isPreloadUrl(url)) {
                    // If goBack or loadUrl throws, needReload stays false and the plain reload
                    // below still runs. needReload is set only after both calls return, and it
                    // then suppresses the plain reload.
                    try {
                        webViewWrapper.goBack();
                        webViewWrapper.loadUrl(SearchTurboUtil.getReloadUrl(url));
                        needReload = true;
                        StatAgent.onEvent("search_perf","fixreload");
                    } catch (Exception e) {
                    }
                }
            }
            // The plain reload and its report run only when the preload path did not already load
            // a page.
            if (!needReload) {
                webViewWrapper.reload();
                reportReloadPerf(webViewWrapper);
            }
        }
    }

    @Override
    public IVideoContainer getVideoContainer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (IVideoContainer) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // This object is itself the container the player should use.
        return this;
    }

    private boolean isPreloadReloadFixEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Reads a remote int parameter that defaults to 1. The fix is therefore on when the
        // parameter is absent and off for any other value, such as 0 or 2.
        return CDParamsService.getInstance().getIntParam("fix_preload_page_reloading", 1) == 1;
    }

    private void reportReloadPerf(WebViewWrapper webViewWrapper) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, webViewWrapper});
            return;
        }
        // Only search engine URLs that contain "predict=1" are reported, with the full URL as the
        // only parameter. Any other URL, or a null one, is ignored.
        if (null != webViewWrapper) {
            String url = webViewWrapper.getUrl();
            if (null != url && SearchEngineManagerKt.isSearchEngineUrl(url)
                    && url.contains("predict=1")) {
                HashMap<String, String> param = new HashMap<>();
                param.put("url", url);
                StatAgent.onEventWithParams("search_perf","reloadpage",
                        param);
            }
        }
    }

    /**
     * Holds its target weakly, so the handler does not keep the window alive. Once the target is
     * collected, every call is silently dropped.
     */
    public class WebVideoContainerMediaPlayerFullScreenHandler implements WebMediaPlayer.MediaPlayerFullScreenHandler {
        private static transient ISurgeon $surgeonFlag;
        WeakReference<IVideoContainer> containerRef;

        static {
            ReportUtil.addClassCallTime(711502952);
            ReportUtil.addClassCallTime(1258416997);
        }

        /**
         * The window passed in from WebVideoContainer's constructor becomes the weakly held
         * target.
         */
        WebVideoContainerMediaPlayerFullScreenHandler(IVideoContainer containerRef) {
            this.containerRef = new WeakReference<>(containerRef);
        }

        @Override
        public void handleVideoFullScreen(boolean fullscreen, boolean landscape) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, fullscreen, landscape});
                return;
            }
            IVideoContainer container = containerRef.get();
            if (null != container) {
                // Maps the landscape flag to a sensor-driven orientation. For example, true gives
                // SCREEN_ORIENTATION_SENSOR_LANDSCAPE and false gives
                // SCREEN_ORIENTATION_SENSOR_PORTRAIT.
                container.enterVideoContainerFullScreen(fullscreen, landscape
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                // Only when leaving full screen, and only when the target is an AirShipWindow, the
                // window is also told directly, with a null callback.
                if (!fullscreen && container instanceof AirShipWindow) {
                    AirShipWindow window = (AirShipWindow) container;
                    window.handleVideoContainerFullScreen(fullscreen, null);
                }
            }
        }

        @Override
        public void handleCustomVideoViewFullScreen(boolean fullscreen, int orientation, ValueCallback<Object> callback) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, fullscreen, orientation, callback});
                return;
            }
            IVideoContainer container = containerRef.get();
            if (null != container) {
                // Unlike handleVideoFullScreen, this passes the caller's orientation as given and
                // always hands the callback to the window, on entry as well as exit.
                container.enterVideoContainerFullScreen(fullscreen, orientation);
                AirShipWindow window = (AirShipWindow) container;
                window.handleVideoContainerFullScreen(fullscreen, callback);
            }
        }
    }

    /**
     * Supplies the player with the window id and load source on top of the full-screen handler
     * given to the superclass.
     */
    public class WebWindowContainerMediaPlayerInfoProvider extends WebMediaPlayer.AbstractMediaPlayerInfoProvider {
        private static transient ISurgeon $surgeonFlag;
        private int windowId;

        static {
            ReportUtil.addClassCallTime(663337236);
        }

        WebWindowContainerMediaPlayerInfoProvider(WebMediaPlayer.MediaPlayerFullScreenHandler fullScreenHandler, int windowId) {
            super(fullScreenHandler);
            this.windowId = windowId;
        }

        @Override
        public int getWindowId() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            // This is the id captured when the provider was built, not one read from the window
            // again.
            return windowId;
        }

        @Override
        public int getWebUrlLoadFrom() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            // Always LOAD_FROM_AIRSHIP, marking loads made through this container as coming from
            // the airship.
            return UrlLoadParam.LOAD_FROM_AIRSHIP;
        }
    }
}
