/*
 * Holds one CMS resource for a single data class as the model's current data, along with its image
 * pack path, and tells registered callbacks whenever new data arrives. start() works only on its
 * first call and hands off to registerListener(), which reads the current config on a background
 * thread and also subscribes for change events. Both the initial read and each change event are
 * applied on the main thread through applyData(). There the first list item becomes the current
 * data, subclasses get the onDataApplied() hook, and then every listener is called in the order it
 * was added.
 */
package com.alrivik.brarelor.base

import android.webkit.ValueCallback
import com.uc.sdk.cms.CMSService
import com.uc.sdk.cms.data.BaseCMSBizData
import com.uc.sdk.cms.data.CMSMultiData
import com.uc.sdk.cms.listener.MultiDataConfigListener
import com.ucweb.common.util.thread.ThreadManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseCmsModel<Data : BaseCMSBizData>(
    protected val dataClass: Class<Data>,
    protected val cmsResCode: String
) : MultiDataConfigListener<Data> {

    var data: Data? = null
        protected set

    /**
     * compareAndSet flips this flag only once, so the second and later start() calls return early,
     * even when they race on different threads.
     */
    protected val started = AtomicBoolean(false)

    var imagePackPath = ""
        protected set

    protected val listeners = mutableListOf<ValueCallback<Data?>>()

    fun addListener(listener: ValueCallback<Data?>) {
        listeners.add(listener)
    }

    fun removeListener(listener: ValueCallback<Data?>) {
        listeners.remove(listener)
    }

    protected open fun registerListener() {
        ThreadManager.execute {
            // The read runs asynchronously, so the change subscription below is added without
            // waiting for it to finish.
            val data = CMSService.getInstance().getMultiDataConfig(cmsResCode, dataClass)
            ThreadManager.runOnMainThread {
                applyData(data)
            }
        }
        CMSService.getInstance().addMultiDataConfigListener(cmsResCode, dataClass, false, this)
    }

    open fun start() {
        if (!started.compareAndSet(false, true)) {
            return
        }
        registerListener()
    }

    override fun onMultiDataChanged(
        configName: String?,
        multiDataConfig: CMSMultiData<Data?>?,
        isFromCache: Boolean
    ) {
        ThreadManager.runOnMainThread {
            applyData(multiDataConfig)
        }
    }

    protected open fun notifyListeners() {
        for (listener in listeners) {
            listener.onReceiveValue(data)
        }
    }

    protected open fun applyData(multiDataConfig: CMSMultiData<Data?>?) {
        // A null config or an empty list leaves the previous data and path unchanged and notifies
        // no one.
        if (multiDataConfig == null) return
        if (multiDataConfig.bizDataList == null || multiDataConfig.bizDataList.isEmpty()) {
            return
        }
        // Only the first element is kept; with a list of three items, data becomes the item at
        // index 0.
        data = multiDataConfig.bizDataList[0]
        imagePackPath = multiDataConfig.imagePackSavePath ?: ""
        onDataApplied()
        notifyListeners()
    }

    protected open fun onDataApplied() {
        // Hook for subclasses, called after new data is applied and before listeners are notified.
    }

    /**
     * started stays true after this, so a later start() call returns without subscribing again.
     */
    fun removeRegistration() {
        CMSService.getInstance().removeConfigListener(cmsResCode, this)
    }
}
