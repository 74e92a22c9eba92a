package com.alrivik.brarelor.component.input

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import com.alrivik.ui.resource.ResHelper

/**
 * 编辑器的输入框：输入法的动作键固定为 fixImeOptions，光标颜色随主题设置。
 */
class AiEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    var fixImeOptions: Int = EditorInfo.IME_ACTION_DONE

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // The superclass fills outAttrs first; the action key is set after it so it is not overwritten.
        val ic = super.onCreateInputConnection(outAttrs)
        outAttrs.imeOptions = fixImeOptions
        return ic
    }

    /** Paints the text cursor in the given colour (the cursor drawable can be set from API 29). */
    fun globalChangeCursorColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textCursorDrawable = GradientDrawable().apply {
                setColor(color)
                setSize(ResHelper.dpToPx(2.0f), 0)
            }
        }
    }
}
