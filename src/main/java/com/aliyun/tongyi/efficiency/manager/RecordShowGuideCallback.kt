/*
 * Shows a feature guide dialog when the recording summary page is destroyed, but only if three
 * counted activity creations happened since the last list page and that list page was opened with
 * a showGuide string extra that parses as true. onActivityCreated resets and counts the steps and
 * reads the flag. onActivityDestroyed checks the step count, the flag and a persisted show count,
 * then hosts the dialog on a remaining FragmentActivity. It receives events only through
 * RecordPageLifecycleManager.
 */
package com.aliyun.tongyi.efficiency.manager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.common.FeatureGuideDialog
import com.aliyun.tongyi.common.FeatureGuideDialogParam
import com.aliyun.tongyi.efficiency.activity.RecordingActivity
import com.aliyun.tongyi.efficiency.activity.RecordingListActivity
import com.aliyun.tongyi.efficiency.activity.RecordingSummarizeActivity
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.lifecycle.DefaultActivityLifecycleCallbacks
import com.aliyun.tongyi.utils.ActivityRecordManager

internal object RecordShowGuideCallback : DefaultActivityLifecycleCallbacks() {

    private const val TAG = "RecordShowGuideCallback"

    /**
     * For example, list (1), recording (2), summary (3) matches, while a second recording page
     * makes the count 4 and the guide is skipped.
     */
    private const val CHECK_FLAG_STEP = 3 // 需要跳三步达到总结页

    private const val SP_KEY_GUIDE_SHOWED = "sp_key_guide_showed"

    private const val GUIDE_SHOW_TIME = 1 // 引导最多展示几次

    private var showGuideFlag = false // showGuide = true 的时候, 表示需要展示指引页

    private var step = 0 // 跳转的步数

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is RecordingListActivity) {
            // 从列表页开始重新计数
            step = 0
            // The list page itself is step 1, and its intent replaces any earlier flag value.
            step++
            showGuideFlag = parseShowGuide(activity.intent)
        }

        if (activity is RecordingActivity) {
            step++
        }

        if (activity is RecordingSummarizeActivity) {
            step++
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity !is RecordingSummarizeActivity) return

        if (step != CHECK_FLAG_STEP) {
            logD("onActivityDestroyed: 当前是总结页在销毁, 但是 step=$step, 预期 step=$CHECK_FLAG_STEP, return")
            return
        }

        if (!showGuideFlag) {
            logD("onActivityDestroyed: 当前是总结页在销毁, 但是 showGuideFlag 为 false, return")
            return
        }

        // The count is stored in shared preferences and defaults to 0, so with a limit of 1 the
        // guide shows at most once for that stored value.
        val guideShowed = SharedPreferencesUtils.getInt(SP_KEY_GUIDE_SHOWED, 0)
        if (guideShowed >= GUIDE_SHOW_TIME) {
            logD("onActivityDestroyed: 当前是总结页在销毁, 但引导已经展示了 $guideShowed 次, 预期最多 $GUIDE_SHOW_TIME 次, return")
            return
        }

        // The summary page is excluded because it may still be in the recorded list while being
        // destroyed; the last matching FragmentActivity in the list is used as the dialog host.
        val containerActivity = ActivityRecordManager.getAllActivities()
            .findLast {
                it !is RecordingSummarizeActivity && it is FragmentActivity
            } as? FragmentActivity

        if (containerActivity == null) {
            logD("onActivityDestroyed: 当前是总结页在销毁, 但总结页下方容器为空, return")
            return
        }

        logD("onActivityDestroyed: 当前是总结页在销毁, 准备展示引导弹窗")
        showGuideFlag = false // 防止多次展示

        // 记录展示次数
        SharedPreferencesUtils.setInt(SP_KEY_GUIDE_SHOWED, guideShowed + 1)

        FeatureGuideDialog.show(
            activity = containerActivity,
            param = FeatureGuideDialogParam(
                imageRes = R.drawable.image_record_guide,
            )
        )
    }

    private fun parseShowGuide(intent: Intent?): Boolean {
        // 解析 intent extra, 通过 showGuide 标记判断是否需要展示引导页
        val runatCatching = runCatching {
            // parseBoolean returns true only for "true" in any letter case, and a missing intent
            // or extra gives null, which parses as false.
            java.lang.Boolean.parseBoolean(intent?.getStringExtra("showGuide")) // 使用 stringExtra 传参
        }
        // A failure is logged rather than thrown, so it never breaks activity creation.
        runatCatching.exceptionOrNull()?.let {
            logE("parseShowGuide: msg=${it.localizedMessage}")
        }
        return runatCatching.getOrNull().atLeastFalse()
    }

    // 日志

    private fun logD(msg: String) {
        TLogger.debug(TAG, msg)
    }

    private fun logE(msg: String) {
        TLogger.error(TAG, msg)
    }
}
