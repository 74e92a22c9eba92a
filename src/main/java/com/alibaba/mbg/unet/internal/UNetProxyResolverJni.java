/*
 * Forwards native proxy callbacks to the IProxyResolver set from Java. Native calls resolveProxy
 * with a request object and onProxyAuthenticationRequired with scheme, host, path and headers.
 * Both methods read mImpl once and do nothing when it is null.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.IProxyResolver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import unet.org.chromium.base.annotations.CalledByNative;
import unet.org.chromium.base.annotations.JNINamespace;

@JNINamespace("unet")
public class UNetProxyResolverJni {
    static {
        ReportUtil.addClassCallTime(1147148822);
    }

    /**
     * Returns the resolver set by setProxyResolverImpl, or null if none was set.
     * @return the proxy resolver
     */
    public IProxyResolver getProxyDelegate(){
        return mImpl;
    }

    public void setProxyResolverImpl(IProxyResolver impl){
        mImpl=impl;
    }

    /**
     * With no resolver set the result is 0; otherwise the resolver's return value passes through
     * unchanged.
     */
    @CalledByNative
    public int resolveProxy(ResolveProxyRequestJni request){
        IProxyResolver impl=mImpl;
        if(impl!=null){
            return impl.resolveProxy(request);
        }
        return 0;
    }

    /**
     * The headers arrive as two arrays, so headKeys[i] pairs with headValues[i].
     */
    @CalledByNative
    public void onProxyAuthenticationRequired(String scheme,String host,String path,String[] headKeys,String[] headValues){
        IProxyResolver impl=mImpl;
        if(impl!=null){
            impl.onProxyAuthenticationRequired(scheme,host,path,headKeys,headValues);
        }
    }

    private IProxyResolver mImpl;
}
