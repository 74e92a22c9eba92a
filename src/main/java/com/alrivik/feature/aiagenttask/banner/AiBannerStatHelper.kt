/*
 * Reports analytics for the home notice banner: receipt of banner data, start and end of
 * processing, clicks and exposures, plus info logs under the AiBanner tag. Receipt, click and show
 * are sent on the caller's thread, while processing events go through ThreadManager.
 */
package com.alrivik.feature.aiagenttask.banner

import com.uc.sdk.ulog.ULog
import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent
import com.alrivik.feature.homepage.HomePageStatDef
import com.ucweb.common.util.thread.ThreadManager

object AiBannerStatHelper {

    @JvmStatic
    fun logMessage(msg: String) {
        ULog.i("AiBanner", msg)
    }

    fun reportNoticeReceive(data: AiBannerData?) {
        if (data == null) {
            return
        }
        val properties = hashMapOf<String, String>()
        properties["resp_time"] = data.responseTime.toString()
        properties.apply {
            val content = data.content
            // With no content, only resp_time is sent.
            if (content != null) {
                put("item_id", content.itemId)
                put("biz_id", content.bizId)
                put("title", content.title)
            }
        }
        StatAgent.customEvent(
            19999,
            UtControlEvent.create(
                "Page_home_default",
                "home_notice_receive_data",
                Spm.create("8937521", "home", "notice_banner"),
                "home_notice"
            ),
            properties
        )
    }

    /**
     * One method serves both phases: start picks the start event name, otherwise the finished one,
     * with the same page, spm and item_id.
     */
    private fun reportNoticeProcess(start: Boolean, itemId: String) {
        val properties = hashMapOf<String, String>()
        properties["item_id"] = itemId
        StatAgent.customEvent(
            19999,
            UtControlEvent.create(
                "Page_home_default",
                if (start) "home_notice_start_process" else "home_notice_process_finished",
                Spm.create("8937521", "home", "notice_banner"),
                "home_notice"
            ),
            properties
        )
    }

    fun reportNoticeProcessAsync(data: AiBannerData?, start: Boolean) {
        // Returns without reporting when data, its content or the item id is null; the id is read
        // here so the background task only captures a string.
        val content = data?.content ?: return
        val itemId = content.itemId ?: return
        ThreadManager.execute {
            reportNoticeProcess(start, itemId)
        }
    }

    fun reportBannerClick(bizType: String?, itemId: String?, isClose: Boolean) {
        StatAgent.click(HomePageStatDef.PUSH_BANNER_CLICK, hashMapOf<String, String>().apply {
            // A null bizType or itemId is sent as an empty string, and isClose as 1 or 0, so every
            // key is always present.
            put("biz_type", bizType ?: "")
            put("item_id", itemId ?: "")
            put("is_close", if (isClose) "1" else "0")
        })
    }

    fun reportBannerShow(bizType: String?, itemId: String?) {
        StatAgent.exposure(HomePageStatDef.PUSH_BANNER_SHOW, hashMapOf<String, String>().apply {
            put("biz_type", bizType ?: "")
            put("item_id", itemId ?: "")
        })
    }
}
