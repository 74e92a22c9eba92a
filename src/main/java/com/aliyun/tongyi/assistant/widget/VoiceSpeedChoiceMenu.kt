/*
 * Shows a fixed-size popup with a vertical list of voice speed options and reports the user's
 * pick. The constructor wires the adapter's item clicks to onClickStyleItem and fills the list
 * from speedList. A click updates the selection flags, tells the optional listener and closes the
 * popup. show places the popup next to an anchor layout, below or above it depending on the
 * anchor's screen position.
 */
package com.aliyun.tongyi.assistant.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.adapter.VoiceSpeedChoiceAdapter
import com.aliyun.tongyi.assistant.bean.VoiceSpeedBean
import com.aliyun.tongyi.databinding.DialogVoiceSpeedBinding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.UiKitUtils

class VoiceSpeedChoiceMenu(private val context: Context, private val listener: PopupListener?, speedList: List<VoiceSpeedBean>) :
    PopupWindow() {
    private val binding: DialogVoiceSpeedBinding = DialogVoiceSpeedBinding.inflate(LayoutInflater.from(context))

    private val voiceSpeedChoiceAdapter: VoiceSpeedChoiceAdapter = VoiceSpeedChoiceAdapter()

    init {
        // Every item click goes through onClickStyleItem, which both records the choice and closes
        // the popup.
        voiceSpeedChoiceAdapter.onItemClickListener = {
            onClickStyleItem(it)
        }
        // The popup size is fixed at 126dp wide and 342dp tall, whatever the number of items.
        width =  dp2px(context, 126f)
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        elevation = dp2px(context, 30f).toFloat()
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rectangle_white_pop_20))
        contentView = binding.root
        height = dp2px(context, 342f)
        binding.recyclerSpeed.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerSpeed.adapter = voiceSpeedChoiceAdapter
        voiceSpeedChoiceAdapter.setItems(speedList)
    }



    private fun onClickStyleItem(voiceSpeedBean: VoiceSpeedBean) {
        val list = voiceSpeedChoiceAdapter.getItems().toList()
        // Selection is matched by speed value, so every item sharing the clicked speed is marked
        // selected and all others are cleared.
        list.forEach {
            it.isSelected = it.speed == voiceSpeedBean.speed
        }
        voiceSpeedChoiceAdapter.setItems(list)
        // The listener is nullable, so with no listener the popup only updates the list and
        // dismisses.
        listener?.onChoice(voiceSpeedBean)
        this@VoiceSpeedChoiceMenu.dismiss()
    }
    fun show(linearLayout: LinearLayout, rootView: RelativeLayout){
        val height = linearLayout.height
        val location = IntArray(2)
        linearLayout.getLocationOnScreen(location)
        val x =location[0]
        val y = location[1]

        val displayHeight = UiKitUtils.getDisplayHeight(context)
        // X starts 76dp left of the anchor's left edge. If the anchor's top is in the upper half
        // of the display, the popup opens just below it (y + height). Otherwise it opens 126dp
        // above the anchor's top; for example, on a 2000px display, y = 1500 takes this branch.
        showAtLocation(
            rootView,
            Gravity.NO_GRAVITY,
            x - UiKitUtils.dp2px(context, 76f),
            if (y < displayHeight / 2) y + height else y - UiKitUtils.dp2px(context, 126f)
        )
    }
    interface PopupListener {
        fun onChoice(voiceSpeedBean: VoiceSpeedBean)
    }

}
