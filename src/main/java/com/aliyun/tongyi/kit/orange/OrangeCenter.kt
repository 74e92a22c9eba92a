/*
 * Process-wide wrapper around the Orange config client that tracks when the config center is ready
 * and serves config values by namespace and key. The init block hooks the config center's ready
 * signal, and addInitListeners either queues a consumer or runs it at once, both under one lock.
 * When beta is enabled and the app is in online mode, reads go through getConfigs, which picks
 * between a copy kept in SharedPreferences and the live cache by version. registerListener
 * forwards updates and, under the same condition, writes each non-cache update to
 * SharedPreferences for later getConfigs calls.
 */
package com.aliyun.tongyi.kit.orange

import androidx.core.util.Consumer

import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.taobao.orange.ConfigCenter
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import com.taobao.orange.model.ConfigDO

import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.JvmStatic

object OrangeCenter {
    private const val TAG = "OrangeCenter"

    /**
     * Read and written only inside synchronized(initListeners), which keeps it consistent with the
     * queue.
     */
    private var initializated: Boolean = false
    private val initListeners = mutableListOf<Consumer<Boolean>>()
    private var enableBeta = false
    /**
     * The preferences file name gets an online or prepare suffix, fixed when the object is first
     * loaded.
     */
    private var SP_TONG_YI_ORANGE = "sp_tongyi_orange_" + if(EnvModeUtils.isOnlineMode()) "online" else "prepare"
    /**
     * Fires when the config center is ready: queued listeners are taken from the queue and get
     * true, and later listeners run at once.
     */
    init {
        ConfigCenter.getInstance().setInitListener {
            // Setting the flag and draining the queue under the same lock as addInitListeners
            // means each consumer is either drained here or sees the flag already true; callbacks
            // run after the lock is released.
            val pending = synchronized(initListeners) {
                initializated = true
                initListeners.toList().also { initListeners.clear() }
            }
            pending.forEach {
                it.accept(true)
            }
        }
    }
    /**
     * Until this runs enableBeta stays false, so getConfig reads straight from OrangeConfig and
     * registerListener persists nothing.
     */
    fun init(enableBeta: Boolean) {
        this.enableBeta = enableBeta
        TLogger.info(TAG, "Orange enableBeta = $enableBeta")
        addInitListeners { init ->
            TLogger.debug(TAG, "Orange init $init")
        }
    }

    fun addInitListeners(consumer: Consumer<Boolean>) {
        // Consumers only ever receive true, either here or later from the ready callback.
        val ready = synchronized(initListeners) {
            if (!initializated) {
                initListeners.add(consumer)
            }
            initializated
        }
        if (ready) {
            consumer.accept(true)
        }
    }

    /**
     * 灰度orange时sp使用的时map
     */
    private var concurrentMap = ConcurrentHashMap<String, ConfigDO>()
    @JvmStatic
    fun getConfig(namespace: String, key: String, defaultValue: String? = null): String? {
        return if (enableBetaOrangeSp()) {
            // A null map or a missing key both fall back to defaultValue.
            getConfigs(namespace)?.get(key) ?: defaultValue
        } else {
            OrangeConfig.getInstance().getConfig(namespace, key, defaultValue)
        }
    }

    private fun enableBetaOrangeSp(): Boolean {
        return enableBeta && EnvModeUtils.isOnlineMode()
    }

    fun getConfigs(namespace: String): Map<String, String>? {
        // Live entry from the config center's cache, which may be null if the namespace has not
        // loaded.
        val config = ConfigCenter.getInstance().configCache.configMap[namespace]
        var newConfigDO: ConfigDO? = null
        if (concurrentMap.get(namespace) != null) {
            newConfigDO = concurrentMap[namespace]
            if (newConfigDO == null) {
                newConfigDO = ConfigDO()
            }
        } else {
            // First access for a namespace: parse the stored JSON; a failed parse yields an empty
            // ConfigDO, which is still cached.
            val json = SharedPreferencesUtils.getStringFromPreference(
                SP_TONG_YI_ORANGE, namespace
            )
            newConfigDO = JsonUtil.fromJson(json, ConfigDO::class.java)
            if (newConfigDO == null) {
                newConfigDO = ConfigDO()
            }
            concurrentMap[namespace] = newConfigDO
        }

        // Both valid: the stored copy wins only if its version compares greater than the live one,
        // and a tie returns the live content.
        return if (newConfigDO!!.checkValid() && config != null && config.checkValid()) {
            //更新配置
            if (newConfigDO.version.compareTo(config.version) > 0) {
                TLogger.info(TAG,"newConfigDO.version > config.version," + namespace + "=" + newConfigDO.content)
                newConfigDO.content
            } else {
                config.content
            }
        } else if (!newConfigDO.checkValid() && config != null && config.checkValid()) {
            config.content
        } else {
            TLogger.info(TAG,"config is null," + namespace + "=" + newConfigDO.content)
            newConfigDO.content
        }
    }


    /**
     * A null isAppend counts as true, since only an explicit false turns appending off.
     */
    fun registerListener(array: Array<String>, listener: OConfigListener, isAppend: Boolean? = true) {
        OrangeConfig.getInstance().registerListener(
            array, OConfigListener { namespace, args ->
                TLogger.info(TAG,"namespace: $namespace" + "，args: " + args.toString())
                listener.onConfigUpdate(namespace, args)

                // Updates flagged as coming from cache are not written back; others store the
                // string form of that namespace's entry from allConfigs.
                if (args["fromCache"] != "true" && enableBetaOrangeSp()) {
                    val allConfigs =
                        ConfigCenter.getInstance().allConfigs
                    val json = allConfigs?.get(namespace).toString()
                    TLogger.info(TAG,"spName: $SP_TONG_YI_ORANGE" + "，json: " + json)
                    SharedPreferencesUtils.setStringFromPreference(
                        SP_TONG_YI_ORANGE, namespace, json)
                }
            }, isAppend != false
        )
    }
}
