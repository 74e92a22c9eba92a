package com.alrivik.feature.webwindow.injection;

import com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiDoodleHandler;
import com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiMiniAppHandler;
import com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiMiniGameHandler;
import com.alrivik.feature.webwindow.injection.jssdk.handler.JsApiPersonaliseHandler;
import com.alrivik.feature.webwindow.injection.jssdk.handler.JsApiHomeLottieHandler;
import com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiNovelHandler;
import com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiRecentToolHandler;
import com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiWebNovelHandler;
import com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiWebdoodleHandler;
import com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiWeexHandler;
import com.uc.base.jssdk.JsSdkManager;

/**
 * What the web windows put in their pages: the JS SDK's bridge script (window.ucapi.invoke(name,
 * args, callback) calls the native JS API of that name through the web view's "ucapiNative"
 * object; answers come back to the callback, events as DOM events on document), and the app's
 * JS API handlers behind it, registered with the JS SDK by namespace. Made ready once (preload),
 * at start.
 */
public class JavascriptInjection {
    /** The name of the native object the bridge calls. */
    public static final String NATIVE_BRIDGE_NAME = "ucapiNative";

    private static final String BRIDGE_SCRIPT = "(function(){if(window.ucapi){return;}var cbs={},n=0;"
            + "window.ucapi={invoke:function(m,a,cb){var sid=String(++n);if(cb){cbs[sid]=cb;}"
            + NATIVE_BRIDGE_NAME + ".invoke(m,JSON.stringify(a||{}),sid);},"
            + "_callback:function(sid,status,data){var cb=cbs[sid];delete cbs[sid];if(!cb){return;}"
            + "var r=data;try{r=JSON.parse(data);}catch(e){}cb({status:status,ok:status===0,data:r});},"
            + "_event:function(name,data){document.dispatchEvent(new CustomEvent(name,{detail:data}));}};})();";

    private static final JavascriptInjection INSTANCE = new JavascriptInjection();

    private volatile boolean mLoaded;

    public static JavascriptInjection getInstance() {
        return INSTANCE;
    }

    /** Registers the JS API handlers with the JS SDK, once. */
    public synchronized void preload() {
        if (mLoaded) {
            return;
        }
        JsSdkManager sdk = JsSdkManager.getInstance();
        sdk.registerHandler("biz", new JsApiHomeLottieHandler());
        sdk.registerHandler("external", new com.alrivik.feature.appwidget.jsapi.JSApiAppWidgetHandler());
        sdk.registerHandler("doodle", new JSApiDoodleHandler());
        sdk.registerHandler("webdoodle", new JSApiWebdoodleHandler());
        JsApiPersonaliseHandler personalise = new JsApiPersonaliseHandler();
        sdk.registerHandler("personalise", personalise);
        sdk.registerHandler("personalized", personalise);
        sdk.registerHandler("minigame", new JSApiMiniGameHandler());
        // a mini program's bundle loaded ahead (miniapp.preloadResource)
        sdk.registerHandler("miniapp", new JSApiMiniAppHandler());
        sdk.registerHandler("novel", new JSApiNovelHandler());
        sdk.registerHandler("recent", new JSApiRecentToolHandler());
        sdk.registerHandler("webNovel", new JSApiWebNovelHandler());
        sdk.registerHandler("weex", new JSApiWeexHandler());
        // the Flutter pages' calls (flutter.exitPage, verifyMethodChannel, statException, boost routes)
        sdk.registerHandler("flutter", new com.alrivik.feature.webwindow.injection.jssdk.handler.JSAPIFlutterHandler());
        // the wallpaper page's calls
        sdk.registerHandler("wallpaper", new com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiWallpaperHandler());
        // the low-activity promotion's recommendation (promote.getRecommend)
        sdk.registerHandler("promote", new com.alrivik.feature.lowactivity.jsapi.JSApiLowActivityHandler());
        // the SGI result page's calls
        sdk.registerHandler("sgi", new com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.JSApiSgiHandler());
        // and a page's search calls (the search box, a query, the immersive bar)
        sdk.registerHandler("search", new com.alrivik.feature.webwindow.injection.jssdk.handler.JSApiSearchHandler());
        // a page's push channels and topics (rmb_channel.register, rmb_topic.register ...)
        com.uc.base.net.unet.RmbJsHandler rmb = new com.uc.base.net.unet.RmbJsHandler();
        sdk.registerHandler("rmb_channel", rmb);
        sdk.registerHandler("rmb_topic", rmb);
        // the cloud drive sniffer's script hands in a page's resources (sniff.sendResult, sniff.trigger)
        sdk.registerHandler("sniff", new com.alrivik.feature.webwindow.injection.jssdk.handler.JSAPISniffHandler());
        // the mini series pages' follow and watch history (miniseries.addFollow, getFollowState, getHistoryList ...)
        sdk.registerHandler("miniseries", new com.alrivik.feature.solvirex.jsapi.JSApiMiniSeriesHandler());
        // the phone-to-computer transfer page's records and sends (clouddrive.getTransmissionRecords ...)
        sdk.registerHandler("clouddrive", new com.alrivik.feature.clouddrive.mutualtransfer.JSAPIMutualTransferResolver());
        mLoaded = true;
    }

    public String getBridgeScript() {
        preload();
        return BRIDGE_SCRIPT;
    }

    /** The script that hands a call's answer to the page's callback. */
    public static String callbackScript(String sid, int status, String data) {
        return "window.ucapi&&ucapi._callback(" + org.json.JSONObject.quote(sid) + "," + status + ","
                + org.json.JSONObject.quote(data == null ? "" : data) + ");";
    }

    /** The script that sends an event to the page. */
    public static String eventScript(String name, String data) {
        return "window.ucapi&&ucapi._event(" + org.json.JSONObject.quote(name) + ","
                + (data == null ? "null" : data) + ");";
    }
}
