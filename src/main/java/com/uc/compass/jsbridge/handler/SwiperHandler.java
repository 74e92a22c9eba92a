/*
 * Routes JavaScript bridge calls for the swiper to the nearest ancestor view implementing
 * ICompassSwiperCustomHandler, found by walking up from the calling web view. handle parses the
 * request JSON once, picks a branch by method name, checks that branch's fields, then either
 * forwards the call to the swiper handler or reports failure through the callback. A parse error
 * leaves params null, which each named branch reports as invalid parameters. setTab alone has a
 * fallback: when no swiper ancestor exists, it caches the tab's visibility instead of failing.
 */
package com.uc.compass.jsbridge.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.AbstractJSBridgeHandler;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;
import com.uc.compass.page.CompassSwiper;
import com.uc.compass.page.ICompassSwiperCustomHandler;
import com.uc.compass.page.model.CompassTabInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SwiperHandler extends AbstractJSBridgeHandler {

    public static final String NAME = "swiper";
    private static final String TAG = SwiperHandler.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(33487049);
    }

    @Override
    public List<String> exports() {
        // Three prefixed bridge names are returned here, while handle compares method against bare
        // names such as slideTo.
        return Arrays.asList("swiper.slideTo", "swiper.addPage", "swiper.removePage");
    }

    @Override
    public void handle(IJSBridgeContext ctx,
            ICompassWebView currentWebView,
            String method, String requestJson, IDataCallback<Object> callback) {
        // The try-with-resources closes the trace scope on every exit, including the early returns
        // for invalid parameters.
        try (TraceEvent event = TraceEvent
                .scoped("SwiperHandler.handle")) {
            ICompassSwiperCustomHandler swiperHandler = null;
            JSONObject params;
            try {
                // A malformed body is logged and turned into null rather than thrown, so each
                // branch decides how to report it; the default case still runs with null params.
                params = JSON.parseObject(requestJson);
            } catch (JSONException e) {
                Log.e(TAG, "parse json error", e);
                params = null;
            }

            switch (method) {
                case "slideTo":
                    if (params == null) {
                        notifyInvalidParams(callback);
                        return;
                    }
                    // getIntValue gives 0 when index is missing, so slideTo without an index
                    // passes 0 to the swiper.
                    int index = params.getIntValue("index");
                    Boolean animate = params.getBoolean("animate");
                    // The animate key wins when present; otherwise animation is read, and
                    // getBooleanValue yields false when that is absent too. For example,
                    // {"index":2,"animation":true} slides to 2 with animation, while
                    // {"index":2,"animate":false,"animation":true} slides without it.
                    boolean b = animate != null ? animate : params.getBooleanValue("animation");
                    String currentUrl = params.getString("url");
                    swiperHandler = findSwiperHandler(currentWebView);

                    // The requested url is passed along in extras, and is null if the request had
                    // none.
                    HashMap<String, String> extras = new HashMap<>();
                    extras.put("url", currentUrl);

                    if (swiperHandler != null) {
                        // No success is sent in this branch; the callback is handed to onSlideTo
                        // instead.
                        swiperHandler.onSlideTo(index, b, extras, callback);
                    } else {
                        notifyNotFoundHandler(callback);
                    }
                    break;
                case "addPage":
                    if (params == null) {
                        notifyInvalidParams(callback);
                        return;
                    }
                    // A missing index again becomes 0 here, unlike removePage, which rejects it.
                    index = params.getIntValue("index");
                    JSONObject itemJson = params.getJSONObject("item");
                    if (itemJson != null) {
                        // The item object is bound to a TabItem by fastjson's field mapping; a
                        // missing item is rejected as invalid before any swiper lookup.
                        CompassTabInfo.TabItem item = JSON.toJavaObject(itemJson, CompassTabInfo.TabItem.class);
                        swiperHandler = findSwiperHandler(currentWebView);
                        if (swiperHandler != null) {
                            swiperHandler.addPage(index, item);
                            if (callback != null) {
                                // Success is reported with null data as soon as addPage returns,
                                // carrying no result from the swiper.
                                callback.onSuccess(null);
                            }
                        } else {
                            notifyNotFoundHandler(callback);
                        }
                    } else {
                        notifyInvalidParams(callback);
                    }
                    break;
                case "removePage":
                    // removePage requires an explicit index key, so a request without one cannot
                    // fall through to index 0.
                    if (params == null || params.get("index") == null) {
                        notifyInvalidParams(callback);
                        return;
                    }
                    index = params.getIntValue("index");
                    swiperHandler = findSwiperHandler(currentWebView);
                    if (swiperHandler != null) {
                        swiperHandler.removePage(index);
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        notifyNotFoundHandler(callback);
                    }
                    break;
                case "enableSlide":
                    if (params != null) {
                        // A missing value gives null, which is rejected before the swiper is
                        // looked up.
                        Boolean value = params.getBoolean("value");
                        if (value == null) {
                            notifyInvalidParams(callback);
                            return;
                        }
                        swiperHandler = findSwiperHandler(currentWebView);
                        if (swiperHandler != null) {
                            swiperHandler.setScrollable(value);
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        } else {
                            notifyNotFoundHandler(callback);
                        }
                    } else {
                        notifyInvalidParams(callback);
                    }
                    break;
                case "setTab":
                    if (params != null) {
                        Integer index1 = null;
                        Boolean bool = null;
                        String name = null;
                        try {
                            bool = params.getBoolean("visible");
                            index1 = params.getInteger("index");
                            name = params.getString("name");
                        } catch (Exception e) {
                            // malformed values are treated as missing
                        }
                        // visible and index are required, while name is optional. Because visible
                        // is read first, a conversion failure on it leaves index unread and null,
                        // so the request is rejected as well.
                        if (bool == null || index1 == null) {
                            notifyInvalidParams(callback);
                            return;
                        }
                        swiperHandler = findSwiperHandler(currentWebView);
                        boolean result = false;
                        if (swiperHandler != null) {
                            result = swiperHandler.setTab(bool, index1);
                        } else {
                            // With no swiper ancestor, the visibility is stored under the tab
                            // name, and the boolean this returns is reported instead of a
                            // no-handler failure.
                            result = CompassSwiper.cacheTabVisibleInfo(name, index1, bool);
                        }
                        if (callback != null) {
                            // The callback receives the boolean outcome of whichever path ran, not
                            // null as in the other branches.
                            callback.onSuccess(result);
                        }
                    } else {
                        notifyInvalidParams(callback);
                    }
                    break;
                default:
                    // Names outside this switch go to the base class's defaultHandle.
                    defaultHandle(method, callback);
                    break;
            }
        }
    }

    /**
     * 找最近的父级swiper
     */
    private ICompassSwiperCustomHandler findSwiperHandler(ICompassWebView webView) {
        // A null web view has no view tree to search, so every branch that needs a swiper then
        // reports no handler, except setTab, which falls back to the cache.
        if (webView != null) {
            return CommonUtil.findParent(webView.getView(), ICompassSwiperCustomHandler.class);
        }
        return null;
    }

    /**
     * The fixed message "no handler" separates a missing swiper from invalid parameters in what
     * the caller sees.
     */
    private void notifyNotFoundHandler(IDataCallback callback) {
        if (callback != null) {
            callback.onFail("no handler");
        }
    }

}
