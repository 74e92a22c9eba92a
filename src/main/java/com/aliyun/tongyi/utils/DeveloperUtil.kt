package com.aliyun.tongyi.utils

import android.app.AlertDialog
import android.content.Context
import android.content.pm.ApplicationInfo
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.pha.localcache.LocalCacheUtils
import com.aliyun.tongyi.kit.utils.EnvModeEnum
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.taobao.pha.core.manifest.ManifestCacheManager

/**
 * 快捷开发选项，可传入表达式
 */
fun onDevelop(block: () -> Unit) {
    // The block runs only when DeveloperUtil.enable() is true; otherwise it is never evaluated.
    if (DeveloperUtil.enable()) {
        block()
    }
}

/**
 * Developer mode: only a debuggable build has it, and there it is turned on and off through the
 * developer dialog; the choice is kept in the preferences.
 */
object DeveloperUtil {
    private const val KEY_DEVELOPER_MODE = "developer_mode_enable"

    private fun isDebuggable(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    @JvmStatic
    fun enable(): Boolean {
        val app = SystemUtils.sApplication ?: return false
        return isDebuggable(app) &&
            SharedPreferencesUtils.getBoolean(KEY_DEVELOPER_MODE, false)
    }

    /** Asks whether developer mode should be on; a build that is not debuggable shows nothing. */
    @JvmStatic
    fun showDeveloperDialog(context: Context) {
        if (!isDebuggable(context)) {
            return
        }
        val on = enable()
        AlertDialog.Builder(context)
            .setTitle(R.string.developer_mode_title)
            .setMessage(if (on) R.string.developer_mode_turn_off else R.string.developer_mode_turn_on)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                SharedPreferencesUtils.setBoolean(KEY_DEVELOPER_MODE, !on)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Uploads today's log file and tells the callback whether it went. The logging stand-ins
     * write to the device log and keep no log file, so there is nothing to upload: the callback
     * hears of the failure at once.
     */
    @JvmStatic
    fun uploadTodayTLogFile(callback: (Boolean, String?) -> Unit) {
        callback(false, "no log file is kept on this device")
    }

    /** Records an event with its parameters in the log, then sends today's log as uploadTodayTLogFile does. */
    @JvmStatic
    fun logEvent(event: String, params: Map<String, String>, callback: (Boolean, String?) -> Unit) {
        TLogger.info("DeveloperUtil", "event $event $params")
        uploadTodayTLogFile(callback)
    }

    /** Decides again whether web pages use their bundled copies, after an environment change. */
    @JvmStatic
    fun resetWebLocalCache() {
        LocalCacheUtils.sNeedCache = EnvModeUtils.isOnlineMode() && !AppEnvModeUtils.isH5GreyMode()
    }

    /** Throws on purpose, to try the crash handling. */
    @JvmStatic
    fun javaCrash(context: Context) {
        throw RuntimeException("developer java crash from ${context.javaClass.simpleName}")
    }

    /**
     * Lets the developer pick the server environment; the choice is kept under
     * EnvModeUtils.KEY_ENV_MODE and the web pages' local cache is decided again for it.
     */
    @JvmStatic
    fun procEnv(context: Context) {
        val modes = EnvModeEnum.values()
        AlertDialog.Builder(context)
            .setSingleChoiceItems(modes.map { it.name }.toTypedArray(), EnvModeUtils.getEnvIndex()) { dialog, which ->
                context.applicationContext.getSharedPreferences(SharedPreferencesUtils.SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
                    .edit().putInt(EnvModeUtils.KEY_ENV_MODE, modes[which].envMode).apply()
                resetWebLocalCache()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Drops the web pages' cached manifests, so each page fetches its manifest again. */
    @JvmStatic
    fun clearPhaManifestCache() {
        ManifestCacheManager.getInstance().clearCache(null)
    }
}
