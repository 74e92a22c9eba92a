/*
 * Holds the first business data entry for a CMS resource code and notifies registered callbacks
 * when it changes. start loads once: it fetches the current config and registers itself as a
 * change listener. Both paths end in handleData, which stores the data and the image pack path,
 * then runs onDataUpdated and the callbacks.
 */
package com.alrivik.chat_native.input.brarelor.base

import android.webkit.ValueCallback
import com.uc.sdk.cms.CMSService
import com.uc.sdk.cms.data.BaseCMSBizData
import com.uc.sdk.cms.data.CMSMultiData
import com.uc.sdk.cms.listener.MultiDataConfigListener
import com.ucweb.common.util.thread.ThreadManager
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 业务cms，与业务数据结构管理配置
 */
abstract class BaseCmsModel<Data : BaseCMSBizData>(
    private val dataClass: Class<Data>,
    private val cmsResCode: String
) : MultiDataConfigListener<Data> {
    private var currentData: Data? = null
    /**
     * Guards start so that repeated start calls do not load again.
     */
    private val started = AtomicBoolean(false)
    private var imagePackSavePath: String = ""
    private val callbacks = ArrayList<ValueCallback<Data?>>()

    protected open fun load() {
        ThreadManager.j {
            val data = CMSService.getInstance().getMultiDataConfig(cmsResCode, dataClass)
            // The initial fetch result and later change events both reach handleData through
            // ThreadManager.X.
            ThreadManager.X {
                handleData(data)
            }
        }
        // Registered without waiting for the fetch; removeCmsConfigListener undoes it.
        CMSService.getInstance().addMultiDataConfigListener(cmsResCode, dataClass, false, this)
    }

    open fun start() {
        if (!started.compareAndSet(false, true)) {
            return
        }
        load()
    }

    fun addCallback(listener: ValueCallback<Data?>) {
        callbacks.add(listener)
    }

    fun removeCallback(listener: ValueCallback<Data?>) {
        callbacks.remove(listener)
    }

    fun removeCmsConfigListener() {
        CMSService.getInstance().removeConfigListener(cmsResCode, this)
    }

    fun getData(): Data? {
        return currentData
    }

    protected fun getCmsResCode(): String {
        return cmsResCode
    }

    protected fun setData(data: Data?) {
        this.currentData = data
    }

    override fun onMultiDataChanged(resCode: String?, data: CMSMultiData<Data>?, flag: Boolean) {
        ThreadManager.X {
            handleData(data)
        }
    }

    protected open fun handleData(data: CMSMultiData<Data>?) {
        // Null or empty updates are ignored: the previous data and path are kept and no callbacks
        // fire.
        if (data != null && !data.bizDataList.isNullOrEmpty()) {
            // Only the first entry of bizDataList is kept; a null image path becomes an empty
            // string.
            currentData = data.bizDataList[0]
            imagePackSavePath = data.imagePackSavePath ?: ""
            onDataUpdated()
            notifyCallbacks()
        }
    }

    // Hook for subclasses, called after new data has been stored
    protected open fun onDataUpdated() {

    }


    protected open fun notifyCallbacks() {
        // Callbacks run in the order they were added; a callback added twice is called twice.
        callbacks.forEach { it.onReceiveValue(currentData) }
    }

    protected fun getDataClass(): Class<Data> {
        return dataClass
    }

    protected fun getStartedFlag(): AtomicBoolean {
        return started
    }

    protected fun getCallbacks(): List<ValueCallback<Data?>> {
        return callbacks
    }

    fun getImagePackSavePath(): String {
        return imagePackSavePath
    }

    protected fun setImagePackSavePath(imagePackSavePath: String) {
        this.imagePackSavePath = imagePackSavePath
    }
}
