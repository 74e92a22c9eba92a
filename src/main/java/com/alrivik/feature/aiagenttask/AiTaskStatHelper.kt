/*
 * Turns the AI agent task events into log lines at three ULog levels and into statistics events
 * sent through StatAgent. Each statistics method builds a control event from the fixed page and
 * spm section plus a part and an action (event), and pairs it with a map of string arguments.
 * taskArgs and tabArgs give every list, menu and dialog event the same keys. Null inputs become
 * empty strings, and the object keeps no state.
 */
package com.alrivik.feature.aiagenttask

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent
import com.alrivik.feature.aiagenttask.cms.ServerIdConfigData
import com.alrivik.feature.aiagenttask.net.TaskData
import com.uc.sdk.ulog.ULog

/**
 * The AI agent tasks' log and statistics: the task panel, the task window's tabs, items, menus and
 * dialogs, and the task server's requests.
 */
object AiTaskStatHelper {
    private const val TAG = "AiAgentTask"
    private const val PAGE = "Page_ai_agent_task"
    private const val SPM_B = "ai_agent_task"
    private const val EV_CT = "ai_agent_task"
    /**
     * The custom event id that the request cost and failure events go out under.
     */
    private const val EVENT_ID_CUSTOM = 19999

    @JvmStatic
    fun log(msg: String) {
        ULog.d(TAG, msg)
    }

    @JvmStatic
    fun logEvent(msg: String) {
        ULog.i(TAG, msg)
    }

    /** Kept in the log that is sent with a feedback. */
    @JvmStatic
    fun recordLog(msg: String) {
        ULog.w(TAG, msg)
    }

    /**
     * The control name joins the part and action with an underscore: event("list", "item_open") is
     * named list_item_open, and the same two parts fill the spm's c and d places after SPM_B.
     */
    private fun event(spmC: String, spmD: String): UtControlEvent =
        UtControlEvent.create(PAGE, "${spmC}_$spmD", Spm.create(SPM_B, spmC, spmD), EV_CT)

    /**
     * Every value is a string, so a null task still gives all four keys: empty ids and a
     * task_status of "-1", apart from a real task's status, which defaults to 0.
     */
    private fun taskArgs(data: TaskData?, entry: String?): HashMap<String, String> = hashMapOf(
        "entry" to (entry ?: ""),
        "server_id" to (data?.serverId ?: ""),
        "task_id" to (data?.taskId ?: ""),
        "task_status" to (data?.taskStatus ?: -1).toString()
    )

    /**
     * The task's arguments plus the tab's title under "tab"; a missing tab or title gives an empty
     * string.
     */
    private fun tabArgs(data: TaskData?, tab: ServerIdConfigData.Config?, entry: String?) =
        taskArgs(data, entry).apply { put("tab", tab?.title ?: "") }

    /** A tap on the floating task panel: its close button or its content, folded (0) or not. */
    @JvmStatic
    fun statPanelClick(isClose: Boolean, entry: String?, displayState: Int) {
        StatAgent.click(event("panel", if (isClose) "close" else "click"), hashMapOf(
            "entry" to (entry ?: ""), "display_state" to displayState.toString()))
    }

    @JvmStatic
    fun statTabExposure(configList: List<ServerIdConfigData.Config>?, entry: String?) {
        // Titles are joined by commas, an untitled tab leaving an empty slot: A, null, B gives
        // "A,,B". A null list gives an empty string.
        StatAgent.exposure(event("tab", "show"), hashMapOf(
            "entry" to (entry ?: ""),
            "tabs" to (configList?.joinToString(",") { it.title ?: "" } ?: "")))
    }

    @JvmStatic
    fun statTabClick(config: ServerIdConfigData.Config?, entry: String?) {
        StatAgent.click(event("tab", "click"), hashMapOf("entry" to (entry ?: ""), "tab" to (config?.title ?: "")))
    }

    @JvmStatic
    fun statItemExpose(data: TaskData?, entry: String?, tab: ServerIdConfigData.Config?) {
        StatAgent.exposure(event("list", "item_show"), tabArgs(data, tab, entry))
    }

    @JvmStatic
    fun statItemOpen(data: TaskData?, entry: String?, tab: ServerIdConfigData.Config?) {
        StatAgent.click(event("list", "item_open"), tabArgs(data, tab, entry))
    }

    @JvmStatic
    fun statDeleteClick(data: TaskData?, tab: ServerIdConfigData.Config?, entry: String?) {
        StatAgent.click(event("list", "delete_click"), tabArgs(data, tab, entry))
    }

    @JvmStatic
    fun statDelete(data: TaskData?, entry: String?) {
        StatAgent.click(event("list", "delete"), taskArgs(data, entry))
    }

    @JvmStatic
    fun statMenuClick(userData: Any?, tab: ServerIdConfigData.Config?, entry: String?) {
        // The menu's user data counts as a task only when it is a TaskData; anything else is sent
        // like a missing task, with status "-1".
        StatAgent.click(event("menu", "click"), tabArgs(userData as? TaskData, tab, entry))
    }

    @JvmStatic
    fun statDialogShow(data: TaskData?, tab: ServerIdConfigData.Config?, entry: String?) {
        StatAgent.exposure(event("dialog", "show"), tabArgs(data, tab, entry))
    }

    @JvmStatic
    fun statDialogClick(data: TaskData?, tab: ServerIdConfigData.Config?, entry: String?, button: String?) {
        StatAgent.click(event("dialog", "click"), tabArgs(data, tab, entry).apply { put("button", button ?: "") })
    }

    @JvmStatic
    fun statRequestCost(api: String?, cost: Long) {
        StatAgent.customEvent(EVENT_ID_CUSTOM, event("request", "cost"), hashMapOf(
            "api" to (api ?: ""), "cost" to cost.toString()))
    }

    @JvmStatic
    fun statRequestTime(api: String?, time: Long) {
        // The time is sent as a cost, so both calls land in the same request cost event.
        statRequestCost(api, time)
    }

    @JvmStatic
    fun statRequestFailure(api: String?, code: Int, msg: String?, reqId: String?) {
        // The failure carries the code as text and the request id, empty when unknown.
        StatAgent.customEvent(EVENT_ID_CUSTOM, event("request", "failure"), hashMapOf(
            "api" to (api ?: ""), "code" to code.toString(), "msg" to (msg ?: ""), "req_id" to (reqId ?: "")))
    }
}
