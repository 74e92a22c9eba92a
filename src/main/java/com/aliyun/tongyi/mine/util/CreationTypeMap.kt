/*
 * Turns a creation channel code into its display name using a fixed five-entry map.
 */
package com.aliyun.tongyi.mine.util

object CreationTypeMap {
    val typeMap = mapOf(
      "zhaoxiangguan" to "照相馆",
      "quanminwuwang" to "全民舞王",
      "wanwuchenglong" to "万相万物成龙",
      "nishuowohua" to "万相文字作画",
      "linghuntuya" to "万相涂鸦作画"
    )

    fun getCreationChannelName(code: String): String {
        // An unknown code returns an empty string instead of null.
        return typeMap[code] ?: ""
    }
}
