/*
 * Lists the pictures in a RecyclerView whose GridLayoutManager has 2 columns in the sample mode
 * and 1 otherwise. bind replaces the pictures and the prompt used as their description, and
 * switchMode changes the column count. Each row's height is worked out at bind time from this
 * view's width and the picture's proportions, so both methods rebind every row.
 */
package com.alrivik.feature.mellazo2.widget.result

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alrivik.feature.mellazo2.bean.MellaZoGenerateResult
import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams
import com.alrivik.feature.mellazo2.photoviewer.MellaZoPhotoViewer
import com.alrivik.feature.mellazo2.tools.func.dp

/**
 * The generated pictures: side by side in the sample mode, else one under another at full width.
 * A tap shows the picture full screen.
 */
class MellaZoResultContentView(context: Context) : FrameLayout(context) {

    private val images = ArrayList<MellaZoGenerateResult.Image>()
    private var prompt: String? = null
    private val layoutManager = GridLayoutManager(context, 2)
    private var sampleMode = true

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                adjustViewBounds = true
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = images[position]
            val view = holder.itemView as ImageView
            // The column's width: the list's padding (6dp each side) and each picture's margins
            // (6dp each side) are taken off, which is 36dp for two columns and 24dp for one. With
            // 1080px and 3px per dp: (1080 − 108) / 2 = 486px.
            val width = if (sampleMode) (this@MellaZoResultContentView.width - 36.dp) / 2 else this@MellaZoResultContentView.width - 24.dp
            // Height over width, or square when the answer gives no size: a 1024×1536 picture in
            // that 486px column is 729px high.
            val ratio = if (image.width > 0 && image.height > 0) image.height.toFloat() / image.width else 1f
            // The width only sets the height, since the row fills its column. Before layout this
            // view's width is 0, and coerceAtLeast keeps the height from going negative.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (width.coerceAtLeast(1) * ratio).toInt()).apply {
                setMargins(6.dp, 6.dp, 6.dp, 6.dp)
            }
            view.contentDescription = prompt ?: "生成的图片"
            view.setOnClickListener { MellaZoPhotoViewer.show(view.context, image.url) }
            Glide.with(view).load(image.url).into(view)
        }

        override fun getItemCount(): Int = images.size
    }

    private val listView = RecyclerView(context).apply {
        layoutManager = this@MellaZoResultContentView.layoutManager
        adapter = this@MellaZoResultContentView.adapter
        setPadding(6.dp, 6.dp, 6.dp, 6.dp)
        clipToPadding = false
    }

    init {
        addView(listView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Shows the pictures of the answer's first message; extra is the generation asked (its prompt). */
    fun bind(data: MellaZoGenerateResult?, extra: Any?) {
        prompt = (extra as? MellaZoUrlQueryParams)?.q
        images.clear()
        // Only the first message's pictures are shown; a null anywhere on the way leaves the list
        // empty.
        data?.messages?.firstOrNull()?.metaData?.images?.let { images.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    fun switchMode(isSampleMode: Boolean) {
        sampleMode = isSampleMode
        layoutManager.spanCount = if (isSampleMode) 2 else 1
        adapter.notifyDataSetChanged()
    }
}
