/*
 * Stores the home page's dual-mode state in the "sp_home_page" preferences through
 * ProcessSafeSPUtil. Each property reads or writes storage on every access rather than caching.
 * Until something is written, the getters return an empty string for both last data ids, 0 for the
 * state and "cms_default" for the switch reason. Bubble data ids share one string key that
 * addBubbleDataId appends to and hasBubbleDataId searches.
 */
package com.alrivik.feature.homepage.util

import android.text.TextUtils
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil

object HomePrefUtil {
    var defaultLastDataId: String
        get() = ProcessSafeSPUtil.getStringValue(
            ContextManager.getApplicationContext(),
            "sp_home_page",
            "key_dual_mode_default_last_data_id",
            ""
        )
        set(dataId) {
            ProcessSafeSPUtil.setStringValue(
                ContextManager.getApplicationContext(),
                "sp_home_page",
                "key_dual_mode_default_last_data_id",
                dataId
            )
        }
    var dualModeState: Int
        get() = ProcessSafeSPUtil.getIntValue(
            ContextManager.getApplicationContext(),
            "sp_home_page",
            "key_dual_mode_state",
            0
        )
        set(state) {
            ProcessSafeSPUtil.setIntValue(
                ContextManager.getApplicationContext(),
                "sp_home_page",
                "key_dual_mode_state",
                state
            )
        }
    var dualModeSwitchReason: String
        get() = ProcessSafeSPUtil.getStringValue(
            ContextManager.getApplicationContext(),
            "sp_home_page",
            "key_dual_mode_switch_reason",
            "cms_default"
        )
        set(reason) {
            ProcessSafeSPUtil.setStringValue(
                ContextManager.getApplicationContext(),
                "sp_home_page",
                "key_dual_mode_switch_reason",
                reason
            )
        }

    /**
     * An empty id returns false without reading storage; otherwise the check is a substring search
     * over the whole joined string, not a split into separate ids.
     */
    fun hasBubbleDataId(dataId: String): Boolean {
        if (TextUtils.isEmpty(dataId)) {
            return false
        }
        val dataIds = ProcessSafeSPUtil.getStringValue(
            ContextManager.getApplicationContext(),
            "sp_home_page",
            "key_dual_mode_bubble_dataIds",
            ""
        )
        return dataIds.contains(dataId)
    }

    /**
     * Each call prepends a "|" separator, so the first id added to an empty value gives "|a" and a
     * second gives "|a|b". Duplicates are appended again.
     */
    fun addBubbleDataId(dataId: String) {
        val dataIdStr = ProcessSafeSPUtil.getStringValue(
            ContextManager.getApplicationContext(),
            "sp_home_page",
            "key_dual_mode_bubble_dataIds",
            ""
        )
        ProcessSafeSPUtil.setStringValue(
            ContextManager.getApplicationContext(),
            "sp_home_page",
            "key_dual_mode_bubble_dataIds",
            "$dataIdStr|$dataId"
        )
    }

    var toggleLastDataId: String
        get() = ProcessSafeSPUtil.getStringValue(
            ContextManager.getApplicationContext(),
            "sp_home_page",
            "key_dual_mode_toggle_last_data_id",
            ""
        )
        set(dataId) {
            ProcessSafeSPUtil.setStringValue(
                ContextManager.getApplicationContext(),
                "sp_home_page",
                "key_dual_mode_toggle_last_data_id",
                dataId
            )
        }
}
