/*
 * Shows a full-screen transparent popup with a card of selectable AI models placed above or below
 * an anchor view. updateModelList keeps only the enabled items and sets the list's spacing and
 * padding. showWithAnchor then shows the window with the card hidden and posts adjustContentPos,
 * which places and reveals the card once the list has been measured. Picking an item marks it
 * selected, passes its toolId to onItemClickListener and dismisses the popup; a tap anywhere else
 * on the full-screen content also dismisses it.
 */
package com.alrivik.feature.searchpage.searchbar.deepthink

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.device.DisplayUtil
import com.ucweb.common.util.os.SystemUIUtil

class DeepThinkModelPopup(
    context: Context,
    private val needAdapterWallpaper: Boolean
) : PopupWindow(context) {

    @SuppressLint("InflateParams")
    private val contentView = LayoutInflater.from(context)
        .inflate(R.layout.search_page_deep_think_model_dialog, null)

    private val slContent = contentView.findViewById<ShadowLayout>(R.id.sl_content)
    private val rvModelList = contentView.findViewById<RecyclerView>(R.id.rv_modal_list)

    /**
     * Passed to the adapter at construction and changed in place only by updateModelList, which
     * notifies the adapter after each change.
     */
    val modelList = mutableListOf<AiSearchModelConfig.AiModelItem>()

    private val adapter = DeepThinkModelAdapter(modelList, needAdapterWallpaper)

    /**
     * Kept so updateModelList can remove the previous decoration before adding a new one, leaving
     * exactly one attached.
     */
    var itemDecoration: DeepThinkSpacingItemDecoration? = null

    var onItemClickListener: ((currentSelectedModel: String) -> Unit)? = null

    init {
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(contentView)
        initViews()
    }

    /**
     * Converts the anchor's window location into a card position, pulling the card up and left by
     * the 20dp padding. Example at 3x density (padding 60px), above, anchor y 800, content height
     * 300, offsetY 10, status bar 60: y = 800-300-10-60-60 = 370; gap 16 gives x = max(0, 16-60) =
     * 0.
     */
    private fun adjustContentPos(
        anchor: View,
        gap: Int,
        above: Boolean,
        offsetY: Int,
    ) {
        val anchorWindowLocation = IntArray(2)
        anchor.getLocationInWindow(anchorWindowLocation)
        val anchorPosX = anchorWindowLocation[0]
        val anchorPosY = anchorWindowLocation[1]
        val anchorWidth = anchor.width
        val contentWidth = rvModelList.measuredWidth
        val contentHeight = rvModelList.measuredHeight
        val padding = ResHelper.dpToPxI(20f)

        slContent.visibility = View.VISIBLE
        slContent.x = maxOf(0f, (gap - padding).toFloat())

        if (above) {
            slContent.y =
                (anchorPosY - contentHeight - offsetY - SystemUIUtil.getStatusBarHeight() - padding).toFloat()
        } else {
            slContent.y =
                (anchorPosY + anchor.height + offsetY - SystemUIUtil.getStatusBarHeight() - padding).toFloat()
        }
        "adjustContentPos() called with: " +
                "anchor pos = [${anchorPosX}, ${anchorPosY}], anchor width = $anchorWidth, " +
                "content size = [${contentWidth}, ${contentHeight}], " +
                "content pos = [${slContent.x}, ${slContent.y}]"
    }

    private fun initViews() {
        onThemeChanged()

        contentView.setOnClickListener {
            dismiss()
        }

        // The adapter's selection is updated before the callback runs, so it already shows the new
        // choice, and then the popup closes.
        adapter.itemClickListener = { item ->
            adapter.setSelectedToolId(item.toolId)
            onItemClickListener?.invoke(item.toolId)
            dismiss()
        }
        rvModelList.layoutManager = LinearLayoutManager(contentView.context)
        rvModelList.adapter = adapter
        rvModelList.itemAnimator = null
        rvModelList.clipToPadding = false
    }

    /**
     * Any exception from the base dismiss is caught and dropped, so it never reaches the click
     * handlers that call this.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (_: Exception) {
        }
    }

    fun onThemeChanged() {
        slContent.run {
            if (needAdapterWallpaper) {
                if (ResHelper.isWallpaperMode()) {
                    if (ResHelper.isLightWallpaper()) {
                        setBgColor(ResHelper.getColor("Toast_White"))
                    } else {
                        setBgColor(ResHelper.getColor("toast_white_dark"))
                    }
                } else {
                    setBgColor(ResHelper.getColor("OnPage_Bg_White"))
                }
            } else {
                setBgColor(ResHelper.getColor("OnPage_Bg_White"))
            }
        }
        adapter.onThemeChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showWithAnchor(
        anchor: View,
        selectedToolId: String,
        above: Boolean,
        gap: Int,
        offsetY: Int,
    ) {
        // Because the window fills the screen, the content view's click listener from initViews
        // catches any tap outside the card.
        width = DisplayUtil.getScreenWidth()
        height = DisplayUtil.getScreenHeight()

        adapter.setSelectedToolId(selectedToolId)
        // Shown at 0,0 over the decor view when the shared context is an Activity, otherwise over
        // the anchor's root view.
        val contextManager = ContextManager.getContext()
        if (contextManager is Activity) {
            contextManager.window.decorView
        } else {
            anchor.rootView
        }.let {
            showAtLocation(
                it, Gravity.LEFT or Gravity.START, 0, 0
            )
        }
        // The card stays hidden until the posted adjustContentPos runs, because that method reads
        // the list's measured size, which is only set after layout.
        slContent.visibility = View.INVISIBLE
        slContent.post {
            adjustContentPos(
                anchor,
                gap,
                above,
                offsetY,
            )
        }
    }

    fun updateModelList(modelList: List<AiSearchModelConfig.AiModelItem>) {
        // Returns early when the new list matches the stored one element by element with ==.
        if (modelList.size == this.modelList.size) {
            var equal = true
            for (i in modelList.indices) {
                if (modelList[i] != this.modelList[i]) {
                    equal = false
                    break
                }
            }
            if (equal) {
                // 列表内容没有变化，无需更新
                return
            }
        }
        // All old rows are reported as removed and all kept rows as inserted; the two lists are
        // not diffed.
        val oldSize = this.modelList.size
        this.modelList.clear()
        adapter.notifyItemRangeRemoved(0, oldSize)
        for (item in modelList) {
            if (item.isEnable) {
                this.modelList.add(item)
            }
        }
        // Two enabled items get a 6dp gap and 12dp vertical padding; one item gets no gap and
        // 12dp; three or more get no gap and 6dp.
        val spacing = if (this.modelList.size == 2) ResHelper.dpToPxI(6f) else 0
        itemDecoration?.let {
            rvModelList.removeItemDecoration(it)
        }
        itemDecoration = DeepThinkSpacingItemDecoration(spacing).also {
            rvModelList.addItemDecoration(it)
        }
        if (this.modelList.size <= 2) {
            rvModelList.setPadding(
                0,
                ResHelper.dpToPxI(12f),
                0,
                ResHelper.dpToPxI(12f),
            )
        } else {
            rvModelList.setPadding(
                0, ResHelper.dpToPxI(6f), 0, ResHelper.dpToPxI(6f)
            )
        }
        adapter.notifyItemRangeInserted(0, this.modelList.size)
    }
}
