/*
 * Answers JavaScript bridge calls for developer tooling, choosing the work by the action string.
 * The action "enableDevtoolsProtocol" is handled first, because it is the one that can turn on the
 * devtools protocol switch; every other action fails unless that switch is on. For the remaining
 * actions, the parameter string is parsed once into a JSON object and dispatched through a switch.
 * Each case either answers inline or calls a private helper that reads or changes shared
 * singletons such as Settings, ManifestManager, ResourcesDevTools, CoreDevtools and
 * WebViewManager, or the IResourceService found through ModuleServices. Results go back through
 * the callback, and a few cases post work to the UI thread and answer after handle has returned.
 */
package com.uc.compass.jsbridge.handler;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.Settings;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.base.template.TemplateCompiler;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.cache.CompassPackageInfo;
import com.uc.compass.devtools.Devtools;
import com.uc.compass.devtools.ResourcesDevTools;
import com.uc.compass.devtools.extension.CoreDevtools;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.export.perf.PrefetchResource;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.AbstractJSBridgeHandler;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.manifest.ManifestManager;
import com.uc.compass.preheat.DataPrefetch;
import com.uc.compass.preheat.DataPrefetchManager;
import com.uc.compass.service.ModuleServices;
import com.uc.compass.webview.WebViewManager;
import com.uc.pars.api.Pars;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * echo handler
 *
 */
public class EchoHandler extends AbstractJSBridgeHandler {

    static {
        ReportUtil.addClassCallTime(1292458390);
    }

    public static final String TAG = EchoHandler.class.getSimpleName();
    /**
     * Besides naming the handler, this is the log tag used when updating package info fails.
     */
    public static final String NAME = "echo";
    /**
     * This is the hash of the same string as the "t2timeline" action. It is computed once when the
     * class loads and used as the View tag key that t2Timeline reads.
     */
    public static final int U4_T2_TIMELINE_HASHCODE = "t2timeline".hashCode();

    /**
     * Answers one bridge call. Most branches report through callback exactly once, either directly
     * or from a posted task or a service, and then return.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void handle(IJSBridgeContext controller, ICompassWebView webView, String action, String param, final IDataCallback<Object> callback) {
        // The try-with-resources closes the trace on every return and exception inside handle.
        // Tasks posted to the UI thread run after the scope has closed, so they are not covered by
        // it.
        try (TraceEvent event = TraceEvent.scoped("EchoHandler.handle")) {
            // This action must come before the switch check below, because it is the only path
            // that can turn the devtools protocol on.
            if ("enableDevtoolsProtocol".equals(action)) {
                // If the switch is already on, the page host is not checked and the answer is
                // true.
                if (Devtools.isEnableDevtoolsProtocol()) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                } else {
                    if (webView != null && webView.getWebView() != null) {
                        String url = webView.getWebView().getUrl();
                        // Only an http or https page URL can unlock the switch. Its host part is
                        // what gets matched.
                        if (HttpUtil.isHttpScheme(url)) {
                            Uri uri = Uri.parse(url);
                            String host = uri.getHost();
                            // Settings decides whether the host matches the entries stored under
                            // this key.
                            boolean isMatched = Settings.getInstance()
                                .isMatched("cms_compass_devtools_host_list", host);
                            if (isMatched) {
                                // Turning the switch on here lets this page's later echo calls
                                // pass the check below.
                                Devtools.setDevtoolsProtocolSwitch(true);
                                if (callback != null) {
                                    callback.onSuccess(true);
                                }
                                // This return skips the "not allowed" failure that every
                                // non-matching path reaches.
                                return;
                            }
                        }
                    }
                    // This is reached when there is no web view, no URL, a non-http scheme, or a
                    // host that does not match.
                    if (callback != null) {
                        callback.onFail("not allowed");
                    }
                }
                return;
            }
            // From here on, every action requires the devtools protocol switch to be on.
            if (!Devtools.isEnableDevtoolsProtocol()) {
                callback.onFail("echo js api not enabled");
                return;
            }
            // This stays null when param is empty. An unparseable param is reported here and ends
            // the call. Each case below decides for itself whether a null object is acceptable.
            JSONObject jsonObject = null;
            try {
                if (!TextUtils.isEmpty(param)) {
                    jsonObject = JSON.parseObject(param);
                }
            } catch (JSONException e) {
                callback.onFail("JSON parse error. " + e);
                return;
            }

            switch (action) {
                // The url param is used if present, otherwise the current page URL. If no
                // container, manifest or preheat info is found, the call still succeeds with an
                // empty object and no "dataPrefetch" key.
                case "preheatInfo": {
                    String u = null;
                    if (jsonObject != null) {
                        u = jsonObject.getString("url");
                    }
                    if (TextUtils.isEmpty(u)) {
                        if (webView != null && webView.getWebView() != null) {
                            u = webView.getWebView().getUrl();
                        }
                    }

                    if (TextUtils.isEmpty(u)) {
                        callback.onFail("url param is required.");
                        return;
                    }
                    List<DataPrefetch.PrefetchItem> list = null;
                    if (controller != null && controller.getContainer() != null) {
                        Manifest manifest = controller.getContainer().getManifest();
                        if (manifest != null) {
                            Manifest.PreheatInfo preheatInfo = manifest.getPreheatInfo(u);
                            if (preheatInfo != null) {
                                //预热资源模板
                                List<PrefetchResource> prefetchDataTemplates = preheatInfo.prefetchDataTemplates;
                                if (prefetchDataTemplates != null) {
                                    // Serializing and parsing back converts PrefetchResource
                                    // entries into PrefetchItem entries by matching JSON field
                                    // names.
                                    String js = JSON.toJSONString(prefetchDataTemplates);
                                    list = JSON.parseArray(js, DataPrefetch.PrefetchItem.class);
                                }
                                //得到了所有需要处理的source
                                if (list != null) {
                                    // compile is called on each item against the target URL and
                                    // its return value is ignored. The result carries the items as
                                    // they stand afterwards.
                                    TemplateCompiler compiler = new TemplateCompiler(u);
                                    for (int i = 0; i < list.size(); i++) {
                                        DataPrefetch.PrefetchItem item = list.get(i);
                                        compiler.compile(item);
                                    }
                                }
                            }
                        }
                    }

                    JSONObject result = new JSONObject();
                    if (list != null) {
                        result.put("dataPrefetch", list);
                    }
                    callback.onSuccess(result);
                    break;
                }
                // This needs a param object with a non-empty url. The prefetch manager is
                // consulted first, and ResourcesDevTools' list for this web view is the fallback.
                // If both are null, the answer is an empty object.
                case "getDataPrefetchInfo": {
                    if (jsonObject == null) {
                        notifyInvalidParams(callback);
                    } else {
                        String url = jsonObject.getString("url");
                        if (TextUtils.isEmpty(url)) {
                            callback.onFail("url param is required.");
                        } else {
                            List<DataPrefetch.PrefetchItem> list = DataPrefetchManager.getInstance().getPagePrefetchResources(url);
                            JSONObject result = new JSONObject();
                            if (list == null) {
                                list = ResourcesDevTools.getInstance().getPrefetchList(webView);
                            }
                            if (list != null) {
                                result.put("list", list);
                            }
                            callback.onSuccess(result);
                        }
                    }
                    break;
                }
                // Both keys are put even when a list is null. HTTP requests go under "http" and
                // MTOP requests under "mtop".
                case "getDataRequests": {
                    List<JSONObject> list = ResourcesDevTools.getInstance().getDataRequests(webView);
                    List<JSONObject> mtopList = ResourcesDevTools.getInstance().getMTopRequests(webView);

                    JSONObject result = new JSONObject();
                    result.put("mtop", mtopList);
                    result.put("http", list);

                    callback.onSuccess(result);
                    break;
                }
                case "getDataMismatches": {
                    // getMismatchData returns null when ResourcesDevTools has no list, so the
                    // success value may be null.
                    callback.onSuccess(getMismatchData(webView));
                    break;
                }
                case "getMatchedResources": {
                    List<JSONObject> httpMatches = ResourcesDevTools.getInstance().getHttpMatched(webView);
                    //miss
                    String miss = Pars.getMissResources();
                    // A null miss string is read as "[]", giving an empty array. The second null
                    // check below covers a string that parses to null.
                    JSONArray missResources = JSON.parseArray(miss == null ? "[]" : miss);

                    JSONObject result = new JSONObject();
                    result.put("http", httpMatches);
                    result.put("miss", missResources == null ? new JSONArray() : missResources);

                    callback.onSuccess(result);
                    break;
                }
                case "getBundleInfo":
                    // jsonObject may be null here and is passed through as is.
                    BundleHandler.getBundleInfo(jsonObject, callback);
                    break;
                case "getBundleResources":
                    getBoundResources(jsonObject, callback);
                    break;
                // The manifest text comes from "content", or from an HTTP GET of "url" when
                // content is empty. The call reports success even when no content was obtained and
                // nothing was registered.
                case "putManifest": {
                    if (jsonObject == null) {
                        notifyInvalidParams(callback);
                        return;
                    }
                    String key = jsonObject.getString("key");
                    String content = jsonObject.getString("content");
                    String bundleName = jsonObject.getString("name");
                    String url = jsonObject.getString("url");
                    JSONArray matchUrlsArray = jsonObject.getJSONArray("matchUrls");
                    List<String> matchUrls = null;
                    if (matchUrlsArray != null) {
                        matchUrls = matchUrlsArray.toJavaList(String.class);
                    }
                    if (TextUtils.isEmpty(content) && HttpUtil.isHttpScheme(url)) {
                        // The returned text is used right away, so this call waits for the
                        // download on the calling thread.
                        content = HttpUtil.httpGet(url);
                    }
                    if (!TextUtils.isEmpty(content)) {
                        // A null from create means the text could not be parsed into a manifest,
                        // and the call fails without registering anything.
                        Manifest manifest = Manifest.create(content, bundleName);
                        if (manifest == null) {
                            callback.onFail("parse json content error");
                            return;
                        }
                        // Package info is keyed by the name the parsed manifest carries, which is
                        // read from the result of create.
                        updatePackageInfoManifest(manifest.name, content);
                        if (matchUrls != null) {
                            if (manifest.matchUrls == null) {
                                manifest.matchUrls = new ArrayList<>();
                            }
                            // addAll does not skip duplicates. For example, an existing entry
                            // listed again in matchUrls ends up twice, unlike key, which is added
                            // only when absent.
                            manifest.matchUrls.addAll(matchUrls);
                        }
                        if (!TextUtils.isEmpty(key)) {
                            if (manifest.matchUrls == null) {
                                manifest.matchUrls = new ArrayList<>();
                            }
                            if (!manifest.matchUrls.contains(key)) {
                                manifest.matchUrls.add(key);
                            }
                        }
                        ManifestManager.getInstance().addManifest(manifest);
                        // Clearing follows addManifest, dropping anything cached before the new
                        // manifest was added.
                        ManifestManager.getInstance().clearCached();
                    }

                    // The resource service receives the same content, which may be the downloaded
                    // text or null when nothing was obtained.
                    if (HttpUtil.isHttpScheme(url) && !TextUtils.isEmpty(bundleName)) {
                        IResourceService resourceService = getResourceService();
                        if (resourceService != null) {
                            resourceService.fetchManifest(bundleName, url, content, matchUrls);
                        }
                    }
                    callback.onSuccess(null);
                    break;
                }
                case "fetchBundle":
                    fetchBundle(jsonObject, callback);
                    break;
                case "deleteBundle":
                    deleteBundle(jsonObject, callback);
                    break;
                case "upgradeBundle":
                    upgradeBundle(callback);
                    break;
                case "getUpgradeDebugHistory":
                    getUpgradeDebugHistory(callback);
                    break;
                // If "value" is present the switch is set first. The current switch value is
                // returned either way, so a call without params just reads it.
                case "bundleUpgradeSwitch": {
                    if (jsonObject != null && jsonObject.containsKey("value")) {
                        Devtools.setBundleUpgradeSwitch(jsonObject.getBooleanValue("value"));
                    }
                    // Returns the switch as it stands after any update.
                    callback.onSuccess(Devtools.getBundleUpgradeSwitch());
                    break;
                }
                case "bundleUpgradeDevEnvSwitch": {
                    // Same read-or-write pattern as the upgrade switch, applied to the dev
                    // environment switch.
                    if (jsonObject != null && jsonObject.containsKey("value")) {
                        Devtools.setDevEnvSwitch(jsonObject.getBooleanValue("value"));
                    }
                    callback.onSuccess(Devtools.getDevEnvSwitch());
                    break;
                }
                case "updateSetting":
                    updateSetting(jsonObject, callback);
                    break;
                case "getSetting":
                    getSetting(jsonObject, callback);
                    break;
                case "getCompassParams": {
                    getCompassParams(jsonObject, callback, webView);
                    break;
                }
                // JSON.toJSON turns the name-to-manifest map into a JSON structure. A null map
                // answers null.
                case "getManifest": {
                    Map<String, Manifest> manifestMap = ManifestManager.getInstance().getBundleManifestList();
                    callback.onSuccess(manifestMap != null ? JSON.toJSON(manifestMap) : null);
                    break;
                }
                case "clearManifest": {
                    // The name stays null when no param or no "name" is given, and is passed to
                    // clearManifest as is.
                    String name = null;
                    if (jsonObject != null) {
                        name = jsonObject.getString("name");
                    }
                    ManifestManager.getInstance().clearManifest(name);
                    callback.onSuccess(null);
                    break;
                }
                case "devtoolsSwitch": {
                    // One value drives both the debugging console switch and the Pars debug mode,
                    // and the console switch is what gets returned.
                    if (jsonObject != null && jsonObject.containsKey("value")) {
                        boolean isSwitch = jsonObject.getBooleanValue("value");
                        Devtools.setDebuggingConsoleSwitch(isSwitch);
                        Pars.setDebugMode(isSwitch);
                    }
                    callback.onSuccess(Devtools.getDebuggingConsoleSwitch());
                    break;
                }
                case "switchCore": {
                    switchCore(jsonObject, callback);
                    break;
                }
                case "switchCoreInfo": {
                    JSONObject coreSwitchJSON = CoreDevtools.getSwitchCoreJSON();
                    if (callback != null) {
                        callback.onSuccess(coreSwitchJSON);
                    }
                    break;
                }
                case "resetSwitchCore": {
                    // The reset comes first, so the returned JSON shows the state after resetting.
                    CoreDevtools.resetSwitchCore();
                    switchCoreResult(callback);
                    break;
                }
                case "coreBuildInfo": {
                    if (callback != null) {
                        callback.onSuccess(CoreDevtools.coreBuildInfo());
                    }
                    break;
                }
                case "setWebContentsDebuggingEnabled": {
                    // The "value" key is required. Without it the call fails as invalid params and
                    // nothing changes.
                    if (jsonObject != null && jsonObject.containsKey("value")) {
                        boolean isEnable = jsonObject.getBooleanValue("value");
                        CoreDevtools.setWebContentsDebuggingEnabled(isEnable);
                        callback.onSuccess(null);
                    } else {
                        notifyInvalidParams(callback);
                    }
                    break;
                }
                case "startRemoteDebugging": {
                    // Fails at once unless the core is debuggable and a non-empty url is given.
                    if (!CoreDevtools.isDebuggable() || jsonObject == null || TextUtils.isEmpty(jsonObject.getString("url"))) {
                        if (callback != null) {
                            callback.onFail("startRemoteDebugging failed");
                        }
                        return;
                    }
                    // A missing "jsi" reads as false.
                    boolean jsi = jsonObject.getBooleanValue("jsi");
                    String url = jsonObject.getString("url");
                    // Debugging starts on the UI thread, and the callback is answered from there
                    // after handle has already returned.
                    TaskRunner.postUITask(() -> {
                        boolean result = CoreDevtools.startRemoteDebugging(url, jsi);
                        if (callback != null) {
                            if (result) {
                                callback.onSuccess(null);
                            } else {
                                callback.onFail("connect failed");
                            }
                        }
                    });
                    break;
                }
                case "harLog": {
                    if (webView != null) {
                        // The script parses the page's har log string and returns an empty object
                        // if parsing throws. The string handed back by evaluateJavascript is then
                        // parsed again into a JSONObject, and an empty result answers null.
                        TaskRunner.runOnUiThread(() -> webView.evaluateJavascript("(function(){try{return JSON.parse(ucweb.window.harLog());}catch(e){return {}}})();", result -> {
                            if (callback != null) {
                                if (!TextUtils.isEmpty(result)) {
                                    callback.onSuccess(JSON.parseObject(result));
                                } else {
                                    callback.onSuccess(null);
                                }
                            }
                        }));
                    } else if (callback != null) {
                        callback.onFail("should invoke with webView");
                    }
                    break;
                }
                case "webViewInfo": {
                    // jsonObject is reassigned above, so it is not effectively final. The lambda
                    // needs this final copy.
                    final JSONObject filter = jsonObject;
                    TaskRunner.runOnUiThread(() -> {
                        // The list is built on the UI thread, which is also where callback is
                        // answered.
                        JSONArray result = new JSONArray();
                        boolean isShortUrl = filter != null && filter.getBooleanValue("shortUrl");
                        boolean filterAttach = filter != null && filter.getBooleanValue("attach");
                        List<ICompassWebView> webViewList = WebViewManager.getInstance().getWebViewList();
                        if (webViewList != null) {
                            for (ICompassWebView webView1 : webViewList) {
                                if (webView1 == null) {
                                    continue;
                                }
                                JSONObject jsonObject1 = new JSONObject();
                                // The id is the view's hashCode as a string, so it identifies a
                                // view only within the running process.
                                jsonObject1.put("id", String.valueOf(webView1.hashCode()));
                                if (webView1.getWebView() != null) {
                                    String url = webView1.getWebView().getUrl();
                                    if (isShortUrl && !TextUtils.isEmpty(url)) {
                                        // With "shortUrl" true, the URL is reduced by
                                        // CommonUtil.getPathUrl. Empty URLs are left as they are.
                                        url = CommonUtil.getPathUrl(url);
                                    }
                                    jsonObject1.put("url", url);
                                }
                                if (webView1.getWebView() != null) {
                                    jsonObject1.put("attach", webView1.getWebView().isAttachedToWindow());
                                }
                                // getBooleanValue reads a missing "attach" as false. When the
                                // attach filter is on, views whose getWebView is null are
                                // therefore dropped as well.
                                if (filterAttach && jsonObject1.getBooleanValue("attach") == false) {
                                    continue;
                                }
                                result.add(jsonObject1);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    });
                    break;
                }
                case "removeHttpCache": {
                    if (jsonObject == null) {
                        notifyInvalidParams(callback);
                        break;
                    }
                    // The url may be null if the param lacks it. CoreDevtools receives the
                    // callback and answers it.
                    CoreDevtools.removeHttpCache(jsonObject.getString("url"), callback);
                    break;
                }
                case "exports": {
                    //export core methods
                    if (callback != null) {
                        // exports in this class returns null, so this action succeeds with null.
                        List<String> exports = exports();
                        callback.onSuccess(exports);
                    }
                    break;
                }
                case "t2timeline": {
                    //get U4 t2 timeline
                    t2Timeline(jsonObject, callback, webView);
                    break;
                }
                default:
                    // Any action not listed above goes to the superclass's defaultHandle.
                    defaultHandle(action, callback);
                    break;
            }
        }
    }

    /**
     * Returns null, which is also what the "exports" action answers with.
     */
    @Override
    public List<String> exports() {
        return null;
    }

    /**
     * The answer is the JSONObject stored as a tag on the web view's View under the t2timeline
     * key. If there is no View or the tag is not a JSONObject, an empty object is returned.
     */
    private void t2Timeline(JSONObject jsonObject, final IDataCallback<Object> callback, ICompassWebView webView) {
        try (TraceEvent event = TraceEvent.scoped("EchoHandler.t2Timeline")) {
            if (webView == null) {
                if (callback != null) {
                    callback.onFail("webView null");
                }
                return;
            }

            JSONObject timeline = new JSONObject();
            if (webView.getView() != null) {
                Object obj = webView.getView().getTag(U4_T2_TIMELINE_HASHCODE);
                if (obj instanceof JSONObject) {
                    timeline = (JSONObject) obj;
                }
            }
            if (callback != null) {
                callback.onSuccess(timeline);
            }
        }
    }

    /**
     * Maps the param to a list matching type in the range 0 to 2. A "matching" text wins: "full"
     * gives 0, "prefix" 1 and "postfix" 2. Otherwise an integer "listType" from 0 to 2 is used,
     * and anything else falls back to 0. For example, no "matching" and listType 5 keeps -1, which
     * returns 0.
     */
    private int getListType(JSONObject jsonObject) {
        int listType = -1;
        if (jsonObject != null) {
            String matching = jsonObject.getString("matching");
            if ("prefix".equals(matching)) {
                listType = 1;
            } else if ("postfix".equals(matching)) {
                listType = 2;
            } else if ("full".equals(matching)) {
                listType = 0;
            }
            if (listType < 0) {
                Integer type = jsonObject.getInteger("listType");
                if (type != null && (type >= 0 && type < 3)) {
                    listType = type.intValue();
                }
            }
        }
        return listType < 0 ? 0 : listType;
    }

    /**
     * Needs non-empty key and value, with the value passed on as text. The type defaults to
     * "string", and any unknown type is handled as a string too.
     */
    private void updateSetting(JSONObject jsonObject, final IDataCallback<Object> callback) {
        try (TraceEvent event = TraceEvent.scoped("EchoHandler.updateSetting")) {
            if (jsonObject != null) {
                String key = jsonObject.getString("key");
                // getString turns a non-string JSON value into text, so a boolean true arrives as
                // "true".
                String value = jsonObject.getString("value");
                String type = jsonObject.getString("type");
                if (type == null) {
                    type = "string";
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    switch (type) {
                        case "boolean":
                            Settings.getInstance().setBoolean(key, value);
                            break;
                        case "number":
                            // Settings receives the number as text and does the conversion itself.
                            Settings.getInstance().setInteger(key, value);
                            break;
                        case "list": {
                            int listType = getListType(jsonObject);

                            // The value is split on commas, so "a,b,c" is stored as three entries
                            // matched according to listType.
                            Settings.getInstance().setList(key, value, ",", listType);
                            break;
                        }
                        default: {
                            Settings.getInstance().setString(key, value);
                            // This check runs after setString. When Settings still has no such
                            // key, the pair is forwarded to the resource service.
                            if (!Settings.getInstance().hasKey(key)) {
                                IResourceService resourceService = ModuleServices.get(IResourceService.class);
                                if (resourceService != null) {
                                    resourceService.updateSettings(key, value, null);
                                }
                            }
                            break;
                        }
                    }
                    callback.onSuccess(null);
                } else {
                    callback.onFail("key/value should not be empty");
                }
            } else {
                notifyInvalidParams(callback);
            }
        }
    }

    /**
     * Reads a setting as boolean, list string or plain string by "type". Any other type, such as
     * "number", falls to the plain string read.
     */
    private void getSetting(JSONObject jsonObject, final IDataCallback<Object> callback) {
        try (TraceEvent event = TraceEvent.scoped("EchoHandler.getSetting")) {
            if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString("key"))) {
                notifyInvalidParams(callback);
                return;
            }
            JSONObject json = new JSONObject();
            String name = jsonObject.getString("key");

            String type = jsonObject.getString("type");
            if (type == null) {
                type = "string";
            }
            switch (type) {
                case "boolean":
                    Boolean isSwitch = Settings.getInstance().getBoolean(name);
                    // The Boolean may be null and is put as is.
                    json.put("value", isSwitch);
                    break;
                case "list":
                    String value = Settings.getInstance().getListString(name);
                    json.put("value", value);
                    break;
                default:
                    String setting = Settings.getInstance().get(name);
                    json.put("value", setting);
                    break;
            }
            callback.onSuccess(json);
        }
    }

    /**
     * Only url is required. name and version may be null, and matchUrls is set only when given as
     * an array. The resource service then answers the callback itself.
     */
    private void fetchBundle(JSONObject jsonObject, final IDataCallback<Object> callback) {
        try (TraceEvent event = TraceEvent.scoped("EchoHandler.fetchBundle")) {
            if (jsonObject == null) {
                notifyInvalidParams(callback);
                return;
            }
            String url = jsonObject.getString("url");
            String name = jsonObject.getString("name");
            String version = jsonObject.getString("version");
            List<String> matchUrls = null;
            if (jsonObject.containsKey("matchUrls")) {
                JSONArray array = jsonObject.getJSONArray("matchUrls");
                if (array != null) {
                    matchUrls = array.toJavaList(String.class);
                }
            }
            if (!TextUtils.isEmpty(url)) {
                IResourceService resourceService = getResourceService();
                if (resourceService != null) {
                    // A fresh CompassPackageInfo is built per call from the params, and the
                    // service receives it together with the callback.
                    CompassPackageInfo pi = new CompassPackageInfo();
                    pi.name = name;
                    pi.bundleUrl = url;
                    pi.version = version;
                    if (matchUrls != null) {
                        pi.matchUrls = matchUrls;
                    }
                    resourceService.fetchBundle(pi, callback);
                } else {
                    callback.onFail("service invalid");
                }
            } else {
                callback.onFail("param invalid");
            }
        }
    }

    /**
     * Needs a non-empty "name". The failure message differs for a missing param object, an empty
     * name, a missing service, and a deletion the service reports as failed.
     */
    private void deleteBundle(JSONObject jsonObject, final IDataCallback<Object> callback) {
        if (jsonObject != null) {
            String name = jsonObject.getString("name");
            if (!TextUtils.isEmpty(name)) {
                IResourceService resourceService = getResourceService();
                if (resourceService != null) {
                    if (resourceService.deleteBundle(name)) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFail("deleteBundle failed ");
                    }
                } else {
                    callback.onFail("service invalid");
                }
            } else {
                callback.onFail("param invalid");
            }
        } else {
            notifyInvalidParams(callback);
        }
    }

    /**
     * The url param wins, and the current page URL is the fallback. The answer wraps the params
     * that LoadUrlParams reads from that URL in a "data" key.
     */
    private void getCompassParams(JSONObject jsonObject, IDataCallback<Object> callback, ICompassWebView webView) {
        try (TraceEvent event = TraceEvent.scoped("EchoHandler.getCompassParams")) {
            String url = null;
            if (jsonObject != null) {
                url = jsonObject.getString("url");
            }
            if (TextUtils.isEmpty(url)) {
                if (webView != null && webView.getWebView() != null) {
                    url = webView.getWebView().getUrl();
                }
            }
            if (TextUtils.isEmpty(url)) {
                callback.onFail("current url not valid");
            } else {
                JSONObject json = new JSONObject();
                LoadUrlParams loadUrlParams = new LoadUrlParams(url);
                json.put("data", loadUrlParams.getCompassParams());
                callback.onSuccess(json);
            }
        }
    }

    private void getBoundResources(JSONObject jsonObject, IDataCallback<Object> callback) {
        if (jsonObject != null) {
            IResourceService resourceService = getResourceService();
            // getBundleResourcesInfo returns null for an empty name or a missing service, so this
            // may succeed with null.
            callback.onSuccess(getBundleResourcesInfo(jsonObject.getString("name")));
        } else {
            notifyInvalidParams(callback);
        }
    }

    /**
     * The resource service answers the callback. Without the service, the call fails at once.
     */
    private void upgradeBundle(IDataCallback<Object> callback) {
        IResourceService resourceService = getResourceService();
        if (resourceService != null) {
            resourceService.upgradeBundle(callback);
        } else {
            callback.onFail("service invalid");
        }
    }

    /**
     * Without a url this only reports the current core switch state. With one, the switch runs
     * using the application context from WebCompass.
     */
    private void switchCore(JSONObject jsonObject, final IDataCallback<Object> callback) {
        String url = null;
        if (jsonObject != null) {
            url = jsonObject.getString("url");
        }
        if (TextUtils.isEmpty(url)) {
            switchCoreResult(callback);
            return;
        }
        CoreDevtools.switchCore(WebCompass.getInstance().getContext(), url, new IDataCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // On success the caller gets the core switch state JSON, not the result object
                // passed to this callback.
                switchCoreResult(callback);
            }

            @Override
            public void onFail(String msg) {
                // The failure message is forwarded unchanged.
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    private void switchCoreResult(IDataCallback<Object> callback) {
        if (callback != null) {
            callback.onSuccess(CoreDevtools.getSwitchCoreJSON());
        }
    }

    /**
     * Same pattern as upgradeBundle: the service answers the callback, or the call fails when the
     * service is absent.
     */
    private void getUpgradeDebugHistory(IDataCallback<Object> callback) {
        IResourceService resourceService = getResourceService();
        if (resourceService != null) {
            resourceService.getUpgradeDebugHistory(callback);
        } else {
            callback.onFail("service invalid");
        }
    }

    /**
     * get bundle information
     *
     * @param name bundle name
     * @return bundle resource list as json, or null
     */
    private JSONObject getBundleResourcesInfo(String name) {
        // Each bundle URL is wrapped as an object with one "url" key. For example, two URLs give a
        // "list" of two objects next to the echoed "name", and a null URL list gives an empty
        // "list".
        try (TraceEvent event = TraceEvent.scoped("EchoHandler.getBundleResourcesInfo")) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            JSONObject json = new JSONObject();
            IResourceService resourceService = getResourceService();
            if (resourceService == null) {
                return null;
            }
            List<String> bundleUrlList = resourceService.getBundleUrlList(name);
            JSONArray list = new JSONArray();
            if (bundleUrlList != null) {
                for (int j = 0; j < bundleUrlList.size(); j++) {
                    String url = bundleUrlList.get(j);
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("url", url);
                    list.add(jsonObject1);
                }
            }
            json.put("list", list);
            json.put("name", name);
            return json;
        }
    }

    /**
     * Wraps the mismatch list under "list". A null list yields null, not an empty object.
     */
    private JSONObject getMismatchData(ICompassWebView controller) {
        List<JSONObject> list = getMismatchList(controller);
        if (list != null) {
            JSONObject result = new JSONObject();
            result.put("list", list);
            return result;
        }
        return null;
    }

    private List<JSONObject> getMismatchList(ICompassWebView controller) {
        return ResourcesDevTools.getInstance().getParamMisMatches(controller);
    }

    /**
     * The service is looked up on every call and may be null, which every caller in this class
     * checks.
     */
    private IResourceService getResourceService() {
        return ModuleServices.get(IResourceService.class);
    }

    /**
     * Without a resource service, the update is only logged as failed.
     */
    private void updatePackageInfoManifest(String name, String content) {
        IResourceService resourceService = getResourceService();
        if (resourceService != null) {
            resourceService.updatePackageInfoManifest(name, content);
        } else {
            Log.e(NAME, "updatePackageInfo failed");
        }
    }

}
