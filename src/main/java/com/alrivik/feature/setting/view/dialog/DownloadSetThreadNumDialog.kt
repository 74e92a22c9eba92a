/*
 * Builds a dialog that asks for a download thread count and passes the typed number to onConfirm
 * when the yes button is clicked. The init block fills it top to bottom: a title, a subtitle, a
 * numeric input prefilled from the stored setting, a hint naming the allowed range, and a yes/no
 * button row. Every row item gets its layout from createRowParams, so they all share the same side
 * margins and differ only in height and top gap. The keyboard is raised 80 ms after construction
 * through showKeyboard.
 */
package com.alrivik.feature.setting.view.dialog

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bririlin.browser.R
import com.alrivik.services.download.DownloadConfig
import com.alrivik.ui.prodialog.BaseProDialog
import com.alrivik.ui.prodialog.IDialogOnClickListener
import com.alrivik.ui.prodialog.IProDialog
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.SystemUtil

class DownloadSetThreadNumDialog(context: Context, val onConfirm: (num: Int) -> Unit) : BaseProDialog(context) {

    private val sideMargin = ResHelper.dpToPxI(30f)

    /**
     * Both limits are read once when the dialog is built. They clamp the prefilled value and are
     * shown in the range hint.
     */
    private val maxThreadNum = DownloadConfig.getMaxThreadNum()

    private val minThreadNum = DownloadConfig.getMinThreadNum()

    init {
        addNewRow()
        getCurrentRow().orientation = LinearLayout.VERTICAL
        val titleView = TextView(context)
        titleView.text = "下载线程数"
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(20f))
        titleView.setTextColor(ResHelper.getColor("Text_Black"))
        addView(titleView, createRowParams(LinearLayout.LayoutParams.WRAP_CONTENT, ResHelper.dpToPxI(30f)))
        val subTitleView = TextView(context)
        subTitleView.text = "合理设置有助提高下载速度"
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(12f))
        subTitleView.setTextColor(ResHelper.getColor("Text_Grey2"))
        addView(
            subTitleView,
            createRowParams(LinearLayout.LayoutParams.WRAP_CONTENT, ResHelper.dpToPxI(4f))
        )
        val editText = EditText(context)
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(16f))
        editText.setTextColor(ResHelper.getColor("Text_Black"))
        editText.setHintTextColor(ResHelper.getColor("Text_Grey2"))
        // A stored value outside the limits is shown clamped. For example, with limits 1 and 10, a
        // stored 0 appears as 1 and a stored 32 as 10.
        editText.setText(
            DownloadConfig.getThreadNum().coerceIn(minThreadNum, maxThreadNum).toString()
        )
        editText.hint = ResHelper.getString(R.string.download_setting_thread_num)
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.gravity = Gravity.CENTER_VERTICAL
        val padding = ResHelper.dpToPxI(20f)
        editText.setPadding(padding, 0, padding, 0)
        val background = GradientDrawable()
        background.setColor(ResHelper.getColor("OnPage_Bg_Grey"))
        background.cornerRadius = ResHelper.dpToPxF(10f)
        editText.background = background
        addView(
            editText,
            createRowParams(ResHelper.dpToPxI(50f), ResHelper.dpToPxI(20f))
        )
        // Deferred by 80 ms rather than run inline. showKeyboard then focuses the field and moves
        // the cursor to the end.
        editText.postDelayed({
            showKeyboard(editText, context)
        }, 80)
        val input2Hint = TextView(context)
        input2Hint.text = context.getString(R.string.download_set_thread_num_hint, minThreadNum, maxThreadNum)
        input2Hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(12f))
        input2Hint.setTextColor(ResHelper.getColor("Text_Grey2"))
        addView(input2Hint, createRowParams(LinearLayout.LayoutParams.WRAP_CONTENT, ResHelper.dpToPxI(6f)))
        addNewRow().addYesNoButton()
        setOnClickListener(IDialogOnClickListener { dialog, id, _ ->
            if (id == IProDialog.ID_BUTTON_YES) {
                // Blank or non-numeric text makes toIntOrNull return null, so onConfirm is not
                // called. A parsed number is passed as typed, with no clamping to the limits here.
                editText.text.toString().toIntOrNull()?.run {
                    onConfirm(this)
                }
            }
            false
        })
    }

    /**
     * Width always matches the parent. Height is either WRAP_CONTENT or a pixel size, and both
     * side margins use the 30dp sideMargin.
     */
    private fun createRowParams(height: Int, topMargin: Int): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height).apply {
            this.topMargin = topMargin
            rightMargin = sideMargin
            leftMargin = sideMargin
        }
    }

    private fun showKeyboard(editText: EditText, context: Context) {
        editText.requestFocus()
        // Putting the cursor after the prefilled digits means new typing appends to the current
        // value.
        editText.setSelection(editText.text.length)
        SystemUtil.showSoftInput(context, editText)
    }
}
