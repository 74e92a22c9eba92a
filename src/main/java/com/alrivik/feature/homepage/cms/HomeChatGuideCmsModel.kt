/*
 * Serves the home chat-guide bubble settings from an in-memory copy of the first item of a config.
 * The first getter call loads the stored config and registers for updates. Later changes overwrite
 * the copy and are pushed to one optional callback. Getters return empty or zero values when
 * nothing is cached.
 */
package com.alrivik.feature.homepage.cms

import android.text.TextUtils
import android.webkit.ValueCallback
import com.uc.sdk.cms.CMSService
import com.uc.sdk.cms.data.CMSMultiData
import com.uc.sdk.cms.listener.MultiDataConfigListener
import java.util.concurrent.atomic.AtomicBoolean

object HomeChatGuideCmsModel : MultiDataConfigListener<HomeChatGuideCmsData> {
    private const val CONFIG_NAME = "cms_home_chat_guide_config"

    /**
     * Set by the first ensureLoaded call so the initial load and listener registration happen
     * once.
     */
    private val initialized = AtomicBoolean(false)
    private var cachedData: HomeChatGuideCmsData? = null
    private var cachedDataId: String? = null
    private var callback: ValueCallback<HomeChatGuideCmsData>? = null

    private fun registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(
            CONFIG_NAME, HomeChatGuideCmsData::class.java, false, this
        )
    }

    fun getCachedDataId(): String? {
        ensureLoaded()
        // Returns "" when nothing is cached, but may return null if the cached config had no data
        // id.
        return if (cachedData != null) cachedDataId else ""
    }

    fun isBubbleEnabled(): Boolean {
        ensureLoaded()
        // Needs bubbleEnable of exactly "1" or "true" and a non-empty data id; "TRUE" does not
        // count.
        return cachedData != null && (TextUtils.equals(cachedData?.bubbleEnable, "1") || TextUtils.equals(cachedData?.bubbleEnable, "true"))
                && !cachedDataId.isNullOrEmpty()
    }

    fun getBubbleText(): String {
        ensureLoaded()
        return if (cachedData != null && cachedData?.bubbleText != null) cachedData!!.bubbleText!! else ""
    }

    fun getBubbleTimeMillis(): Long {
        ensureLoaded()
        // A missing or empty time gives 0; otherwise the string is parsed with toLong, so "5000"
        // gives 5000.
        return if (cachedData != null && !cachedData?.bubbleTime.isNullOrEmpty()) cachedData!!.bubbleTime!!.toLong() else 0
    }

    fun ensureLoaded() {
        if (initialized.compareAndSet(false, true)) {
            val data = CMSService.getInstance().getMultiDataConfig(
                CONFIG_NAME, HomeChatGuideCmsData::class.java
            )
            if (data != null && data.bizDataList != null && data.bizDataList.isNotEmpty()) {
                cachedData = data.bizDataList[0]
                cachedDataId = data.dataId
            }
            registerListener()
        }
    }

    fun setDataCallback(callback: ValueCallback<HomeChatGuideCmsData>?) {
        this.callback = callback
    }

    override fun onMultiDataChanged(
        cfgName: String?,
        multiData: CMSMultiData<HomeChatGuideCmsData>?,
        isCache: Boolean
    ) {
        // Cached deliveries first clear the copy and send null to the callback, so an empty list
        // leaves nothing cached.
        if (isCache) {
            cachedData = null
            cachedDataId = null
            if (null != callback) {
                callback!!.onReceiveValue(null)
            }
        }
        if (multiData != null && multiData.bizDataList != null && multiData.bizDataList.isNotEmpty()) {
            cachedData = multiData.bizDataList[0]
            cachedDataId = multiData.dataId
            if (null != callback) {
                callback!!.onReceiveValue(cachedData)
            }
        }
    }
}
