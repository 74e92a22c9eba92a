/*
 * Sends check-in log messages to the platform log and, when a remote config switch allows, to
 * ULog, putting CheckInULog in front of every tag. The switch is read once from CMSServiceUtil on
 * first use and then served from a cache.
 */
package com.alrivik.feature.integration.vipcheckin

import android.util.Log
import com.uc.sdk.ulog.ULog
import com.alrivik.services.cms.CMSServiceUtil

object CheckInULog {

    const val TAG = "CheckInULog"

    private var logEnabled = true

    /**
     * Null means the config has not been read yet. The first isUlogEnabled call fills it, and
     * later calls reuse it without asking CMS again.
     */
    private var cmsEnabled: Boolean? = null

    fun logError(
        tag: String?,
        msg: String?
    ) {
        val threadName = Thread.currentThread().name
        // Errors always reach Logcat with the current thread name, even when ULog is off. Info
        // messages have no Logcat path.
        Log.e("CheckInULog|$tag", "current thread：$threadName|msg：${msg}")
        if (isUlogEnabled()) {
            ULog.e("CheckInULog|$tag", msg)
        }
    }

    fun logInfo(
        tag: String?,
        msg: String?
    ) {
        if (isUlogEnabled()) {
            ULog.i("CheckInULog|$tag", msg)
        }
    }

    fun isLogEnabled(): Boolean {
        return logEnabled
    }

    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    fun isUlogEnabled(): Boolean {
        if (cmsEnabled == null) {
            cmsEnabled = CMSServiceUtil.getBooleanConfig("cms_home_check_in_ulog_enable", true)
        }
        return cmsEnabled!!
    }

}
