/*
 * Sends one click event for each button of the login screen's dialog. Both events share the page
 * name in PAGE and differ only in the spm string and the event name passed to UTTrackerHelper.
 */
package com.aliyun.tongyi.login

import com.aliyun.ut.tracker.UTTrackerHelper

/** Clicks of the login screen's "use without login" dialog. */
object LoginTracer {
    private const val PAGE = "main_login"

    fun traceFullFunctionDialogCancel() {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.main_login.user_xieyi_wanliu_window.cancel", PAGE,
            "main_login_user_xieyi_wanliu_window_cancel_clk"
        )
    }

    fun traceFullFunctionDialogConfirm() {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.main_login.user_xieyi_wanliu_window.confirm", PAGE,
            "main_login_user_xieyi_wanliu_window_confirm_clk"
        )
    }
}
