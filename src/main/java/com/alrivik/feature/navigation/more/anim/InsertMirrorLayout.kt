/*
 * A frame layout that shows a delete icon pinned to its top, placed horizontally relative to the
 * navigation item width. A mirror view added later is inserted beneath that icon.
 */
package com.alrivik.feature.navigation.more.anim

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.feature.navigation.more.NaviMoreConstants
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager

@SuppressLint("ViewConstructor")
class InsertMirrorLayout(context: Context, icon: String) : FrameLayout(
    context
) {
    init {
        // The icon view is built with ContextManager's context, not the constructor's context.
        val deleteIcon = ImageView(ContextManager.getContext())
        val deleteWidth = CARD_DELETE_ICON_SIZE
        val deleteHeight = CARD_DELETE_ICON_SIZE
        val deleteLp = LayoutParams(deleteWidth, deleteHeight)
        deleteLp.gravity = Gravity.TOP
        // The margin is the right edge of a card icon centred in the item, minus an offset; with a
        // density of 1 and an item width of, say, 80 px, this gives 40 + (80 − 40) / 2 − 18 = 42
        // px, so the delete icon overlaps the icon's top-right corner.
        deleteLp.leftMargin = CARD_ICON_WIDTH + (NaviMoreConstants.INSTANCE.itemWidth - CARD_ICON_WIDTH) / 2 - CARD_DELETE_OFFSET
        deleteIcon.layoutParams = deleteLp
        // icon is a resource name resolved by ResHelper and set as the view's background.
        deleteIcon.background = ResHelper.getDrawable(icon)
        deleteIcon.scaleType = ImageView.ScaleType.FIT_XY
        addView(deleteIcon)
    }

    fun addMirrorView(insertMirrorView: InsertMirrorView) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "1")) {
            // Index 0 draws the mirror view first, so the delete icon added in init stays on top.
            addView(insertMirrorView, 0)
        } else {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this, insertMirrorView))
        }
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(2074945478)
            ReportUtil.addClassCallTime(1846704799)
        }

        // Hotfix hook; when it supports a method id, the call is dispatched to it.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * These dp sizes are converted to pixels once, when the class loads.
         */
        private val CARD_DELETE_ICON_SIZE = ResHelper.convertDpToPixel(28f)
        private val CARD_DELETE_OFFSET = ResHelper.convertDpToPixel(18f)
        private val CARD_ICON_WIDTH = ResHelper.convertDpToPixel(40f)
    }
}
