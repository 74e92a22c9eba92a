/*
 * A popup that lists AI video feature items in a vertical list, reports the tapped item to the
 * base class's mSelectChangeListener and then closes itself. The init block inflates the layout,
 * wires the adapter and fixes the card height to at most six rows. showWithAnchor then fills the
 * screen with the popup and moves the shadowed card so it sits centred above the anchor, kept
 * within the screen edges. A tap on the backdrop dismisses the popup, while a tap on the card is
 * consumed.
 */
package com.alrivik.feature.searchpage.aivideo

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.browser.R
import com.alrivik.base.system.SystemInfo
import com.alrivik.feature.searchpage.mellazo.BaseMellaZoPopupWindow
import com.alrivik.feature.searchpage.cms.AiVideoFeatureData
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.os.SystemUIUtil

class AiVideoFuncSelectPopup(
    context: Context,
    private val data: List<AiVideoFeatureData>
) : BaseMellaZoPopupWindow(context) {

    private val maxLines = 6
    /**
     * Caps the visible rows, so 9 items give 6 rows and 3 items give 3.
     */
    private val lineCount = data.size.coerceAtMost(maxLines)
    private val lineHeight = ResHelper.dpToPx(34f)
    private val marginHorizontal = ResHelper.dpToPx(5f)
    private val contentW = ResHelper.dpToPx(138f)

    /**
     * Card height is the row total plus a 5dp margin at top and bottom, so 6 rows give 6 × 34dp +
     * 2 × 5dp = 214dp, converted to pixels.
     */
    private var contentH = lineCount * lineHeight + marginHorizontal * 2

    private val selectAdapter: QkEvoAiVideoFuncSelectAdapter

    private val contentView: View
    private val slContent: ShadowLayout
    private val contentLayout: LinearLayout
    private val styleRecycleView: RecyclerView

    init {
        selectAdapter = QkEvoAiVideoFuncSelectAdapter()
        selectAdapter.setItemSelectChangeListener(object : OnFuncItemSelectChangeListener {
            override fun onItemSelectChange(data: AiVideoFeatureData, position: Int) {
                // The listener is called before dismiss, so every pick both reports the item and
                // closes the popup.
                mSelectChangeListener?.onItemSelectChange(data, position)
                dismiss()
            }
        })
        contentView =
            LayoutInflater.from(context)
                .inflate(R.layout.ai_pic_func_select_dialog, null)
        contentView.setOnClickListener { v: View? -> dismiss() }
        slContent = contentView.findViewById(R.id.sl_content)
        contentLayout = contentView.findViewById(R.id.content_layout)
        // Consume clicks on the content so they don't reach the dismissing background
        slContent.setOnClickListener { }
        val layoutParams = contentLayout.layoutParams
        // Fixing the height means lists longer than six items scroll inside the card instead of
        // growing it.
        layoutParams.height = contentH
        contentLayout.layoutParams = layoutParams
        styleRecycleView = contentView.findViewById(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        styleRecycleView.layoutManager = layoutManager
        styleRecycleView.setHasFixedSize(true)
        styleRecycleView.adapter = selectAdapter
        setOutsideTouchable(false)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(contentView)
        selectAdapter.setData(data)
        selectAdapter.notifyDataSetChanged()
        // Starts the list at its last item, so with more than six items the bottom rows are the
        // ones shown first.
        styleRecycleView.scrollToPosition(data.size - 1)
    }

    fun getData(): List<AiVideoFeatureData> {
        return data
    }

    override fun setSelectItemById(id: String) {
        selectAdapter.selectById(id)
    }

    override fun showWithAnchor(anchor: View, anchorDialog: Dialog?) {
        // The popup covers the whole screen so its backdrop can catch dismissing taps, and the
        // card is placed through its own x and y.
        setWidth(SystemInfo.screenWidth)
        setHeight(SystemInfo.screenHeight)
        val location = IntArray(2)
        // Over a dialog the anchor is measured in screen coordinates, and otherwise in window
        // coordinates.
        if (anchorDialog != null) {
            anchor.getLocationOnScreen(location)
        } else {
            anchor.getLocationInWindow(location)
        }
        val shadowWidth = ResHelper.getDimension(R.dimen.search_file_popup_shadow_size).toFloat()
        val offsetY: Int = ResHelper.convertDpToPixel(20f)
        // Centres the card plus its shadow on the anchor. With a 400px card, an anchor at x 100
        // and an anchor width of 40, x = 120 − 200 = −80, which the left clamp below turns into 0.
        var x = location[0] + anchor.width / 2 - (contentW + shadowWidth * 2) / 2
        if (x + contentW + shadowWidth * 2 > SystemInfo.screenWidth) {
            x = SystemInfo.screenWidth - contentW - shadowWidth * 2
        }
        // The right edge is clamped before the left one, so a card wider than the screen still
        // ends up at 0.
        if (x < 0) {
            x = 0f
        }
        val rY = SystemUIUtil.getStatusBarHeight().toFloat()
        slContent.x = x
        // Puts the card's bottom offsetY above the anchor, less the status bar and shadow. With y
        // 300, contentH 200, offset 20, bar 60 and shadow 10, this gives 10. An anchor at y 100
        // gives −190, which is below −60, so the card goes to −20.
        val desY = location[1] - contentH - offsetY - rY - shadowWidth
        slContent.y = if (desY < -rY) -offsetY.toFloat() else desY
        val activity = ContextManager.getContext()
        var view: View? = if (activity is Activity) {
            activity.window.decorView
        } else {
            anchor.rootView
        }
        // An anchoring dialog overrides the activity or root view, so the popup attaches to the
        // dialog's window.
        if (anchorDialog != null) {
            val window = anchorDialog.window
            view = window?.decorView ?: anchor.rootView
        }
        // Zero offsets suffice because the popup is full-screen and the card was already moved.
        showAtLocation(view, Gravity.START, 0, 0)
    }
}
