/*
 * Singleton holding an integer cache status read from the CMS param "cms_home_chat_cache_status",
 * defaulting to CACHE. The first call to getCacheStatus or initCacheStatus loads the value and
 * registers a config listener. On each change, the listener rereads the value and passes it to
 * every registered callback.
 */
package com.alrivik.feature.homepage.dualmode

import android.webkit.ValueCallback
import androidx.annotation.IntDef
import com.uc.sdk.cms.CMSService
import com.alrivik.services.cms.CMSServiceUtil
import java.util.concurrent.atomic.AtomicBoolean

object DualCacheCmsModel {

    @IntDef(CACHE, CLEAR)
    annotation class CacheStatus

    const val CACHE = 1
    const val CLEAR = 0

    private val initialized = AtomicBoolean(false)

    @CacheStatus
    private var cacheStatus: Int = CACHE

    private val statusCallbacks = arrayListOf<ValueCallback<Int>>()

    private fun registerConfigListener() {
        CMSService.getInstance().addParamConfigListener("cms_home_chat_cache_status", false) { key, value, cached ->
            onCacheStatusChanged(key, value, cached)
        }
    }

    /**
     * Ignores the listener's arguments and rereads the value through CMSServiceUtil, so the stored
     * status always comes from the same source as the first read.
     */
    private fun onCacheStatusChanged(key: String?, value: String?, cached: Boolean) {
        cacheStatus = CMSServiceUtil.getIntConfig("cms_home_chat_cache_status", CACHE)
        if (statusCallbacks.isNotEmpty()) {
            for (cb in statusCallbacks) {
                cb.onReceiveValue(cacheStatus)
            }
        }

    }

    @CacheStatus
    fun getCacheStatus(): Int {
        initCacheStatus()
        // Any value other than 1 is reported as CLEAR; for example, a configured 2 returns 0.
        return if (cacheStatus == CACHE) CACHE else CLEAR
    }

    fun initCacheStatus() {
        // compareAndSet lets only the first caller read the config and add the listener, so
        // repeated calls never register it twice.
        if (initialized.compareAndSet(false, true)) {
            cacheStatus = CMSServiceUtil.getIntConfig("cms_home_chat_cache_status", CACHE)
            registerConfigListener()
        }
    }

    /**
     * Callbacks are only invoked on later config changes, never with the current value, and they
     * also need initCacheStatus to have run so the listener exists.
     */
    fun addStatusCallback(callback: ValueCallback<Int>) {
        statusCallbacks.add(callback)
    }

}
