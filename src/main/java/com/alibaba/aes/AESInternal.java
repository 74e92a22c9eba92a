/*
 * Builds and sends analytics logs for page views, page leaves, custom events and auto-logged
 * clicks. Every sender puts its fields in a parameter map and passes it to sendUt, which adds a
 * timestamp and the page's own properties. sendUt then URL-encodes the map into a msg string,
 * wraps it with common device and config fields, encodes the result again and sends it through
 * UTHelper. The single instance also holds the Application and the auto-log and heat-map switches.
 * registerAutoPv or registerAutoLog must run first so that app and Variables are set up.
 */
package com.alibaba.aes;

import android.annotation.TargetApi;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.aes.autolog.AppStateManager;
import com.alibaba.aes.autolog.WindVaneExtend;
import com.alibaba.aes.autolog.fragment.FragmentTrackHelper;
import com.alibaba.aes.autolog.fragment.FragmentViewScreenCallbacks;
import com.alibaba.aes.device.Variables;
import com.alibaba.aes.log.AESLog;
import com.alibaba.fastjson.JSON;
import com.ut.mini.IUTPageTrack;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class AESInternal {
    private static final String TAG = "AESInternal";
    Application app;
    boolean autoPV = true;
    boolean autoLeave = true;

    Map<String, String> sConfig = new HashMap<>();

    private boolean autoLog = false;
    private boolean autoLogAssist;
    private boolean autoLogRegistered;

    private AESLifeCycleCallback aesLifeCycleCallback = null;
    private boolean mVisualizedEnabled;
    private boolean heatMapEnabled;
    private boolean heatDetailEnabled;

    /**
     * The holder class is loaded only on the first call to instance(), so the singleton is created
     * lazily and the JVM's class initialisation makes sure only one is made.
     */
    private static class SingletonHolder {
        private static final AESInternal INSTANCE = new AESInternal();
    }

    public static AESInternal instance() {
        return SingletonHolder.INSTANCE;
    }

    private AESInternal() {
        // Runs once, when the singleton is created.
        WindVaneExtend.registerWindvane();
    }

    /**
     * register auto pv
     *
     * @param app
     */
    public void registerAutoPv(Application app) {
        // The first Application passed in is kept. A later one only produces a warning and is
        // ignored.
        if (this.app != null) {
            AESLog.w(TAG, "app has initialized");
        } else {
            this.app = app;
        }
        if (!Variables.getInstance().isInit()) {
            Variables.getInstance().init(this.app);
        }
        // The guard makes repeat calls register the lifecycle callback only once, until deInit
        // clears it.
        if (null != aesLifeCycleCallback) {
            AESLog.w(TAG, "aesLifeCycleCallback has initialized");
            return;
        }
        aesLifeCycleCallback = new AESLifeCycleCallback();
        this.app.registerActivityLifecycleCallbacks(aesLifeCycleCallback);
    }

    /**
     * 注册 AutoLog
     *
     * @param app
     */
    @TargetApi(26)
    public void registerAutoLog(Application app) {
        registerAutoLog(app, false);
    }

    /**
     * 注册 AutoLog
     *
     * @param app
     * @param assist
     */
    @TargetApi(26)
    public void registerAutoLog(Application app, boolean assist) {
        // autoLog is switched on every time, even on repeat calls, so this reverses an earlier
        // clearAutoLog.
        autoLog = true;
        if (this.app != null) {
            AESLog.w(TAG, "app has initialized");
        } else {
            this.app = app;
        }
        if (!Variables.getInstance().isInit()) {
            Variables.getInstance().init(this.app);
        }

        // assist is updated on every call, even when the callbacks are already registered.
        autoLogAssist = assist;
        // Registers AppStateManager and the FragmentViewScreenCallbacks only on the first call.
        if (autoLogRegistered) {
            return;
        }
        autoLogRegistered = true;
        this.app.registerActivityLifecycleCallbacks(AppStateManager.getInstance());
        FragmentTrackHelper.addFragmentCallbacks(new FragmentViewScreenCallbacks());
    }

    /**
     * 反注册
     */
    public void deInit() {
        // Only the auto-PV callback is removed. aesLifeCycleCallback is cleared, so a later
        // registerAutoPv registers again.
        if (app != null) {
            if (aesLifeCycleCallback != null) {
                app.unregisterActivityLifecycleCallbacks(aesLifeCycleCallback);
                aesLifeCycleCallback = null;
            }
            app = null;
        }
    }

    /**
     * 发送响应pv
     *
     * @param page
     */
    void sendPv(AESPageObject page, AESPageObject lastPage) {
        // p1 is always "false" for page views, and p2 holds the referring page id.
        Map<String, String> params = new HashMap<>();
        params.put("type", "pv");
        params.put("p1", "false");
        String refPageId = getReferencePage(page, lastPage);
        params.put("p2", refPageId);
        sendUt(page, params);
    }

    /**
     * 发送离开事件
     *
     * @param page
     */
    void sendLeave(AESPageObject page, AESPageObject lastPage) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "leave");
        params.put("p1", "false");
        String refPageId = getReferencePage(page, lastPage);
        params.put("p2", refPageId);
        sendUt(page, params);
    }

    /**
     * Uses the page's own IUTPageTrack referrer if it is not empty. Otherwise it falls back to the
     * previous page's id, and then to "". For example, if a page reports no referrer and
     * lastPage.pageId is "Home", the result is "Home".
     */
    private String getReferencePage(AESPageObject page, AESPageObject lastPage) {
        String refPageId = "";
        if (page.pageRef != null && page.pageRef.get() != null
                && page.pageRef.get() instanceof IUTPageTrack) {
            refPageId = ((IUTPageTrack) page.pageRef.get()).getReferPage();
            if (!TextUtils.isEmpty(refPageId)) {
                return refPageId;
            }
        }
        return lastPage != null ? lastPage.pageId : "";
    }

    /**
     * 清除自动PV
     * @param pageRef
     */
    void clearAutoPV(Object pageRef) {
        // The null check covers a lookup that returns nothing. In that case the call does nothing.
        AESPageObject ref = AESPageCache.instance().getOrCreatePageObject(pageRef);
        if (ref != null) {
            ref.isAutoPV = false;
        }
    }

    /**
     * 重新启动自动PV
     * @param pageRef
     */
    void enableAutoPV(Object pageRef) {
        AESPageObject ref = AESPageCache.instance().getOrCreatePageObject(pageRef);
        if (ref != null) {
            ref.isAutoPV = true;
        }
    }

    /**
     * 清除自动Leave
     * @param pageRef
     */
    void clearAutoLeave(Object pageRef) {
        AESPageObject ref = AESPageCache.instance().getOrCreatePageObject(pageRef);
        if (ref != null) {
            ref.isAutoLeave = false;
        }
    }

    /**
     * 重新启动自动Leave
     * @param pageRef
     */
    void enableAutoLeave(Object pageRef) {
        AESPageObject ref = AESPageCache.instance().getOrCreatePageObject(pageRef);
        if (ref != null) {
            ref.isAutoLeave = true;
        }
    }

    /**
     * 发送自定义事件
     *
     * @param page      页面引用
     * @param eventId   事件ID
     * @param eventType 事件类型
     * @param params    事件参数
     */
    void sendEvent(AESPageObject page, String eventId, String eventType, Map<String, String> params) {
        if (page == null) {
            AESLog.e(TAG, "page is null, please call switch before sendEvent");
            return;
        }
        // The caller's params are copied in last, so they can overwrite p1, p4 and type.
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("p1", eventId);
        eventParams.put("p4", eventType);
        eventParams.put("type", "event");
        if (params != null) {
            eventParams.putAll(params);
        }
        sendUt(page, eventParams);
    }

    /**
     * Sends a click record with type autolog. As in sendEvent, the extra params are added last and
     * can overwrite feature, text, xpath or logtype.
     */
    void sendAutoLogEvent(AESPageObject page, String feature, String text, String xpath, Map<String, String> params) {
        if (page == null) {
            AESLog.e(TAG, "page is null, please call switch before sendEvent");
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("type", "autolog");
        extra.put("feature", feature);
        extra.put("text", text);
        extra.put("xpath", xpath);
        extra.put("logtype", "CLK");
        if (params != null) {
            extra.putAll(params);
        }
        sendUt(page, extra);
    }

    void sendUt(AESPageObject page, Map<String, String> params) {
        if (page == null || params == null) {
            AESLog.e(TAG, "pageObject or params is null!");
            return;
        }
        // Mutates the caller's map. ts and the page properties are added before msg is built.
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        if (page.pageRef != null && page.pageRef.get() != null
                && page.pageRef.get() instanceof IUTPageTrack) {
            try {
                Map<String, String> pageProperties = ((IUTPageTrack) page.pageRef.get()).getPageProperties();
                if (pageProperties != null) {
                    // Page properties are added after ts, so a property with the same key (for
                    // example ts or type) replaces the value already in the map.
                    params.putAll(pageProperties);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Encoding happens in layers: the values in msg are encoded here, encoded again when
        // headerInfo is converted, and the whole string is encoded once more for gokey. For
        // example, a space becomes "+", then "%2B", then "%252B".
        String msg = convertMapToString(params, true);
        Map<String, String> headerInfo = getCommonParams();
        headerInfo.put("msg", msg);
        // pv_id is encoded here, and it is encoded again when headerInfo is converted below.
        headerInfo.put("pv_id", AESInternal.encode(page.pvId));
        Map<String, String> logParamMap = new HashMap<>();
        logParamMap.put("gmkey", "EXP");
        logParamMap.put("gokey", AESInternal.encode(AESInternal.convertMapToString(headerInfo, true)));
        // The log shows params after ts and page properties were added, which is the same content
        // as msg before encoding.
        if (AES.DEBUG) {
            try {
                AESLog.d(TAG, "aem send:" + page.pageId + "," + JSON.toJSON(params));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        UTHelper.aesSend(page.pageId, logParamMap);
    }

    /**
     * 获取上传公参信息
     *
     * @return
     */
    private Map<String, String> getCommonParams() {
        // The shared config entries go in first, so the fixed keys below replace any config entry
        // with the same name.
        Map<String, String> param = new HashMap<>();
        param.putAll(AES.getConfig());
        param.put("sdk_version", encode(BuildConfig.AEM_SDK_VERSION));
        param.put("is_top", "true");
        param.put("visible", "true");
        param.put("platform", Variables.getInstance().getOS());
        param.put("sr", Variables.getInstance().getSR());
        param.put("dpi", Variables.getInstance().getDPI());
        param.put("language", Variables.getInstance().getLanguage());
        param.put("timezone_offset", Variables.getInstance().getTimeZoneOffset());
        return param;
    }

    private static String encode(String part) {
        // A null or empty value becomes "". Other values go through the one-argument
        // URLEncoder.encode, which uses the platform default charset and writes a space as "+".
        return TextUtils.isEmpty(part) ? "" : URLEncoder.encode(part);
    }

    /**
     * Joins the entries as key=value pairs separated by "&", in HashMap iteration order, which is
     * not fixed. An empty map gives "". Keys are never encoded. A null value becomes "" when
     * isEncode is true, but the text "null" when it is false. For example, {a: "x y"} gives
     * "a=x+y".
     */
    private static String convertMapToString(Map<String, String> params, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        String value ;
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (sb.length() != 0) {
                sb.append("&");
            }
            value = p.getValue();
            if (isEncode) {
                value = encode(value);
            }
            sb.append(p.getKey());
            sb.append("=");
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Adds the object's hashCode to its page name so that two live objects with the same name get
     * different keys. A String pageRef gives its own text followed by its string hash. A null
     * pageRef throws a NullPointerException inside getPageName.
     */
    static String getPageKey(Object pageRef) {
        return getPageName(pageRef) + pageRef.hashCode();
    }

    public static String getPageName(Object pageRef) {
        if (pageRef instanceof String) {
            return (String)pageRef;
        }
        String title = null;
        if (pageRef instanceof IUTPageTrack) {
            title = ((IUTPageTrack)pageRef).getPageName();
        }
        // If the page is not an IUTPageTrack, or it returns an empty name, the runtime class's
        // simple name is used.
        if (TextUtils.isEmpty(title)) {
            title = pageRef.getClass().getSimpleName();
        }
        return title;
    }

    public void enableAutoLog() {
        autoLog = true;
    }

    public void clearAutoLog() {
        autoLog = false;
    }

    public boolean isAutoLog(){
        return  autoLog;
    }
    public boolean isAutoLogAssist() {
        return autoLogAssist;
    }

    public void setAutoLogAssist(boolean assist) {
        autoLogAssist = assist;
    }

    public boolean isVisualizedAutoTrackEnabled() {
        return mVisualizedEnabled;
    }

    /**
     * 同时设置 HeatMap 开关
     */
    public void setVisualizedEnabled(boolean visualizedEnabled) {
        // Sets the heat-map switch at the same time. A later setHeatMapEnabled call can still
        // change it on its own.
        mVisualizedEnabled = visualizedEnabled;
        heatMapEnabled = visualizedEnabled;
    }

    public boolean isHeatMapEnabled() {
        return heatMapEnabled;
    }

    public void setHeatMapEnabled(boolean enabled) {
        this.heatMapEnabled = enabled;
    }

    public boolean isHeatDetailEnabled() {
        return heatDetailEnabled;
    }

    public void setHeatDetailEnabled(boolean enabled) {
        this.heatDetailEnabled = enabled;
    }

    public Application getApp() {
        return app;
    }

    /**
     * Replaces app directly, without the checks or the callback registration done in
     * registerAutoPv and registerAutoLog.
     */
    public void setApp(Application app) {
        this.app = app;
    }

}
