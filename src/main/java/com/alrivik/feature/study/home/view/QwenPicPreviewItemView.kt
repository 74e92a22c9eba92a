/*
 * A 64 dp square cell that shows a picture file's thumbnail, with a small delete label in its top
 * end corner. setData reads the file twice: first only its bounds, then the pixels at a
 * power-of-two sample size picked from those bounds, so a large photo is never loaded at full
 * size. Clicks on the label go to the listener set last.
 */
package com.alrivik.feature.study.home.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alrivik.feature.study.edit.task.data.CameraOriginPicItem

/** One picture in the camera's preview strip: its thumbnail, with a button that deletes it. */
class QwenPicPreviewItemView(context: Context) : FrameLayout(context) {
    private val density = context.resources.displayMetrics.density
    private val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setBackgroundColor(Color.LTGRAY)
    }
    private val deleteView = TextView(context).apply {
        text = context.getString(com.bririlin.browser.R.string.mine_pop_delete)
        textSize = 10f
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.argb(0x99, 0, 0, 0))
        val pad = (4 * density).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
    }

    init {
        val size = (64 * density).toInt()
        layoutParams = LayoutParams(size, size)
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(deleteView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    /** Shows the item's picture, decoded at about the view's size. */
    fun setData(item: CameraOriginPicItem) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(item.path, bounds)
        val longest = maxOf(bounds.outWidth, bounds.outHeight)
        val options = BitmapFactory.Options().apply {
            inSampleSize = 1
            // The size doubles while the halved longest side still reaches 64 dp in pixels. For
            // example, at density 3 the limit is 192 px, and a 4000 px side goes 2000, 1000, 500,
            // 250, then stops at 125. That gives a sample size of 16 and a thumbnail about 250 px
            // long, never smaller than the cell.
            while (longest / (inSampleSize * 2) >= 64 * density) {
                inSampleSize *= 2
            }
        }
        imageView.setImageBitmap(BitmapFactory.decodeFile(item.path, options))
    }

    fun setOnDeleteClickListener(listener: () -> Unit) {
        deleteView.setOnClickListener { listener() }
    }
}
