/*
 * Records the lifecycle of an image AI command panel as trace spans: each user or request action
 * has a start method that opens a span and an end method that closes it. A start method builds
 * tags from its arguments, stores a fresh random id in spanIds under the action name and calls
 * reportSpan. The matching end method looks that id up, calls reportEvent, then removes the entry.
 * Every report's tags pass through mergeCommonSpanTags, so values set by setCommonSpanTags are
 * added. The ITraceTask is created on first use, which also starts the trace and its root span,
 * and commonEvent ends the whole trace.
 */
package com.bririlin.dorvebex.feature.aicommand.stat

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bririlin.kmp.base.platform.HttpRequestInfo
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.trace.ITraceTask
import com.bririlin.kmp.base.trace.createTraceTask
import com.taobao.codetrack.sdk.util.ReportUtil
import io.ktor.util.collections.ConcurrentMap

/**
 * 图片 AI 指令面板的链路埋点。
 *
 * 打开面板的 span 挂在根 span 下，其余动作作为面板 span 的子 span 上报；
 * Android 下按 spanId 上报，其他平台或缺少 spanId 时按动作名上报。
 */
@Suppress("unused")
class ImageAICommandTracer {
    /**
     * Passed once, as the trace name, to startTrace when the trace task is first created.
     */
    private val traceName = "image_ai_command_trace"
    /**
     * Generated once per tracer instance and passed to startTrace, so all spans of one instance
     * share it and a new instance gets a new session id.
     */
    private val sessionId = UUID.getRandomUUID()

    // 维度键
    private val dim0 = "dim_0"
    /**
     * dim_0 to dim_3 are generic keys whose meaning depends on the action. For example, dim_0
     * carries hasImage at loading end, intent_type at request end, isPass on a new reply,
     * isVoiceMode on a mode switch and recognizeCount at recognition end.
     */
    private val dim1 = "dim_1"
    private val dim2 = "dim_2"
    private val dim3 = "dim_3"

    // 根 span 名：面板 span 挂在其下
    private val openPanelSpanId = "ai_command_root_span"
    /**
     * Key in spanIds for the panel span, and the parent action name every other start passes to
     * reportSpan. Child spans therefore attach by id only while the panel span is open.
     */
    private val openPanelAction = "open_ai_command_panel"
    /**
     * Used by clickTogglePanel and endClickTogglePanel. closePanel does not use it: it ends the
     * span stored under openPanelAction.
     */
    private val closePanelAction = "toggle_ai_command_panel"
    private val showRecommendPanelAction = "show_pa_recommend_panel"
    private val showHistoryPanelAction = "show_command_history_panel"
    private val recommendWordClickAction = "click_pa_recommend_word"
    private val sendButtonClickAction = "click_send_button"
    private val showLoadingPageAction = "show_loading_page"
    private val switchPageAction = "switch_page"
    private val undoRedoAction = "click_undo_redo_button"
    private val directRevokeAction = "click_direct_revoke_button"
    private val preAuditAction = "pre_audit"
    private val sendCommandRequestAction = "send_command_request"
    private val jumpEditorAction = "jump_editor"
    private val resendAction = "click_resend_button"
    /**
     * Key for the span started on each new AI reply by receiveDataMessage.
     */
    private val dataMessageAction = "new_ai_reply"
    private val switchVoiceModeAction = "switch_voice_mode"
    private val voiceToTextAction = "voice_recognition"

    /**
     * Tags merged into every span and event. setCommonSpanTags only adds or overwrites entries and
     * nothing here removes them. An entry with an empty key or value is stored but filtered out at
     * merge time.
     */
    private val commonSpanTags = ConcurrentMap<String, String>()

    // 动作名 -> 进行中的 spanId
    private val spanIds = ConcurrentMap<String, String>()

    /**
     * Copies only entries whose key and value are both non-empty, so an empty string never
     * overwrites a value already in target, and a null source adds nothing. When called repeatedly
     * on the same target, the later source wins on shared keys.
     */
    private fun putIfNotEmpty(target: ConcurrentMap<String, String>, source: Map<String, String>?) {
        val surgeon = `$surgeonFlag`
        // Every method follows this pattern. The hook is read once into a local, and if
        // InstrumentAPI.support accepts it for this method's id, the arguments go to
        // surgeon$dispatch and the local body is skipped. Each method and the lazy initialiser
        // uses its own id string. Other members pass this first, but this one passes only target
        // and source.
        if (InstrumentAPI.support(surgeon, "43")) {
            surgeon!!.`surgeon$dispatch`("43", arrayOf<Any?>(target, source))
            return
        }
        source?.forEach { (k, v) ->
            if (k.isNotEmpty() && v.isNotEmpty()) target[k] = v
        }
    }

    // 首次使用时创建 trace 并开启根 span
    private val traceTaskLazy: Lazy<ITraceTask> = lazy {
        // Kotlin's default lazy is synchronized, so concurrent first reports create a single task.
        // A dispatched value replaces the whole creation step and must be an ITraceTask, otherwise
        // the cast throws.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "42")) {
            return@lazy surgeon!!.`surgeon$dispatch`("42", arrayOf<Any?>(this)) as ITraceTask
        }
        // startTrace runs before startRootSpan so the root span belongs to this trace. Both
        // branches of reportSpan name this root span as the parent of the panel span opened by
        // openPanel.
        createTraceTask().apply {
            startTrace(traceName, sessionId)
            startRootSpan(openPanelSpanId)
        }
    }

    /**
     * Read on every report. When hook id 1 is accepted, each access may yield a different task;
     * otherwise the one lazy instance is returned. The lazy is never reset, so reports made after
     * commonEvent ends the trace still go to the same task.
     */
    private val traceTask: ITraceTask
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as ITraceTask
            }
            return traceTaskLazy.value
        }

    /**
     * Starts a span for actionName. On Android with a known spanId, startSpan gets the explicit id
     * and a parent, which is parentSpanId or parentActionName when that is null. Otherwise
     * startChildSpan links the span by parentActionName only and spanId is not passed on. Example:
     * on Android, after openPanel stored id P, a send click starts span S under P; if the panel
     * was never opened, S's parent falls back to the name open_ai_command_panel.
     */
    private fun reportSpan(
        actionName: String,
        spanId: String? = null,
        parentSpanId: String? = null,
        parentActionName: String,
        tags: Map<String, String>
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon!!.`surgeon$dispatch`(
                "41",
                arrayOf<Any?>(this, actionName, spanId, parentSpanId, parentActionName, tags)
            )
            return
        }
        // Exact, case-sensitive comparison with the platform string; any other value takes the
        // name-based branch.
        if (HttpRequestInfo.platform == "ANDROID" && spanId != null) {
            traceTask.startSpan(
                actionName,
                spanId,
                parentSpanId ?: parentActionName,
                tags
            )
        } else {
            traceTask.startChildSpan(
                actionName,
                parentActionName,
                tags
            )
        }
    }

    /**
     * Ends a span. On Android with a known spanId it ends that span by id via endSpan. Without an
     * id, such as an end call with no matching start or a repeated end after removal, or on
     * another platform, it falls back to endChildSpan by action name. isEndSpan reaches only that
     * fallback, and every caller here passes true.
     */
    private fun reportEvent(
        actionName: String,
        spanId: String? = null,
        eventTime: Int,
        tags: Map<String, String>,
        isEndSpan: Boolean = true
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon!!.`surgeon$dispatch`(
                "40",
                arrayOf<Any?>(this, actionName, spanId, eventTime, tags, isEndSpan)
            )
            return
        }
        // Same platform test as reportSpan, so on Android a span started by id is ended by the
        // same id as long as spanIds still holds it.
        if (HttpRequestInfo.platform == "ANDROID" && spanId != null) {
            traceTask.endSpan(
                actionName,
                spanId,
                eventTime,
                tags
            )
        } else {
            traceTask.endChildSpan(
                actionName,
                eventTime,
                tags,
                isEndSpan = isEndSpan
            )
        }
    }

    /**
     * Builds the tag map for one report: common tags first, then the call's tags, so call tags win
     * on shared keys and empty keys or values are dropped. Example: common {a=1, b=2} with tags
     * {b=3, c=""} gives {a=1, b=3}. A dispatched result is cast to Map without checking the entry
     * types.
     */
    @Suppress("UNCHECKED_CAST")
    private fun mergeCommonSpanTags(tags: Map<String, String>?): Map<String, String> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "39")) {
            return surgeon!!.`surgeon$dispatch`("39", arrayOf<Any?>(this, tags)) as Map<String, String>
        }
        // A fresh map is built on every call, so neither commonSpanTags nor the caller's map is
        // modified.
        val merged = ConcurrentMap<String, String>()
        putIfNotEmpty(merged, commonSpanTags)
        putIfNotEmpty(merged, tags)
        return merged
    }

    /**
     * 拉起面板，在根 span 下创建面板 span
     */
    fun openPanel() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
            return
        }
        // A second openPanel before closePanel overwrites the stored id. closePanel then ends only
        // the latest panel span, and later children attach to it.
        val spanId = UUID.getRandomUUID()

        spanIds[openPanelAction] = spanId

        // parentSpanId is null, so on both branches this span is parented by the root span name
        // started with the trace.
        reportSpan(
            actionName = openPanelAction,
            spanId = spanId,
            parentSpanId = null,
            parentActionName = openPanelSpanId,
            tags = mergeCommonSpanTags(null)
        )
    }

    /**
     * 关闭面板，结束面板 span
     * @param reason 关闭原因
     */
    fun closePanel(reason: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, reason))
            return
        }
        // reason is tagged only when non-null, and an empty reason is dropped at merge time.
        val tags = ConcurrentMap<String, String>().apply {
            if (reason != null) put("close_reason", reason)
        }

        // If openPanel was never called, or closePanel already ran, the id is null and the end
        // goes by action name even on Android.
        val spanId = spanIds[openPanelAction]
        reportEvent(
            actionName = openPanelAction,
            spanId = spanId,
            eventTime = 0,
            tags = mergeCommonSpanTags(tags),
            isEndSpan = true
        )

        // Removed after reporting. Child spans started later find no panel id, so they fall back
        // to parenting by action name.
        spanIds.remove(openPanelAction)
    }

    /**
     * Other actions follow the same shape: tags from the arguments with null ones skipped, a fresh
     * random span id stored under the action key, and the current panel id as parent. A second
     * start before its end replaces the stored id, so the end pairs with the latest start.
     */
    fun clickTogglePanel(isExpand: Boolean, pageId: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`(
                "6",
                arrayOf<Any?>(this, isExpand, pageId)
            )
            return
        }
        val tags = ConcurrentMap<String, String>().apply {
            // isExpand is always present, as "true" or "false"; expand_from is added only when
            // pageId is given.
            put("isExpand", isExpand.toString())
            if (pageId != null) put("expand_from", pageId)
        }

        val spanId = UUID.getRandomUUID()
        spanIds[closePanelAction] = spanId
        reportSpan(
            actionName = closePanelAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * Ends the toggle span by the id stored in clickTogglePanel, or by action name if none is
     * stored, and sends only the common tags.
     */
    fun endClickTogglePanel() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this))
            return
        }
        val spanId = spanIds[closePanelAction]
        reportEvent(
            actionName = closePanelAction,
            spanId = spanId,
            eventTime = 0,
            tags = mergeCommonSpanTags(null),
            isEndSpan = true
        )
        spanIds.remove(closePanelAction)
    }

    /**
     * 显示推荐面板
     */
    fun showRecommendPanel(pageId: String?, recommendList: List<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`(
                "8",
                arrayOf<Any?>(this, pageId, recommendList)
            )
            return
        }
        val tags = ConcurrentMap<String, String>().apply {
            if (pageId != null) put("page_id", pageId)
            // joinToString(",") turns ["a", "b"] into "a,b". An empty list yields an empty string,
            // which mergeCommonSpanTags then drops, so the recommends tag is missing rather than
            // empty.
            if (recommendList != null) put("recommends", recommendList.joinToString(","))
        }

        val spanId = UUID.getRandomUUID()
        spanIds[showRecommendPanelAction] = spanId
        reportSpan(
            actionName = showRecommendPanelAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * 结束显示推荐面板
     */
    fun endShowRecommendPanel() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this))
            return
        }
        // Ends the recommend-panel span with only the common tags, then removes the id so a
        // repeated end falls back to the action name.
        val spanId = spanIds[showRecommendPanelAction]
        reportEvent(
            actionName = showRecommendPanelAction,
            spanId = spanId,
            eventTime = 0,
            tags = mergeCommonSpanTags(null),
            isEndSpan = true
        )
        spanIds.remove(showRecommendPanelAction)
    }

    /**
     * 显示指令历史面板
     */
    fun showHistoryPanel(pageId: String?, messageIds: List<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`(
                "10",
                arrayOf<Any?>(this, pageId, messageIds)
            )
            return
        }
        val tags = ConcurrentMap<String, String>().apply {
            if (pageId != null) put("page_id", pageId)
            // Joins the message ids with commas as in showRecommendPanel; an empty list again
            // leaves no messages tag after merging.
            if (messageIds != null) put("messages", messageIds.joinToString(","))
        }

        val spanId = UUID.getRandomUUID()
        spanIds[showHistoryPanelAction] = spanId
        reportSpan(
            actionName = showHistoryPanelAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * Ends the history-panel span by its stored id, or by action name when showHistoryPanel has
     * not stored one.
     */
    fun endShowHistoryPanel() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this))
            return
        }
        val spanId = spanIds[showHistoryPanelAction]
        reportEvent(
            actionName = showHistoryPanelAction,
            spanId = spanId,
            eventTime = 0,
            tags = mergeCommonSpanTags(null),
            isEndSpan = true
        )
        spanIds.remove(showHistoryPanelAction)
    }

    /**
     * 点击推荐词
     */
    fun clickRecommendWord(pageId: String?, recommend: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon!!.`surgeon$dispatch`(
                "12",
                arrayOf<Any?>(this, pageId, recommend)
            )
            return
        }
        val tags = ConcurrentMap<String, String>().apply {
            if (pageId != null) put("page_id", pageId)
            // The clicked word is tagged as given; null is skipped and an empty word is dropped at
            // merge time.
            if (recommend != null) put("recommend", recommend)
        }

        val spanId = UUID.getRandomUUID()
        spanIds[recommendWordClickAction] = spanId
        reportSpan(
            actionName = recommendWordClickAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * Ends the recommend-word span and clears its entry. The tags set at click time are not
     * resent, only the common tags.
     */
    fun endClickRecommendWord() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon!!.`surgeon$dispatch`("13", arrayOf<Any?>(this))
            return
        }
        val spanId = spanIds[recommendWordClickAction]
        reportEvent(
            actionName = recommendWordClickAction,
            spanId = spanId,
            eventTime = 0,
            tags = mergeCommonSpanTags(null),
            isEndSpan = true
        )
        spanIds.remove(recommendWordClickAction)
    }

    /**
     * 点击发送按钮
     */
    fun clickSendButton(pageId: String?, prompt: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`(
                "14",
                arrayOf<Any?>(this, pageId, prompt)
            )
            return
        }
        val tags = ConcurrentMap<String, String>().apply {
            if (pageId != null) put("page_id", pageId)
            // The prompt text goes into the span's tags as given. A null or empty prompt leaves
            // only page_id and the common tags.
            if (prompt != null) put("prompt", prompt)
        }

        val spanId = UUID.getRandomUUID()
        spanIds[sendButtonClickAction] = spanId
        reportSpan(
            actionName = sendButtonClickAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * Ends the send-button span started by clickSendButton, then frees its key for the next click.
     */
    fun endClickSendButton() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon!!.`surgeon$dispatch`("15", arrayOf<Any?>(this))
            return
        }
        val spanId = spanIds[sendButtonClickAction]
        reportEvent(
            actionName = sendButtonClickAction,
            spanId = spanId,
            eventTime = 0,
            tags = mergeCommonSpanTags(null),
            isEndSpan = true
        )
        spanIds.remove(sendButtonClickAction)
    }

    /**
     * 显示加载页面
     */
    fun showLoadingPage(pageId: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon!!.`surgeon$dispatch`(
                "16",
                arrayOf<Any?>(this, pageId)
            )
            return
        }
        val tags = ConcurrentMap<String, String>().apply {
            // Only page_id is tagged here. The outcome is reported at the end, through eventTime
            // and dim_0.
            if (pageId != null) put("page_id", pageId)
        }

        val spanId = UUID.getRandomUUID()
        spanIds[showLoadingPageAction] = spanId
        reportSpan(
            actionName = showLoadingPageAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * 结束显示加载页面
     */
    fun endShowLoadingPage(isSuccess: Boolean, hasImage: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon!!.`surgeon$dispatch`(
                "17",
                arrayOf<Any?>(this, isSuccess, hasImage)
            )
            return
        }
        // hasImage is always sent as dim_0. isSuccess is not a tag: it only selects eventTime, 0
        // for success and -1 for failure.
        val tags = ConcurrentMap<String, String>().apply {
            put(dim0, hasImage.toString())
        }

        val spanId = spanIds[showLoadingPageAction]
        reportEvent(
            actionName = showLoadingPageAction,
            spanId = spanId,
            eventTime = if (isSuccess) 0 else -1,
            tags = mergeCommonSpanTags(tags),
            isEndSpan = true
        )
        spanIds.remove(showLoadingPageAction)
    }

    /**
     * 前后翻页
     */
    fun clickSwitchPage(direction: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon!!.`surgeon$dispatch`(
                "18",
                arrayOf<Any?>(this, direction)
            )
            return
        }
        // direction is passed through untouched; null is skipped and an empty string is dropped at
        // merge time.
        val tags = ConcurrentMap<String, String>().apply {
            if (direction != null) put("direction", direction)
        }

        val spanId = UUID.getRandomUUID()
        spanIds[switchPageAction] = spanId
        reportSpan(
            actionName = switchPageAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * 结束前后翻页
     */
    fun endClickSwitchPage() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon!!.`surgeon$dispatch`("19", arrayOf<Any?>(this))
            return
        }
        // Ends the page-switch span by its stored id and removes it. A second switch started
        // before this end has already replaced the id.
        val spanId = spanIds[switchPageAction]
        reportEvent(
            actionName = switchPageAction,
            spanId = spanId,
            eventTime = 0,
            tags = mergeCommonSpanTags(null),
            isEndSpan = true
        )
        spanIds.remove(switchPageAction)
    }

    /**
     * 点击撤销/重做按钮
     */
    fun clickUndoRedoButton(undoRedoType: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon!!.`surgeon$dispatch`(
                "20",
                arrayOf<Any?>(this, undoRedoType)
            )
            return
        }
        val tags = ConcurrentMap<String, String>().apply {
            // The undo/redo kind is tagged under the key action; null adds no tag.
            if (undoRedoType != null) put("action", undoRedoType)
        }

        val spanId = UUID.getRandomUUID()
        spanIds[undoRedoAction] = spanId
        reportSpan(
            actionName = undoRedoAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * 结束点击撤销/重做按钮
     */
    fun endClickUndoRedoButton() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon!!.`surgeon$dispatch`("21", arrayOf<Any?>(this))
            return
        }
        // Ends the undo/redo span with only the common tags.
        val spanId = spanIds[undoRedoAction]
        reportEvent(
            actionName = undoRedoAction,
            spanId = spanId,
            eventTime = 0,
            tags = mergeCommonSpanTags(null),
            isEndSpan = true
        )
        spanIds.remove(undoRedoAction)
    }

    /**
     * 点击直接撤销按钮
     */
    fun clickDirectRevokeButton(messageIds: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon!!.`surgeon$dispatch`(
                "22",
                arrayOf<Any?>(this, messageIds)
            )
            return
        }
        val tags = ConcurrentMap<String, String>().apply {
            // messageIds is a single string tagged as given, with no joining or splitting.
            if (messageIds != null) put("action_id", messageIds)
        }

        val spanId = UUID.getRandomUUID()
        spanIds[directRevokeAction] = spanId
        reportSpan(
            actionName = directRevokeAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * 结束点击直接撤销按钮
     */
    fun endClickDirectRevokeButton(isConfirm: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon!!.`surgeon$dispatch`(
                "23",
                arrayOf<Any?>(this, isConfirm)
            )
            return
        }
        // is_confirm is always present as "true" or "false", so both outcomes of the revoke are
        // recorded on the end event.
        val tags = ConcurrentMap<String, String>().apply {
            put("is_confirm", isConfirm.toString())
        }

        val spanId = spanIds[directRevokeAction]
        reportEvent(
            actionName = directRevokeAction,
            spanId = spanId,
            eventTime = 0,
            tags = mergeCommonSpanTags(tags),
            isEndSpan = true
        )
        spanIds.remove(directRevokeAction)
    }

    /**
     * 指令预审核
     */
    fun preAuditCmd(prompt: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon!!.`surgeon$dispatch`("24", arrayOf<Any?>(this, prompt))
            return
        }
        val tags = ConcurrentMap<String, String>().apply {
            if (prompt != null) put("prompt", prompt)
        }

        val spanId = UUID.getRandomUUID()
        spanIds[preAuditAction] = spanId
        reportSpan(
            actionName = preAuditAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * 结束指令预审核
     */
    fun endPreAudit(isSuccess: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon!!.`surgeon$dispatch`("25", arrayOf<Any?>(this, isSuccess))
            return
        }
        // The map starts empty, so only common tags are sent; the outcome is carried only by
        // eventTime, 0 or -1.
        val tags = ConcurrentMap<String, String>()

        val spanId = spanIds[preAuditAction]
        reportEvent(
            actionName = preAuditAction,
            spanId = spanId,
            eventTime = if (isSuccess) 0 else -1,
            tags = mergeCommonSpanTags(tags),
            isEndSpan = true
        )
        spanIds.remove(preAuditAction)
    }

    /**
     * 发送指令请求（非语音模式）
     */
    fun sendCommand(prompt: String?, intentType: String?, isSync: Boolean, commandId: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon!!.`surgeon$dispatch`(
                "26",
                arrayOf<Any?>(this, prompt, intentType, isSync, commandId)
            )
            return
        }
        // A call with exactly four arguments resolves to this overload, since Kotlin prefers a
        // candidate that needs no default value. It delegates with isVoice false.
        sendCommand(prompt, intentType, isSync, commandId, false)
    }

    /**
     * 发送指令请求
     */
    fun sendCommand(
        prompt: String?,
        intentType: String?,
        isSync: Boolean,
        commandId: String?,
        isVoice: Boolean = false
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon!!.`surgeon$dispatch`(
                "27",
                arrayOf<Any?>(this, prompt, intentType, isSync, commandId, isVoice)
            )
            return
        }
        // The two booleans are always tagged as "true" or "false", while the three nullable
        // strings are tagged only when non-null.
        val tags = ConcurrentMap<String, String>().apply {
            put("need_audit", isSync.toString())
            put("voice_mode", isVoice.toString())
            if (prompt != null) put("prompt", prompt)
            if (intentType != null) put("image_url", intentType)
            if (commandId != null) put("page_id", commandId)
        }

        val spanId = UUID.getRandomUUID()
        spanIds[sendCommandRequestAction] = spanId
        reportSpan(
            actionName = sendCommandRequestAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * 结束发送指令请求
     */
    fun endSendCommand(isSuccess: Boolean, result: Map<String, String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon!!.`surgeon$dispatch`(
                "28",
                arrayOf<Any?>(this, isSuccess, result)
            )
            return
        }
        // Copies every result entry, then repeats intent_type under dim_0, replacing any dim_0
        // that result carried. Example: {intent_type=edit, code=""} yields intent_type=edit and
        // dim_0=edit, while code is dropped at merge time.
        val tags = ConcurrentMap<String, String>().apply {
            if (result != null) {
                putAll(result)

                val intentType = result["intent_type"]
                if (intentType != null) {
                    put(dim0, intentType)
                }
            }
        }

        // Ends the request span by the id stored in sendCommand, with eventTime 0 on success and
        // -1 on failure.
        val spanId = spanIds[sendCommandRequestAction]
        reportEvent(
            actionName = sendCommandRequestAction,
            spanId = spanId,
            eventTime = if (isSuccess) 0 else -1,
            tags = mergeCommonSpanTags(tags),
            isEndSpan = true
        )
        spanIds.remove(sendCommandRequestAction)
    }

    /**
     * 跳转编辑器
     */
    fun clickJumpEditor(intentType: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon!!.`surgeon$dispatch`(
                "29",
                arrayOf<Any?>(this, intentType)
            )
            return
        }
        val tags = ConcurrentMap<String, String>().apply {
            // The intent type is tagged under intention only when non-null.
            if (intentType != null) put("intention", intentType)
        }

        val spanId = UUID.getRandomUUID()
        spanIds[jumpEditorAction] = spanId
        reportSpan(
            actionName = jumpEditorAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * Ends the jump-editor span with only the common tags and removes its id.
     */
    fun endClickJumpEditor() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon!!.`surgeon$dispatch`("30", arrayOf<Any?>(this))
            return
        }
        val spanId = spanIds[jumpEditorAction]
        reportEvent(
            actionName = jumpEditorAction,
            spanId = spanId,
            eventTime = 0,
            tags = mergeCommonSpanTags(null),
            isEndSpan = true
        )
        spanIds.remove(jumpEditorAction)
    }

    /**
     * 点击重新发送按钮
     */
    fun clickReSend(prompt: String?, messageId: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "31")) {
            surgeon!!.`surgeon$dispatch`(
                "31",
                arrayOf<Any?>(this, prompt, messageId)
            )
            return
        }
        val tags = ConcurrentMap<String, String>().apply {
            if (prompt != null) put("prompt", prompt)
            // The message being resent is tagged under associated_msg_id when given, next to the
            // prompt.
            if (messageId != null) put("associated_msg_id", messageId)
        }

        val spanId = UUID.getRandomUUID()
        spanIds[resendAction] = spanId
        reportSpan(
            actionName = resendAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * 结束点击重新发送按钮
     */
    fun endClickReSend() {
        // Ends the resend span. If clickReSend was called twice first, only the latest span is
        // ended by id.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon!!.`surgeon$dispatch`("32", arrayOf<Any?>(this))
            return
        }
        val spanId = spanIds[resendAction]
        reportEvent(
            actionName = resendAction,
            spanId = spanId,
            eventTime = 0,
            tags = mergeCommonSpanTags(null),
            isEndSpan = true
        )
        spanIds.remove(resendAction)
    }

    /**
     * 收到新的 AI 回复
     */
    fun receiveDataMessage(isDamage: String?, outputTokens: String?, hasImage: String?, isPass: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon!!.`surgeon$dispatch`(
                "33",
                arrayOf<Any?>(this, isDamage, outputTokens, hasImage, isPass)
            )
            return
        }
        // isPass is always sent as dim_0, while output tokens, image flag and damage flag go to
        // dim_1 to dim_3 only when non-null. All are strings as received.
        val tags = ConcurrentMap<String, String>().apply {
            put(dim0, isPass.toString())
            if (outputTokens != null) put(dim1, outputTokens)
            if (hasImage != null) put(dim2, hasImage)
            if (isDamage != null) put(dim3, isDamage)
        }

        // Each reply starts its own span. A reply arriving before endReceiveDataMessage replaces
        // the stored id, so the earlier span is no longer ended by id.
        val spanId = UUID.getRandomUUID()
        spanIds[dataMessageAction] = spanId
        reportSpan(
            actionName = dataMessageAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * 结束收到的 AI 回复
     */
    fun endReceiveDataMessage() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon!!.`surgeon$dispatch`("34", arrayOf<Any?>(this))
            return
        }
        // Ends the latest reply span with only the common tags.
        val spanId = spanIds[dataMessageAction]
        reportEvent(
            actionName = dataMessageAction,
            spanId = spanId,
            eventTime = 0,
            tags = mergeCommonSpanTags(null),
            isEndSpan = true
        )
        spanIds.remove(dataMessageAction)
    }

    /**
     * 点击语音按钮，切换语音/文本模式
     */
    fun clickSwitchVoiceMode(isVoiceMode: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon!!.`surgeon$dispatch`(
                "35",
                arrayOf<Any?>(this, isVoiceMode)
            )
            return
        }
        val tags = ConcurrentMap<String, String>().apply {
            // The new mode is always sent as dim_0, "true" or "false".
            put(dim0, isVoiceMode.toString())
        }

        val spanId = UUID.getRandomUUID()
        spanIds[switchVoiceModeAction] = spanId
        reportSpan(
            actionName = switchVoiceModeAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * 结束 切换语音/文本模式
     */
    fun endClickSwitchVoiceMode() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon!!.`surgeon$dispatch`("36", arrayOf<Any?>(this))
            return
        }
        // Ends the mode-switch span by its stored id, or by action name when none is stored.
        val spanId = spanIds[switchVoiceModeAction]
        reportEvent(
            actionName = switchVoiceModeAction,
            spanId = spanId,
            eventTime = 0,
            tags = mergeCommonSpanTags(null),
            isEndSpan = true
        )
        spanIds.remove(switchVoiceModeAction)
    }

    /**
     * 语音识别
     */
    fun voiceToText(llStartTime: Double) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon!!.`surgeon$dispatch`(
                "37",
                arrayOf<Any?>(this, llStartTime)
            )
            return
        }
        val tags = ConcurrentMap<String, String>().apply {
            // The start time goes in as Double.toString. On the JVM, 1.5 gives "1.5", and values
            // of 10^7 or more print in E notation, such as 1.7E12.
            put("start_time", llStartTime.toString())
        }

        val spanId = UUID.getRandomUUID()
        spanIds[voiceToTextAction] = spanId
        reportSpan(
            actionName = voiceToTextAction,
            spanId = spanId,
            parentSpanId = spanIds[openPanelAction],
            parentActionName = openPanelAction,
            tags = mergeCommonSpanTags(tags)
        )
    }

    /**
     * 结束 语音识别
     */
    fun endVoiceToText(isSuccess: Boolean, resultText: String?, recognizeCount: Double, actualRecognizeCount: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon!!.`surgeon$dispatch`(
                "38",
                arrayOf<Any?>(
                    this,
                    isSuccess,
                    resultText,
                    recognizeCount,
                    actualRecognizeCount
                )
            )
            return
        }
        // recognizeCount is written as a Double string, so 3.0 gives "3.0", while
        // actualRecognizeCount goes to dim_2 as an integer string. The result text goes to dim_1
        // only when non-null.
        val tags = ConcurrentMap<String, String>().apply {
            put(dim0, recognizeCount.toString())
            if (resultText != null) put(dim1, resultText)
            put(dim2, actualRecognizeCount.toString())
        }

        // Unlike the other ends, eventTime here is actualRecognizeCount, not 0 or -1. For example,
        // 4 recognitions send eventTime 4 and dim_2 "4".
        val spanId = spanIds[voiceToTextAction]
        reportEvent(
            actionName = voiceToTextAction,
            spanId = spanId,
            eventTime = actualRecognizeCount,
            tags = mergeCommonSpanTags(tags),
            isEndSpan = true
        )
        spanIds.remove(voiceToTextAction)
    }

    /**
     * Ends the whole trace through endTrace with merged tags. No open span is ended first and
     * spanIds is not cleared, so stored ids stay in the map.
     */
    fun commonEvent(eventTime: Int, tags: Map<String, String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`(
                "2",
                arrayOf<Any?>(this, eventTime, tags)
            )
            return
        }
        // Reading traceTask here creates the trace, and its root span, if nothing has been
        // reported yet.
        traceTask.endTrace(eventTime, mergeCommonSpanTags(tags))
    }

    /**
     * Affects only reports made after this call, and setting the same key again overwrites it. An
     * empty key or value is stored, but it is excluded whenever tags are merged.
     */
    fun setCommonSpanTags(key: String, value: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, key, value))
            return
        }
        commonSpanTags[key] = value
    }

    /**
     * The hook field lives in the companion, so one value is shared by all tracer instances and
     * read at the start of each of their methods.
     */
    companion object {
        // Surgeon 方法替换分发入口
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * Runs once, when the companion is initialised, before any method's hook check.
         */
        init {
            ReportUtil.addClassCallTime(1044258519)
        }
    }
}
