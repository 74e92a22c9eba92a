/*
 * Lays out one horizontal row: a title that takes the free width, the duration, then the edit and
 * volume buttons. bind draws the row for a track and whether it is chosen. The owner wires the
 * buttons and the long press through the three setters, which keep their actions across binds.
 */
package com.talvovex.home.detail.preview.bgm

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alrivik.ui.resource.ResHelper
import com.bririlin.aistudio.bgm.model.BGMItemModel

/** One track of the BGM list: title and length, highlighted when chosen, with its edit and volume buttons. */
class ASBgmAudioListItemView(context: Context) : LinearLayout(context) {
    private val titleView = TextView(context)
    private val durationView = TextView(context)
    private val editButton = TextView(context)
    private val volumeButton = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = ResHelper.dpToPxI(12f)
        setPadding(pad, pad, pad, pad)
        titleView.setSingleLine()
        // Width 0 with weight 1 gives the title whatever the duration and buttons leave, and the
        // single line keeps every row the same height.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(durationView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        editButton.text = "剪辑"
        volumeButton.text = "音量"
        listOf(editButton, volumeButton).forEach {
            it.setPadding(pad, 0, 0, 0)
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun bind(item: BGMItemModel, selected: Boolean) {
        titleView.text = item.title
        val seconds = item.duration.toLong()
        // The duration is formatted as whole seconds, so 125 gives "02:05". Minutes are not
        // wrapped into hours, so 3725 gives "62:05".
        durationView.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
        val color = if (selected) SELECTED_COLOR else Color.BLACK
        titleView.setTextColor(color)
        durationView.setTextColor(color)
        // The edit buttons belong to the chosen track only.
        editButton.visibility = if (selected) View.VISIBLE else View.GONE
        volumeButton.visibility = if (selected) View.VISIBLE else View.GONE
    }

    fun setOnEditClick(action: () -> Unit) {
        editButton.setOnClickListener { action() }
    }

    fun setOnVolumeClick(action: () -> Unit) {
        volumeButton.setOnClickListener { action() }
    }

    fun setOnLongPressForDelete(action: (View) -> Unit) {
        setOnLongClickListener { view ->
            action(view)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    private companion object {
        val SELECTED_COLOR = Color.rgb(0x25, 0x63, 0xEB)
    }
}
