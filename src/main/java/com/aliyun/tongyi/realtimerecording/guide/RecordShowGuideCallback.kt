/*
 * Decides whether to show a one-time feature guide dialog by following activity lifecycle events
 * through the recording list page, the recording page and the summary page. The shared `step`
 * counter starts at 1 when a list page is created and grows by one for each recording or summary
 * page created. `showGuideFlag` comes from the list page's intent. When a summary page is
 * destroyed with `step` at 3, the flag set and the stored show count below the limit, the dialog
 * opens on a remaining FragmentActivity. The count is kept in shared preferences, so the limit
 * holds across launches.
 */
package com.aliyun.tongyi.realtimerecording.guide

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.aliyun.tongyi.R
import com.aliyun.tongyi.common.FeatureGuideDialog
import com.aliyun.tongyi.common.FeatureGuideDialogParam
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.lifecycle.DefaultActivityLifecycleCallbacks
import com.aliyun.tongyi.realtimerecording.landing.RecordingListActivity
import com.aliyun.tongyi.realtimerecording.mainpage.RecordingActivity
import com.aliyun.tongyi.realtimerecording.summary.RecordingSummarizeActivity
import com.aliyun.tongyi.utils.ActivityRecordManager

object RecordShowGuideCallback : DefaultActivityLifecycleCallbacks() {

    private const val TAG: String = "RecordShowGuideCallback"

    private const val SP_KEY_GUIDE_SHOWED: String = "sp_key_guide_showed"

    /**
     * Expected value for list (1), then recording (2), then summary (3); creating a second
     * recording page makes it 4 and no guide shows.
     */
    private const val CHECK_FLAG_STEP: Int = 3

    /**
     * Upper bound compared with the persisted count; once the count reaches 1, no later flow shows
     * the guide.
     */
    private const val GUIDE_SHOW_TIME: Int = 1

    /**
     * 引导页显示流程记录
     */
    private var step: Int = 0

    /**
     * 引导页展示标记
     */
    private var showGuideFlag: Boolean = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is RecordingListActivity) {
            // 列表页是流程起点, 重新开始计数
            step = 1
            showGuideFlag = parseShowGuide(activity.intent)
        }
        // Only a list page resets the counter, so a recording page opened without one keeps
        // counting from the previous value.
        if (activity is RecordingActivity) {
            step++
        }
        if (activity is RecordingSummarizeActivity) {
            step++
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity !is RecordingSummarizeActivity) {
            return
        }
        if (step != CHECK_FLAG_STEP) {
            logD("onActivityDestroyed: 当前是总结页在销毁, 但是 step=${step}, 预期 step=$CHECK_FLAG_STEP, return")
            return
        }
        if (!showGuideFlag) {
            logD("onActivityDestroyed: 当前是总结页在销毁, 但是 showGuideFlag 为 false, return")
            return
        }
        val showedTime = SharedPreferencesUtils.getInt(SP_KEY_GUIDE_SHOWED, 0)
        if (showedTime >= GUIDE_SHOW_TIME) {
            logD("onActivityDestroyed: 当前是总结页在销毁, 但引导已经展示了 ${showedTime} 次, 预期最多 ${GUIDE_SHOW_TIME} 次, return")
            return
        }
        // 从栈顶向下查找总结页下方的容器
        val activity = ActivityRecordManager.allActivities
            .lastOrNull { it !is RecordingSummarizeActivity && it is FragmentActivity } as? FragmentActivity
        // Null when no FragmentActivity other than a summary page is tracked, for example when the
        // summary page was the last screen.
        if (activity == null) {
            logD("onActivityDestroyed: 当前是总结页在销毁, 但总结页下方容器为空, return")
            return
        }
        logD("onActivityDestroyed: 当前是总结页在销毁, 准备展示引导弹窗")
        // Clearing the flag and saving the count before the dialog opens means the guide cannot
        // show again without a new list page carrying the extra.
        showGuideFlag = false
        SharedPreferencesUtils.setInt(SP_KEY_GUIDE_SHOWED, showedTime + 1)
        FeatureGuideDialog.show(
            activity, FeatureGuideDialogParam(
                R.drawable.image_record_guide
            )
        )
    }

    /**
     * Reads the string extra "showGuide", which is true only when it equals "true" ignoring case;
     * a missing intent or extra gives false, and an exception is logged with a null result passed
     * on.
     */
    private fun parseShowGuide(intent: Intent?): Boolean {
        return runCatching {
            intent?.getStringExtra("showGuide").toBoolean()
        }.onFailure {
            logE("parseShowGuide: msg=${it.localizedMessage}")
        }.getOrNull().atLeastFalse()
    }

    private fun logD(msg: String) {
        TLogger.debug(TAG, msg)
    }

    private fun logE(msg: String) {
        TLogger.error(TAG, msg)
    }
}
