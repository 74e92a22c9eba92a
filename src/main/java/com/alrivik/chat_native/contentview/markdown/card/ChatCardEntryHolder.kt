/*
 * Binds a markdown card block to its per-card view model, which is looked up by cardId through the
 * QuarkCustomBlockHandler, and hands the cast model to the subclass's onBind. In bind, the model
 * is prepared and onBind runs inside a trace span. If the model's runtime type does not fit the
 * subclass, and the recovery switch allows it, the handler is asked once for a replacement of the
 * class from getViewModelClass, and binding is retried. Every failure goes through
 * logBindingError, which writes a log line and sends a MarkdownQualityMonitor report tagged with
 * an error type. When cardKey() yields a seq, the elapsed bind time and content length go to
 * CardPerformanceTracker before bind exits.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout

import com.bririlin.kmp.base.markdown.MarkdownContentCopier
import com.uc.sdk.ulog.ULog
import com.alrivik.chat.trace.ChatLogTrace
import com.alrivik.chat.trace.ChatSimpleTrace
import com.alrivik.chat.trace.TraceInfo
import com.alrivik.chat.trace.reportTrace
import com.alrivik.chat_native.contentview.chatlist.card_viewmodel.MarkDownMessageViewModel
import com.alrivik.chat_native.contentview.chatlist.trace.CardPerformanceTracker
import com.alrivik.chat_native.contentview.markdown.MarkdownQualityMonitor
import com.alrivik.chat_native.contentview.markdown.QuarkCardBlock
import com.alrivik.chat_native.contentview.markdown.QuarkCardEntry
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.utils.ChatCommonCardReporter
import com.alrivik.chat_native.contentview.monitor.ChatWindowLaunchTracer
import com.alrivik.chat_native.input.cms.CMSAIChatHelper

import io.noties.markwon.recycler.opt.MarkwonAdapter

import java.util.UUID

import kotlin.LazyThreadSafetyMode

/**
 * Subclasses fix VM and implement onBind. The item view must be a FrameLayout, because rootLayout
 * casts itemView back to FrameLayout.
 */
abstract class ChatCardEntryHolder<VM: BaseMarkdownCardViewModel>(
    itemView: FrameLayout,
    val blockHandler: QuarkCustomBlockHandler
) : QuarkCardEntry.Holder(itemView) {

    /**
     * Changed only through setRendered, never by bind; the same holds for selectable.
     */
    private var rendered:Boolean = false
    private var selectable:Boolean = false
    /**
     * bind overwrites this with the model's renderKey() after prepare(), and it is handed to
     * CardPerformanceTracker.recordRender. It is not cleared at the start of a bind.
     */
    private var renderKey: String? = null
    /**
     * Length of the model's multiLoad() content, or 0 when that is null. It is reset to 0 at the
     * start of every bind, so a bind that fails before reading the model reports no length.
     */
    private var contentLength: Int = 0

    /**
     * The reporter is built on the first getReporter call, from the message view model's
     * modelHandler at that moment, and then reused. LazyThreadSafetyMode.NONE means the creation
     * is not locked.
     */
    private val reporter: Lazy<ChatCommonCardReporter> = lazy(LazyThreadSafetyMode.NONE) {
        ChatCommonCardReporter(blockHandler.getMessageViewModel().modelHandler)
    }

    /**
     * Called by bind inside the trace span, after the model has received bindHandler,
     * updatePosition, markBound(true) and prepare(). A ClassCastException thrown from here sends
     * bind into its recovery branch.
     */
    protected abstract fun onBind(viewModel: VM)

    @Suppress("UNCHECKED_CAST")
    private fun bindModel(block: QuarkCardBlock, action: (VM) -> Unit) {
        val cardId = block.cardId
        // A null cardId makes cardId!! throw inside runCatching, so that case ends up in onFailure
        // along with any exception thrown by findViewModel.
        runCatching { blockHandler.findViewModel(cardId!!) }
            .onSuccess { vm ->
                if (vm == null) {
                    logBindingError(cardId!!, "ViewModel is null", null, "vm_null")
                } else {
                    try {
                        // Because VM is erased to BaseMarkdownCardViewModel, this cast itself does
                        // not check the subclass type. The ClassCastException surfaces when action
                        // or onBind uses the model as the concrete type.
                        action(vm as VM)
                    } catch (e: ClassCastException) {
                        // 若 AI 聊天灰度开关关闭，完全回滚，不尝试恢复
                        if (!CMSAIChatHelper.isViewModelRecoveryEnabled()) {
                            logBindingError(
                                cardId!!,
                                "ViewModel type mismatch: holder=${javaClass.simpleName}, got=${vm.javaClass.simpleName}",
                                e,
                                "vm_type_mismatch"
                            )
                            // onSuccess is inline, so this return leaves bindModel itself and not
                            // just the lambda.
                            return
                        }
                        // ViewModel 类型不匹配，尝试恢复
                        val expectedClass = getViewModelClass()
                        if (expectedClass == null) {
                            logBindingError(
                                cardId!!,
                                "ViewModel type mismatch: holder=${javaClass.simpleName}, got=${vm.javaClass.simpleName}",
                                e,
                                "vm_type_mismatch"
                            )
                            return
                        }

                        ULog.w(
                            TAG,
                            "ViewModel type mismatch for cardId=$cardId: " +
                            "holder=${javaClass.simpleName}, expected=${expectedClass.simpleName}, " +
                            "got=${vm.javaClass.simpleName}. Attempting recovery."
                        )

                        // cardId!! cannot throw here, because the same assertion already passed
                        // inside runCatching. The handler is asked for a model of expectedClass
                        // for this card.
                        val recoveredVM = blockHandler.recoverViewModel(cardId!!, expectedClass)
                        if (recoveredVM == null) {
                            logBindingError(
                                cardId,
                                "ViewModel recovery returned null: holder=${javaClass.simpleName}, " +
                                "expected=${expectedClass.simpleName}, got=${vm.javaClass.simpleName}",
                                e,
                                "vm_type_mismatch"
                            )
                            return
                        }

                        // 重试绑定
                        try {
                            // The retry happens only once; a second cast failure is reported as
                            // vm_recovery_failed, and no further lookup follows.
                            action(recoveredVM as VM)
                            ULog.i(
                                TAG,
                                "ViewModel recovery succeeded for cardId=$cardId, new type=${recoveredVM.javaClass.simpleName}"
                            )
                        } catch (retryException: ClassCastException) {
                            logBindingError(
                                cardId,
                                "ViewModel recovery also failed: holder=${javaClass.simpleName}, " +
                                "recovered=${recoveredVM.javaClass.simpleName}",
                                retryException,
                                "vm_recovery_failed"
                            )
                        }
                    } catch (e: Exception) {
                        // This catches any non-cast exception thrown by the first action call and
                        // reports it as vm_bind_error.
                        logBindingError(
                            cardId!!,
                            "Invalid ViewModel type: ${vm::class.simpleName}",
                            e,
                            "vm_bind_error"
                        )
                    }
                }
            }
            .onFailure { e ->
                logBindingError(cardId!!, "Exception occurred", e, "vm_exception")
            }
    }

    /**
     * 尝试恢复 ViewModel 类型不匹配
     *
     * 此方法会重新查找 ViewModel 并重试绑定操作。
     *
     * @param cardId 卡片 ID
     * @param vm 类型不匹配的 ViewModel
     * @param e 原始 ClassCastException
     * @param action 绑定操作
     */
    @Suppress("UNCHECKED_CAST")
    private fun retryWithRecoveredViewModel(
        cardId: String,
        vm: BaseMarkdownCardViewModel,
        e: ClassCastException,
        action: (VM) -> Unit
    ) {
        // Runs the same three steps as the inline recovery branch: it gets the expected class,
        // asks the handler for a replacement and retries action once. It returns without calling
        // action when no class is declared or the handler returns null.
        val expectedClass = getViewModelClass()
        if (expectedClass == null) {
            logBindingError(
                cardId,
                "ViewModel type mismatch: holder=${javaClass.simpleName}, got=${vm.javaClass.simpleName}",
                e,
                "vm_type_mismatch"
            )
            return
        }

        ULog.w(
            TAG,
            "ViewModel type mismatch for cardId=$cardId: " +
            "holder=${javaClass.simpleName}, expected=${expectedClass.simpleName}, " +
            "got=${vm.javaClass.simpleName}. Attempting recovery."
        )

        val recoveredVM = blockHandler.recoverViewModel(cardId, expectedClass)
        if (recoveredVM == null) {
            logBindingError(
                cardId,
                "ViewModel recovery returned null: holder=${javaClass.simpleName}, " +
                "expected=${expectedClass.simpleName}, got=${vm.javaClass.simpleName}",
                e,
                "vm_type_mismatch"
            )
            return
        }

        // 重试绑定
        try {
            action(recoveredVM as VM)
            ULog.i(
                TAG,
                "ViewModel recovery succeeded for cardId=$cardId, new type=${recoveredVM.javaClass.simpleName}"
            )
        } catch (retryException: ClassCastException) {
            logBindingError(
                cardId,
                "ViewModel recovery also failed: holder=${javaClass.simpleName}, " +
                "recovered=${recoveredVM.javaClass.simpleName}",
                retryException,
                "vm_recovery_failed"
            )
        }
    }

    /**
     * Every binding failure ends here. The errorType values used by callers are vm_null,
     * vm_type_mismatch, vm_recovery_failed, vm_bind_error and vm_exception; card_render applies
     * only when none is given.
     */
    private fun logBindingError(
        cardId: String,
        message: String,
        e: Throwable? = null,
        errorType: String = "card_render"
    ) {
        // For cardId "c1" and message "ViewModel is null", this yields "bindHolder failed for
        // cardId: c1 - ViewModel is null".
        val errorMsg = "bindHolder failed for cardId: $cardId - $message"
        if (e != null) {
            // The throwable's message goes on a second line. A null message is rendered by the
            // string template as the text null.
            ChatLogTrace.logError(TAG, "$errorMsg\n${e.message}")
        } else {
            ChatLogTrace.logError(TAG, errorMsg)
        }

        val requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
        val messageData = blockHandler.getMessageViewModel().getMessageData().value
        // This is true only for a message whose ext tag exists and is not history. A missing
        // message, a missing tag or a history message all give false.
        val isCurrent = messageData?.messageExtTag?.isHistory()?.not() ?: false
        MarkdownQualityMonitor.report(
            requestId = requestId,
            errorType = errorType,
            errorMessage = errorMsg,
            isCurrentMessage = isCurrent,
            extraInfo = "",
            cardId = cardId
        )
    }

    /**
     * 获取此 Holder 期望的 ViewModel 类型
     *
     * 子类可重写此方法返回其期望的 ViewModel 类。
     * 默认返回 null（不进行恢复）。
     */
    protected open fun getViewModelClass(): Class<out BaseMarkdownCardViewModel>? = null

    /**
     * This is a plain setter, with no side effects on the view or the bound model.
     */
    fun setRendered(rendered: Boolean) { this.rendered = rendered }

    fun isRendered(): Boolean = rendered

    fun setSelectable(selectable: Boolean) { this.selectable = selectable }

    fun isSelectable(): Boolean = selectable

    /**
     * An outside value set here lasts only until the next bind replaces it with the model's
     * renderKey().
     */
    fun setRenderKey(key: String?) { this.renderKey = key }

    fun getRenderKey(): String? = renderKey

    /**
     * The holder keeps no cached copy, so each call returns whatever message view model the
     * handler currently returns.
     */
    fun getMarkdownMessageViewModel(): MarkDownMessageViewModel = blockHandler.getMessageViewModel()

    /** The frame the card's views are built in. */
    val rootLayout: FrameLayout
        get() = itemView as FrameLayout

    /**
     * A null or blank input is returned unchanged: null stays null, and "  " stays "  ". Any other
     * input is copied with card references resolved through the handler.
     */
    fun copyContent(content: String?): String? {
        if (content.isNullOrBlank()) return content
        // Each card seq found in the markdown is replaced by blockHandler.resolveSeq(seq), while a
        // blank seq resolves to an empty string without calling the handler.
        return com.bririlin.kmp.base.markdown.MarkdownContentCopier.copyMarkdown(content) { cardSeq ->
            if (cardSeq.isNotBlank()) blockHandler.resolveSeq(cardSeq) else ""
        }
    }

    /**
     * Each call returns the same reporter instance, which is created on first use.
     */
    fun getReporter(): ChatCommonCardReporter = reporter.value

    /**
     * The theme is ignored at this level; a subclass must override this to react to theme changes.
     */
    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {}

    /**
     * Binds one block at an adapter position. Lookup, model preparation, the traced onBind and
     * recovery all run inside one runCatching, and the timing record afterwards runs on every path
     * that does not return early.
     */
    override fun bind(markdown: QuarkCardBlock, position: Int) {
        // A null seq turns off all CardPerformanceTracker recording for this bind, including on
        // the early-return paths.
        val seq = cardKey()

        // 仅在有 seq 时才获取时间
        val startTime = if (seq != null) System.nanoTime() else 0L

        contentLength = 0
        val cardId = markdown.cardId
        // If cardId is null, the NullPointerException lands in onFailure, which reports it under
        // an empty card id.
        runCatching { blockHandler.findViewModel(cardId!!) }
            .onSuccess { vm ->
                if (vm == null) {
                    logBindingError(cardId!!, "ViewModel is null", null, "vm_null")
                } else {
                    try {
                        // The handler, position and bound flag are set before prepare(), so that
                        // renderKey() and multiLoad() below read a prepared model.
                        vm.bindHandler(blockHandler)
                        vm.updatePosition(position)
                        vm.markBound(true)
                        vm.prepare()
                        renderKey = vm.renderKey()
                        // For example, content "hello" gives 5, and a null load or null content
                        // gives 0.
                        contentLength = vm.multiLoad()?.content?.length ?: 0

                        // The content length goes to the launch tracer only while tracing is
                        // active and the card has content.
                        if (ChatWindowLaunchTracer.isTracing && contentLength > 0) {
                            ChatWindowLaunchTracer.recordCardContentLength(contentLength)
                        }

                        // Wall-clock milliseconds, used only for inner_cost. The outer bind timing
                        // uses nanoTime instead.
                        val innerStart = System.currentTimeMillis()
                        // A fresh random trace id is made for each bind, and a null parentId makes
                        // this span a root.
                        val traceId = UUID.randomUUID().toString()
                        val holder = ChatSimpleTrace.startSpan(
                            name = "chat_card_bind_viewmodel",
                            traceId = traceId,
                            parentId = null,
                            extras = null
                        )
                        val traceInfo = TraceInfo(holder, traceId)
                        var traceVal: String
                        // The finally block reports and ends the span even when onBind throws, and
                        // the exception then reaches the catch clauses below.
                        try {
                            traceVal = markdown.viewType
                            val viewModelClassName = javaClass.simpleName
                            traceInfo.attributes().put("card_type", traceVal)
                            traceInfo.attributes().put("holder_class", viewModelClassName)
                            // dim_11 and dim_12 carry the same values as holder_class and
                            // card_type.
                            traceInfo.attributes().put("dim_11", viewModelClassName)
                            traceInfo.attributes().put("dim_12", traceVal)
                            // The cast is unchecked because of erasure, so a wrong model type
                            // shows up as a ClassCastException from the subclass's onBind.
                            onBind(vm as VM)
                        } finally {
                            // If onBind starts at 1000 ms and ends at 1012 ms, inner_cost is "12".
                            val innerCost = System.currentTimeMillis() - innerStart
                            traceInfo.attributes().put("inner_cost", innerCost.toString())
                            reportTrace("chat_card_bind_viewmodel", null, traceInfo)
                            ChatSimpleTrace.endSpan(holder, traceInfo.status(), traceInfo.attributes())
                        }
                    } catch (e: ClassCastException) {
                        // 若 AI 聊天灰度开关关闭，完全回滚，不尝试恢复
                        if (!CMSAIChatHelper.isViewModelRecoveryEnabled()) {
                            logBindingError(
                                cardId!!,
                                "ViewModel type mismatch: holder=${javaClass.simpleName}, got=${vm.javaClass.simpleName}",
                                e,
                                "vm_type_mismatch"
                            )
                            // The return leaves bind entirely, skipping the final timing block, so
                            // the same record is written here first.
                            if (seq != null) {
                                val duration = System.nanoTime() - startTime
                                val requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
                                val isRender = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestRecord.isRender()
                                CardPerformanceTracker.recordRender(seq, duration, renderKey, requestId, isRender)
                                if (contentLength > 0) {
                                    CardPerformanceTracker.recordContentLength(seq, contentLength)
                                }
                            }
                            return
                        }
                        // ViewModel 类型不匹配，尝试恢复
                        val expectedClass = getViewModelClass()
                        if (expectedClass == null) {
                            logBindingError(
                                cardId!!,
                                "ViewModel type mismatch: holder=${javaClass.simpleName}, got=${vm.javaClass.simpleName}",
                                e,
                                "vm_type_mismatch"
                            )
                            if (seq != null) {
                                val duration = System.nanoTime() - startTime
                                val requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
                                val isRender = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestRecord.isRender()
                                CardPerformanceTracker.recordRender(seq, duration, renderKey, requestId, isRender)
                                if (contentLength > 0) {
                                    CardPerformanceTracker.recordContentLength(seq, contentLength)
                                }
                            }
                            return
                        }

                        ULog.w(
                            TAG,
                            "ViewModel type mismatch for cardId=$cardId: " +
                            "holder=${javaClass.simpleName}, expected=${expectedClass.simpleName}, " +
                            "got=${vm.javaClass.simpleName}. Attempting recovery."
                        )

                        val recoveredVM = blockHandler.recoverViewModel(cardId!!, expectedClass)
                        if (recoveredVM == null) {
                            logBindingError(
                                cardId,
                                "ViewModel recovery returned null: holder=${javaClass.simpleName}, " +
                                "expected=${expectedClass.simpleName}, got=${vm.javaClass.simpleName}",
                                e,
                                "vm_type_mismatch"
                            )
                            if (seq != null) {
                                val duration = System.nanoTime() - startTime
                                val requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
                                val isRender = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestRecord.isRender()
                                CardPerformanceTracker.recordRender(seq, duration, renderKey, requestId, isRender)
                                if (contentLength > 0) {
                                    CardPerformanceTracker.recordContentLength(seq, contentLength)
                                }
                            }
                            return
                        }

                        // 重试绑定
                        try {
                            // The replacement model goes through the same preparation, overwriting
                            // renderKey and contentLength with its own values.
                            recoveredVM.bindHandler(blockHandler)
                            recoveredVM.updatePosition(position)
                            recoveredVM.markBound(true)
                            recoveredVM.prepare()
                            renderKey = recoveredVM.renderKey()
                            contentLength = recoveredVM.multiLoad()?.content?.length ?: 0

                            if (ChatWindowLaunchTracer.isTracing && contentLength > 0) {
                                ChatWindowLaunchTracer.recordCardContentLength(contentLength)
                            }

                            val innerStart = System.currentTimeMillis()
                            val traceId = UUID.randomUUID().toString()
                            val holder = ChatSimpleTrace.startSpan(
                                name = "chat_card_bind_viewmodel",
                                traceId = traceId,
                                parentId = null,
                                extras = null
                            )
                            val traceInfo = TraceInfo(holder, traceId)
                            // A ClassCastException in the retry is logged as vm_recovery_failed and
                            // any other exception as vm_bind_error. Both then fall through to the
                            // timing record at the end of bind.
                            var traceVal: String
                            try {
                                traceVal = markdown.viewType
                                val viewName = javaClass.simpleName
                                traceInfo.attributes().put("card_type", traceVal)
                                traceInfo.attributes().put("holder_class", viewName)
                                traceInfo.attributes().put("dim_11", viewName)
                                traceInfo.attributes().put("dim_12", traceVal)
                                onBind(recoveredVM as VM)
                            } finally {
                                val innerCost = System.currentTimeMillis() - innerStart
                                traceInfo.attributes().put("inner_cost", innerCost.toString())
                                reportTrace("chat_card_bind_viewmodel", null, traceInfo)
                                ChatSimpleTrace.endSpan(holder, traceInfo.status(), traceInfo.attributes())
                            }
                            // This is logged only when the retried onBind returns without
                            // throwing.
                            ULog.i(
                                TAG,
                                "ViewModel recovery succeeded for cardId=$cardId, new type=${recoveredVM.javaClass.simpleName}"
                            )
                        } catch (retryException: ClassCastException) {
                            logBindingError(
                                cardId,
                                "ViewModel recovery also failed: holder=${javaClass.simpleName}, " +
                                "recovered=${recoveredVM.javaClass.simpleName}",
                                retryException,
                                "vm_recovery_failed"
                            )
                        } catch (retryException: Exception) {
                            logBindingError(
                                cardId,
                                "Invalid ViewModel type: ${recoveredVM::class.simpleName}",
                                retryException,
                                "vm_bind_error"
                            )
                        }
                    } catch (e: Exception) {
                        // This reports non-cast exceptions from the first attempt. The retry's own
                        // exceptions are handled by its inner catch clauses.
                        logBindingError(
                            cardId!!,
                            "Invalid ViewModel type: ${vm::class.simpleName}",
                            e,
                            "vm_bind_error"
                        )
                    }
                }
            }
            .onFailure { e ->
                logBindingError(cardId.orEmpty(), "Exception occurred", e, "vm_exception")
            }

        // Reached after success and after any caught failure that did not return early. With
        // startTime 5,000,000 ns and an end time of 8,000,000 ns, the recorded duration is
        // 3,000,000 ns.
        if (seq != null) {
            val duration = System.nanoTime() - startTime
            // The chat message is read once here, while the early-return paths fetch it twice.
            val qcChatQA = blockHandler.getMessageViewModel().getChatMessage().qcChatQA
            val requestId = qcChatQA.requestId
            val isRender = qcChatQA.requestRecord.isRender()
            CardPerformanceTracker.recordRender(seq, duration, renderKey, requestId, isRender)
            if (contentLength > 0) {
                CardPerformanceTracker.recordContentLength(seq, contentLength)
            }
        }
    }

    companion object {
        /**
         * All log lines and error traces from every subclass use this single tag.
         */
        private const val TAG = "ChatCardEntryHolder"
    }
}
