/*
 * Keeps the history entries for a RecyclerView and builds each row in code: a two-line prompt over
 * a horizontal row of at most four 72dp thumbnails loaded with Glide. replaceData starts the list
 * afresh and makes more true again. appendData adds a page, and an empty page turns more false,
 * which hasMore reports. isLoading is only stored here, for the caller to set and read while it
 * reads pages.
 */
package com.alrivik.feature.mellazo2.widget

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alrivik.feature.mellazo2.bean.MellaZoHistoryData
import com.alrivik.feature.mellazo2.photoviewer.MellaZoPhotoViewer
import com.alrivik.feature.mellazo2.tools.func.dp
import com.alrivik.feature.mellazo2.tools.func.themeColor

/**
 * The AI picture history's entries: each one's prompt over its pictures in a row (a tap shows one
 * full screen). A page that brings nothing ends the list.
 */
class MellaZoHistoryItemAdapter : RecyclerView.Adapter<MellaZoHistoryItemAdapter.Holder>() {

    private val items = ArrayList<MellaZoHistoryData?>()
    private var more = true

    /** True while a page is being read (the list asks for no other then). */
    var isLoading = false

    fun hasMore(): Boolean = more

    fun replaceData(list: List<MellaZoHistoryData?>) {
        items.clear()
        items.addAll(list)
        more = true
        notifyDataSetChanged()
    }

    fun appendData(list: List<MellaZoHistoryData?>) {
        // An empty page only ends the list: no row changes, so nothing is notified.
        if (list.isEmpty()) {
            more = false
            return
        }
        // The old size is the first new position: with 10 entries and a page of 5, rows 10 to 14
        // are reported as inserted.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    class Holder(val root: LinearLayout, val queryView: TextView, val imageRow: LinearLayout) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val queryView = TextView(context).apply {
            textSize = 14f
            maxLines = 2
            setTextColor(themeColor("Text_Grey1"))
        }
        val imageRow = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(0, 12.dp, 0, 12.dp)
            addView(queryView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(imageRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = 8.dp })
        }
        return Holder(root, queryView, imageRow)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.queryView.text = item?.query ?: ""
        // Holders are reused, so the last entry's thumbnails go before this one's are added;
        // otherwise they would pile up in the row.
        holder.imageRow.removeAllViews()
        // A null entry or null images leaves the row empty; a null entry still takes a row, with
        // an empty prompt.
        item?.images?.take(4)?.forEach { url ->
            val image = ImageView(holder.root.context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                contentDescription = item.query ?: "生成的图片"
                setOnClickListener { MellaZoPhotoViewer.show(context, url) }
            }
            holder.imageRow.addView(image, LinearLayout.LayoutParams(72.dp, 72.dp).apply { marginEnd = 8.dp })
            Glide.with(image).load(url).into(image)
        }
    }

    override fun getItemCount(): Int = items.size
}
