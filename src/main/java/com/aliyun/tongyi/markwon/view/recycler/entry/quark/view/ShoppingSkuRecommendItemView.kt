/*
 * Fixed 100dp-wide vertical product tile built entirely in code. It stacks a rounded 100dp
 * thumbnail and a translucent "更多" overlay inside a CardView, then a bold two-line name, then a
 * row with a "¥" symbol and a price. The child views are exposed as read-only properties for
 * callers to fill in. Taps are detected by hand in onTouchEvent using the recorded down position
 * and time, and a qualifying tap calls `onClick`. Every accessor and the touch override first
 * check InstrumentAPI.support with `$surgeonFlag` and forward to surgeon$dispatch when it reports
 * support.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.markwon.R

import kotlin.math.abs

class ShoppingSkuRecommendItemView(context: Context) : LinearLayout(context) {

    val TAG: String = "ShoppingSkuRecommendItemView"
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "-1645100500")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("-1645100500", arrayOf<Any?>(this)) as String
            }
            return field
        }

    /**
     * Holds the time of the last ACTION_DOWN in milliseconds. A value of 0 means no press is
     * pending, and it is reset to 0 after every ACTION_UP.
     */
    var touchIntervalStamp = 0L
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "1503371665")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("1503371665", arrayOf<Any?>(this)) as Long
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(`$surgeonFlag`, "203203795")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("203203795", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * Holds the x coordinate of the last ACTION_DOWN in this view's own coordinates. It is
     * compared against the up position to reject drags.
     */
    var touchX: Float = 0F
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "-508223021")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("-508223021", arrayOf<Any?>(this)) as Float
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-2095853495")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-2095853495", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    var touchY: Float = 0F
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "-508193230")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("-508193230", arrayOf<Any?>(this)) as Float
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-2094929974")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-2094929974", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * Defaults to a no-op. It is called only from onTouchEvent's tap check, not through
     * setOnClickListener.
     */
    @Suppress("UNCHECKED_CAST")
    var onClick: () -> Unit = {}
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "265287384")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("265287384", arrayOf<Any?>(this)) as () -> Unit
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-551472584")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-551472584", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * The view properties have no initializer and are assigned exactly once in init, so reading
     * them from a getter before init finishes is not possible.
     */
    val thumbnailIv: ImageView
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "-1585002181")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("-1585002181", arrayOf<Any?>(this)) as ImageView
            }
            return field
        }
    val maskView: TextView
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "1224417759")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("1224417759", arrayOf<Any?>(this)) as TextView
            }
            return field
        }
    val nameTv: TextView
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "-283032733")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("-283032733", arrayOf<Any?>(this)) as TextView
            }
            return field
        }
    val priceTv: TextView
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "-1690018761")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("-1690018761", arrayOf<Any?>(this)) as TextView
            }
            return field
        }
    val priceContainer: LinearLayout
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "-1609769573")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("-1609769573", arrayOf<Any?>(this)) as LinearLayout
            }
            return field
        }

    init {
        // The root width is hard-set to 100dp, matching the image card, so the name and price rows
        // wrap within that width.
        layoutParams = LayoutParams(100.getDp(), LayoutParams.MATCH_PARENT)
        orientation = VERTICAL

        // 创建图片部分
        val imageLayout = CardView(context).apply {
            layoutParams = LayoutParams(100.getDp(), 100.getDp())
            radius = 8.getDp().toFloat()
            cardElevation = 0F
        }
        thumbnailIv = ImageView(context).apply {
            layoutParams = LayoutParams(100.getDp(), 100.getDp())
            scaleType = ImageView.ScaleType.CENTER_CROP
            // The foreground draws a 1dp divider-colored border with the same 8dp corner radius as
            // the CardView over the image. Its transparent fill leaves the image visible.
            foreground = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 8.getDp().toFloat()
                setStroke(1.getDp(), ContextCompat.getColor(context, R.color.line_parting))
                setColor(android.graphics.Color.TRANSPARENT)
            }
        }
        maskView = TextView(context).apply {
            layoutParams = LayoutParams(100.getDp(), 100.getDp())
            gravity = Gravity.CENTER
            text = "更多"
            setTextColor(ContextCompat.getColor(context, R.color.text_white))
            // The ARGB value 0x66 alpha is about 40% black, which dims the thumbnail behind the
            // centered white text.
            setBackgroundColor(0x66000000)
            textSize = 12f
            typeface = Typeface.DEFAULT_BOLD
        }

        // The CardView stacks children in add order, so index 1 puts the overlay on top of the
        // thumbnail.
        imageLayout.addView(thumbnailIv, 0)
        imageLayout.addView(maskView, 1)

        // 创建名称文本
        nameTv = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = 8.getDp()
            }
            setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            textSize = 15f
            // This adds 6dp of extra spacing between the two name lines, with the line height
            // multiplier left at 1.
            setLineSpacing(6.getDp().toFloat(), 1f)
            typeface = Typeface.DEFAULT_BOLD
        }

        // 创建价格容器
        priceContainer = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = 4.getDp()
            }
            orientation = HORIZONTAL
        }

        // 创建货币符号TextView
        val currencyTv = TextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.red))
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            textSize = 13f
            text = "¥"
            typeface = Typeface.DEFAULT_BOLD
        }

        // 创建价格TextView
        priceTv = TextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.red))
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            textSize = 15f
            typeface = Typeface.DEFAULT_BOLD
        }

        // 将货币符号和价格添加到容器中
        priceContainer.addView(currencyTv)
        priceContainer.addView(priceTv)

        // 添加所有部分到主布局
        addView(imageLayout)
        addView(nameTv)
        addView(priceContainer)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1200858601")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("-1200858601", arrayOf<Any?>(this, event)) as Boolean
        }
        event?.apply {
            if (action == MotionEvent.ACTION_DOWN) {
                touchX = this.x
                touchY = this.y
                touchIntervalStamp = System.currentTimeMillis()
            }
            if (action == MotionEvent.ACTION_UP) {
                val disX = this.x
                val disY = this.y
                // The guard ignores an UP that has no recorded DOWN, for example when the stamp
                // was already cleared.
                if (touchIntervalStamp > 0) {
                    // A tap must be under 300 ms and under 10 px in each axis. For example, a down
                    // at (50,50) with an up at (55,58) 200 ms later fires. An up at (50,65) does
                    // not, because dy is 15.
                    if (System.currentTimeMillis() - touchIntervalStamp < 300 && abs(
                            disX - touchX
                        ) < 10 && abs(disY - touchY) < 10
                    ) {
                       onClick.invoke()
                    }
                }
                // The state is reset after every UP, whether or not the click fired, so the next
                // gesture starts clean.
                touchIntervalStamp = 0
                touchX = 0F
                touchY = 0F
            }
        }
        // Claiming ACTION_DOWN is required even when super does not consume it. Otherwise a
        // non-clickable LinearLayout would never receive the matching UP, and onClick could not
        // fire.
        return super.onTouchEvent(event) || event?.action == MotionEvent.ACTION_DOWN
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
