package com.alrivik.feature.aiagenttask

import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.aiagenttask.net.AiAgentTaskNetworkManager
import com.alrivik.feature.aiagenttask.net.AiAgentTaskSummary
import com.alrivik.feature.aiagenttask.net.RequestListener
import com.alrivik.feature.homepage.IHomePage
import com.alrivik.model.setting.SettingModel

/**
 * Drives the home page's AI task float panel: it shows the latest unread task of the signed-in
 * user while the AI task setting is on, until the user closes it; a change of tasks, a sign-in or
 * the setting turned on asks the task server again.
 */
object AiAgentTaskManager {
    const val SETTING_KEY = "setting_ai_task_setting"

    private var floatPanel: AiAgentTaskFloatPanel? = null
    private var closedByUser = false

    fun isTaskEnabled(): Boolean = SettingModel.getInstance().getBoolean(SETTING_KEY, true)

    fun setTaskEnabled(enabled: Boolean) {
        if (enabled) {
            refresh()
        } else {
            floatPanel?.hide()
        }
    }

    /** The user closed the panel: it stays hidden until the next sign-in. */
    fun onPanelClosed() {
        closedByUser = true
    }

    fun onLogin() {
        closedByUser = false
        refresh()
    }

    fun onLogout() {
        floatPanel?.hide()
    }

    fun onTaskDataChange() {
        refresh()
    }

    fun checkFloatPanelLottie(force: Boolean) {
        val panel = floatPanel ?: return
        if (force || panel.getDisplayState() == 0) {
            panel.resumeLottieAnimationIfNeed()
        }
    }

    /** The home page takes the float panel (made on the first call), which then follows the tasks. */
    fun attachHomePage(homePage: IHomePage?) {
        val page = homePage ?: return
        val panel = page.aiAgentTaskFloatPanel
            ?: AiAgentTaskFloatPanel(page.homePage.context, "homepage", null).also { page.attachAiAgentTaskView(it) }
        floatPanel = panel
        refresh()
    }

    /** Whether the panel may show now (the setting on, someone signed in, not closed). */
    fun canShowPanel(): Boolean = isTaskEnabled() && !closedByUser && AccountManager.getInstance().isLogin

    private fun refresh() {
        val panel = floatPanel ?: return
        if (!canShowPanel()) {
            panel.hide()
            return
        }
        AiAgentTaskNetworkManager.fetchTaskSummaryData(object : RequestListener<AiAgentTaskSummary> {
            override fun onSuccess(t: AiAgentTaskSummary) {
                val summary = t.tasksSummaryData
                val latest = summary?.latestTask
                val title = latest?.taskName
                if (title.isNullOrEmpty() || !canShowPanel()) {
                    panel.hide()
                    return
                }
                val counter = summary?.counter
                val running = (counter?.going ?: 0) > 0
                val going = running || (counter?.pending ?: 0) > 0 || (counter?.queue ?: 0) > 0
                val finished = (counter?.success ?: 0) + (counter?.fail ?: 0) > 0
                panel.updateTaskContent(title, running, going, finished)
                panel.show()
            }

            override fun onFailed(code: Int, msg: String?) {
                panel.hide()
            }
        })
    }
}
