/*
 * Base for guide popups that offer to switch recording to projection mode. canShow rejects the
 * case where RecordingActivityDataManager already reports PROJECTION. show inflates the shared
 * layout, fills it from the subclass's tag, subTitleText and utGuideType, anchors it below
 * param.settingAnchorView, reports an exposure and starts a 7-second dismiss timer kept in job.
 * Tapping the switch button cancels that timer, dismisses the popup, runs
 * param.changeToProjectionModeAction and reports a click.
 */
package com.aliyun.tongyi.efficiency.activity.guide

import android.widget.PopupWindow
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutRecordGuideProjectionBinding
import com.aliyun.tongyi.efficiency.idl.RecordingMode
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import com.aliyun.tongyi.efficiency.util.RecordingUTTracker
import com.aliyun.tongyi.extension.dp
import com.aliyun.tongyi.extension.fitScreen
import com.aliyun.tongyi.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.inflater
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

abstract class AbsRecordGuideProjectionRegistry : IRecordGuidePopupRegistry {

    companion object {
        private const val GUIDE_MAX_TIMES = 1
    }

    /**
     * Timer coroutine of the popup being shown; set by show, and cleared when the 7-second delay
     * completes or the switch button is tapped.
     */
    private var job: Job? = null

    /**
     * Subclasses that override this must call super first, so the projection-mode check runs
     * before their own conditions.
     */
    @CallSuper
    override fun canShow(): Boolean {
        if (RecordingActivityDataManager.state.mode == RecordingMode.PROJECTION) {
            logD("canShow: 当前就是手机音频模式, return false")
            return false
        }
        return true
    }

    /**
     * Final, so subclasses change only the subtitle, log tag and tracking type, not how the popup
     * is built, placed or dismissed.
     */
    final override fun show(param: RecordGuidePopupParam) {
        logD("show: 展示浮窗")
        val binding = LayoutRecordGuideProjectionBinding.inflate(param.activity.inflater)
        val popupWindow = PopupWindow(param.activity)
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.contentView = binding.root
        popupWindow.setBackgroundDrawable(
            ContextCompat.getDrawable(
                param.activity,
                R.drawable.background_transparent
            )
        )

        initWindow(popupWindow, binding, param)

        // Offsets are measured from the anchor's bottom-left corner: 306dp to the left and 12dp
        // down.
        popupWindow.showAsDropDown(
            param.settingAnchorView,
            (-306).dp,
            12.dp
        )

        RecordingUTTracker.reportRecordTranscriptionUserGuideExp(utGuideType)

        // Launched in the activity's lifecycleScope, so the timer is cancelled if the activity is
        // destroyed first; the popup is dismissed either way.
        job = createScope(param.activity).launch {
            try {
                delay(7_000)
                // Reached only when the delay completes; on cancellation the delay throws, this
                // line is skipped and job is left as it was.
                job = null
            } finally {
                popupWindow.dismiss()
            }
        }
    }

    private fun initWindow(
        popupWindow: PopupWindow,
        binding: LayoutRecordGuideProjectionBinding,
        param: RecordGuidePopupParam
    ) {
        binding.title.textSize = 14.fitScreen.toFloat()
        binding.subTitle.textSize = 12.fitScreen.toFloat()
        binding.subTitle.text = subTitleText

        binding.switchNow.textSize = 12.fitScreen.toFloat()
        binding.switchNow.onDebounceClick {
            // Cancel the timer before dismissing, so the delayed dismiss does not wait on after
            // a manual switch.
            job?.cancel()
            job = null
            popupWindow.dismiss()

            // 处理切换到手机录音的逻辑
            param.changeToProjectionModeAction.invoke()

            // Reported after the mode change is requested, with the same utGuideType as the
            // exposure report in show.
            RecordingUTTracker.reportRecordTranscriptionUserQuickClk(utGuideType)
        }
    }

    /**
     * Adds an exception handler to the owner's lifecycleScope, so a failure in the timer coroutine
     * is logged under tag instead of propagating, while the coroutine still ends with the owner's
     * lifecycle.
     */
    private fun createScope(owner: LifecycleOwner): CoroutineScope {
        return owner.lifecycleScope + CoroutineExceptionHandler { _, throwable ->
            logE("CoroutineExceptionHandler: catch throwable, t=${throwable.message}")
        }
    }

    protected abstract val tag: String

    protected abstract val subTitleText: String

    /**
     * Type string sent with both the exposure report and the click report.
     */
    protected abstract val utGuideType: String

    protected fun logD(msg: String) {
        TLogger.debug(tag, msg)
    }

    protected fun logE(msg: String) {
        TLogger.error(tag, msg)
    }

}
