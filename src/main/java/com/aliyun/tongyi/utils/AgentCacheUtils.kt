package com.aliyun.tongyi.utils

import android.content.Context
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.kit.utils.SystemUtils
import java.util.Vector

/**
 * The agent lists kept between visits, each under its key (agents_data_type_mine ...), in the
 * app's shared preferences, so a list page shows the last list before its request answers.
 */
object AgentCacheUtils {
    private const val KEYS = "agents_data_cache_keys"

    private fun context(): Context = SystemUtils.sApplication

    /** The list saved under the key; empty when none is. */
    @JvmStatic
    fun getAgents(key: String): Vector<AgentBean> = Vector(SpUtils.getDataList2(context(), key, AgentBean::class.java))

    @JvmStatic
    fun saveAgents(key: String, agents: List<AgentBean>) {
        SpUtils.setDataList(context(), key, agents)
        val keys = SpUtils.getDataList2(context(), KEYS, String::class.java)
        if (!keys.contains(key)) {
            SpUtils.setDataList(context(), KEYS, keys + key)
        }
    }

    /** Whether any list is saved. */
    @JvmStatic
    fun hasCache(): Boolean = SpUtils.getDataList2(context(), KEYS, String::class.java).isNotEmpty()

    /** Drops every saved list (another account's lists must not show after a login). */
    @JvmStatic
    fun clearCache(context: Context) {
        val keys = SpUtils.getDataList2(context, KEYS, String::class.java)
        val editor = context.getSharedPreferences("tongyi_shared_preference", Context.MODE_PRIVATE).edit()
        keys.forEach { editor.remove(it) }
        editor.remove(KEYS).apply()
    }
}
