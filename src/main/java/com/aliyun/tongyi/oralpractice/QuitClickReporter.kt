/*
 * Holds a reporter that sends a click on the exit form's quit option to the UT tracker.
 */
package com.aliyun.tongyi.oralpractice

import com.aliyun.ut.tracker.UTTrackerHelper

val QuitClickReporter: () -> Unit = {
    UTTrackerHelper.viewClickReporterSpm(
        "5176.kouyu_chat.exit_form.quit",
        "kouyu_chat",
        "kouyu_chat_quit_clk"
    )
}
