/*
 * Applies a time picked in WheelPopMenu to the reminder state held by MySubscriptionsActivity, as
 * seconds and as text. It updates and refreshes the tvTimeEleven button and flags whether the pick
 * is a preset time. One second later it sends the update through updateRemindSetting.
 */
package com.aliyun.tongyi.podcast

import android.os.Handler
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.utils.TimeUtils
import com.aliyun.tongyi.podcast.entity.RemindSettingRespEntity
import com.aliyun.tongyi.podcast.popup.WheelPopMenu

class RemindTimePopupListener(private val activity: MySubscriptionsActivity) : WheelPopMenu.PopupListener {

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
    
    override fun addChangeSelected(item: RemindSettingRespEntity?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon,"-670197300")) {
            surgeon!!.`surgeon$dispatch`("-670197300",arrayOf(this,item))
            return
        }
        val remindTime = item?.remindTime
        // A missing item or time returns early and leaves every activity field untouched.
        if (item == null || remindTime == null) {
            return
        }
        activity.remindTime = TimeUtils.convertTimeToSeconds(remindTime).toString()

        activity.binding.tvTimeEleven.tvButton.text = remindTime
        activity.refreshEleven()

        // True only for 08:00, 09:00 or 10:00; e.g. 11:30 sets commonSelect to false.
        val select = remindTime == "08:00" || remindTime == "09:00" || remindTime == "10:00"
        activity.commonSelect = select

        // 备份用户选择
        activity.selectRemindTime = remindTime

        // 一秒后再调用更新接口
        val timeSeconds = activity.remindTime ?: return
        // Handler() posts to the calling thread's Looper; each selection schedules its own update
        // with the item and seconds captured at that moment.
        Handler().postDelayed({
            val postSurgeon = `$surgeonFlag`
            if (InstrumentAPI.support(postSurgeon,"520634286")) {
                postSurgeon!!.`surgeon$dispatch`("520634286",arrayOf(item,activity,timeSeconds))
            } else {
                activity.updateRemindSetting(timeSeconds, item.enable)
            }
        }, 1000)
    }
}
