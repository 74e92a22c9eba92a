/*
 * Sends the reminder time and on/off flag to the repository, then aligns the activity's reminder
 * choice views with the server's reply; failure only shows a snackbar.
 */
package com.aliyun.tongyi.podcast

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.TimeUtils
import com.aliyun.tongyi.podcast.entity.RemindSettingRespEntity
import com.aliyun.tongyi.podcast.repo.PodcastRepo
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import kotlin.jvm.Transient

class UpdateRemindSettingCoroutine internal constructor(
    private val remindTime: String,
    private val enable: Boolean,
    private val activity: MySubscriptionsActivity,
) {
    suspend fun run() {
        if (InstrumentAPI.support(surgeonFlag, "-2065154537")) {
            surgeonFlag!!.`surgeon$dispatch`("-2065154537", arrayOf<Any?>(this))
            return
        }
        PodcastRepo.updateRemindSetting(remindTime, enable).onSuccess { response ->
            TLogger.debug(activity.TAG, "updateRemindSetting debug: $remindTime")

            // Branches on the returned enable flag, not on the requested one.
            if (!response.enable) {
                activity.commonSelect = false
                activity.resetSelectView()
                // remindTime is read as seconds and formatted as a clock string; the !! throws if
                // it is null.
                val s = TimeUtils.secondsToTime(response.remindTime!!.toInt())
                // For example, a reply formatting to 09:00 relabels the eleven-o'clock button to
                // 11:00; any other time leaves it unchanged.
                when (s) {
                    "08:00", "09:00", "10:00" -> activity.binding.tvTimeEleven.tvButton.text =
                        "11:00"
                }

            } else {
                // Skipped while the common choice is selected, leaving it in place.
                if (!activity.commonSelect) {
                    val remindSetting = RemindSettingRespEntity().apply {
                        remindTime = TimeUtils.secondsToTime(response.remindTime!!.toInt())
                        enable = response.enable
                    }
                    activity.handleSelectView(remindSetting)
                }

            }
        }.onFailure {
            KAliyunUI.showSnackBar(activity, "操作失败，请稍后再试")
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

}
