/*
 * Click handler for the group banner. It first reports the click to the tracker, then opens the
 * enter-group dialog for the bound guide bean.
 */
package com.aliyun.tongyi.assistant

import android.view.View
import com.aliyun.tongyi.assistant.bean.GroupGuideBean
import com.aliyun.ut.tracker.UTTrackerHelper

internal class GroupBannerClickListener(
    private val activity: SelectNewAssistantActivity,
    private val groupGuideBean: GroupGuideBean
) : (View) -> Unit {
    override fun invoke(it: View) {
        UTTrackerHelper.viewClickReporterSpm("5176.helper_select.banner.0", "helper_select", "helper_select_group_clk")
        activity.showEnterGroupDialog(groupGuideBean)
    }
}
