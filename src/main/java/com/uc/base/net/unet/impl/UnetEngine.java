/*
 * Wraps a native unet instance as a NetEngine, using the native pointer held by the builder; the
 * constructor rejects a pointer that is not positive. Most methods forward that pointer to UNetJni
 * to clear caches, cookies, connections or host data, manage DNS-over-HTTPS hosts, Missile user
 * info and stat logs. Native results for intranet detection and Missile user info are posted to
 * the builder's init thread before the handler runs. The engine is also registered as the native
 * proxy resolver: resolveProxy wraps each native request in ResolveProxyRequestImpl and lets the
 * ProxyResolver answer right away or later through setProxy. getRequest hands work to the
 * builder's fallback engine whenever one is present.
 */
package com.uc.base.net.unet.impl;

import android.text.TextUtils;

import com.alibaba.mbg.unet.IProxyResolver;
import com.alibaba.mbg.unet.internal.ResolveProxyRequestJni;
import com.alibaba.mbg.unet.internal.UNetJni;
import com.alibaba.mbg.unet.internal.UNetRequestJni;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpHeader;
import com.uc.base.net.unet.HttpHeaders;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpRequestInfo;
import com.uc.base.net.unet.NetEngine;
import com.uc.base.net.unet.NetLog;
import com.uc.base.net.unet.ProxyResolver;
import com.uc.base.net.unet.diag.UNetDiagnostic;

import java.util.List;
import java.util.Map;

/**
 * Unet网络引擎
 */
public class UnetEngine extends NetEngine implements IProxyResolver {
    private static final String ENGINE_TYPE = "UnetEngine";
    private static final String TAG = "UnetEngine";

    // UNetDiagnostic
    private UNetDiagnostic mDiagnostic;
    // 线程管理
    private UnetThreadManager mThreadManager;
    // 创建者
    private UnetEngineFactory.Builder mBuilder;
    // ProxyResolver
    private ProxyResolver mProxyResolver;

    static {
        ReportUtil.addClassCallTime(1786838913);
        ReportUtil.addClassCallTime(438582791);
    }

    /**
     * Paths come straight from the builder.
     */
    public List<String> getClearablePaths() {
        return mBuilder.getClearablePaths();
    }

    /**
     * 构造函数
     * @param builder 创建者
     */
    public UnetEngine(UnetEngineFactory.Builder builder) {
        // A pointer of zero or below means native initialisation failed, so construction stops
        // before any native call is made.
        if (builder.getNativePointer() <= 0) {
            throw new IllegalArgumentException("UnetNative is not initialized success");
        }

        mBuilder = builder;
        mThreadManager = new UnetThreadManager();
        // The resolver is read from the factory only here, so replacing it in the factory later
        // does not affect this engine.
        mProxyResolver = UnetEngineFactory.getInstance().getProxyResolver();
        mDiagnostic = new UNetDiagnostic(this, UNetJni.nativeGetDiagnosticJni(getNativePointer()));
        // Registers this engine with the native proxy resolver, which then calls back into
        // resolveProxy and onProxyAuthenticationRequired.
        mBuilder.getProxyResolverJni().setProxyResolverImpl(this);
    }

    /**
     * 获取旧版UNetManager的native指针
     */
    public long getLegacyNativePointer(String businessName) {
        return UNetJni.nativeLegacyUNetManagerPointer(getNativePointer(), businessName);
    }

    /**
     * 获取Unet的native指针
     */
    public long getNativePointer() {
        return mBuilder.getNativePointer();
    }

    @Override
    public String getType() {
        return ENGINE_TYPE;
    }

    @Override
    public HttpRequest getRequest(HttpRequestInfo info) {
        // Whenever the builder holds a fallback engine, every request goes there and no unet
        // request is created.
        NetEngine fallbackEngine = mBuilder.getFallbackEngine();
        if (fallbackEngine != null) {
            NetLog.d("new_unet", "getRequest unet not inited, use fallback engine");
            return fallbackEngine.getRequest(info);
        } else {
            return new UnetHttpRequest(info, this);
        }
    }

    public UnetThreadManager getThreadManager() {
        return mThreadManager;
    }

    public UnetEngineFactory.Builder getBuilder() {
        return mBuilder;
    }

    /**
     * 获取诊断功能
     *
     * @return UNetDiagnostic实例
     */
    public UNetDiagnostic diagnostic() {
        return mDiagnostic;
    }

    /**
     * 清理HTTP Cache
     */
    public void clearHttpCache() {
        UNetJni.nativeClearHttpCache(getNativePointer());
    }

    /**
     * 清理idle的Keep-Alive连接
     */
    public void clearIdleConnections() {
        UNetJni.nativeClearIdleConnections(getNativePointer());
    }

    /**
     * 清理HTTP Cookies
     */
    public void clearHttpCookie() {
        UNetJni.nativeClearHttpCookie(getNativePointer());
    }

    /**
     * 清理Unet Host Cache
     */
    public void clearHostCache() {
        UNetJni.nativeClearHostCache(getNativePointer());
    }

    /**
     * 添加自定义 DNS-over-HTTPS 服务器（UNet内置DOH列表）
     */
    public void addCustomDnsOverHttpsHost(String serverName) {
        UNetJni.nativeAddCustomDnsOverHttpsHost(getNativePointer(), serverName);
    }

    /**
     * 移除自定义 DNS-over-HTTPS 服务器（UNet内置DOH列表）
     */
    public void removeCustomDnsOverHttpsHost(String serverName) {
        UNetJni.nativeRemoveCustomDnsOverHttpsHost(getNativePointer(), serverName);
    }

    /**
     * 是否是内网环境
     */
    public void intranetDetection(IntranetDetectionHandler handler){
        // The native callback may arrive on another thread, so the result is reposted and the
        // handler runs on the builder's init thread.
        UNetJni.nativeIntranetDetection(getNativePointer(), isIntranet ->
                        mBuilder.postToInitThread(()-> handler.onIntranetDetection(isIntranet)));
    }

    public interface IntranetDetectionHandler {
        void onIntranetDetection(boolean isIntranetDetection);
    }

    /**
     * 获取Unet的callBack指针
     */
    public long getNativeBindCallbackPointer() {
        return UNetJni.nativeGetBindCallbackPointer(getNativePointer());
    }

    ////////////////////////////////////////////////////////
    //
    // Proxy Resolver
    //
    ////////////////////////////////////////////////////////
    @Override
    public void onProxyAuthenticationRequired(String requestUrl, String requestMethod,
                                              String proxySchemeHostPort, String[] proxyAuthorizationHeaders,
                                              String[] httpResponseHeaders) {
        // Both arrays are flat name/value pairs, parsed without the https flag.
        HttpHeaders proxyAuthenticationHeaders = UnetHttpHelper.parseUnetHeaders(proxyAuthorizationHeaders, false);
        HttpHeaders responseHeaders = UnetHttpHelper.parseUnetHeaders(httpResponseHeaders, false);
        NetLog.d("new_unet", "onProxyAuthenticationRequired requestUrl:" + requestUrl + " requestMethod:" + requestMethod +
                " proxySchemeHostPort:" + proxySchemeHostPort + " proxyAuthorizationHeaders:" + proxyAuthenticationHeaders +
                " httpResponseHeaders:" + responseHeaders);
        // With no resolver, the event is only logged.
        if(mProxyResolver != null){
            mProxyResolver.onProxyAuthenticationRequired(requestUrl, requestMethod, proxySchemeHostPort, proxyAuthenticationHeaders, responseHeaders);
        }
    }


    @Override
    public int resolveProxy(ResolveProxyRequestJni request) {
        // Defaults to Sync, so with no resolver native code gets 0 and continues without a proxy
        // from this side.
        ProxyResolver.Status result = ProxyResolver.Status.Sync;
        NetLog.d("new_unet", "resolveProxy for:" + request.requestUrl() + " proxy resolver:" + mProxyResolver);
        if (mProxyResolver != null) {
            ResolveProxyRequestImpl requestImpl = new ResolveProxyRequestImpl(request);
            // setProxy also locks on requestImpl, so a setProxy from another thread waits until
            // checkStatus has stored the mode; otherwise an early async answer would see a null
            // mode and never complete the native request.
            synchronized (requestImpl) {
                result = mProxyResolver.resolveProxy(requestImpl);
                requestImpl.checkStatus(result);
            }
        }
        // -1 tells native code to wait for resolveProxyComplete; Sync, or any other status, gives
        // 0.
        return (result == ProxyResolver.Status.Async) ? -1 : 0;
    }

    /**
     * Adapts one native resolve request for ProxyResolver: it caches the URL and method and holds
     * the proxy until the mode is known.
     */
    static class ResolveProxyRequestImpl implements ProxyResolver.ResolveProxyRequest {
        private ResolveProxyRequestJni mJniImpl;
        /**
         * Volatile because setProxy may run on another thread; once native is complete, getters
         * with no cached value return an empty string instead of querying native code.
         */
        private volatile boolean mIsNativeComplete = false;
        private String mRequestUrl;
        private String mRequestMethod;
        private String mProxyUri;
        private String[] mProxyHeaders;
        /**
         * Null until checkStatus runs after ProxyResolver.resolveProxy returns.
         */
        private ProxyResolver.Status mStatus; // 同步异步模式

        static {
            ReportUtil.addClassCallTime(752628868);
            ReportUtil.addClassCallTime(1417426671);
        }

        ResolveProxyRequestImpl(ResolveProxyRequestJni requestJni) {
            mJniImpl = requestJni;
        }

        public void checkStatus(ProxyResolver.Status status) {
            // In async mode the resolver must call setProxy only after returning; a URI already
            // present means that rule was broken, and the exception propagates out of
            // resolveProxy.
            if (status == ProxyResolver.Status.Async && !TextUtils.isEmpty(mProxyUri)) {
                throw new IllegalStateException("use async mode, but proxy uri was set before resolveProxy return");
            } else {
                mStatus = status;
                // In sync mode a URI set during resolveProxy is pushed now; with no URI, nothing
                // is set.
                if (status == ProxyResolver.Status.Sync && !TextUtils.isEmpty(mProxyUri)) {
                    // 同步模式下才有必要现在set，否则后面会向native set
                    mJniImpl.setProxy(mProxyUri, mProxyHeaders);
                }
            }
        }

        @Override
        public String getRequestUrl() {
            // Fetched from native code once and then cached, so a second call does not cross JNI.
            if (mRequestUrl == null) {
                if (mIsNativeComplete) {
                    return "";
                }
                mRequestUrl = mJniImpl.requestUrl();
            }
            return mRequestUrl;
        }

        @Override
        public String getRequestMethod() {
            if (mRequestMethod == null) {
                if (mIsNativeComplete) {
                    return "";
                }
                mRequestMethod = mJniImpl.method();
            }
            return mRequestMethod;
        }

        @Override
        public void setProxy(String uri, HttpHeaders headers) {
            synchronized (this) {
                NetLog.d("new_unet", "resolveProxy setProxy:" + uri + " for:" + mJniImpl.requestUrl() + " status:" + mStatus);
                if (headers != null) {
                    // Headers are flattened into alternating names and values, for example two
                    // headers give [name0, value0, name1, value1].
                    mProxyHeaders = new String[headers.size() * 2];
                    int index = 0;
                    for (HttpHeader header : headers.allHeaders()) {
                        mProxyHeaders[index++] = header.getName();
                        mProxyHeaders[index++] = header.getValue();
                    }
                }

                mProxyUri = uri;
                // In async mode native code is waiting, so the proxy is pushed and completed here;
                // otherwise it is only stored for checkStatus.
                if (mStatus == ProxyResolver.Status.Async) {
                    mJniImpl.setProxy(uri, mProxyHeaders);
                    mJniImpl.resolveProxyComplete();
                    mIsNativeComplete = true;
                }
            }
        }
    }

    public String getNetworkHostingServiceNativeVersion() {
        return UNetJni.nativeGetNetworkHostingServiceVersion(getNativePointer());
    }

    public long getNetworkHostingServiceNativePointer() {
        // Resolves the service instance for the version that native code itself reports.
        return getNetworkHostingServiceNativePointer(getNetworkHostingServiceNativeVersion());
    }

    public long getNetworkHostingServiceNativePointer(String version) {
        return UNetJni.nativeGetNetworkHostingServiceInstance(getNativePointer(), version);
    }

    public long createNativeRequest(UNetRequestJni requestJni, String businessName) {
        return UNetJni.nativeCreateUNetRequest(getNativePointer(), requestJni, businessName);
    }

    public void setExtraRequestHeaders(Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            // Builds an n×2 array of name and value, with a null value sent as an empty string; a
            // null or empty map skips the native call entirely.
            String[][] unetHeaders = new String[headers.size()][2];
            int index = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                unetHeaders[index][0] = entry.getKey();
                unetHeaders[index++][1] = entry.getValue() == null ? "" : entry.getValue();
            }
            UNetJni.nativeSetExtraRequestHeaders(getNativePointer(), unetHeaders);
        }
    }

    /** ************************************************************************/
    /** STAT LOG START：LOG级别指定                                              **/
    /** ************************************************************************/
    public @interface LogLevel {
        /**
         * Levels rise from verbose (-1) to fatal (3).
         */
        int LOG_VERBOSE = -1;
        int LOG_INFO = 0;
        int LOG_WARNING = 1;
        int LOG_ERROR = 2;
        int LOG_FATAL = 3;
    }

    /**
     * 刷新因采样而未上报的stat日志
     */
    public void flushStatLogsSamplingMissed(String stopSamplingLevel) {
        // The level is passed as a string, unchanged, to native code.
        UNetJni.nativeFlushStatLogsSamplingMissed(getNativePointer(), stopSamplingLevel);
    }

    /** ************************************************************************/
    /** MISSILE SDK START                                                      **/
    /** ************************************************************************/
    /**
     * 设置Missile全局的用户信息
     */
    public void setMissileGlobalUserInfo(String userInfo) {
        UNetJni.nativeMissileSetGlobalUserInfo(getNativePointer(), userInfo);
    }


    /**
     * 设置Missile针对某个域名的用户信息
     */
    public void setMissileDomainUserInfo(String domainName, String userInfo) {
        UNetJni.nativeMissileSetDomainUserInfo(getNativePointer(), domainName, userInfo);
    }

    /**
     * 获取Missile的全局用户信息
     */
    public void getMissileGlobalUserInfo(MissileUserInfoHandler handler) {
        // Native code delivers the info on its own thread, and it is reposted to the init thread
        // before the handler runs.
        UNetJni.nativeMissileGetGlobalUserInfo(getNativePointer(),
                userInfo -> mBuilder.postToInitThread(() -> handler.onUserInfo(userInfo)));
    }

    /**
     * 获取Missile的针对某个域名的用户信息
     */
    public void getMissileDomainUserInfo(String domainName, MissileUserInfoHandler handler) {
        UNetJni.nativeMissileGetDomainUserInfo(getNativePointer(),
                domainName,
                userInfo -> mBuilder.postToInitThread(() -> handler.onUserInfo(userInfo)));
    }

    /**
     * 清理Missile对全局的请求配置
     */
    public void clearMissileAccessRule() {
        UNetJni.nativeClearMissileAccessRule(getNativePointer());
    }

    /**
     * 清理Missile对某个域名的请求配置
     */
    public void clearMissileHostAccessRule(String hosts) {
        UNetJni.nativeClearMissileHostAccessRule(getNativePointer(), hosts);
    }

    /**
     * 获取用户信息的Handler
     */
    public interface MissileUserInfoHandler {
        void onUserInfo(String info);
    }

    public interface UNetDiagnosticHandlerDelegate {
        void onComplete(String result);

        void onError(String error);
    }
}
