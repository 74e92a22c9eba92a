/*
 * Routes SGI JavaScript bridge calls, named by strings such as "sgi.prefetch", to one task object
 * per name. A static map is built once at class load and holds a single shared task instance for
 * each of the twelve names, so calls from every web window go through the same instances. execute
 * looks up the task and hands it the call, and the task's runTask both feeds the callback and
 * produces the synchronous return string. shouldInvokeInMainThread answers its per-function
 * question by checking the name, and checkAuth delegates to JSApiAuth.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.handler.IJsSdkHandler;
import com.alrivik.feature.webwindow.injection.jssdk.JSApiAuth;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.AddressBarLoadingNotifyTask;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.BaseSgiTask;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.CurrentPrefetchInfoTask;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.GetCurrentWindowStackBehindWindowInfoTask;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.GetFrameIdTask;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.GetResourcesContentLengthTask;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.GetWindowStateTask;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.InjectInfoTask;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.PageInfoTask;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.PerfStatTask;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.PrefetchTask;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.SearchVersionTask;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.SgsSignalTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JSApiSgiHandler implements IJsSdkHandler {
    /**
     * When InstrumentAPI.support reports that this flag handles a key, the method hands its whole
     * call to surgeon$dispatch with that key and returns its result, skipping the code below. Keys
     * "1", "2" and "3" belong to shouldInvokeInMainThread, execute and checkAuth respectively.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String JS_API_SGI_INJECT_INFO = "sgi.injectInfo";
    public static final String JS_API_SGI_PERF_STAT = "sgi.perfStat";
    public static final String JS_API_SGI_GET_CURRENT_WINDOW_STACK_BEHIND_WINDOW_INFO = "sgi.getCurrentWindowStackBehindWindowInfo";
    public static final String JS_API_SGI_PREFETCH = "sgi.prefetch";
    public static final String JS_API_SGI_CURRENT_PREFETCH_INFO = "sgi.currentPrefetchInfo";
    public static final String JS_API_SGI_GET_RESOURCES_CONTENT_LENGTH = "sgi.getResourcesContentLength";
    public static final String JS_API_SGI_GET_FRAME_ID = "sgi.getFrameId";
    public static final String JS_API_SGI_GET_WINDOW_STATE = "sgi.getWindowState";
    public static final String JS_API_PAGE_INFO = "sgi.pageInfo";
    public static final String JS_API_SEARCH_VERSION = "sgi.searchVersion";
    public static final String JS_API_SGS_SIGNAL = "sgi.sgsSignal";
    public static final String JS_API_SGS_ADDRESS_BAR_LOADING_NOTIFY = "sgi.addressBarLoadingNotify";
    /**
     * Keyed by the exact function string, and a name with no entry makes execute return an empty
     * string. Because each instance is shared by all calls, per-call data reaches a task only
     * through runTask's arguments.
     */
    private static final Map<String, BaseSgiTask> taskMap;

    static {
        ReportUtil.addClassCallTime(626096970);
        ReportUtil.addClassCallTime(94821490);
        taskMap = new HashMap<>();
        taskMap.put(JS_API_SGI_INJECT_INFO, new InjectInfoTask());
        taskMap.put(JS_API_SGI_PERF_STAT, new PerfStatTask());
        taskMap.put(JS_API_SGI_GET_CURRENT_WINDOW_STACK_BEHIND_WINDOW_INFO, new GetCurrentWindowStackBehindWindowInfoTask());
        taskMap.put(JS_API_SGI_PREFETCH, new PrefetchTask());
        taskMap.put(JS_API_SGI_CURRENT_PREFETCH_INFO, new CurrentPrefetchInfoTask());
        taskMap.put(JS_API_SGI_GET_RESOURCES_CONTENT_LENGTH, new GetResourcesContentLengthTask());
        taskMap.put(JS_API_SGI_GET_FRAME_ID, new GetFrameIdTask());
        taskMap.put(JS_API_SGI_GET_WINDOW_STATE, new GetWindowStateTask());
        taskMap.put(JS_API_PAGE_INFO, new PageInfoTask());
        taskMap.put(JS_API_SEARCH_VERSION, new SearchVersionTask());
        taskMap.put(JS_API_SGS_SIGNAL, new SgsSignalTask());
        taskMap.put(JS_API_SGS_ADDRESS_BAR_LOADING_NOTIFY, new AddressBarLoadingNotifyTask());
    }

    /**
     * 部分接口需在主线程执行
     */
    @Override
    public boolean shouldInvokeInMainThread(String function) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, function});
        }
        // Only "sgi.injectInfo" is reported as needing the main thread. Every other function,
        // including unknown names, gets false, and TextUtils.equals also accepts a null function.
        if (TextUtils.equals(function, JS_API_SGI_INJECT_INFO)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean checkAuth(String function, String securityOrigin, String accessibleOrigins) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, function, securityOrigin, accessibleOrigins});
        }

        // Authorization is decided entirely by JSApiAuth from the function name, the caller's
        // security origin and the accessible-origins string. This handler adds no per-function
        // rules.
        return JSApiAuth.getInstance().checkAuth(function, securityOrigin, accessibleOrigins);
    }

    @Override
    public String execute(String function, JSONObject jsonObject, int webWindowCoreId, String securityOrigin, IJsSDKCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, function, jsonObject, webWindowCoreId, securityOrigin, callback});
        }
        // Example: "sgi.getFrameId" finds the GetFrameIdTask and its runTask result is returned.
        // "sgi.unknown", or a null function, finds nothing, so the caller gets "" and no callback
        // is invoked.
        BaseSgiTask task = taskMap.get(function);
        if (task != null) {
            // webWindowCoreId is passed on as the task's webViewId.
            return task.runTask(function, jsonObject, webWindowCoreId, securityOrigin, callback);
        }
        return "";
    }

}
