/*
 * Builds a vertical strip of a horizontally scrolling list of AI writing banner cards above a thin
 * divider line. It reports card clicks and card exposures to the search statistics helper. Both
 * constructors run initView, which builds the children, wires the callbacks and applies the theme
 * once. show() then fills the adapter from the CMS model singleton.
 */
package com.alrivik.feature.searchpage.aiwrite

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.feature.airship.IThemeChanged
import com.alrivik.feature.searchpage.cms.AiWriteOperationBannerCmsModel
import com.alrivik.feature.searchpage.cms.AiWriteOperationBannerData
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

/**
 * AI写作的话题 banner view
 */
class QkEvoAiWriteBannerView : LinearLayout, IThemeChanged {

    private var mBannerRv: RecyclerView? = null
    private var mLineView: View? = null
    private var mAdapter: QkEvoAiWriteBannerAdapter? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        mBannerRv = RecyclerView(context)
        mBannerRv?.setHasFixedSize(true)
        mBannerRv?.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        addView(mBannerRv)
        mAdapter = QkEvoAiWriteBannerAdapter()
        mBannerRv?.adapter = mAdapter
        // A click on a non-null item does three things in order. It loads the item's deeplink as a
        // URL, then leaves the search page for the web page, and only then records the click with
        // the item's title and the card id from the adapter.
        mAdapter?.setOnItemClickListener { operationBannerItem: AiWriteOperationBannerData.OperationData?, position: Int, cardId: String? ->
            if (operationBannerItem != null) {
                //打开链接
                val param = UrlLoadParam()
                param.url = operationBannerItem.deeplink
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
                MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_LEAVE_SEARCH_PAGE_TO_WEB)
                //统计
                SearchUTStatHelper.statAiWriteBannerClick(operationBannerItem.title, cardId)
            }
        }

        // Exposure is reported each time a card view attaches to the window, so a card scrolled
        // out and back in is counted again.
        mBannerRv?.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Any exception from the lookup or the report is caught here, so a failed exposure
                // report does not leave the attach callback.
                try {
                    val index = mBannerRv?.getChildLayoutPosition(view)
                    val item = index?.takeIf { it in mAdapter?.data?.indices!! }
                        ?.let {
                            mAdapter?.data?.get(it)
                        }
                    if (item != null) {
                        // The first stat argument joins the two line titles with a caret, so
                        // titles A and B give "A^B". The item's own cardId goes as the second
                        // argument.
                        val cardId = "${item.lineOneConfig?.title}^${item.lineSecondConfig.title}"
                        SearchUTStatHelper.statAiWriteBannerShow(cardId, item.cardId)
                    }
                } catch (e: Exception) {
                    // 忽略统计异常
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })

        mLineView = View(context)
        // The divider is added after the list, so it sits below it: full width, 0.5dp tall, 15dp
        // below and inset 16dp on the left.
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(0.5f))
        layoutParams.topMargin = ResHelper.dpToPxI(15f)
        layoutParams.leftMargin = ResHelper.dpToPxI(5f + 11f)
        addView(mLineView, layoutParams)
        // Runs at the end of setup so the divider color and adapter theme are set before the first
        // display, not only on later theme changes.
        onThemeChanged()
    }

    fun getBannerRv(): RecyclerView? {
        return mBannerRv
    }

    override fun onThemeChanged() {
        mAdapter?.onThemeChanged()
        mLineView?.setBackgroundColor(ResHelper.getColor("ai_write_banner_line_color"))
    }

    /**
     * A null result from the CMS model leaves the adapter's existing data in place.
     */
    fun show() {
        val bannerList = AiWriteOperationBannerCmsModel.getInstance().getBannerItems()
        if (bannerList != null) {
            mAdapter?.setData(bannerList)
        }
    }
}
