/*
 * Update helpers that find the installed APK and keep a reminder count per version. The count
 * lives in one SharedPreferences string "<version>:<count>", so each write replaces any earlier
 * version's record, and readRemindNumber parses it back.
 */
package com.aliyun.tongyi

import android.content.Context
import android.text.TextUtils
import android.util.Pair

import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger

object UpdateUtil {


    /**
     * 版本更新相关的参数，作为常量集中定义
     */
    private const val APK_STORE_PATH_FMT = "AliYunPan-%s.apk"

    /**
     * 自动检查更新的提醒次数，key，value 内容：<versionName>:<RemindNumber>
     * eg.
     * 2.0.2:10  表示 2.0.2 版本已经提醒更新 10 次了
     */
    private const val PREF_KEY_VERSION_REMIND = "pref_key_version_remind"

    /**
     * 被搁置更新的版本的 key
     */
    private const val PREF_KEY_HOLD_VERSION = "pref_key_update_hold_version"

    /**
     * Returns the installed APK's publicSourceDir, or null if the package lookup throws.
     */
    fun getApkPath(): String? {
        val sApplication: Context = SystemUtils.sApplication
        return try {
            sApplication.packageManager.getApplicationInfo(sApplication.packageName, 0).publicSourceDir
        } catch (e: Exception) {
            TLogger.info("[update]getApkPath exception:", e.toString())
            null
        }
    }


    /**
     * Stores ("2.0.2", 10) as "2.0.2:10", overwriting any earlier value.
     */
    fun writeRemindNumber(version: String, num: Int) {
        SharedPreferencesUtils.setString(
            PREF_KEY_VERSION_REMIND,
            "$version:$num"
        )
    }

    /**
     * Uses the given context, unlike write and read, which take none.
     */
    fun removeRemindNumber(context: Context) {
        SharedPreferencesUtils.removeKeyWithContext(context, PREF_KEY_VERSION_REMIND)
    }

    fun readRemindNumber(): Pair<String, Int>? {
        val valueStr: String =
            SharedPreferencesUtils.getString(PREF_KEY_VERSION_REMIND)
        try {
            // An empty or colon-less value means no record or a malformed one.
            if (TextUtils.isEmpty(valueStr) || !valueStr.contains(":")) {
                return null
            }
            // Splitting "2.0.2:10" gives ["2.0.2", "10"]. With extra colons, only the first two
            // parts are used.
            val temp: Array<String> =
                valueStr.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (temp.size >= 2) {
                // toInt throws on a non-numeric count, and the catch below then returns null.
                return Pair(temp[0], temp[1].toInt())
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }
}
