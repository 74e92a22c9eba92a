/*
 * Copies two CMS values, the startup mode and the deep-search-to-chat switch, into a shared
 * preferences file through ProcessSafeSPUtil, and reads them back from there. syncStartupConfig is
 * the only writer and clearConfig wipes the file. The getters therefore see only what the last
 * sync stored. Before any sync, or after a clear, getStartupMode returns 0 and isDsToChatEnabled
 * returns false when a context exists.
 */
package com.alrivik.startup.bw

import com.alibaba.fastjson.JSONObject
import com.uc.sdk.cms.model.CMSDataHelper
import com.uc.sdk.ulog.ULog
import com.alrivik.business.channel.ActivationManager
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil

/**
 * 双进程 bw 配置，将 CMS 配置写入 sp 文件并从 sp 文件读取
 */
object DualModeBwConfig {

    private const val TAG = "DualModeBwConfig"
    private const val CONFIG_SP_FILE = "sp_dual_mode_bw_config"
    private const val KEY_STARTUP_MODE = "key_start_up_mode"
    private const val KEY_ENABLE_DS_TO_CHAT = "key_ds_to_chat"

    /**
     * 将 CMS 配置写入本地 sp 文件
     */
    fun syncStartupConfig() {
        // When the activation params are null or empty, nothing is written and previously stored
        // values stay in place.
        val configMap = ActivationManager.getInstance().getActivationParams()
        if (configMap.isNullOrEmpty()) {
            return
        }
        val context = ContextManager.getContext() ?: return

        val startupModeItem = ActivationManager.getInstance().getCmsDataItem("cms_startup_mode_switch", false)
        if (startupModeItem != null && !CMSDataHelper.isEmptyBucketItem(startupModeItem)) {
            // Only the first item of the bucket is read, through its "value" string.
            val item: JSONObject? = startupModeItem.items?.get(0)
            val startupMode = item?.getString("value")
            // A null or empty value does not overwrite the stored key, but it is still logged
            // below.
            if (!startupMode.isNullOrEmpty()) {
                ProcessSafeSPUtil.putString(context, CONFIG_SP_FILE, KEY_STARTUP_MODE, startupMode)
            }
            ULog.i(TAG, "addBwTaskIfNeeded, startupMode = $startupMode")
        }

        // This uses the same pattern as the startup mode, for the second key.
        val dsChatItem = ActivationManager.getInstance().getCmsDataItem("cms_enable_deep_search_to_chat", false)
        if (dsChatItem != null && !CMSDataHelper.isEmptyBucketItem(dsChatItem)) {
            val item: JSONObject? = dsChatItem.items?.get(0)
            val enableDsToChat = item?.getString("value")
            if (!enableDsToChat.isNullOrEmpty()) {
                ProcessSafeSPUtil.putString(context, CONFIG_SP_FILE, KEY_ENABLE_DS_TO_CHAT, enableDsToChat)
            }
            ULog.i(TAG, "addBwTaskIfNeeded, enableDsToChat = $enableDsToChat")
        }
    }

    /**
     * 清除本地配置文件
     */
    fun clearConfig() {
        val context = ContextManager.getContext() ?: return
        // This wipes the whole file, so both keys are removed together.
        ProcessSafeSPUtil.clear(context, CONFIG_SP_FILE)
        ULog.i(TAG, "clear sp file")
    }

    /**
     * 读取启动模式配置
     */
    fun getStartupMode(): Int {
        val context = ContextManager.getContext() ?: return 0
        // A missing key reads as the empty default, which returns 0 below.
        val value = ProcessSafeSPUtil.getString(context, CONFIG_SP_FILE, KEY_STARTUP_MODE, "")
        if (value.isNullOrEmpty()) {
            return 0
        }
        // A stored "2" parses to 2, while a non-numeric string makes parseInt throw and the result
        // falls back to 0.
        return try {
            Integer.parseInt(value)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 读取深度搜索进入对话配置
     */
    fun isDsToChatEnabled(): Boolean? {
        // Null is returned only when there is no context.
        val context = ContextManager.getContext() ?: return null
        val value = ProcessSafeSPUtil.getString(context, CONFIG_SP_FILE, KEY_ENABLE_DS_TO_CHAT, "")
        // Only the exact string "1" counts as enabled, so "true", "0" or a missing key all give
        // false.
        return value == "1"
    }
}
