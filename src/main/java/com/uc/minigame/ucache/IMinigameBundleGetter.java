/*
 * Callback that receives a mini game bundle, or null, together with its cache type.
 */
package com.uc.minigame.ucache;

import com.uc.ucache.bundlemanager.IUCacheBundleInfoGetter;

public interface IMinigameBundleGetter {

    void onGetGameBundle(MiniGameBundle bundle, IUCacheBundleInfoGetter.CacheType cacheType);
}
