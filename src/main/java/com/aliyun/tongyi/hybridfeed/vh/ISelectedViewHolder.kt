/*
 * Wraps each card layout in a shared selection container with a checkbox, and drives that checkbox
 * and a per-card snapshot from the card's payload params. The constructor builds the container
 * through inflateContainer before the holder exists, and tags the inner card view so it can be
 * found later. On every params update, the base visibility rule runs first. itemSelected then
 * reads the feed mode, selection flag and checkbox flag, and for a selected card in share mode it
 * schedules a delayed bitmap capture into the companion-wide shareImageMap, keyed by card id.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.LinearLayout
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.impl.CustomSelectModeChangeHandler
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.hybridfeed.vh.updater.IItemSelectStatusUpdater
import com.aliyun.tongyi.kit.extension.drawToBitmap

abstract class ISelectedViewHolder(layoutResourceId: Int,
                                   parent: ViewGroup,
                                   eventHandler: IViewHolder.IEventHandler) : IViewHolder(inflateContainer(layoutResourceId, parent), eventHandler), IItemSelectStatusUpdater {

    /**
     * Assigned in init from cb_checkbox in the shared container; its listener reports only changes
     * that differ from the stored card state.
     */
    private val selectedCheckBox: CheckBox

    /**
     * Capture posted by the latest addShareImageBitmap call that has not run yet; reset to null
     * when it runs or is cancelled.
     */
    private var pendingCapture: Runnable? = null

    override fun itemSelected(cardData: BaseCardData) {
        // Drops a capture scheduled by an earlier call, so a deselect that arrives within the
        // delay is not undone when the old runnable stores the image again.
        cancelPendingCapture()
        if (feedInSelectShareMode(cardData) || feedInSelectDeleteMode(cardData)) {
            // Both flags count as set only when the value is the exact string "true"; any other
            // value or a missing key reads as false.
            val itemSelected = cardData.payloadParams[PayloadParamType.ITEM_SELECT_STATUS.type] == "true"
            val isCanShowCheckBox = cardData.payloadParams[PayloadParamType.ITEM_CAN_SHOW_CHECKBOX.type] == "true"
            // INVISIBLE keeps the checkbox's space in select modes, unlike GONE, which is used
            // outside them.
            if (isCanShowCheckBox) {
                selectedCheckBox.visibility = View.VISIBLE
                selectedCheckBox.isChecked = itemSelected
            } else {
                selectedCheckBox.visibility = View.INVISIBLE
            }
            // Example: mode SHARE with status "true" schedules a capture; mode DELETE, or SHARE
            // with any other status, removes the stored image for this card id.
            if (feedInSelectShareMode(cardData) && itemSelected) {
                addShareImageBitmap(cardData.cardId)
            } else {
                deleteShareImage(cardData.cardId)
            }
        } else {
            // Outside share and delete modes the checkbox is cleared and takes no space, and the
            // card's snapshot is dropped.
            selectedCheckBox.isChecked = false
            selectedCheckBox.visibility = View.GONE
            deleteShareImage(cardData.cardId)
        }
    }

    override fun updateParams(payload: BaseCardData) {
        // The base rule runs first, so a deleted card is hidden whatever its selection state;
        // selection is then reapplied on every params update.
        super.updateParams(payload)
        itemSelected(payload)
    }

    private fun feedInSelectShareMode(cardData: BaseCardData): Boolean {
        return cardData.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] == HybridAdapterShowMode.SHARE.type
    }

    private fun feedInSelectDeleteMode(cardData: BaseCardData): Boolean {
        return cardData.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] == HybridAdapterShowMode.DELETE.type
    }

    protected fun makeCheckBoxInCenterVertical() {
        val params = selectedCheckBox.layoutParams
        // Only LinearLayout params are adjusted; with any other parent layout type the checkbox
        // position stays as it is.
        if (params is LinearLayout.LayoutParams) {
            params.gravity = Gravity.CENTER_VERTICAL
            params.topMargin = 0
        }
    }

    protected fun makeCheckBoxInTopVertical() {
        val params = selectedCheckBox.layoutParams
        if (params is LinearLayout.LayoutParams) {
            params.gravity = Gravity.TOP
            // Top alignment adds a margin of 13 passed through dp2px for this context; the
            // centered variant resets the margin to 0.
            params.topMargin = 13.dp2px(selectedCheckBox.context)
        }
    }

    /**
     * 生产当前item的图片
     */
    private fun addShareImageBitmap(imageKey: Int) {
        // Looks up the inner card view by the tag set in inflateContainer; if it is not found,
        // nothing is posted and no image is stored.
        val viewCardContainer: View? = itemView.findViewWithTag(R.id.selected_container_view)
        // imageKey is captured here, so the bitmap is stored under the card id passed at
        // scheduling time.
        val capture = Runnable {
            pendingCapture = null
            val bitmap = viewCardContainer?.let { buildViewBitmap(it) }
            bitmap?.let {
                addShareImage(imageKey, it)
            }
        }
        if (viewCardContainer != null) {
            pendingCapture = capture
        }
        // Runs on the view's queue after 200 ms; a null bitmap from buildViewBitmap leaves the map
        // unchanged.
        viewCardContainer?.postDelayed(
                capture,
                DEFAULT_CAPTURE_VIEW_DELAY_TIME
        )
    }

    private fun cancelPendingCapture() {
        pendingCapture?.let {
            // Removes the runnable from the same tagged view it was posted to; the field is
            // cleared even if that view is not found.
            itemView.findViewWithTag<View>(R.id.selected_container_view)?.removeCallbacks(it)
        }
        pendingCapture = null
    }

    /**
     * 生成卡片的图片
     */
    protected open fun buildViewBitmap(viewCardContainer: View): Bitmap? {
        // Open so subclasses can render their own bitmap; returning null means no image is stored.
        return viewCardContainer.drawToBitmap()
    }

    /**
     * Companion state is shared by every holder of every subclass: shareImageMap keeps one bitmap
     * per card id until it is deleted or cleanShareImage is called.
     */
    companion object {

        /**
         * 生成bitmap前的延时（毫秒）
         */
        private const val DEFAULT_CAPTURE_VIEW_DELAY_TIME = 200L

        /**
         * 存储当前选中item的图片bitmap
         * key为当前卡片的id
         */
        var shareImageMap = mutableMapOf<Int, Bitmap>()

        /**
         * Lives in the companion because it runs inside the superclass constructor call, before
         * this holder exists. The given layout replaces the ViewStub in the shared container, and
         * the inflated card view is tagged with R.id.selected_container_view. The container root
         * is returned and becomes itemView.
         */
        private fun inflateContainer(layoutResourceId: Int, parent: ViewGroup): View {
            val container = LayoutInflater.from(parent.context).inflate(
                    R.layout.vh_native_selected_container,
                    parent,
                    false
            )
            val viewStub: ViewStub = container.findViewById(R.id.vs_stubview)
            viewStub.layoutResource = layoutResourceId
            val inflateView = viewStub.inflate()
            inflateView.tag = R.id.selected_container_view
            return container
        }

        fun addShareImage(key: Int, bitmap: Bitmap) {
            // Overwrites any earlier bitmap stored under the same key.
            shareImageMap[key] = bitmap
        }

        fun deleteShareImage(key: Int) {
            shareImageMap.remove(key)
        }

        fun getShareImage(key: Int): Bitmap? {
            return shareImageMap[key]
        }

        fun cleanShareImage() {
            shareImageMap.clear()
        }
    }

    init {
        // 多选checkbox
        selectedCheckBox = itemView.findViewById(R.id.cb_checkbox)
        // isChecked is also set by itemSelected. Comparing against the stored ITEM_SELECT_STATUS
        // means those syncs match the card data and raise no event, while a tap that differs sends
        // the new state with the card's groupId and adapter position.
        selectedCheckBox.setOnCheckedChangeListener { _, isChecked ->
            val oldState = this.currentCardData.payloadParams[PayloadParamType.ITEM_SELECT_STATUS.type] == "true"
            if (isChecked != oldState) {
                eventHandler.handleEvent(Event(EventType.ITEM_SELECT_STATUS_CHANGED, CustomSelectModeChangeHandler.SelectModelData(currentCardData.groupId, isChecked)), bindingAdapterPosition)
            }
        }
    }

}
