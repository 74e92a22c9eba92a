/*
 * A frame that overlays a 16dp clear icon on the top-end corner of a transparent, multi-line text
 * editor. The editor shows at most four lines, uses the Done action and 16dp text, and has its own
 * vertical scroll bar. Both views are built as property initializers. The init block then gives
 * the frame an id and adds the editor first and the icon second, so the icon is drawn on top.
 */
package com.alrivik.brarelor.component.input

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView

import com.alrivik.ui.resource.ResHelper

class InputBarLayout(context: Context) : FrameLayout(context) {

    /**
     * Kotlin runs property initializers in declaration order, and the etEditor initializer below
     * reads this value. Declaring it after etEditor would make that read see 0.
     */
    val textPaddingStart = ResHelper.dpToPx(16.0f)

    val textPaddingTop = ResHelper.dpToPx(16.0f)

    // 编辑框
    val etEditor: AiEditText = AiEditText(context).apply {
        id = generateViewId()
        fixImeOptions = EditorInfo.IME_ACTION_DONE// 完成按钮
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE// 多行文本
        gravity = Gravity.TOP or Gravity.START
        isVerticalScrollBarEnabled = true
        scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        setBackgroundColor(Color.TRANSPARENT)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
        // The 48dp end padding keeps text out from under the clear icon. The icon takes the last
        // 32dp of the frame (16dp margin plus 16dp size), and the editor's 4dp end margin adds to
        // the clearance.
        setPadding(textPaddingStart, textPaddingTop, ResHelper.dpToPx(48.0f), 0)
        maxLines = MAX_LINE

        contentDescription = "输入框"
    }


    val iconSize = ResHelper.dpToPx(16.0f)

    // 清空图标
    val ivClear: ImageView = ImageView(context).apply {
        id = generateViewId()
        contentDescription = "清除图标"
    }

    init {
        this.id = generateViewId()
        initViews()
    }

    /**
     * 初始化控件
     */
    fun initViews() {
        initEditText()
        initClearIcon()
    }

    /**
     * 输入框布局
     */
    private fun initEditText() {
        // This is the font's recommended line spacing. Only on API 28 and later, where
        // setLineHeight is available, is it raised to at least 20dp and applied; older devices
        // keep the default spacing.
        var lineHeight = etEditor.paint.getFontMetricsInt(null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lineHeight = lineHeight.coerceAtLeast(ResHelper.dpToPx(20.0f))
            etEditor.lineHeight = lineHeight
        }
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.START
            marginEnd = ResHelper.dpToPx(4.0f)

        }
        addView(etEditor, layoutParams)
    }

    /**
     * 清空图标布局
     */
    private fun initClearIcon() {
        val layoutParams = LayoutParams(iconSize, iconSize).apply {
            gravity = Gravity.END or Gravity.TOP
            // The 20dp top margin is set against the editor's 16dp top padding, which places the
            // icon beside the first line of text.
            setMargins(0,ResHelper.dpToPx(20.0f),ResHelper.dpToPx(16.0f),0)
        }
        addView(ivClear, layoutParams)
    }

    companion object {
        // 输入框最大显示行数
        private const val MAX_LINE = 4
    }
}
