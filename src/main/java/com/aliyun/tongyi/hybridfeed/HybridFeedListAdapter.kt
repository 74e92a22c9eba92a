/*
 * Renders the card list held by HybridFeedViewModel in a RecyclerView and routes card events. Diff
 * results from the view model refresh the list and may request a scroll. Auto-scroll requests come
 * from the typewriter controller and from bottom-targeted diffs, pass through a throttled
 * LiveData, and then either follow the bottom or pause, depending on the HybridFeedRecyclerView's
 * scroll state. Events from view holders go first to endpoint handlers keyed by action, and
 * otherwise to the upper handler.
 */
package com.aliyun.tongyi.hybridfeed

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.aem.AEM
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.event.impl.CustomPayloadContentChangeHandler
import com.aliyun.tongyi.hybridfeed.event.impl.CustomSelectModeChangeHandler
import com.aliyun.tongyi.hybridfeed.event.impl.RegenerateChangeContentHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridDiffResult
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedScrollState
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.vh.IViewHolder
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView
import com.aliyun.tongyi.kit.lifecycle.LiveDataUtils
import com.aliyun.tongyi.kit.utils.TLogger

@SuppressLint("NotifyDataSetChanged")
class HybridFeedListAdapter constructor(
    private val upperEventHandler: IEventHandler,
    val hybridFeedViewModel: HybridFeedViewModel,
    lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<IViewHolder>(), IViewHolder.IEventHandler {

    /**
     * Set on attach and cleared on detach. Every scroll path checks it for null, so diffs that
     * arrive while detached only refresh the data.
     */
    private var recyclerView: HybridFeedRecyclerView? = null
    /**
     * Holds a label of who asked for the scroll ("typeWriter" or "diff"). The observer only logs
     * the label; the scroll decision depends on the RecyclerView state alone.
     */
    private val _triggerAutoScroll = MutableLiveData<String?>(null)
    /**
     * Every typewriter callback posts an auto-scroll request; postValue lets the callback run off
     * the main thread.
     */
    val typewriterController = TypewriterController {
        _triggerAutoScroll.postValue("typeWriter")
    }

    /**
     * Receives the events that no endpoint handler consumes, together with the whole card list and
     * the card's index.
     */
    interface IEventHandler {
        fun handleEvent(event: Event, cardList: List<BaseCardData>, position: Int): Boolean
    }

    /**
     * All observers are bound to lifecycleOwner; CardTypeMapper is initialised here, before
     * getItemViewType first maps a card.
     */
    init {
        TLogger.info(TAG, "init")
        CardTypeMapper.init()
        HybridFeedDXHelper.init()

        hybridFeedViewModel.state.observe(lifecycleOwner) {
            TLogger.info(TAG, "state: $it")
        }

        hybridFeedViewModel.diff.observe(lifecycleOwner) {
            this.handleDiffResult(it)
        }

        // Auto-scroll requests are routed through LiveDataUtils.throttleLatest with 50 rather than
        // straight to handleAutoScroll, so bursts of typewriter ticks and diffs go through that
        // throttling first.
        LiveDataUtils.throttleLatest(_triggerAutoScroll, 50).observe(lifecycleOwner) {
            this.handleAutoScroll(it)
        }
        hybridFeedViewModel.showMode.observe(lifecycleOwner) {
            TLogger.info(TAG, "showMode: $it")
        }



        //给cardfinder设置当前的列表
        CardFinder.registerVM(hybridFeedViewModel)
    }

    /**
     * A null result or a null diff falls back to a full refresh. A Position destination of -1
     * turns auto-scroll on and forces the bottom. A null or out-of-range position is clamped to
     * the last item: with itemCount 5, position 7 scrolls to 4. With an empty list this gives -1.
     */
    private fun handleDiffResult(it: HybridDiffResult?) {
        val diffResult = it?.diffResult
        TLogger.info(TAG, "diff: $diffResult")
        if (diffResult == null) {
            notifyDataSetChanged()
        } else {
            diffResult.dispatchUpdatesTo(this)
        }

        val destination = it?.scrollDestination
        if (destination is HybridDiffResult.ScrollDestination.Position) {
            val scrollListPosition = if (destination.position == -1) {
                recyclerView?.autoScrollState = HybridFeedScrollState.AUTO_SCROLL
                recyclerView?.forceScrollToLastBottom()
                // Leaves the whole method, so the clamped scroll below is skipped.
                return
            } else if (destination.position == null || destination.position < 0 || destination.position >= itemCount
            ) {
                itemCount - 1
            } else {
                destination.position
            }

            TLogger.info(TAG, "scrollListPosition: $scrollListPosition")
            recyclerView?.scrollToPosition(scrollListPosition)
        } else if (destination is HybridDiffResult.ScrollDestination.Bottom) {
            // Posting defers the request until after the RecyclerView has handled the updates
            // dispatched above, so the scroll measures the new layout.
            recyclerView?.post {
                _triggerAutoScroll.postValue("diff")
            }

        }
    }

    /**
     * In AUTO_SCROLL the list keeps following the bottom. In MANUAL_SCROLL the list is scrolled to
     * just after the last user card, unless it is already at the bottom. If that scroll returns
     * true, the state becomes MANUAL_SCROLL_PAUSED. The result is reported to the view model
     * either way. Every other state ignores the request.
     */
    private fun handleAutoScroll(it: String?) {
        val recyclerView = recyclerView ?: return
        TLogger.info(TAG, "triggerAutoScroll - ${recyclerView.autoScrollState}, $it")
        when (recyclerView.autoScrollState) {
            HybridFeedScrollState.AUTO_SCROLL -> {
                recyclerView.scrollToLastBottom()
            }
            HybridFeedScrollState.MANUAL_SCROLL -> {
                // Returns both when the offset is at the bottom and when the answer is null.
                if (recyclerView.isOffsetAtLastBottom() != false) return
                //只需要刷新最后一个用户的问题就行
                val findLastIndex = cardList().indexOfLast { it.senderType == SenderType.USER.type }
                val scrollToAfterPosition = recyclerView.scrollToAfterPosition(findLastIndex)
                if (scrollToAfterPosition == true) {
                    recyclerView.autoScrollState = HybridFeedScrollState.MANUAL_SCROLL_PAUSED
                }
                hybridFeedViewModel.sendIntent(
                    HybridFeedIntent.UpdateIsListAtBottomStatus("MANUAL_SCROLL_PAUSED=$scrollToAfterPosition")
                )
            }
            else -> {
            }
        }
    }

    /**
     * The adapter keeps no copy of the list. Each call reads the view model, so counts and binds
     * always see its current list.
     */
    fun cardList() = hybridFeedViewModel.cardList

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Attaching to any other RecyclerView type throws ClassCastException here.
        this.recyclerView = recyclerView as HybridFeedRecyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IViewHolder {
        TLogger.info(TAG, "onCreateViewHolder viewType: $viewType")
        return HybridFeedViewHolderFactory.onCreateViewHolder(this, parent, viewType)
    }

    override fun getItemCount(): Int {
        return cardList().size
    }

    /**
     * Each PayloadType payload causes its own bindWithPayload call, so two payloads bind twice. If
     * there is none, the full bind runs instead.
     */
    override fun onBindViewHolder(holder: IViewHolder, position: Int, payloads: List<Any>) {
        TLogger.info(TAG, "onBindViewHolder ${holder.javaClass.simpleName} -> $payloads")
        var handled = false
        payloads.forEach { payload ->
            when (payload) {
                is PayloadType -> {
                    holder.bindWithPayload(cardList()[position], payload)
                    handled = true
                }
            }
        }
        if (!handled) {
            onBindViewHolder(holder, position)
        }

    }

    override fun onBindViewHolder(holder: IViewHolder, position: Int) {
        holder.bind(cardList()[position])
    }

    override fun onViewRecycled(holder: IViewHolder) {
        TLogger.info(TAG, "onViewRecycled ${holder.javaClass.simpleName}")
        holder.onViewRecycled()
    }

    override fun onViewAttachedToWindow(holder: IViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: IViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }


    /**
     * The view type is the ordinal of the mapped card type, and HybridFeedViewHolderFactory
     * receives that ordinal. Reordering that enum therefore changes which holder each card gets.
     */
    override fun getItemViewType(position: Int): Int {
        val cardType = CardTypeMapper.map(cardList()[position])
        TLogger.info(TAG, "getItemViewType $position -> $cardType")
        return cardType.ordinal
    }


    /**
     * An out-of-range position is logged and reported, and the method returns false without
     * reaching the upper handler. An action with no endpoint handler goes straight upward, with no
     * handle_action report. Otherwise the event is reported and tried on the endpoint handler, and
     * it falls back upward when that handler returns false.
     */
    override fun handleEvent(event: Event, position: Int): Boolean {
        val cardList = cardList()
        if (position < 0 || position >= cardList.size) {
            TLogger.error(TAG, "handleEvent error position: $position, size: ${cardList.size}")
            AEM.sendEvent("handle_action_position_error")
            return false
        }
        val endPointEventHandler = ENDPOINTHANDLERMAP[event.action]
        if (endPointEventHandler == null) {
            return upperEventHandler.handleEvent(event, cardList, position)
        }
        val cardData = cardList[position]
        AEM.sendEvent(
            "handle_action", mapOf(
                "c1" to event.action.toString(),
                "c2" to position.toString(),
                "c3" to cardData.senderType,
                "c4" to cardData.contentType,
                "c5" to cardData.extParams[ExtParamType.CARD_CODE.type],
                "c6" to cardData.extParams[ExtParamType.PLUGIN_CODE.type]
            )
        )
        TLogger.info(TAG, "handleEvent event: $event position: $position")
        val handleEvent = endPointEventHandler.handleEvent(cardList, position, event, hybridFeedViewModel, this)
        return if (handleEvent) {
            true
        } else {
            upperEventHandler.handleEvent(event, cardList, position)
        }
    }

    /**
     * Falls back to NORMAL while showMode has no value yet.
     */
    fun getShowMode(): HybridAdapterShowMode {
        return hybridFeedViewModel.showMode.value ?: HybridAdapterShowMode.NORMAL
    }

    companion object {
        private const val TAG = "HybridFeedListAdapter"

        private val ENDPOINTHANDLERS = listOf<IEndPointEventHandler<RecyclerView.Adapter<IViewHolder>>>(
            CustomSelectModeChangeHandler(),
            CustomPayloadContentChangeHandler(),
            RegenerateChangeContentHandler()
        )
        /**
         * Each action in a handler's canHandleEvents becomes a key. If two handlers claim the same
         * action, toMap keeps the later one in ENDPOINTHANDLERS order.
         */
        private val ENDPOINTHANDLERMAP = ENDPOINTHANDLERS.flatMap { handler ->
            handler.canHandleEvents().map { it to handler }
        }.toMap()

    }
}
