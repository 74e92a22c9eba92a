/*
 * Checks whether a window's referer id is a known route, resolves it to a URL and opens or closes
 * the matching window. resolveUrl looks up the referer in RouterConfig. If that URL has
 * replace_param, it takes item_id from the window's load URL, fetches a query through RouterHelper
 * and substitutes it before calling back. open builds a UrlLoadParam, expanding flutter deep links
 * with window-mode settings, and sends it synchronously as LOAD_URL. Loading and closing find the
 * same window through the alias from AirShipWindowHelper.
 */
package com.alrivik.feature.airship.router;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.airship.AirShipStat;
import com.alrivik.feature.airship.AirShipWindowConfig;
import com.alrivik.feature.airship.model.cms.AirShipCmsModel;
import com.alrivik.feature.airship.router.page.RouterHelper;
import com.alrivik.feature.airship.util.AirShipWindowHelper;
import com.alrivik.feature.bizcustom.BizCustomUrlHelper;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.video.web.IVideoContainer;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowManagerImpl;
import com.ucweb.common.util.temp.JsonHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RouterManager {

    private RouterConfig routerConfig;

    private final static String itemIdKey = "item_id";

    /**
     * If the CMS router mapping is missing or empty, RouterConfig's built-in routes are used.
     */
    public RouterManager() {
        routerConfig = new RouterConfig(AirShipCmsModel.getRouterMapping());
    }

    /**
     * The "home" referer counts as known even without a route entry. Every non-empty referer check
     * is reported with the known route ids and the entry value. An empty referer returns false
     * without reporting.
     */
    public boolean isKnownRoute(AirShipWindowConfig windowConfig) {
        if (TextUtils.isEmpty(windowConfig.getReferer())) {
            return false;
        } else {
            boolean isKnown = RouterConfig.FAKE_HOME_PAGE_ID.equals(windowConfig.getReferer())
                    || routerConfig.hasRoute(windowConfig.getReferer());
            AirShipStat.reportMatchRoute(windowConfig.getReferer(), isKnown, routerConfig.getRouteIds(),
                    windowConfig.getEntry().value());
            return isKnown;
        }
    }

    public String getRouteUrl(String referer) {
        return routerConfig.getRouteUrl(referer);
    }

    /**
     * Calls back with null when no route exists, or when replace_param is present but no non-empty
     * item_id can be read. Calls back with the plain route URL when replace_param is absent.
     * Otherwise the result comes later through deliverResult. Returns without calling back if
     * either argument is null.
     */
    public void resolveUrl(AirShipWindowConfig windowConfig, ValueCallback<String> callback) {
        if (windowConfig == null || callback == null) {
            return;
        }
        String url = getRouteUrl(windowConfig.getReferer());
        //1、not found
        if (StringUtils.isEmpty(url)) {
            callback.onReceiveValue(null);
            return;
        }
        String replaceParam = routerConfig.getReplaceParamValue(url);
        //2、has no replace_param
        if (StringUtils.isEmpty(replaceParam)) {
            callback.onReceiveValue(url);
            return;
        }
        //3、replace_param need itemId
        if (windowConfig.getLoadParam() == null || StringUtils.isEmpty(windowConfig.getLoadParam().url)) {
            callback.onReceiveValue(null);
            return;
        }
        String itemId = URLUtil.getParamValue(windowConfig.getLoadParam().url, itemIdKey);
        if (StringUtils.isEmpty(itemId)) {
            callback.onReceiveValue(null);
            return;
        }
        // The fetch runs in the background and answers on the main thread, so resolveUrl returns
        // before the final URL is known.
        RouterHelper.fetchSearchQuery(itemId, query -> deliverResult(url, replaceParam, callback, query));
    }

    /**
     * A non-empty query becomes the value of the parameter named by replaceParam. For example,
     * with replace_param=q in the route URL, q takes the fetched title. An empty or null query
     * falls back to the unchanged route URL, so a failed fetch still yields a URL.
     */
    private void deliverResult(String url, String replaceParam, ValueCallback callback, String query) {
        if (StringUtils.isNotEmpty(query)) {
            query = routerConfig.replaceParam(url, replaceParam, query);
        } else {
            query = url;
        }
        callback.onReceiveValue(query);
    }

    public void openFakeHomepage(int displayWithSpace, String spm) {
        Map<String, Object> params = new HashMap<>();
        params.put("displayWithSpace", displayWithSpace);
        params.put("spm", spm);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FAKE_HOMEPAGE_WINDOW, params);
    }

    public void open(AirShipWindowConfig windowConfig, String url) {
        loadUrl(windowConfig, url);
    }

    /**
     * Looks up the window by the same alias used when loading. If the window is found, it is
     * inserted at the last index of the current window stack without animation. Video containers
     * get a back event and are paused first. Returns false when no window has that alias.
     */
    public boolean closeWindow(WindowManagerImpl windowManager, AirShipWindowConfig windowConfig) {
        String alias = AirShipWindowHelper.buildWindowAlias(windowConfig);
        AbsWindow targetWindow = AirShipWindowHelper.removeWindowByAlias(windowManager, alias);
        if (targetWindow != null) {
            int layer = windowManager.getCurrentWindowStackIndex();
            final int windowCount = windowManager.getWindowStack(layer).getWindowCount();
            // An empty stack gives index 0 rather than -1, and three windows give index 2.
            final int lastIndex = windowCount == 0 ? 0 : windowCount - 1;
            if (targetWindow instanceof IVideoContainer) {
                ((IVideoContainer) targetWindow).getVideoFullScreenKeyEvent().sendBackEvent();
                ((IVideoContainer) targetWindow).getVideoEvent().onPause();
            }
            windowManager.insertWindowAt(layer, lastIndex, targetWindow, false);
            return true;
        }
        return false;
    }

    private void loadUrl(AirShipWindowConfig windowConfig, String url) {
        UrlLoadParam loadParam = new UrlLoadParam();
        //1、完善flutter DeepLink参数
        if (isFlutterDeepLink(url)) {
            loadParam.url = completeFlutterDeepLink(url, windowConfig);
        } else {
            loadParam.url = url;
        }
        //2、add bizId
        if (!TextUtils.isEmpty(loadParam.url) && !TextUtils.isEmpty(windowConfig.getIconUrl())) {
            // Uri.encode keeps the whole icon URL as a single query value under airship_biz_id.
            loadParam.url = URLUtil.addParam(loadParam.url, "airship_biz_id", Uri.encode(windowConfig.getIconUrl()), true);
        }

        //3、add biz custom config
        Map<String, String> bizMap = BizCustomUrlHelper.parseBizCustomParams(loadParam.url);
        // These defaults apply only when the URL carries no biz custom params of its own. Params
        // parsed from the URL are kept as they are.
        if (bizMap == null || bizMap.size() == 0) {
            bizMap = new HashMap<>();
            bizMap.put("BACK_BTN_STYLE", "0");
            bizMap.put("TOOLBAR_STYLE", "1");
            bizMap.put("qk_enable_gesture", "false");
            bizMap.put("LK_CAN_CLOSE_WINDOW_BY_BACK", "1");
            bizMap.put("W_EXIT_ANI", "0");
        }
        // These two keys are set in both cases and override any parsed value.
        bizMap.put("W_ENTER_ANI", "0");
        bizMap.put("WINDOW_BEHIND", "1");

        //4、complete other params
        loadParam.windowAlias = AirShipWindowHelper.buildWindowAlias(windowConfig);
        loadParam.windowType = 1;
        loadParam.switchWindow = true;
        loadParam.bizCustomParams = bizMap;

        //5、dispatcher events
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.LOAD_URL, loadParam);
    }

    /**
     * True only when the URL parses as a deep link whose biz is "flutter".
     */
    private boolean isFlutterDeepLink(String url) {
        DeepLink deepLink = DeepLinkManager.getInstance().parseDeepLink(url);
        return deepLink != null && "flutter".equals(deepLink.getBiz());
    }

    /**
     * Fills in window_behind_mode as true and window_alias as the native alias, but only when
     * window_mode lacks them, then rebuilds the link from the merged params. On any exception it
     * logs an error and returns the original url.
     */
    private String completeFlutterDeepLink(String url, AirShipWindowConfig windowConfig) {
        DeepLink deepLink = DeepLinkManager.getInstance().parseDeepLink(url);
        String windowModeJson = deepLink.getParam("window_mode", "");
        String newUrl = url;

        try {
            JSONObject windowModeJsonObj = TextUtils.isEmpty(windowModeJson) ? new JSONObject() : new JSONObject(windowModeJson);
            //1、windowBehindMode.默认背后
            if (!windowModeJsonObj.has("window_behind_mode")) {
                windowModeJsonObj.put("window_behind_mode", true);
            }
            //2、flutter的别名由native定义
            if (!windowModeJsonObj.has("window_alias")) {
                windowModeJsonObj.put("window_alias", AirShipWindowHelper.buildWindowAlias(windowConfig));
            }

            String queryJsonStr = deepLink.getParams();
            JSONObject queryJsonObj = new JSONObject(TextUtils.isEmpty(queryJsonStr) ? "" : queryJsonStr);
            queryJsonObj.remove("window_mode");
            queryJsonObj.put("window_mode", windowModeJsonObj);
            // the link again, its parameters now holding the window mode (the deep link's own form)
            newUrl = DeepLinkManager.getInstance().makeDeepLink(null, deepLink.getBiz(), deepLink.getModule(),
                    JsonHelper.jsonToMap(queryJsonObj), deepLink.shouldShowTip(), null).getUrl();
        } catch (Exception e) {
            ULog.e("AirShipRouterManager", "auto-completion flutter deeplink error.");
        }

        return newUrl;
    }
}
