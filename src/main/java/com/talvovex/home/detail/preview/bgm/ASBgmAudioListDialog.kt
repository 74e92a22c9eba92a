/*
 * Builds a dialog with a title, an extract-audio row and a fixed-height track list. The adapter
 * turns a tap into onBgmSelected and a long press into its own delete callback. Callers fill the
 * list with setBgmList and mark the chosen track with setSelectedBgm.
 */
package com.talvovex.home.detail.preview.bgm

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.ui.prodialog.BaseProDialog
import com.alrivik.ui.resource.ResHelper
import com.bririlin.aistudio.bgm.model.BGMItemModel

/**
 * The preview's music list: extract a track from a video, pick a track (tap), edit or set its volume
 * (its buttons), delete it (long press).
 */
class ASBgmAudioListDialog(context: Context) : BaseProDialog(context) {
    var onExtractAudioClick: (() -> Unit)? = null
    var onBgmSelected: ((BGMItemModel?) -> Unit)? = null
    val adapter = ASBgmListAdapter(context)
    val recyclerView = RecyclerView(context)

    init {
        addTitle("音乐")
        val extract = TextView(context)
        extract.text = "提取音频"
        val pad = ResHelper.dpToPxI(12f)
        extract.setPadding(pad, pad, pad, pad)
        extract.setOnClickListener { onExtractAudioClick?.invoke() }
        addNewRow().addView(extract)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The list row is fixed at 320dp high, so a longer list scrolls inside it.
        addNewRow().addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(320f)))
        adapter.setItemClickCallback { _, item -> onBgmSelected?.invoke(item) }
        // A long press deletes nothing itself; it hands the item to whatever delete callback the
        // adapter holds, and does nothing when that is null.
        adapter.setLongPressCallback { _, item -> adapter.getDeleteCallback()?.invoke(item) }
    }

    fun setBgmList(list: List<BGMItemModel>) {
        adapter.setData(list)
    }

    fun setSelectedBgm(bgmId: String?) {
        // An empty id becomes null, so "" and null both mean no track is chosen; the full refresh
        // redraws every row's highlight.
        adapter.setSelectedBgmId(bgmId?.takeIf { it.isNotEmpty() })
        adapter.notifyDataSetChanged()
    }
}
