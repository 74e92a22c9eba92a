/*
 * Caches, per user and function code, whether a function's red dot is shown. Each entry is loaded
 * once from InputFormSpSettings and then served from memory for the rest of the process. Consuming
 * a dot updates both the cache and the stored preference.
 */
package com.aliyun.tongyi.widget.inputview.scene.data

import com.aliyun.tongyi.utils.UserManager

object InputFormRedDotDataCenter {

    private val currentRedDotShowMap = mutableMapOf<String, Boolean>()

    fun getFunctionRedDotShow(code: String?): Boolean {
        if (code.isNullOrEmpty()) {
            return false
        }
        val userKey = buildUserKey(code)
        return currentRedDotShowMap[userKey] ?: InputFormSpSettings.getFunctionRedDotShow(code).also {
            // 首次加载时，同步最近一个SP的值, 作为本次的默认值快照
            currentRedDotShowMap[userKey] = it
        }
    }

    fun consumeFunctionRedDotShow(code: String?) {
        if (code.isNullOrEmpty()) {
            return
        }
        val key = buildUserKey(code)
        // A null entry counts as not yet consumed, so a code that was never read is still written
        // as false; a repeated consume skips the preference write.
        if (currentRedDotShowMap[key] != false) {
            currentRedDotShowMap[key] = false
            InputFormSpSettings.consumeFunctionRedDotShow(code)
        }
    }

    private fun buildUserKey(guideKey: String) = "${UserManager.getInstance().getUserId()}_$guideKey"
}
