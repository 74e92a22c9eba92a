/*
 * Routes a download record to the plugin registered for its downloadSource, using a concurrent map
 * so plugins can be registered or removed while dispatch runs. Null records, records whose
 * isGuestDl is false, and sources with no plugin all yield false; otherwise the plugin's handle
 * result is returned.
 */
package com.alrivik.feature.clouddrive.download.plugins

import com.uc.framework.fileupdown.download.FileDownloadRecord
import java.util.concurrent.ConcurrentHashMap

class DownloadRequestDispatcher {
    private val pluginMap = ConcurrentHashMap<String, IDownloadReqPlugin>()

    private fun findPlugin(record: FileDownloadRecord): IDownloadReqPlugin? {
        val downloadSource = record.downloadSource
        return pluginMap[downloadSource]
    }

    fun dispatch(record: FileDownloadRecord?): Boolean {
        if (record == null || record.isGuestDl == false) {
            return false
        }
        findPlugin(record)?.let {
            return it.handle(record)
        }
        return false
    }

    fun registerPlugin(downloadSource: String, plugin: IDownloadReqPlugin?) {
        // An empty source or null plugin is ignored, and registering an existing source replaces
        // its plugin.
        if (downloadSource.isEmpty() || plugin == null) {
            return
        }
        pluginMap[downloadSource] = plugin
    }

    fun unregisterPlugin(downloadSource: String) {
        pluginMap.remove(downloadSource)
    }
}
