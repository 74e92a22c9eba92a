/*
 * Loads the check-in CMS config once and hands it to a single callback. requestCheckInData runs
 * the first fetch on a ThreadManager worker, caches the first list entry, notifies the callback,
 * then registers this object for later pushes, which update the cache and notify the same
 * callback. Set the callback before requesting, since the first result reaches only a callback
 * already set.
 */
package com.alrivik.feature.integration.vipcheckin.cms

import com.uc.sdk.cms.CMSService
import com.uc.sdk.cms.data.CMSMultiData
import com.uc.sdk.cms.listener.MultiDataConfigListener
import com.ucweb.common.util.thread.ThreadManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 每日领会员业务相关cms配置数据管理
 */
object CheckInCmsModel : MultiDataConfigListener<CheckInCmsData> {

    /**
     * cms数据请求相关
     */

    private var checkInCallback: CheckInCallback? = null

    fun interface CheckInCallback {
        fun onMultiDataChanged(data: CheckInCmsData?)
    }

    private var cachedCheckInData: CheckInCmsData? = null

    /**
     * Flipped once, so only the first requestCheckInData call fetches and registers, even when
     * calls race across threads.
     */
    private val loadStarted = AtomicBoolean(false)

    private fun fetchCheckInData() {
        if (loadStarted.compareAndSet(false, true)) {
            val multiData = CMSService.getInstance()
                .getMultiDataConfig(MODULE_KEY, CheckInCmsData::class.java)
            val data = if (multiData != null
                && multiData.bizDataList != null
                && multiData.bizDataList.isNotEmpty()
            ) {
                // Only the first entry is used; a missing or empty list yields null, which is
                // still cached and sent to the callback.
                multiData.bizDataList[0] as CheckInCmsData?
            } else {
                null
            }
            cachedCheckInData = data
            checkInCallback?.onMultiDataChanged(data)
            registerDataListener()
        }
    }

    override fun onMultiDataChanged(
        key: String?,
        data: CMSMultiData<CheckInCmsData>?,
        clearCache: Boolean
    ) {
        // A clear that comes with no usable list leaves the cache null without notifying the
        // callback.
        if (clearCache) {
            cachedCheckInData = null
        }
        if (data?.bizDataList != null
            && data.bizDataList.isNotEmpty()
        ) {
            val bizData = data.bizDataList[0] as CheckInCmsData?
            cachedCheckInData = bizData
            checkInCallback?.onMultiDataChanged(bizData)
        }
    }

    private fun registerDataListener() {
        CMSService.getInstance()
            .addMultiDataConfigListener(
                MODULE_KEY, CheckInCmsData::class.java,
                false, this
            )
    }

    fun requestCheckInData() {
        // The fetch runs off the caller's thread, so the callback may fire on a worker thread.
        ThreadManager.execute {
            fetchCheckInData()
        }
    }

    fun setCheckInCallback(callback: CheckInCallback) {
        checkInCallback = callback
    }

    private const val MODULE_KEY = "homepage_task_dialog"
}
