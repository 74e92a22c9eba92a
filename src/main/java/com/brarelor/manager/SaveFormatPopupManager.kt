package com.brarelor.manager

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * The save popup of the editor's header: the picture format (JPG or PNG, the last pick preselected)
 * and where to save. The callback gets the format and whether the album (true) or the cloud drive
 * (false) was picked; the format is kept for the next save.
 */
class SaveFormatPopupManager(private val context: Context) {

    private var popup: PopupWindow? = null

    fun isShowing(): Boolean = popup?.isShowing == true

    fun showPopup(anchor: View, onSave: (format: String, clickSaveLocal: Boolean) -> Unit) {
        dismiss()
        val formats = listOf("jpg", "png")
        val saved = SharedPrefsHelper.getSaveFormat(context)
        val group = RadioGroup(context).apply { orientation = RadioGroup.HORIZONTAL }
        formats.forEachIndexed { index, format ->
            group.addView(RadioButton(context).apply {
                id = index + 1
                text = format.uppercase()
                isChecked = format.equals(saved, ignoreCase = true)
            })
        }
        if (group.checkedRadioButtonId == -1) group.check(1)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(group)
        }
        val window = PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        fun button(text: String, local: Boolean) = Button(context).apply {
            this.text = text
            setOnClickListener {
                val format = formats[(group.checkedRadioButtonId - 1).coerceIn(0, formats.size - 1)]
                SharedPrefsHelper.setSaveFormat(context, format)
                window.dismiss()
                onSave(format, local)
            }
        }
        root.addView(button("保存到相册", true))
        root.addView(button("保存到网盘", false))
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popup = window
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }
}
