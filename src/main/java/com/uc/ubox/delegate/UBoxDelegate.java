/*
 * Holds the delegates the UBox runtime calls for app info, bundle info, HTTP, network status,
 * images, resources and stats. Most getters return an explicitly set delegate first; otherwise
 * they ask the creater registered for that interface and cache a non-null result, and the HTTP and
 * network status getters fall back to built-in defaults. Creaters and the context live in static
 * fields, so create must run before any getter consults them, and each create call discards
 * creaters registered earlier.
 */
package com.uc.ubox.delegate;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ubox.delegate.impl.DefaultUBoxHttpRequestDelegateImpl;
import com.uc.ubox.delegate.impl.DefaultUBoxNetworkStatusDelegateImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class UBoxDelegate {
    /**
     * Keyed by delegate interface class; static, so it is shared by every instance and replaced on
     * each create.
     */
    private static Map<Class, UBoxDelegateCreater> mUBoxDelegateCreaterMap;
    /**
     * Static context handed to the default network status delegate.
     */
    private static Context mContext;
    private IUBoxAppInfoDelegate mAppInfoDelegate;
    private IBundleInfoDelegate mBundleInfoDelegate;
    private IUBoxHttpRequestDelegate mHttpDelegate;
    private IUBoxNetworkStatusDelegate mNetworkStatusDelegate;
    private IImageLoaderDelegate mImageLoaderDelegate;
    private IResDelegate mResDelegate;
    private IStatsDelegate mStatsDelegate;

    static {
        ReportUtil.addClassCallTime(104173318);
    }

    /**
     * Resets the shared creater map and context before returning a fresh instance, so creaters
     * must be registered after this call.
     */
    public static UBoxDelegate create(Context mContext) {
        mUBoxDelegateCreaterMap = new HashMap<>();
        UBoxDelegate.mContext = mContext;
        return new UBoxDelegate();
    }

    public IUBoxAppInfoDelegate getAppInfoDelegate() {
        // Reached only while nothing is cached; a creater returning null leaves the field null, so
        // it is asked again next call.
        if (mAppInfoDelegate == null && mUBoxDelegateCreaterMap.containsKey(IUBoxAppInfoDelegate.class)) {
            mAppInfoDelegate = (IUBoxAppInfoDelegate) mUBoxDelegateCreaterMap.get(IUBoxAppInfoDelegate.class).getUBoxDelegate();
        }
        return mAppInfoDelegate;
    }

    /**
     * No creater lookup here: a bundle info delegate exists only if set through
     * setBundleInfoDelegate.
     */
    public IBundleInfoDelegate getBundleInfoDelegate() {
        return mBundleInfoDelegate;
    }

    public IUBoxHttpRequestDelegate getHttpDelegate() {
        if (mHttpDelegate == null && mUBoxDelegateCreaterMap.containsKey(IUBoxHttpRequestDelegate.class)) {
            mHttpDelegate = (IUBoxHttpRequestDelegate) mUBoxDelegateCreaterMap.get(IUBoxHttpRequestDelegate.class).getUBoxDelegate();
        }
        // No setter exists for the HTTP delegate, so it comes only from a creater or this default;
        // once the default is cached, creaters registered later are no longer consulted.
        if (mHttpDelegate == null) {
            mHttpDelegate = new DefaultUBoxHttpRequestDelegateImpl();
        }
        return mHttpDelegate;
    }

    public IImageLoaderDelegate getImageDelegate() {
        if (mImageLoaderDelegate == null && mUBoxDelegateCreaterMap.containsKey(IImageLoaderDelegate.class)) {
            mImageLoaderDelegate = (IImageLoaderDelegate) mUBoxDelegateCreaterMap.get(IImageLoaderDelegate.class).getUBoxDelegate();
        }
        return mImageLoaderDelegate;
    }

    public IUBoxNetworkStatusDelegate getNetworkStatusDelegate() {
        if (mNetworkStatusDelegate == null && mUBoxDelegateCreaterMap.containsKey(IUBoxNetworkStatusDelegate.class)) {
            mNetworkStatusDelegate = (IUBoxNetworkStatusDelegate) mUBoxDelegateCreaterMap.get(IUBoxNetworkStatusDelegate.class).getUBoxDelegate();
        }
        // Falls back to a default built from the context given to create; once cached, later
        // creaters are ignored.
        if (mNetworkStatusDelegate == null) {
            mNetworkStatusDelegate = new DefaultUBoxNetworkStatusDelegateImpl(mContext);
        }
        return mNetworkStatusDelegate;
    }

    public IResDelegate getResDelegate() {
        if (mResDelegate == null && mUBoxDelegateCreaterMap.containsKey(IResDelegate.class)) {
            mResDelegate = (IResDelegate) mUBoxDelegateCreaterMap.get(IResDelegate.class).getUBoxDelegate();
        }
        return mResDelegate;
    }

    public IStatsDelegate getStatsDelegate() {
        if (mStatsDelegate == null && mUBoxDelegateCreaterMap.containsKey(IStatsDelegate.class)) {
            mStatsDelegate = (IStatsDelegate) mUBoxDelegateCreaterMap.get(IStatsDelegate.class).getUBoxDelegate();
        }
        return mStatsDelegate;
    }

    public UBoxDelegate setAppInfoDelegate(IUBoxAppInfoDelegate mAppInfoDelegate) {
        this.mAppInfoDelegate = mAppInfoDelegate;
        return this;
    }

    public UBoxDelegate setBundleInfoDelegate(IBundleInfoDelegate mBundleInfoDelegate) {
        this.mBundleInfoDelegate = mBundleInfoDelegate;
        return this;
    }

    public UBoxDelegate setImageLoaderDelegate(IImageLoaderDelegate mImageLoaderDelegate) {
        this.mImageLoaderDelegate = mImageLoaderDelegate;
        return this;
    }

    public UBoxDelegate setResDelegate(IResDelegate mResDelegate) {
        this.mResDelegate = mResDelegate;
        return this;
    }

    public UBoxDelegate setStatsDelegate(IStatsDelegate mStatsDelegate) {
        this.mStatsDelegate = mStatsDelegate;
        return this;
    }

    // Registers the creater under the delegate type given as its superclass's generic argument.
    public UBoxDelegate setUBoxDelegateCreater(UBoxDelegateCreater creater) {
        // The creater's class must directly extend UBoxDelegateCreater with a concrete type, e.g.
        // new UBoxDelegateCreater<IResDelegate>() { ... } gives key IResDelegate.class; a raw
        // subclass makes the cast throw ClassCastException. A second creater for the same type
        // replaces the first.
        Type type = ((ParameterizedType) creater.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        mUBoxDelegateCreaterMap.put((Class) type, creater);
        return this;
    }
}
