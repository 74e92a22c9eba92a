/*
 * Loads DRS suggestion configs from a CMS-backed cache model into a copy-on-write list once, on
 * the first call to init, which also runs whenever configList is read. getCachedConfigs returns
 * the same list without loading, so it holds nothing until init has run. After the first run, the
 * volatile flag makes later calls skip loading.
 */
package com.alrivik.chat_native.input.tools.drs

import com.uc.sdk.ulog.ULog
import com.alrivik.chat.config.cms.base.SimpleCmsCacheModel
import java.util.concurrent.CopyOnWriteArrayList

class DRSSugCmsModel(cmsKey: String) : SimpleCmsCacheModel<DRSSugCMSConfig>(
    cmsKey,
    true,
    DRSSugCMSConfig::class.java
) {

    @Volatile
    private var initialized = false
    private val configs = CopyOnWriteArrayList<DRSSugCMSConfig>()

    val configList: CopyOnWriteArrayList<DRSSugCMSConfig>?
        get() {
            init()
            return configs
        }

    fun getCachedConfigs(): CopyOnWriteArrayList<DRSSugCMSConfig> {
        return configs
    }

    fun init() {
        if (!initialized) {
            val start = System.currentTimeMillis()
            val ucConfig = orCreateDataWithoutSync
            // A null config, a null list or an empty list leaves configs empty but still marks
            // initialization as done, so later calls never retry the load.
            ucConfig?.bizDataList?.let {
                if (it.isNotEmpty()) {
                    configs.addAll(ucConfig.bizDataList)
                }
            }
            initialized = true
            ULog.e(TAG, "init data finish, time = ${System.currentTimeMillis() - start}")
        }
    }

    companion object {
        const val TAG = "DRSCmsModel"
    }
}
