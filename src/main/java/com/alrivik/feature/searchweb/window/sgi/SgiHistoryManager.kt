/*
 * Keeps, for each tab, a map from search key to that key's position in the input history, and uses
 * these positions to update the history when feed info arrives. cacheIndex records key-to-index
 * pairs under a tab. reportFeedback finds the index by key, or else by the last hid of the last
 * agent. It then stores that hid with the index, drops the key entry and passes the visit to
 * InputHistoryManager. It returns early unless cacheIndex has already created that tab's map.
 */
package com.alrivik.feature.searchweb.window.sgi

import android.text.TextUtils
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.feature.searchpage.inputhistory.InputHistoryManager
import com.alrivik.feature.searchweb.window.sigfeed.vo.SgiFeedInfo

class SgiHistoryManager {

    /**
     * Per tab, search key to history index; inner maps are created by cacheIndex.
     */
    private val indexByTab: MutableMap<Int, MutableMap<String?, Int>> = LinkedHashMap()
    /**
     * Hid to history index, shared across all tabs.
     */
    private val indexByHid: MutableMap<String?, Int> = LinkedHashMap()

    companion object {
        init { ReportUtil.addClassCallTime(1423353686) }
    }

    /**
     * 根据缓存的历史 index 更新输入历史
     */
    fun reportFeedback(tabIndex: Int, key: String?, info: SgiFeedInfo) {
        val map = indexByTab[tabIndex] ?: return
        // Key first, hid fallback: after key "a" was reported and removed, a later report for "a"
        // still finds the index through the cached hid.
        val index = map[key] ?: indexByHid[info.pageId?.agents?.lastOrNull()?.hids?.lastOrNull()?.hid] ?: return
        if (index == -1) {
            return
        }
        // 缓存起来
        if (!TextUtils.isEmpty(info.pageId?.agents?.lastOrNull()?.hids?.lastOrNull()?.hid)) {
            info.pageId?.agents?.lastOrNull()?.hids?.lastOrNull()?.hid?.let {
                indexByHid[it] = index
            }
        }
        // Removes the key so later reports for it fall back to the hid entry.
        map.remove(key)
        // The last argument is true only when feedUrl is exactly "1" or "true".
        InputHistoryManager.getInstance().updateVisit(index, info.pageId?.pageName, info.pageId?.agents?.lastOrNull()?.hids?.lastOrNull()?.hid, "1" == info.feedUrl || "true" == info.feedUrl)
    }

    /**
     * 缓存key和历史的index的对应关系
     *
     * @param index 在历史里面的index
     */
    fun cacheIndex(tabIndex: Int, key: String?, index: Int) {
        // Null or empty keys and index -1 are ignored, so no stored value is -1.
        if (key != null && key.isNotEmpty() && index != -1) {
            if (!indexByTab.containsKey(tabIndex)) {
                indexByTab[tabIndex] = LinkedHashMap()
            }
            val map = indexByTab[tabIndex]
            map?.set(key, index)
        }
    }
}
