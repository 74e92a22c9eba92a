/*
 * Shows a one-time hint popup under param.floatAnchorView. canShow compares a counter stored under
 * key_floating_guide in shared preferences with a limit of 1. show increments that counter, builds
 * a fixed-size popup and dismisses it after 4 seconds. Unlike the projection guides, it has no
 * button, keeps no timer reference and does not check the recording mode.
 */
package com.aliyun.tongyi.efficiency.activity.guide

import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutRecordGuideFloatingWindowBinding
import com.aliyun.tongyi.extension.dp
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.inflater
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * 悬浮窗引导显示注册表
 */
object RecordGuideFloatingWindowRegistry : IRecordGuidePopupRegistry {

    private const val TAG = "RecordGuideFloatingWindowPopupRegistry"

    override val priority: Int = 0

    override fun canShow(): Boolean {
        // The counter defaults to 0, so the first call gives 0 < 1, which is true; after one show
        // it stores 1 and every later call returns false.
        val max = 1
        val times = SharedPreferencesUtils.getInt2("key_floating_guide", 0)
        return times < max
    }

    override fun show(param: RecordGuidePopupParam) {
        // Counted before the popup is displayed, so the hint is used up as soon as show is called,
        // even if the popup is dismissed at once.
        SharedPreferencesUtils.putIntSetting("key_floating_guide", SharedPreferencesUtils.getInt2("key_floating_guide", 0) + 1)
        val popupWindow = PopupWindow(param.activity)
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.width = 148.dp
        popupWindow.height = 76.5.dp
        popupWindow.contentView = LayoutRecordGuideFloatingWindowBinding.inflate(param.activity.inflater).root
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(param.activity, R.drawable.background_transparent))
        // Placed 102dp left of and 6dp below the anchor's bottom-left corner.
        popupWindow.showAsDropDown(
            param.floatAnchorView,
            (-102).dp,
            6.dp
        )
        // The timer is not stored, so nothing here can cancel it early; only the end of the
        // activity's lifecycleScope stops it before the 4 seconds pass.
        createScope(param.activity).launch {
            delay(4_000)
            popupWindow.dismiss()
        }
    }

    private fun createScope(owner: LifecycleOwner): CoroutineScope {
        return owner.lifecycleScope + CoroutineExceptionHandler { _, throwable ->
            logE("CoroutineExceptionHandler: catch throwable, t=${throwable.message}")
        }
    }

    private fun logE(msg: String) {
        TLogger.error(TAG, msg)
    }

}
