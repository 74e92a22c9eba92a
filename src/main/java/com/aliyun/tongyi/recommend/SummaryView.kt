/*
 * Shows a horizontally scrolling row of sector cards, each with a subscribe toggle that calls
 * RecommendManager off the main thread, or a single prompt block with a manage button in their
 * place. The layout is inflated once in init, and every later call only rebuilds the children of
 * summaryLayout inside it. setData builds the row from a list of SectorBean, setMockData appends
 * placeholder cards, and createDefaultView or addDefaultView replace everything with the prompt.
 * Taps reach the ItemClick listener, which each handler reads when tapped, so a listener set after
 * the cards are built still receives them.
 */
package com.aliyun.tongyi.recommend

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.SectorBean
import com.aliyun.tongyi.databinding.ViewRecomendSummaryBinding
import com.aliyun.tongyi.utils.DensityUtils
import com.aliyun.tongyi.utils.MainThread
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SummaryView @JvmOverloads constructor(
    private val ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    HorizontalScrollView(ctx, attrs, defStyle) {

    private val inflater: LayoutInflater = LayoutInflater.from(ctx)

    /**
     * Assigned once in init and used by every method to reach summaryLayout and summaryRoot.
     */
    var b: ViewRecomendSummaryBinding
    private var mData: CardBean? = null
    private var itemClick:ItemClick? = null

    init {
        // With this as parent the layout is attached as the scroll view's child, so the returned
        // view is the SummaryView itself and bind finds the ids inside it.
        val view = inflater.inflate(R.layout.view_recomend_summary, this)
        b = ViewRecomendSummaryBinding.bind(view)

        initView()
    }

    private fun initView() {

    }

    /**
     * Delegates to DensityUtils with the constructor context; used for the button padding and the
     * 100dp prompt height.
     */
    private fun dp2px(dp: Float): Int {
        return DensityUtils.dp2px(ctx, dp)
    }

    /**
     * Clears the row and adds the inflated prompt, whose action button routes to onManage.
     */
    private fun addDefaultView() {
        if (b.summaryLayout.childCount > 0) {
            b.summaryLayout.removeAllViews()
        }
        // Not attached, but given this as parent so layoutParams is created and can be widened
        // below.
        val defaultView = inflater.inflate(R.layout.view_summary_default, this, false)
        defaultView.findViewById<TextView>(R.id.action).setOnClickListener {
            itemClick?.onManage()
        }

        // Sized from summaryRoot's last measured width less 16dp, so the result depends on a
        // layout pass having run.
        val width = b.summaryRoot.measuredWidth - DensityUtils.dp2px(ctx, 16f)
        defaultView.layoutParams.width = width
        b.summaryLayout.addView(defaultView)
    }

    /**
     * Scales and fades the view to nothing over one second; the view stays in its parent
     * afterwards, only invisible.
     */
    fun animateViewDisappear(view: View) {
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f)
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)

        // 设置动画持续时间
        scaleXAnimator.duration = 1000
        scaleYAnimator.duration = 1000
        alphaAnimator.duration = 1000

        // 同时启动缩放和透明度动画
        scaleXAnimator.start()
        scaleYAnimator.start()
        alphaAnimator.start()
    }

    /**
     * Builds the prompt in code rather than from a layout: a centred description over a padded
     * manage button that also calls onManage.
     */
    public fun createDefaultView() {
        val ll = LinearLayout(ctx)
        ll.orientation = LinearLayout.VERTICAL
        ll.gravity = Gravity.CENTER
        ll.setBackgroundResource(R.drawable.bg_rectangle_solid_white_16)
        val des = TextView(ctx)
        des.text = ctx.getString(R.string.subscribe_desc_2)
        des.setTextColor(ContextCompat.getColor(ctx, R.color.general_text_2))
        des.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val params0 =
        LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        ll.addView(des,
        params0)
        val tv = TextView(ctx)
        tv.text = ctx.getString(R.string.subscribe_manager)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tv.setTextColor(ContextCompat.getColor(ctx, R.color.white))
        tv.setBackgroundResource(R.drawable.bg_thumb_button_left)
        tv.setPadding(dp2px(8f), dp2px(4f), dp2px(8f), dp2px(4f))
        tv.setOnClickListener {
            itemClick?.onManage()
        }
        val params =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = DensityUtils.dp2px(ctx, 16f)
        ll.addView(tv, params)
        if (b.summaryLayout.childCount > 0) {
            b.summaryLayout.removeAllViews()
        }
        // Full width and a fixed 100dp height inside summaryLayout.
        val flp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(100f))
        b.summaryLayout.addView(
            ll,
            flp
        )
    }

    /**
     * Children end up as a 12dp spacer, then each card followed by an 8dp spacer, then a 4dp
     * spacer; three sectors give 8 children, and the last card has 8+4 = 12dp after it, matching
     * the leading 12dp.
     */
    fun setData(sectorList: MutableList<SectorBean>, ignoreClick: Boolean = false) {
        b.summaryLayout.removeAllViews()
        //添加左边距
        val space0 = View(ctx)
        val flp0 = FrameLayout.LayoutParams(DensityUtils.dp2px(ctx, 12f), 2)
        b.summaryLayout.addView(space0, flp0)
        for (sector in sectorList) {
            val view = inflater.inflate(R.layout.view_summary_item, this, false)
            view.findViewById<TextView>(R.id.title).text = sector.sectorName
            val add = view.findViewById<TextView>(R.id.add)
            add.isActivated = sector.isSubscribed
            val txt = if (sector.isSubscribed) ctx.getString(R.string.subscribe_finish) else ctx.getString(R.string.subscribe_tip)
            add.text = txt
            // The view's activated state at click time, not the original isSubscribed, decides
            // whether to subscribe or unsubscribe, so repeated taps alternate. A tap while a
            // request is pending is ignored.
            var pending = false
            add.setOnClickListener { tv ->
                if (ignoreClick || pending) return@setOnClickListener
                pending = true
                // Read on the main thread before launching, so the request direction is fixed at
                // tap time.
                val activated = tv.isActivated
                // The manager call runs on the IO dispatcher; every view and bean change is
                // switched back to Main.
                GlobalScope.launch(Dispatchers.IO) {
                    if (!activated) {
                        val suc = RecommendManager.getInstance().subscribeSector(sector.id)
                        withContext(Dispatchers.Main) {
                            pending = false
                            if (suc) {
                                tv.isActivated = true
                                // Updates the caller's SectorBean in place, so the list passed to
                                // setData carries the new status.
                                sector.subscribeStatus = "1"
                                add.text = ctx.getString(R.string.subscribe_finish)
                            }else {
                                // On failure pending is cleared but the button state and text stay
                                // as they were, so the user can tap again.
                                KAliyunUI.showToast(ctx.getString(R.string.no_net_tip), 2)
                            }
                        }
                    }else {
                        val suc = RecommendManager.getInstance().unsubscribeSector(sector.id)
                        withContext(Dispatchers.Main) {
                            pending = false
                            if (suc) {
                                tv.isActivated = false
                                sector.subscribeStatus = "0"
                                add.text = ctx.getString(R.string.subscribe_tip)
                            }else {
                                KAliyunUI.showToast(ctx.getString(R.string.no_net_tip), 2)
                            }
                        }
                    }
                }
                // Fires right away, before the request finishes and whatever it returns;
                // ignoreClick or a pending request suppresses both the request and this callback.
                itemClick?.onItemClick(sector.id)
            }
            b.summaryLayout.addView(view)

            val space = View(ctx)
            val flp = FrameLayout.LayoutParams(DensityUtils.dp2px(ctx, 8f), 2)
            b.summaryLayout.addView(space, flp)
        }

        val space2 = View(ctx)
        val flp2 = FrameLayout.LayoutParams(DensityUtils.dp2px(ctx, 4f), 2)
        b.summaryLayout.addView(space2, flp2)
    }

    fun setItemClick(click: ItemClick) {
        itemClick = click
    }

    /**
     * Appends six cards without clearing existing children; each shows the same title and reports
     * id 0.
     */
    fun setMockData() {
        val count = 6
        for (i in 0 until count) {
            val view = inflater.inflate(R.layout.view_summary_item, this, false)
            view.findViewById<TextView>(R.id.title).text = ctx.getString(R.string.summary_hot)
            val add = view.findViewById<TextView>(R.id.add)
            add.setOnClickListener {v ->
                v.isEnabled = !v.isEnabled
                add.text = ctx.getString(R.string.subscribe_finish)
                MainThread.getHandler().postDelayed({
                    // Removing a card that is already gone does nothing, so extra taps within the
                    // delay are harmless.
                    b.summaryLayout.removeView(view)
                    // Only when the row is empty is the prompt shown, so it appears after the last
                    // card goes.
                    if (b.summaryLayout.childCount == 0) {
                        addDefaultView()
                    }
                }, 500)
                itemClick?.onItemClick(0)
            }

            b.summaryLayout.addView(view)
        }
    }

    /**
     * onItemClick gets the tapped sector's id, or 0 from mock cards; onManage comes from either
     * prompt's button.
     */
    interface ItemClick {
        fun onItemClick(id: Long)
        fun onManage()
    }
}
