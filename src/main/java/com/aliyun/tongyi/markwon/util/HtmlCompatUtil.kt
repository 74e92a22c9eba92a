/*
 * Renders HTML strings into a TextView. The HTML is parsed into a Spanned inside a background
 * coroutine, and images are fetched synchronously through Glide from the image getter. The result
 * is then set on the main thread. Two LRU caches are shared by every caller: one holds parsed
 * Spanned results keyed by the HTML text, the other holds scaled drawables keyed by image source.
 */
package com.aliyun.tongyi.markwon.util

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import androidx.collection.LruCache
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object HtmlCompatUtil {

    private val spannedCache = LruCache<String, Spanned>(20)
    internal val drawableCache = LruCache<String, Drawable>(10)

    fun fromHtml(html:String?, imageGetter: Html.ImageGetter): Spanned? {
        if (html.isNullOrEmpty()) {
            return null
        }
        // The cache key is the exact HTML text. On a hit the image getter is not called, so the
        // images in that result are not loaded again.
        if (spannedCache.get(html) != null) {
            return spannedCache.get(html)
        }
        val spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)
        spannedCache.put(html, spanned)
        return spanned
    }

    fun setHtmlText(textView: TextView, html:String?) {
        if (html.isNullOrEmpty()) {
            return
        }

        // This runs off the main thread because the image getter blocks on each Glide download.
        GlobalScope.launch {
            val context = textView.context
            val spanned = fromHtml(html, object : Html.ImageGetter {
                override fun getDrawable(source: String?): Drawable? {
                    if (source == null) {
                        return null
                    }
                    if (drawableCache.get(source) != null) {
                        return drawableCache.get(source)
                    }

                    // `get()` below waits until the load finishes or throws.
                    val futureTarget = Glide.with(context)
                        .asBitmap()
                        .load(source)
                        .submit()
                    // A failed load gives no drawable for this source and caches nothing for it.
                    val bitmap = try {
                        futureTarget.get()
                    } catch (e: Exception) {
                        return null
                    }
                    val drawable = BitmapDrawable(context.resources, bitmap)
                    // Scales to the view width once it is laid out and keeps the aspect ratio, e.g.
                    // width 1080 with a 400x200 image gives height 540.
                    val viewWidth = textView.width
                    val width = if (viewWidth > 0) viewWidth else drawable.intrinsicWidth
                    drawable.setBounds(
                        0,
                        0,
                        width,
                        (width * drawable.intrinsicHeight) / drawable.intrinsicWidth
                    )

                    // Bounds taken before layout use the intrinsic width, so they are not cached.
                    // A lookup after layout then scales to the view width instead.
                    if (viewWidth > 0) {
                        drawableCache.put(source, drawable)
                    }

                    return drawable
                }
            })

            // Android views may only be changed on the main thread.
            withContext(Dispatchers.Main) {
                textView.text = spanned
            }
        }
    }
}
