/*
 * Builds the fixed-size view for one entry in the added list: an icon centred at the top, a small
 * delete button over the icon's upper right corner (hidden when created), and a title below. The
 * constructor places all three children at absolute offsets worked out from the companion's dp
 * sizes, and bind then refreshes the delete drawable and the title colour. setEdit and
 * setWidgetCallbacks together turn on dispatchTouchEvent's report of presses that land outside the
 * delete button, and popIn slides the icon down and hides the title. Every public method first
 * checks surgeonFlag; when InstrumentAPI supports that method's key, the call goes to
 * surgeon$dispatch and the method's own body is skipped.
 */
package com.alrivik.feature.navigation.more.list.added

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.feature.navigation.more.NaviMoreConstants
import com.alrivik.feature.navigation.more.anim.drag.NaviAddedStateDrag
import com.alrivik.feature.navigation.view.WidgetInfo
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager

/**
 * 已添加列表中的单个条目view：图标、删除按钮和标题
 */
class NaviAddedSingleItem(context: Context) : FrameLayout(context) {
    /**
     * Receives the outside-delete press from dispatchTouchEvent. While this is null, no press is
     * reported, even in edit mode.
     */
    private var widgetCallbacks: NaviAddedStateDrag.AbstractSingleItemCallbacks? = null
    @JvmField var widgetInfo: WidgetInfo? = null
    @JvmField var iconIv: ImageView? = null
    @JvmField var deleteIconIv: ImageView? = null
    @JvmField var contentTv: TextView? = null
    /**
     * Only the value true enables the press report. Both false and null leave it off.
     */
    private var mEdit: Boolean? = false
    /**
     * Only stores the info and resets the delete drawable and the title colour. The icon image and
     * the title text are not set here.
     */
    fun bind(widgetInfo: WidgetInfo?) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`("12", arrayOf(this, widgetInfo))
            return
        }
        this.widgetInfo = widgetInfo
        deleteIconIv?.background =
            ResHelper.getDrawable("navi_more_remove_home_navi.png")
        contentTv?.setTextColor(ResHelper.getColor("Default_Black100"))
    }

    /**
     * Hit-tests the press against deleteIconIv's left/top/right/bottom, which are in this view's
     * coordinates, the same space as ev.x and ev.y. The comparisons are strict, so a press exactly
     * on the button's edge counts as inside and is not reported. This assumes deleteIconIv is
     * non-null whenever edit mode and callbacks are both set.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //编辑状态下，按下位置在删除按钮以外时通知回调
        if (ev.action == MotionEvent.ACTION_DOWN && mEdit == true && widgetCallbacks != null && (ev.x < deleteIconIv!!.left || ev.x > deleteIconIv!!.right || ev.y < deleteIconIv!!.top || ev.y > deleteIconIv!!.bottom)
        ) {
            widgetCallbacks?.onWidgetEvent(this, 5, null)
        }
        // The event is always passed on whether or not the callback fired, so children still get
        // their normal touch handling.
        return super.dispatchTouchEvent(ev)
    }

    fun popIn() {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag!!.`surgeon$dispatch`("13", arrayOf(this))
            return
        }
        // Cancelling first makes a repeated call start from the icon's current translation instead
        // of stacking animators.
        iconIv?.animate()?.cancel()
        // Moves the icon down by exactly its own height over 300 ms. If the view has not been laid
        // out yet, the height is 0 and the icon does not move.
        iconIv?.animate()?.translationY(iconIv!!.height.toFloat())
            ?.setDuration(POP_OUT_ANIMATION_DURATION)
            ?.setInterpolator(FastOutSlowInInterpolator())
            ?.start()
        // The title is hidden at once rather than animated. INVISIBLE keeps its space, so the
        // item's size does not change.
        contentTv?.visibility = INVISIBLE
    }

    fun getIconIv(): ImageView? {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as ImageView?
        }
        return iconIv
    }

    fun setIconIv(iconIv: ImageView?) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, iconIv))
            return
        }
        this.iconIv = iconIv
    }

    fun getContentTv(): TextView? {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this)) as TextView?
        }
        return contentTv
    }

    fun setContentTv(contentTv: TextView?) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, contentTv))
            return
        }
        this.contentTv = contentTv
    }

    fun getDeleteIconIv(): ImageView? {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this)) as ImageView?
        }
        return deleteIconIv
    }

    fun setDeleteIconIv(deleteIconIv: ImageView?) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this, deleteIconIv))
            return
        }
        this.deleteIconIv = deleteIconIv
    }

    fun getWidgetInfo(): WidgetInfo? {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "7")) {
            return surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this)) as WidgetInfo?
        }
        return widgetInfo
    }

    fun setWidgetInfo(widgetInfo: WidgetInfo?) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this, widgetInfo))
            return
        }
        this.widgetInfo = widgetInfo
    }

    fun getWidgetCallbacks(): NaviAddedStateDrag.AbstractSingleItemCallbacks? {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "9")) {
            return surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(this)) as NaviAddedStateDrag.AbstractSingleItemCallbacks?
        }
        return widgetCallbacks
    }

    fun setWidgetCallbacks(widgetCallbacks: NaviAddedStateDrag.AbstractSingleItemCallbacks?) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf(this, widgetCallbacks))
            return
        }
        this.widgetCallbacks = widgetCallbacks
    }

    fun setEdit(edit: Boolean) {
        if (surgeonFlag != null && InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf(this, edit))
            return
        }
        // Only records the flag. Showing deleteIconIv, which starts GONE, is not done here.
        mEdit = edit
        StringBuilder().append("setEdit: ").append(edit)
    }

    companion object {
        /**
         * Runs once, when the companion is first loaded, before any item is built.
         */
        init {
            ReportUtil.addClassCallTime(2123484858)
        }

        /**
         * Surgeon 分发入口
         */
        private var surgeonFlag: ISurgeon? = null
        private const val TAG = "NaviAddedSingleItem"

        /**
         * 条目高度
         */
        private val CARD_ITEM_HEIGHT = ResHelper.dpToPx(64f)

        /**
         * 条目icon宽度
         */
        private val CARD_ICON_WIDTH = ResHelper.dpToPx(40f)

        /**
         * 条目icon高度
         */
        private val CARD_ICON_HEIGHT = ResHelper.dpToPx(40f)

        /**
         * 条目icon内边距
         */
        private val CARD_ICON_PADDING = ResHelper.dpToPx(4f)

        /**
         * 图标和文字之间的间隔
         */
        private val ICON_CONTENT_SPACE = ResHelper.dpToPx(6f)

        /**
         * 条目文字字号
         */
        private val CONTENT_TEXT_SIZE = ResHelper.dpToPx(12f)

        /**
         * 条目item上方的padding
         */
        private val ITEM_TOP_PADDING = ResHelper.dpToPx(6f)

        /**
         * 条目删除按钮尺寸
         */
        private val CARD_DELETE_ICON_SIZE = ResHelper.dpToPx(28f)

        /**
         * 条目删除按钮左侧偏移量
         */
        private val CARD_DELETE_OFFSET = ResHelper.dpToPx(18f)

        /**
         * 弹起动画时间
         */
        private const val POP_OUT_ANIMATION_DURATION: Long = 300
    }

    /**
     * Builds the three children in drawing order (icon, delete button, title). The delete button
     * is added after the icon, so it is drawn on top where the two overlap.
     */
    init {
        //设置View
        var layoutParams = RecyclerView.LayoutParams(
            NaviMoreConstants.INSTANCE.itemWidth,
            CARD_ITEM_HEIGHT + ITEM_TOP_PADDING
        )
        // The total height adds the 6dp top padding to the 64dp item, giving 70dp.
        setLayoutParams(layoutParams)

        // 图标
        iconIv = ImageView(ContextManager.getContext())
        var imageParams = LayoutParams(
            CARD_ICON_WIDTH,
            CARD_ICON_HEIGHT
        )
        imageParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        // The top margin pushes the icon down by the same 6dp that was added to the item height.
        imageParams.topMargin = ITEM_TOP_PADDING
        iconIv!!.setLayoutParams(imageParams)
        iconIv!!.setPadding(
            CARD_ICON_PADDING,
            CARD_ICON_PADDING,
            CARD_ICON_PADDING,
            CARD_ICON_PADDING
        )
        iconIv!!.setBackground(null)
        iconIv!!.setScaleType(ImageView.ScaleType.FIT_XY)
        addView(iconIv)

        // 删除按钮
        deleteIconIv = ImageView(ContextManager.getContext())
        imageParams = LayoutParams(
            CARD_DELETE_ICON_SIZE,
            CARD_DELETE_ICON_SIZE
        )
        imageParams.gravity = Gravity.TOP
        // Centres the icon, moves to its right edge, then steps back 18dp. For example, with
        // itemWidth 90 px and sizes at 1 px per dp: (90 − 40) / 2 = 25, plus 40 gives 65, minus 18
        // gives 47. The 28 px button then spans 47 to 75 and overlaps the icon (25 to 65) by 18
        // px.
        imageParams.leftMargin =
            (NaviMoreConstants.INSTANCE.itemWidth - CARD_ICON_WIDTH) / 2 + CARD_ICON_WIDTH - CARD_DELETE_OFFSET
        deleteIconIv!!.setLayoutParams(imageParams)
        deleteIconIv!!.setBackground(
            ResHelper.getDrawable("navi_more_remove_home_navi.png")
        )
        deleteIconIv!!.setScaleType(ImageView.ScaleType.FIT_XY)
        // The button starts GONE, and nothing in this view makes it visible.
        deleteIconIv!!.setVisibility(View.GONE)
        addView(deleteIconIv)

        //标题
        contentTv = TextView(ContextManager.getContext())
        var tvParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        tvParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        // 6dp top padding + 40dp icon + 6dp gap puts the title at 52dp, leaving 18dp of the 70dp
        // item for the text.
        tvParams.topMargin = ICON_CONTENT_SPACE + CARD_ICON_HEIGHT + ITEM_TOP_PADDING
        contentTv!!.setLayoutParams(tvParams)
        contentTv!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, CONTENT_TEXT_SIZE.toFloat())
        contentTv!!.setBackground(null)
        // The weight-500 Typeface.create overload exists only from API 28. Older devices fall back
        // to full bold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            contentTv!!.setTypeface(
                Typeface.create(
                    android.graphics.Typeface.DEFAULT,
                    500,
                    false
                )
            )
        } else {
            contentTv!!.typeface = Typeface.DEFAULT_BOLD
        }
        contentTv!!.setTextColor(ResHelper.getColor("Default_Black100"))
        addView(contentTv)
    }
}
