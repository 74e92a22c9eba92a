/*
 * Connects markdown code blocks in a recycler list to a native code-detail view and sizes their
 * cards. Click callbacks turn a code node into card body data, store it as the shared detail data
 * and report events through the position handler. Binding refreshes that data without opening it
 * and sets which title actions show. The shared data is one static slot, tagged with the holder's
 * id, so only the holder that last opened it gets refreshes at bind time. The height step waits
 * until the code text is laid out, then caps its scroll container.
 */
package com.aliyun.tongyi.hybridfeed.widget.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.aliyun.midware.mainchat.code.CardBodyData
import com.aliyun.midware.mainchat.code.CodeHelper
import com.aliyun.midware.mainchat.code.CodePreviewStatus
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativeCodeDetailUpdateEvent
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.vh.IViewHolder
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import com.aliyun.tongyi.hybridfeed.widget.view.InnerNestedScrollView
import io.noties.markwon.recycler.code.CodeEntry
import org.commonmark.node.Node

object CodeViewHelper {

    /**
     * Card height cap in pixels, read from app resources when the object is first used and kept
     * for its lifetime.
     */
    private val codeCardMaxHeight = AppContext.get().resources.getDimensionPixelSize(R.dimen.card_code_max_height)


    /**
     * The receiver's handleEvent gets every click event, and title goes to buildCardBodyData
     * unchanged for both preview and expand.
     */
    fun IViewHolder.IEventPositionHandler.buildCodeEntryClick(context : Context, title : String? = null):
            MarkwonRecyclerView.CodeEntryClick {
        return object : MarkwonRecyclerView.CodeEntryClick{
            override fun onCodeCopyClick(holder: CodeEntry.Holder, node: Node): Boolean {
                handleEvent(Event(EventType.UT_CLICK, SpmEvent("code_block", "copy", "code_block_copy_clk")))
                return false
            }

            override fun onCodePreviewClick(holder: CodeEntry.Holder, node: Node) {
                // If no card data can be built from the node, the click returns with no event and
                // no state change.
                val data = CodeHelper.buildCardBodyData(node, holder.buildId(), title) ?: return
                when (data.codePreviewStatus) {
                    CodePreviewStatus.NotReadyPreview -> {
                        // The tip needs an Activity window, so with any other context a not-ready
                        // click does nothing.
                        if (context is Activity) {
                            CodeHelper.codeNotReadyTips(context.window, context)
                        }
                    }
                    CodePreviewStatus.Preview -> {
                        // The data is stored and the update is posted before the show event is
                        // raised, and it replaces detail data opened by any other holder.
                        holder.updateCodeDetailData(data, true)
                        handleEvent(Event(EventType.NATIVE_SHOW_CODE_DETAIL_PREVIEW))
                        handleEvent(Event(EventType.UT_CLICK, SpmEvent("code_block", "view", "code_block_view_clk")))
                    }
                    else -> {

                    }
                }
            }

            /**
             * Unlike preview, expand opens the detail whatever the preview status is.
             */
            override fun onCodeExpandClick(holder: CodeEntry.Holder, node: Node) {
                val data = CodeHelper.buildCardBodyData(node, holder.buildId(), title) ?: return
                holder.updateCodeDetailData(data, true)
                handleEvent(Event(EventType.NATIVE_SHOW_CODE_DETAIL_EXPAND))
                handleEvent(Event(EventType.UT_CLICK, SpmEvent("code_block", "expand", "code_block_expand_clk")))
            }

        }
    }

    fun CodeEntry.Holder.updateCodeViewHolder(node: Node, eventPositionHandler: IViewHolder.IEventPositionHandler?) {

        // No title is passed here, so the builder's default is used.
        val data = CodeHelper.buildCardBodyData(node, buildId())
        if (data != null) {
            // Passing false only refreshes the shared detail if this holder is the one that opened
            // it.
            updateCodeDetailData(data, false)
        }

        // Holders without title actions stop after the data refresh.
        val actionViewList = titleActionViewList ?: return
        for (subView in actionViewList) {
            when (subView.id) {
                R.id.code_action_copy_id -> {
                    subView.visibility = View.VISIBLE
                    eventPositionHandler?.handleEvent(Event(EventType.UT_EXPOSURE, SpmEvent("code_block", "copy", "code_block_copy_exp")))
                }
                R.id.code_action_preview_id -> {
                    val status = data?.codePreviewStatus
                    // If data is null, its status is null, which differs from NotSupportPreview,
                    // so the preview button is shown but not activated.
                    val show = (data?.codePreviewStatus != CodePreviewStatus.NotSupportPreview)
                    subView.visibility = if (show) View.VISIBLE else View.GONE
                    // NotReadyPreview shows the button inactive. Only Preview activates it.
                    subView.isActivated = status == CodePreviewStatus.Preview
                    if (show) {
                        eventPositionHandler?.handleEvent(Event(EventType.UT_EXPOSURE, SpmEvent("code_block", "view", "code_block_view_exp")))
                    }
                }
                R.id.code_action_expand_id -> {
                    subView.visibility = View.VISIBLE
                    eventPositionHandler?.handleEvent(Event(EventType.UT_EXPOSURE, SpmEvent("code_block", "expand", "code_block_expand_exp")))
                }
                else -> {}
            }

        }

    }

    // Caps the code card at codeCardMaxHeight and enables inner scrolling once the code exceeds it.
    fun CodeEntry.Holder.postUpdateCodeCardHeight(statusType: MsgStatusType?) {

        // The text view's grandparent must be an InnerNestedScrollView, or this cast throws before
        // anything is posted.
        val parent = (textView.parent as ViewGroup).parent as InnerNestedScrollView

        textView.post {
            // Before the first layout, or with a layout pending, the height is missing or stale,
            // so the check waits for the next layout pass.
            if (!ViewCompat.isLaidOut(textView) || textView.isLayoutRequested) {
                textView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {

                        // The listener removes itself first, so each call measures only once.
                        v.removeOnLayoutChangeListener(this)

                        val height = textView.height
                        // For example, with a 600 px cap, 400 px of text gives a wrap-content card
                        // with no inner scroll, while 900 px fixes the card at 600 px and enables
                        // scrolling.
                        if (height < codeCardMaxHeight) {
                            parent.enableVerticalScroll(false)
                            val layoutParam = parent.layoutParams
                            layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            parent.layoutParams = layoutParam
                        } else {
                            parent.enableVerticalScroll(true)
                            val layoutParam = parent.layoutParams
                            layoutParam.height = codeCardMaxHeight
                            parent.layoutParams = layoutParam
                            // While the message is still generating, the card scrolls to the
                            // newest lines. The scroll is posted so it runs after the new height
                            // takes effect. Otherwise the card resets to the top.
                            if (statusType == MsgStatusType.GENERATING) {
                                parent.post {
                                    parent.smoothScrollTo(0, height)
                                }
                            } else {
                                parent.smoothScrollTo(0, 0)
                            }
                        }
                    }
                })
            } else {
                // Already laid out with no pending layout, so the same sizing runs at once.
                val height = textView.height
                if (height < codeCardMaxHeight) {
                    parent.enableVerticalScroll(false)
                    val layoutParam = parent.layoutParams
                    layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    parent.layoutParams = layoutParam

                } else {
                    parent.enableVerticalScroll(true)
                    val layoutParam = parent.layoutParams
                    layoutParam.height = codeCardMaxHeight
                    parent.layoutParams = layoutParam
                    if (statusType == MsgStatusType.GENERATING) {
                        parent.post {
                            parent.smoothScrollTo(0, height)
                        }
                    } else {
                        parent.smoothScrollTo(0, 0)
                    }
                }
            }
        }
    }


    /**
     * This value goes into buildCardBodyData and is later compared with the shared data's id,
     * which is how a holder recognizes detail data it opened.
     */
    fun CodeEntry.Holder.buildId() = hashCode()

    // Opening always replaces the shared detail data; otherwise it is refreshed only when it belongs to this holder.
    fun CodeEntry.Holder.updateCodeDetailData(data: CardBodyData, isOpenAction: Boolean) {
        if (isOpenAction) {
            CardBodyData.Companion.TEMPLE_CARD_BODY_DATA = data
            RxBusUtil.send(NativeCodeDetailUpdateEvent())
        } else {
            val templeData = CardBodyData.Companion.TEMPLE_CARD_BODY_DATA
            // If nothing is open, or another holder owns the detail, the bind-time data is dropped
            // and no update is sent.
            if (templeData != null && templeData.id == buildId()) {
               CardBodyData.Companion.TEMPLE_CARD_BODY_DATA = data
                RxBusUtil.send(NativeCodeDetailUpdateEvent())
            }
        }
    }

}
