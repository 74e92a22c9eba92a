/*
 * Callback that receives a mini-program bundle together with its UCache cache type.
 */
package com.uc.miniprogram.ucache;

import com.uc.ucache.bundlemanager.IUCacheBundleInfoGetter;

public interface IMiniProgramBundleGetter {
    void onGetGameBundle(MiniProgramBundle bundle, IUCacheBundleInfoGetter.CacheType cacheType);
}
