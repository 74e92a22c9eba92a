/*
 * Classifies how an Activity was launched and sends the result as an analytics hit.
 * collectLaunchParams derives a source label and a source package from the intent, appStart
 * decides when to report, and report merges the public launchParams into the event and then clears
 * it, so each set of parameters is sent once. On a cold start with no parameters, the report is
 * posted to the main looper one second later and sends whatever launchParams holds at that moment.
 */
package com.aliyun.biz.buwang

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.ut.mini.UTAnalytics
import com.ut.mini.internal.UTOriginalCustomHitBuilder

import java.net.URLDecoder

object BuwangLaunchTracker {
    var launchParams: Map<String, String?>? = null

    fun collectLaunchParams(activity: Activity?): Map<String, String?> {
        val intent = activity?.intent
        val action = intent?.action
        // Decodes percent-escapes; if decoding throws, for example on a malformed escape, the raw
        // URI string is kept.
        val uri = intent?.data?.toString()?.let { runCatching { URLDecoder.decode(it, "UTF-8") }.getOrDefault(it) }
        val type = intent?.type
        var srcPkg = intent?.getStringExtra("src_pkg")
            ?: intent?.getStringExtra("com.android.intent.extra.SOURCE_PACKAGE")
            ?: (intent?.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER) as? Uri ?: activity?.referrer)?.host
        // The first matching branch wins. For example, ACTION_VIEW with type video/mp4 gives
        // "third_video", and a null activity gives "null_intent", because every earlier test is
        // false for a null intent.
        val src = when {
            Intent.ACTION_MAIN == action && intent?.hasCategory(Intent.CATEGORY_LAUNCHER) == true -> "icon".also {
                srcPkg = srcPkg ?: "com.android.launcher"
            }

            Intent.ACTION_VIEW == action || Intent.ACTION_SEND == action -> when {
                type?.startsWith("audio/") == true || type?.startsWith("video/") == true -> "third_video"
                else -> "third"
            }.also {
                srcPkg = srcPkg ?: "unknown"
            }

            intent?.hasExtra("from_notification") == true -> "nf_push".also {
                srcPkg = srcPkg ?: "com.heytap.mcs"
            }

            action.isNullOrEmpty() && intent?.data == null && type.isNullOrEmpty() -> "null_intent".also {
                srcPkg = srcPkg ?: "unknown"
            }

            else -> "unknown".also {
                srcPkg = srcPkg ?: "unknown"
            }
        }

        // Values may be null; report drops null values before sending.
        return mapOf(
            "srce" to src,
            "src_pkg" to srcPkg,
            "boot_action_type" to action,
            "boot_uri" to uri,
            "boot_uri_type" to type,
        ).also {
            TLogger.debug("BuwangLaunchTracker", "collectLaunchParams: $it, activity: $activity")
        }
    }

    @JvmStatic
    fun appStart(isColdStart: Boolean) {
        TLogger.debug("BuwangLaunchTracker", "appStart isColdStart: $isColdStart")
        if (isColdStart) {
            if (launchParams == null) {
                MainLooper.getInstance().postDelayed({
                    report(isColdStart)
                }, 1000)
                return
            }
        } else {
            // A hot start collects parameters from the current activity only if none are set, and
            // then reports at once.
            if (launchParams == null) {
                launchParams = collectLaunchParams(AppContext.getInstance()?.currentActiveActivity)
            }
        }
        report(isColdStart)
    }

    private fun report(isColdStart: Boolean) {
        val extras = mutableMapOf<String, String?>().apply {
            put("start_type", if (isColdStart) "cold_start_start" else "hot_start_start")
            for ((key, value) in launchParams ?: emptyMap()) {
                if (value != null) {
                    this[key] = value
                }
            }
        }
        // Cleared before sending, so the next start has to collect or set its parameters again.
        launchParams = null

        val builder = UTOriginalCustomHitBuilder("", 1012, "", "", "", extras)
        builder.setProperties(extras)
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
    }
}
