/*
 * A compound checkbox view that inflates a layout holding a text and an icon, and reads its text,
 * color and corner style from XML attributes once in init. The icon's enabled state mirrors
 * isChecked. Tapping the container flips that state and reports the new value to the registered
 * listener.
 */
package com.aliyun.tongyi.widget.checkbox

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.tongyi.R

class TYCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleAttr) {

    private var mListener: ClickListener? = null
    private val inputText: String
    private val inputTextColor: Int
    /**
     * The setter keeps the icon in sync, but setting the value from code does not notify the
     * listener.
     */
    var isChecked = false
        set(value) {
            field = value
            icon.isEnabled = value
        }
    private var circleCorner: Boolean
    /**
     * These lookups are lazy, so findViewById first runs inside initView, after the layout has
     * been inflated in init.
     */
    val info by lazy { findViewById<TextView>(R.id.tv_checkbox_content) }
    val icon by lazy { findViewById<ImageView>(R.id.iv_checkbox_icon) }
    val container by lazy { findViewById<LinearLayout>(R.id.ll_checkbox) }

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_view_check_box, this)
        // When no attributes are given, the defaults apply: empty text, black text and the square
        // background.
        val attr = context.obtainStyledAttributes(attrs, R.styleable.TY_BOX, defStyleAttr, 0)
        inputText = attr.getString(R.styleable.TY_BOX_box_text) ?: ""
        inputTextColor = attr.getColor(R.styleable.TY_BOX_box_textColor, Color.BLACK)
        circleCorner = attr.getBoolean(R.styleable.TY_BOX_box_cornerCircle, false)
        attr.recycle()
        initView()
    }

    private fun initView() {
        info.text = inputText
        info.setTextColor(inputTextColor)
        icon.isEnabled = isChecked
        icon.setBackgroundResource(if (circleCorner) R.drawable.bg_circle_checkbox else R.drawable.bg_custom_checkbox)
        // The state flips before the listener runs, so the listener receives the new value.
        container.setOnClickListener {
            isChecked = !isChecked
            mListener?.onClick(isChecked)
        }
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setCheckListener(l: ClickListener) {
        mListener = l
    }

    interface ClickListener {
        fun onClick(isChecked: Boolean)
    }
}
