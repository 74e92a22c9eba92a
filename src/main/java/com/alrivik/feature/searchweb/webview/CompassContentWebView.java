/*
 * Hosts search content in a web view that is created and managed through a CompassWrapper.
 * setContractCompass must run before initWebView, because initWebView reads the contract to decide
 * on the SGI plugin and to build the web view client. initWebView builds the wrapper, takes its
 * view as mWebView, and wires the presenter's optional listeners into it. Before a URL is loaded
 * with headers or prewarmed, a Compass container is created or reset and then attached.
 * onWindowStateChange records the state that decides whether a new container counts as attached,
 * and onDestroy tears the wrapper down.
 */
package com.alrivik.feature.searchweb.webview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.export.app.CompassContainerManager;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.searchweb.webview.client.CompassContentWebViewClientWrapper;
import com.alrivik.feature.video.web.WebMediaPlayer;
import com.alrivik.feature.video.web.WebMediaPlayerManager;
import com.alrivik.feature.webwindow.nezha.plugin.search.SGISearchPlugin;
import com.alrivik.feature.webwindow.webview.WebViewImpl;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.feature.webwindow.webview.compass.CompassWrapper;
import com.alrivik.main.NezhaHelper;

import java.util.Map;

public class CompassContentWebView extends ContentWebView {
    // patch hook: when supported, calls are dispatched to the patched implementation
    private static transient ISurgeon $surgeonFlag;

    /**
     * This is dereferenced in initWebView, so it must be set through setContractCompass first; it
     * is also handed to the web view client wrapper.
     */
    private Contract.Compass mCompass;
    /**
     * Holds the last state passed to onWindowStateChange; it stays 0 until the first change.
     * isWindowAttach reads it.
     */
    private byte mWindowState;

    private CompassWrapper mCompassWrapper;
    private ICompassWebView mCompassWebView;
    private WebMediaPlayer.MediaPlayerInfoProvider mMediaPlayerInfoProvider;

    static {
        ReportUtil.addClassCallTime(1451177759);
    }

    public CompassContentWebView(Context context) {
        super(context);
    }

    public void setContractCompass(Contract.Compass compass) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, compass});
            return;
        }
        mCompass = compass;
    }

    @Override
    public void initWebView(boolean preLoad) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, preLoad});
            return;
        }
        // The media player provider is read when onWebViewCreated runs, not when the listener is
        // built, so a provider set later still applies if it is set before that callback.
        WebViewWrapper.OnWebViewCreatedListener listener = new WebViewWrapper.OnWebViewCreatedListener() {
            @Override
            public void onWebViewInitFinished(WebViewWrapper webView) {

            }

            @Override
            public void onWebViewCreated(WebViewImpl webView) {
                if (getMediaPlayerInfoProvider(CompassContentWebView.this) != null) {
                    // Autoplay is on only when the CMS value is exactly "1". Any other value, or
                    // the default "0", keeps user playback gestures required.
                    boolean autoplayEnable = "1".equals(CMSService.getInstance()
                            .getParamConfig("cms_enable_webview_autoplay", "0"));
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(!autoplayEnable);
                    WebMediaPlayerManager.bindMediaPlayerInfoProvider(webView, getMediaPlayerInfoProvider(CompassContentWebView.this));
                }
            }
        };
        mCompassWrapper = new CompassWrapper();
        mCompassWrapper.setEnableCompass(true);
        mCompassWrapper.setPreLoad(preLoad);
        // The plugin config with SGISearchPlugin is set only when the contract allows it;
        // otherwise the wrapper keeps its default plugins.
        if (mCompass.canUseSGIPlugin()) {
            PluginConfig pluginConfig = NezhaHelper.createPluginConfig();
            pluginConfig.with(SGISearchPlugin.class);
            mCompassWrapper.setPluginConfig(pluginConfig);
        }

        mCompassWebView = mCompassWrapper.createWebView(getContext(), "", true, getID(), listener);
        CompassContentWebViewClientWrapper clientWrapper = new CompassContentWebViewClientWrapper(mCompass);
        mCompassWrapper.setClient(clientWrapper);
        // The Compass view is cast to WebViewWrapper; all the listener wiring below binds to this
        // object.
        mWebView = (WebViewWrapper) mCompassWebView.getView();
        unloadPlugin();
        mWebView.setWebViewCallback(mWebViewCallback);
        // Each presenter listener is optional and is installed only when the presenter supplies
        // it.
        if (mPresenter.getTextSelectionClientImpl() != null) {
            mWebView.setTextSelectionClient(mPresenter.getTextSelectionClientImpl());
        }
        // Forced user selection is turned off only when UC settings exist.
        if (mWebView.getBrowserWebView().getUCExtension().getUCSettings() != null) {
            mWebView.getBrowserWebView().getUCExtension().getUCSettings().setForceUserSelect(false);
        }
        if (mPresenter.getWebDownloadListenerImpl() != null) {
            mWebView.setDownloadListener(mPresenter.getWebDownloadListenerImpl());
        }
        if (mPresenter.getPictureViewListenerImpl() != null) {
            mWebView.setPictureViewListener(mPresenter.getPictureViewListenerImpl());
        }
        mWebView.setLongClickListener(this);
        mWebView.setIBackForwardListListener(mBackForwardListListener);
        mWebCallback.setWebView(mWebView);
        // The web view fills this layout in both directions.
        addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void loadUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, url});
            return;
        }
        super.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The wrapper is null when initWebView never ran; otherwise the container is reset before
        // the wrapper is destroyed.
        if (mCompassWrapper != null) {
            mCompassWrapper.resetContainer();
            mCompassWrapper.destroy();
        }
    }

    @Override
    public void onPreHeatWidthCompass(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, url});
            return;
        }
        // The container is attached before super runs, so it is in place for the superclass's
        // prewarm step.
        attachCompassContainer(url);
        super.onPreHeatWidthCompass(url);
    }

    @Override
    public void onWindowStateChange(byte state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, state});
            return;
        }
        super.onWindowStateChange(state);
        mWindowState = state;
        // Before initWebView the state is only stored; afterwards it is also forwarded to the
        // wrapper.
        if (mCompassWrapper != null) {
            mCompassWrapper.onWindowStateChange(state);
        }
    }

    private void attachCompassContainer(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, url});
            return;
        }
        // Without a wrapper, neither branch runs and nothing is attached.
        if (mCompassWrapper != null && mCompassWrapper.getContainer() == null) {
            // 容器还没有创建,则实例化容器
            CompassContainerManager.getInstance().clearContainerDataPrefetch(url);
            // The new container takes the current attach state from isWindowAttach and this view's
            // id; prefetch data for the URL is cleared just before it is created.
            mCompassWrapper.createContainer(getContext(), url, isWindowAttach(), getID());
            mCompassWrapper.attachContainer();
        } else if (mCompassWrapper != null && mCompassWrapper.getContainer() != null) {
            // 容器已经创建,只需要重置
            mCompassWrapper.resetContainer();
            mCompassWrapper.attachContainer();
            // An existing container is reused: it is reset, attached again, and then pointed at
            // the new URL.
            mCompassWrapper.setContainerUrl(url);
        }
    }

    private boolean isWindowAttach() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Only stored states 2, 1 and 7 count as attached; the initial 0 does not.
        return mWindowState == 2 ||
                mWindowState == 1 ||
                mWindowState == 7;
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, url, headers});
            return;
        }
        // As in prewarm, the container is ready before the superclass starts loading.
        attachCompassContainer(url);
        super.loadUrl(url, headers);
    }

    /**
     * Static accessor that the anonymous listener in initWebView uses to read the provider field.
     */
    static WebMediaPlayer.MediaPlayerInfoProvider getMediaPlayerInfoProvider(CompassContentWebView compassContentWebView) {
        return compassContentWebView.mMediaPlayerInfoProvider;
    }

    public void setMediaPlayerInfoProvider(WebMediaPlayer.MediaPlayerInfoProvider provider) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, provider});
            return;
        }
        mMediaPlayerInfoProvider = provider;
    }
}
