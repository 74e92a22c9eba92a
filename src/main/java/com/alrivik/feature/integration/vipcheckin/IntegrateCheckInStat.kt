/*
 * Reports analytics events for the home check-in popup: clicks, exposure and a successful sign-in.
 * Each event uses page "Page_home_default" and the same Spm prefix. Each report also carries the
 * current login state as "1" or "0".
 */
package com.alrivik.feature.integration.vipcheckin

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent
import com.alrivik.feature.account.AccountManager

object IntegrateCheckInStat {

    fun reportClick(clickType: String) {
        val spmC = "pre_setup"
        val spmD = "sign_poplayer"
        // The event name joins spmC and spmD with an underscore and adds "_click", giving
        // "pre_setup_sign_poplayer_click". The exposure event builds its name the same way with
        // "_show".
        val event = UtControlEvent.create("Page_home_default", "${spmC}_$spmD" + "_click", Spm.create("8937521", spmC, spmD), "quark_home")
        val map: HashMap<String, String> = HashMap()
        map["click_type"] = clickType
        map["login_state"] = if (AccountManager.getInstance().isLogin) "1" else "0"
        StatAgent.click(event, map)
    }

    fun reportExposure(hasCheckIn: Boolean) {
        val spmC = "pre_setup"
        val spmD = "sign_poplayer"
        val event = UtControlEvent.create("Page_home_default", "${spmC}_$spmD" + "_show", Spm.create("8937521", spmC, spmD), "quark_home")
        val map: HashMap<String, String> = HashMap()
        // "exp" records whether the user had already checked in when the popup was shown.
        map["exp"] = if (hasCheckIn) "1" else "0"
        map["login_state"] = if (AccountManager.getInstance().isLogin) "1" else "0"
        StatAgent.exposure(event, map)
    }

    fun reportSignSuccess() {
        val spmC = "pre_setup"
        // Unlike the other two reports, this one uses spmD "sign_success" and no suffix. It is
        // sent through StatAgent.customEvent, not click or exposure.
        val spmD = "sign_success"
        val event = UtControlEvent.create("Page_home_default", "${spmC}_$spmD", Spm.create("8937521", spmC, spmD), "quark_home")
        val map: HashMap<String, String> = HashMap()
        map["click_type"] = "sign"
        map["login_state"] = if (AccountManager.getInstance().isLogin) "1" else "0"
        StatAgent.customEvent(19999, event, map)
    }

}
