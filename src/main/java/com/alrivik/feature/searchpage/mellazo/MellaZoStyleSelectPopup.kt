/*
 * Shows a four-column grid of features, read from MellaZoCmsModel when the popup is built, in a
 * fixed-size card centred horizontally above an anchor view. The views are built in code: the
 * RecyclerView sits in a padded LinearLayout inside a ShadowLayout, which sits in a full-screen
 * FrameLayout used as the popup's content. A pick is forwarded to the listener from
 * getMSelectChangeListener, and then the popup closes. setSelectItemById marks and scrolls to an
 * entry, and showWithAnchor then positions the card.
 */
package com.alrivik.feature.searchpage.mellazo

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.base.system.SystemInfo
import com.alrivik.feature.searchpage.cms.MellaZoCmsModel
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.os.SystemUIUtil

/**
 * AI制图模版选择弹窗，适配Evo的样式
 */
class MellaZoStyleSelectPopup(context: Context) : BaseMellaZoPopupWindow(context) {
    private val contentW = ResHelper.dpToPxI(375F)
    private val contentH = ResHelper.dpToPxI(244F)

    private val featureAdapter: QkEvoMellaZoStyleAdapter
    private val styleRecycleView: RecyclerView
    private val containerView: LinearLayout
    private val shadowLayout: ShadowLayout
    private val contentLayout: FrameLayout

    init {
        featureAdapter = QkEvoMellaZoStyleAdapter()
        // The callback's data is asserted non-null before being forwarded, and the popup is
        // dismissed after each pick.
        featureAdapter.setOnItemSelectChangeListener { data, index ->
            getMSelectChangeListener()?.onItemSelectChange(data!!, index)
            dismiss()
        }

        styleRecycleView = RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, 4)
            setHasFixedSize(true)
            adapter = featureAdapter
        }

        containerView = LinearLayout(context).apply {
            setPadding(
                ResHelper.dpToPxI(15f), ResHelper.dpToPxI(16f),
                ResHelper.dpToPxI(13f), 0
            )
            addView(styleRecycleView)
            // The empty listener stops taps inside the card from reaching the outer layout's
            // dismiss handler.
            setOnClickListener { }
        }

        shadowLayout = ShadowLayout(context).apply {
            setShadowColor(Color.parseColor("#2A000000"))
            setShadowLimit(ResHelper.dpToPxI(20f).toFloat())
            setShadowOffsetY(ResHelper.dpToPxF(5f).toInt())
            setCornerRadius(ResHelper.dpToPxI(12f).toFloat())
            addView(containerView)
        }

        contentLayout = FrameLayout(context).apply {
            addView(
                shadowLayout, contentW, contentH
            )
            // The outer layout fills the popup, so tapping anywhere outside the card dismisses it.
            setOnClickListener { dismiss() }
        }
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = contentLayout

        // 获取数据
        val list = MellaZoCmsModel.getInstance().getFeatureDataList()
        // With a null or empty CMS list the adapter gets no data, and the grid stays empty.
        if (list != null && list.isNotEmpty()) {
            featureAdapter.setData(list)
            featureAdapter.notifyDataSetChanged()
        }
    }

    override fun setSelectItemById(id: String) {
        featureAdapter.selectById(id)
        // Scrolls to whatever index the adapter reports after selecting by id.
        styleRecycleView.scrollToPosition(featureAdapter.getSelectedIndex())
    }

    override fun showWithAnchor(anchor: View, parentDialog: Dialog?) {
        width = SystemInfo.screenWidth
        height = SystemInfo.screenHeight

        val anchorLocation = IntArray(2)
        if (parentDialog != null) {
            anchor.getLocationOnScreen(anchorLocation)
        } else {
            anchor.getLocationInWindow(anchorLocation)
        }
        val statusBarHeight = SystemUIUtil.getStatusBarHeight()
        val offsetX = ResHelper.dpToPxI(10F)
        // Centred horizontally on the screen, regardless of the anchor's x.
        shadowLayout.x = ((SystemInfo.screenWidth - contentW) / 2).toFloat()
        // The card's bottom is set offsetX below the anchor's top, less the status bar height. For
        // example, an anchor top of 600, contentH 732, a status bar of 72 and offsetX 30 give
        // -174, which is above -72, so y becomes -30.
        shadowLayout.y = if (anchorLocation[1].toFloat() - contentH - statusBarHeight + offsetX < -statusBarHeight) -offsetX.toFloat() else anchorLocation[1].toFloat() - contentH - statusBarHeight + offsetX
        val currentContext = ContextManager.getContext()
        var rootView = if (currentContext is Activity) {
            currentContext.window.decorView
        } else {
            anchor.rootView
        }
        if (parentDialog != null) {
            rootView = parentDialog.window?.decorView ?: anchor.rootView
        }

        // Shown full-screen at the root's origin; the card's place comes only from the x and y set
        // above.
        showAtLocation(rootView, Gravity.START, 0, 0)

    }

}
