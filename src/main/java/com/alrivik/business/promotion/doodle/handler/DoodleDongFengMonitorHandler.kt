/*
 * Reports doodle events to business monitors looked up under the "doodle" key. reportLogoAsync
 * hands the logo to a posted task. That task reports the current doodle's series only when the
 * doodle is overridden, the logo is non-null, and the logo's class matches the doodle type.
 * Click-style events and series exposures go through separate helpers, and each helper does
 * nothing when no monitor is registered for the key.
 */
package com.alrivik.business.promotion.doodle.handler

import com.alrivik.business.promotion.doodle.model.AnimDoodleModel2
import com.alrivik.business.promotion.doodle.model.WebDoodleModel
import com.alrivik.business.promotion.doodle.view.AnimDoodleLogo
import com.alrivik.business.promotion.doodle.view.IDoodleLogo
import com.alrivik.business.promotion.doodle.view.WebDoodleLogo
import com.alrivik.business.promotion.util.DoodleUtil
import com.alrivik.feature.bussiness.BusinessMonitorFactory
import com.ucweb.common.util.thread.ThreadManager

object DoodleDongFengMonitorHandler {
    private fun checkAndReportLogo(logo: IDoodleLogo?) {
        if (DoodleUtil.isDoodleOverride() && logo != null) {
            // Type 2 must pair with an AnimDoodleLogo and type 4 with a WebDoodleLogo; any other
            // pairing reports nothing.
            if (DoodleUtil.getDoodleType() == 2 && logo is AnimDoodleLogo) {
                val data =
                    AnimDoodleModel2.getInstance().getDoodleData()
                if (DoodleUtil.isAnimDoodleShowable(data)) {
                    reportDoodleSeries(data!!.mSeries)
                }
            } else if (DoodleUtil.getDoodleType() == 4 && logo is WebDoodleLogo) {
                // For the web doodle only null data is checked, with no showability test.
                val data = WebDoodleModel.getInstance().currentDoodleData
                if (data != null) {
                    reportDoodleSeries(data.series)
                }
            }
        }
    }

    fun reportLogoAsync(logo: IDoodleLogo?) {
        ThreadManager.post(0,
            Runnable { checkAndReportLogo(logo) }
        )
    }

    fun reportMonitorEvent(event: String?) {
        // The monitor is looked up by the event string itself and receives a click marked false.
        val monitor = BusinessMonitorFactory.getInstance().getMonitor("doodle", event)
        if (monitor != null) {
            monitor.onClick(event, false)
        }
    }

    fun reportDoodleSeries(series: String?) {
        // The series is used both to find the monitor and as the exposure value.
        val monitor = BusinessMonitorFactory.getInstance().getMonitor("doodle", series)
        if (monitor != null) {
            monitor.onExposure(series)
        }
    }
}
