/*
 * Builds each airship widget from an AirShipWindowConfig. It returns null where the config calls
 * for no widget. Style and animation strings are compared with AirshipBarType descriptors to
 * choose heights and corner rounding. Content is either a web view wired to a presenter, callbacks
 * and optional video support, or a content window filled later. For the window case, a message is
 * dispatched carrying an IWindowCallBack, and DefaultContentWindow stands in when no page or
 * container is available.
 */
package com.alrivik.feature.airship.widget;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.extension.IBackForwardListListener;
import com.alrivik.feature.airship.AirShipStat;
import com.alrivik.feature.airship.AirShipWindowConfig;
import com.alrivik.feature.airship.AirshipBarType;
import com.alrivik.feature.airship.container.IAirShipContainer;
import com.alrivik.feature.airship.router.page.PageManager;
import com.alrivik.feature.airship.widget.webview.AirShipContentWebView;
import com.alrivik.feature.airship.widget.webview.AirShipContentWebViewPresenter;
import com.alrivik.feature.airship.widget.webview.DefaultWebCallback;
import com.alrivik.feature.airship.widget.webview.client.WebViewCallbackImpl;
import com.alrivik.feature.airship.widget.window.AirShipContentWindow;
import com.alrivik.feature.airship.widget.window.AirShipContentWindowPresenter;
import com.alrivik.feature.airship.widget.window.DefaultContentWindow;
import com.alrivik.feature.airship.widget.window.IWindowCallBack;
import com.alrivik.feature.airship.widget.window.IWindowContainer;
import com.alrivik.feature.video.web.IWebVideoContainer;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.model.UcParamUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.os.SystemUIUtil;

import java.util.HashMap;
import java.util.Map;

public class WidgetFactory implements IWidgetFactory {
    @Override
    public View createBanner(Context context, IAirShipContainer airShipContainer, AirShipWindowConfig config,BannerListener bannerListener) {
        // Returns no banner unless a banner entry exists with positive width and height and a
        // non-empty image. AirShipBanner divides by that width and loads that image.
        if (null == config.getBanner() || config.getBanner().getWidth() <= 0
                    || config.getBanner().getHeight() <= 0 || TextUtils.isEmpty(config.getBanner().getImage())){
            return null;
        }
        AirShipBanner airShipBanner = new AirShipBanner(context,config,bannerListener);
        // WRAP_CONTENT height lets the banner take the fixed height its image view computes.
        airShipBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return  airShipBanner;
    }

    @Override
    public View createSlideBar(Context context, IAirShipContainer airShipContainer, AirShipWindowConfig config) {
        // A NONE style means no slide bar. createActionBar and createWebContentView rely on this
        // when deciding on rounded tops.
        if (AirshipBarType.NONE.desc.equals(config.getStyle())) {
            return null;
        }
        AirShipSlideBar airShipSlideBar = new AirShipSlideBar(context);
        int topHeight = 0;
        switch (config.getWidgetType()) {
            case "window":
                // Window content sits below the status bar, so the bar spans its height. Web and
                // any other type use 33dp.
                topHeight = SystemUIUtil.getStatusBarHeight();
                break;
            case "web":
                 topHeight = ResHelper.dpToPx(33);
                break;
            default:
                 topHeight = ResHelper.dpToPx(33);
                break;
        }
        airShipSlideBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                !AirshipBarType.NONE.desc.equals(config.getAnimation())?ResHelper.dpToPx(18):topHeight));
        return airShipSlideBar;
    }

    @Override
    public View createActionBar(Context context, IAirShipContainer airShipContainer, AirShipWindowConfig config) {
        AirShipActionBar actionBar = null;
        // An action bar is built only for NORMAL animation; otherwise null is returned.
        if (AirshipBarType.NORMAL.desc.equals(config.getAnimation())) {
             actionBar = new AirShipActionBar(context);
             // Rounds the bar's top when the style is NONE. For that style createSlideBar returns
             // no slide bar, so this bar is the topmost.
             actionBar.useTopRadius(AirshipBarType.NONE.desc.equals(config.getStyle()));
             actionBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResHelper.dpToPx(42)));
        }
        return actionBar;
    }

    @Override
    public View createToolBar(Context context, IAirShipContainer airShipContainer, AirShipWindowConfig config) {
        // No tool bar is built for any config.
        return null;
    }

    @Override
    public ContentContract.View createContentView(Context context, IAirShipContainer airShipContainer, AirShipWindowConfig config) {
        // Only "window" produces a native content window. "web" and any unrecognised type fall
        // through to the web view.
        switch (config.getWidgetType()) {
            case "window":
                return createWindowContentView(context,
                        config.getPageParam(), airShipContainer, config.getEntry().value(), config);
            case "web":
            default:
                return createWebContentView(context, airShipContainer, config);
        }
    }

    private ContentContract.View createWebContentView(Context context,
                                                      IAirShipContainer airShipContainer,
                                                      AirShipWindowConfig config) {
        AirShipContentWebView airShipContentWebView = new AirShipContentWebView(context);
        // Rounded only when animation and style are both NONE. Then createActionBar (which needs
        // NORMAL animation) and createSlideBar both return null, leaving the web view at the top.
        airShipContentWebView.useTopRadius
                (AirshipBarType.NONE.desc.equals(config.getAnimation()) && AirshipBarType.NONE.desc.equals(config.getStyle()));
        // Only isCurrentWindow is overridden, and it is answered by the container.
        DefaultWebCallback webCallback = new DefaultWebCallback() {
            @Override
            public boolean isCurrentWindow() {
                return airShipContainer.isCurrentWindow();
            }
        };
        IBackForwardListListener backForwardListener = new IBackForwardListListener() {
            @Override
            public void onNewHistoryItem(WebHistoryItem item) {

            }

            @Override
            public void onIndexChanged(WebHistoryItem item, int index) {
            }
        };
        airShipContentWebView.setWebCallback(webCallback);
        // The media player provider is attached only when the container's video container is an
        // IWebVideoContainer.
        if (airShipContainer.getVideoContainer() instanceof IWebVideoContainer) {
            IWebVideoContainer webVideoContainer = (IWebVideoContainer) airShipContainer.getVideoContainer();
            airShipContentWebView.setMediaPlayerInfoProvider(
                    webVideoContainer.getWebMediaPlayerInfoProvider(webVideoContainer.getWebMediaPlayerFullScreenHandler()));
        }
        AirShipContentWebViewPresenter presenter =
                new AirShipContentWebViewPresenter(context,airShipContentWebView);
        UrlLoadParam loadParam = config.getLoadParam();
        // The T0 script is handed to the presenter only when a load param exists, its script is
        // non-empty and canInjectT0Js accepts its URL. This happens before initWebView receives
        // that load param.
        if (null != loadParam && !TextUtils.isEmpty(loadParam.t0Js) && UcParamUtil.canInjectT0Js(loadParam.url)) {
            presenter.injectT0JS(loadParam.t0Js, true);
        }
        // The callback, presenter and history listener are all bound before initWebView.
        airShipContentWebView.bindWebViewCallback(new WebViewCallbackImpl(context,airShipContentWebView,presenter));
        airShipContentWebView.setPresenter(presenter);
        airShipContentWebView.setBackForwardListListener(backForwardListener);
        airShipContentWebView.initWebView(config.getLoadParam());
        return airShipContentWebView;
    }

    private ContentContract.View createWindowContentView(Context context,
                                                       String page,
                                                       IAirShipContainer airShipContainer,
                                                       String from, AirShipWindowConfig config) {
        AirShipContentWindow window = new AirShipContentWindow(context);
        // The presenter is set before page lookup, so the returned window has one on every path,
        // including the fallback.
        window.setPresenter(new AirShipContentWindowPresenter(context, window, airShipContainer.getAirShipWindow()));
        PageManager manager = new PageManager();
        Message message = new Message();
        Map<String, Object> map = new HashMap<>();

        // Both "novel" and "comics" open the reading hub with the same flags. "comics" also passes
        // index 2.
        if ("novel".equals(page)) {
            message.what = MessageDef.OPEN_READING_HUB_WITH_AIRSHIP;
            map.put("auto_enter", true);
            map.put("from_homepage", true);
            map.put("container", "airship");
        } else if ("comics".equals(page)) {
            message.what = MessageDef.OPEN_READING_HUB_WITH_AIRSHIP;
            map.put("auto_enter", true);
            map.put("from_homepage", true);
            map.put("container", "airship");
            map.put("index", 2);
        } else if (!manager.hasPage(page)) {
            AirShipStat.reportMatchPage(page, false, manager.getPageIds(), from);
            window.setWindow(new DefaultContentWindow(context));
            return window;
        } else {
            message.what = MessageDef.MSG_CREATE_FLUTTER_WINDOW;
            String url = manager.getPageUrl(page);
            // A non-empty URL from the config takes precedence over the URL registered for the
            // page.
            map.put("deep_link", !TextUtils.isEmpty(config.getUrl())?config.getUrl():url);
        }

        // The receiver finds this callback under "result". When it calls back,
        // applyWindowContainer fills in the window, which this method has already returned.
        map.put("result", (IWindowCallBack) windowContainer -> applyWindowContainer(page, manager, from, context, window, windowContainer));
        message.obj = map;
        MsgDispatcher.getInstance().sendMessage(message);
        return window;
    }

    // Falls back to the default window when no container was created
    private static void applyWindowContainer(
            String page,
            PageManager manager,
            String from,
            Context context,
            AirShipContentWindow window,
            IWindowContainer windowContainer) {
        // A null container is reported with true, in contrast to the false sent for an unknown
        // page, before the default window is used.
        if (windowContainer == null) {
            AirShipStat.reportMatchPage(page, true, manager.getPageIds(), from);
            windowContainer = new DefaultContentWindow(context);
        }
        window.setWindow(windowContainer);
    }

}
