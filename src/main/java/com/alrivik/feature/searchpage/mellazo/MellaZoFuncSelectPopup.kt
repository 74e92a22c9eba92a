/*
 * Shows the given feature list in a vertical popup card above an anchor view and reports the
 * picked entry. The adapter gets the list in the constructor. A pick is forwarded to the listener
 * from getMSelectChangeListener, and then the popup closes. The card height is derived from the
 * list size. showWithAnchor then moves the card inside a full-screen popup by setting its x and y.
 */
package com.alrivik.feature.searchpage.mellazo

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
import com.alrivik.feature.searchpage.cms.MellaZoFeatureData
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.os.SystemUIUtil

class MellaZoFuncSelectPopup(context: Context, private val data: List<MellaZoFeatureData>) : BaseMellaZoPopupWindow(context) {

    private val maxLines = 7
    private val lineCount = data.size.coerceAtMost(maxLines)
    private val lineHeight = ResHelper.dpToPxI(34f)
    private val marginHorizontal = ResHelper.dpToPxI(5f)
    private val contentW = ResHelper.dpToPxI(138f)
    /**
     * Visible rows are capped at maxLines: 3 entries give 3*34+2*5 = 112 dp, and 10 entries give
     * 7*34+10 = 248 dp, both converted to pixels. The same value also feeds the card's y position
     * in showWithAnchor.
     */
    private var contentH = lineCount * lineHeight + marginHorizontal * 2

    private val contentView: View
    private val slContent: ShadowLayout
    private val contentLayout: LinearLayout
    private val styleRecycleView: RecyclerView
    private val selectAdapter: QkEvoMellaZoFuncSelectAdapter

    init {
        selectAdapter = QkEvoMellaZoFuncSelectAdapter().apply {
            setOnItemSelectChangeListener(object : OnFuncItemSelectChangeListener {
                override fun onItemSelectChange(data: MellaZoFeatureData, index: Int) {
                    getMSelectChangeListener()?.onItemSelectChange(data, index)
                    dismiss()
                }
            })
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.ai_pic_func_select_dialog, null)
        // The inflated root fills the whole popup, so a tap outside the card dismisses it. The
        // card's empty listener below consumes its own taps so they never reach this handler.
        contentView.setOnClickListener {
            dismiss()
        }
        slContent = contentView.findViewById<ShadowLayout>(R.id.sl_content).apply {
            setOnClickListener { }
        }
        contentLayout = contentView.findViewById<LinearLayout>(R.id.content_layout).apply {
            val params = layoutParams
            params.height = contentH
            layoutParams = params
        }
        styleRecycleView = contentView.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            adapter = selectAdapter
        }

        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(contentView)
        selectAdapter.setData(data)
        selectAdapter.notifyDataSetChanged()
        // Starts the list scrolled to its last entry.
        styleRecycleView.scrollToPosition(data.size - 1)
    }

    override fun setSelectItemById(id: String) {
        selectAdapter.selectById(id)
    }

    override fun showWithAnchor(anchor: View, parentDialog: Dialog?) {
        width = SystemInfo.screenWidth
        height = SystemInfo.screenHeight

        val anchorLocation = IntArray(2)
        // With a parent dialog, screen coordinates are read; otherwise the coordinates are within
        // the anchor's window.
        if (parentDialog != null) {
            anchor.getLocationOnScreen(anchorLocation)
        } else {
            anchor.getLocationInWindow(anchorLocation)
        }

        val shadow = ResHelper.getDimension(R.dimen.search_file_popup_shadow_size);
        val gap = ResHelper.convertDpToPixel(20f)
        val anchorCenterX = anchorLocation[0].toFloat() + anchor.width / 2
        // Centres the card plus its shadow on the anchor, then clamps it to the screen: an anchor
        // centre of 1000, contentW 414 and shadow 15 give x = 1000 - 222 = 778, and 778 + 444
        // passes a 1080 px screen, so x becomes 636.
        var x = anchorCenterX - (contentW + shadow * 2) / 2
        if (x + contentW + shadow * 2 > SystemInfo.screenWidth) {
            x = SystemInfo.screenWidth - contentW - shadow * 2f
        }
        if (x < 0) {
            x = 0f
        }
        val statusBarHeight = SystemUIUtil.getStatusBarHeight()

        slContent.x = x
        // The card's bottom sits gap plus shadow above the anchor's top, less the status bar
        // height; if that lands above -statusBarHeight, the card is pinned at -gap instead.
        val y = anchorLocation[1].toFloat() - contentH - gap - statusBarHeight - shadow
        slContent.y = if (y < -statusBarHeight) -gap.toFloat() else y
        val currentContext = ContextManager.getContext()
        var rootView = if (currentContext is Activity) {
            currentContext.window.decorView
        } else {
            anchor.rootView
        }
        if (parentDialog != null) {
            // A parent dialog's decor view takes priority over the activity or anchor root.
            rootView = parentDialog.window?.decorView ?: anchor.rootView
        }
        showAtLocation(
            rootView,
            Gravity.START,
            0,
            0
        )
    }

    fun getData(): List<MellaZoFeatureData> {
        return data
    }

}
