/*
 * Shows a full-screen, transparent popup with a list of scholarship options placed above an anchor
 * view, with single-select or multi-select as the mode. The list box is sized once in `init` from
 * the item count and the longest item text, and `showWithAnchor` then places it. Taps outside the
 * box dismiss the popup, and in single-select mode picking an item dismisses it too. Every
 * dismissal passes the adapter's selected items to the listener set through
 * `setSelectChangeListener`.
 */
package com.alrivik.feature.searchpage.aischolarship

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bririlin.browser.R
import com.alrivik.base.system.SystemInfo
import com.alrivik.feature.searchpage.mellazo.OnScholarShipSelectChangeListener
import com.alrivik.feature.searchpage.mellazo.OnScholarShipSingleSelectChangeListener
import com.alrivik.feature.searchpage.cms.AiScholarshipData
import com.alrivik.feature.searchpage.main.view.SearchPage
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.os.SystemUIUtil
import com.ucweb.common.util.os.ViewUtil

class ScholarshipFuncSelectPopup(
    context: Context, private val data: List<AiScholarshipData.ListData>, private val multiSelect: Boolean = true,
    private val scholarshipView: QkEvoScholarshipView, searchPage: SearchPage
) : PopupWindow(context) {

    private val selectAdapter: ScholarshipFuncSelectAdapter
    private val maxLines = 6
    private val lineCount = data.size.coerceAtMost(maxLines)
    private val minContentW = ResHelper.dpToPxI(92f)
    private val maxContentW = ResHelper.dpToPxI(260f)
    private val lineHeight = ResHelper.dpToPxI(40f)
    private val marginVertical = ResHelper.dpToPxI(6f)
    /**
     * The height is `lineCount` rows of 40dp plus 6dp above and below, capped at the search page's
     * available height minus 78dp. With 8 items, `lineCount` is 6, which gives 252dp; a 3-row
     * minimum of 132dp is applied later.
     */
    private val minContentH = 3 * lineHeight + 2 * marginVertical
    private var contentW = minContentW
    private var contentH = (lineCount * lineHeight + 2 * marginVertical).coerceAtMost(searchPage.aiViewRelativelyAvailableHeight - ResHelper.dpToPxI(78f))
    private val contentLayout: LinearLayout
    private val slContent: ShadowLayout

    init {
        selectAdapter = ScholarshipFuncSelectAdapter().apply {
            setMultiSelect(multiSelect)
            // In single-select mode, one pick closes the popup, and the dismiss listener then
            // reports the selection.
            setOnSingleSelectChangeListener(object : OnScholarShipSingleSelectChangeListener {
                override fun onChange(data: AiScholarshipData.ListData) {
                    dismiss()
                }
            })
        }
        val contentView = LayoutInflater.from(context).inflate(R.layout.ai_pic_func_select_dialog, null)
        // The root view fills the screen, so a tap anywhere outside `sl_content` reaches this
        // listener and closes the popup.
        contentView.setOnClickListener {
            dismiss()
        }
        slContent = contentView.findViewById(R.id.sl_content)
        // 拦截点击，避免点到内容区域时关闭弹窗
        slContent.setOnClickListener {  }
        contentLayout = contentView.findViewById(R.id.content_layout)
        val recycleView: RecyclerView = contentView.findViewById(R.id.recycler_view)
        recycleView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycleView.setHasFixedSize(true)
        recycleView.adapter = selectAdapter

        setOutsideTouchable(false)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(contentView)
        var widest: AiScholarshipData.ListData? = null
        var maxLenth = 0
        // Picks the item with the most title plus subtitle characters; the strict comparison keeps
        // the first one on a tie. With empty data, nothing is picked and the width stays at 92dp.
        data.forEach {
            val len = it.title.orEmpty().length + it.subtitle.orEmpty().length
            if (widest == null || maxLenth < len) {
                widest = it
                maxLenth = len
            }
        }
        widest?.let {
            // Measures the title at 14dp and the subtitle at 10dp, then adds 100dp of room in
            // multi-select mode or 50dp otherwise, and clamps the total to the 92dp to 260dp
            // range.
            contentW = ViewUtil.getTextWidth(
                ResHelper.dpToPxF(14f), it.title
            ) + ViewUtil.getTextWidth(
                ResHelper.dpToPxF(10f), it.subtitle
            ) + ResHelper.dpToPxI(if (multiSelect) 100f else 50f)
            if (contentW < minContentW) {
                contentW = minContentW
            } else if (contentW > maxContentW) {
                contentW = maxContentW
            }
        }
        // This floor is applied after the cap on available height, so it wins: 2 items give 92dp,
        // which is raised to 132dp even on a short page.
        if (contentH < minContentH) {
            contentH = minContentH
        }
        contentLayout.layoutParams = contentLayout.layoutParams.apply {
            width = contentW
            height = contentH
        }
        selectAdapter.setData(data)
        selectAdapter.notifyDataSetChanged()
        // This is the only place that reports the selection, for both modes and for outside taps
        // alike.
        setOnDismissListener {
            mSelectChangeListener?.onChange(selectAdapter.getSelectedItems())
        }
    }

    fun getData(): List<AiScholarshipData.ListData> {
        return data
    }

    private var mSelectChangeListener: OnScholarShipSelectChangeListener? = null

    fun setSelectChangeListener(listener: OnScholarShipSelectChangeListener?) {
        this.mSelectChangeListener = listener
    }

    fun showWithAnchor(anchor: View) {
        // The popup covers the whole screen so the root click listener can catch outside taps, and
        // `sl_content` is then placed with absolute x and y values.
        width = SystemInfo.screenWidth
        height = SystemInfo.screenHeight
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val shadow = ResHelper.getDimension(R.dimen.search_file_popup_shadow_size)
        val margin = ResHelper.dpToPxI(20f)
        val centerX = location[0] + (anchor.width / 2).toFloat()
        // Centers the shadowed box on the anchor; the right and left edges are pulled back inside
        // the screen.
        var xc = centerX - (contentW + 2 * shadow) / 2
        if (xc + contentW + 2 * shadow > SystemInfo.screenWidth) {
            xc = SystemInfo.screenWidth - contentW - 2 * shadow
        }
        // For example, with an anchor centred at x=100px, `contentW` of 200px and a 10px shadow,
        // `xc` is 100 − 110 = −10, which is clamped to 0.
        xc = xc.coerceAtLeast(0f)
        val statusBarHeight = SystemUIUtil.getStatusBarHeight()
        slContent.x = xc
        // 内容区放在anchor上方，扣除间距、状态栏高度和阴影
        slContent.y = location[1] - contentH - margin - statusBarHeight - shadow


        val context = ContextManager.getContext()
        // The popup is attached to the activity's decor view when the shared context is an
        // Activity, and otherwise to the anchor's root view.
        val topView: View = if (context is Activity) {
            context.window.decorView
        } else {
            anchor.rootView
        }
        showAtLocation(topView, Gravity.START, 0, 0)
    }

}
