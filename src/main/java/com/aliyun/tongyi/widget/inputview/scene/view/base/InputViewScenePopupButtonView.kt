/*
 * A rounded button that shows a form item's name followed by the name of its current sub-item, and
 * opens a menu popup for that item when tapped. Taps do nothing until setPopupData has stored the
 * item, code and data code. A tap blocks further taps, switches the button to its selected look
 * and shows the popup. When the popup closes, the button returns to its unselected look, rebuilds
 * its label from the same item, and accepts taps again 300 ms later.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemInputViewScenePopupButtonBinding
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.InputViewMenuPopupWindow
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow

class InputViewScenePopupButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ItemInputViewScenePopupButtonBinding

    init {
        binding = ItemInputViewScenePopupButtonBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.item_input_view_scene_popup_button, this, true)
        )
        // This is the same background that updateButtonSelected(false) sets, so a new button
        // starts out looking unselected.
        setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
        setPadding(14.getDp(), 10.getDp(), 14.getDp(), 10.getDp())
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL

        initPopupClick()
    }

    private var popupData: InputFormBaseItem? = null
    private var popupCode: String? = null
    private var popupDataCode: String? = null

    /**
     * This flag is false from the moment the popup opens until 300 ms after it closes, so only one
     * popup can be open at a time.
     */
    private var canHandleClick = true
    fun setPopupData(data: InputFormBaseItem, code: String, dataCode: String) {
        popupData = data
        popupCode = code
        popupDataCode = dataCode

        updateButtonText(data)
    }

    private fun initPopupClick() {
        setOnClickListener {
            if (!canHandleClick) return@setOnClickListener
            // If setPopupData has not been called yet, the tap is ignored and canHandleClick stays
            // true.
            val data = popupData ?: return@setOnClickListener
            val code = popupCode ?: return@setOnClickListener
            val dataCode = popupDataCode ?: return@setOnClickListener

            // The flag is cleared before the popup is built, so a second tap that arrives while
            // the popup is opening returns early.
            canHandleClick = false

            updateButtonSelected(true)

            val popupWindow = InputViewMenuPopupWindow(
                context,
                data,
                code
            )
            popupWindow.initContentView()
            // The second argument joins dataCode with the item count. For example, "ratio" with 3
            // items gives "ratio3", and a null items list gives "ratio0".
            popupWindow.showPopupWindow(
                this,
                dataCode + (data.items?.size ?: 0),
                object : TYBasePopupWindow.OnPopupWindowListener {
                    override fun onClose() {
                        updateButtonSelected(false)
                        updateButtonText(data)
                        // Taps stay blocked for 300 ms after closing, so a tap that lands just as
                        // the popup closes does not reopen it.
                        postDelayed({
                            canHandleClick = true
                        }, 300)
                    }

                }
            )
        }
    }

    internal fun updateButtonSelected(isSelected: Boolean) {
        if (isSelected) {
            binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_menu_button_selected)
            binding.ivButton.setImageResource(R.drawable.ic_upsmall_line)
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
            binding.ivButton.setImageResource(R.drawable.ic_downsmall_line)
        }
    }

    /**
     * Only the non-empty names are joined, with a space between them. For example, "Size" and
     * "Large" give "Size Large". If both names are empty or null, the text is set to an empty
     * string.
     */
    internal fun updateButtonText(button: InputFormBaseItem) {
        binding.tvButton.text = listOf(
            button.showName.takeUnless { it.isNullOrEmpty() },
            findSelectSubItem(button)?.showName.takeUnless { it.isNullOrEmpty() }
        ).filterNotNull().joinToString(" ")
    }

    // Selected sub item first, then the default one, then the first in the list.
    private fun findSelectSubItem(button: InputFormBaseItem): InputFormSubBaseItem? {
        // Returns null when items is null or empty.
        var selectItem =
            button.items?.firstOrNull { it.isSelected == true } ?:
            button.items?.firstOrNull { it.isDefault == true } ?:
            button.items?.firstOrNull() ?: return null

        return selectItem
    }

}
