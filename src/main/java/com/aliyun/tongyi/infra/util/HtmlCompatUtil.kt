/*
 * Turns HTML strings into Spanned text for a TextView and loads inline images through Glide.
 * setHtmlText works on a GlobalScope coroutine, so Glide's blocking get() stays off the main
 * thread. It builds an image getter backed by drawableCache and parses through fromHtml, which
 * memoizes results by raw HTML. It then switches to Main to set the text.
 */
package com.aliyun.tongyi.infra.util

import android.graphics.Rect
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

    fun fromHtml(html: String?, imageGetter: Html.ImageGetter): Spanned? {
        if (html.isNullOrEmpty()) {
            return null
        }
        // A cache hit skips the image getter entirely, so repeated HTML reuses the drawables and
        // bounds from its first parse.
        return spannedCache[html] ?: HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null).apply {
            spannedCache.put(html, this)
        }
    }

    private val drawableCache = LruCache<String, Drawable>(10)

    fun setHtmlText(textView: TextView, html: String?) {
        if (html.isNullOrEmpty()) {
            return
        }
        // A background thread is needed because the image getter blocks on futureTarget.get() for
        // each image.
        GlobalScope.launch {
            val context = textView.context
            val imageGetter = object : Html.ImageGetter {
                override fun getDrawable(source: String?): Drawable? {
                    if (source == null) {
                        return null
                    }
                    val drawable = drawableCache[source]
                    if (drawable != null) {
                        return drawable
                    }
                    val futureTarget = Glide.with(context)
                        .asBitmap()
                        .load(source)
                        .submit()
                    val bitmap = try {
                        futureTarget.get()
                    } catch (e: Exception) {
                        return null
                    }
                    val newDrawable = BitmapDrawable(context.resources, bitmap)
                    // scale the image to the text view's width once it is laid out, keeping its aspect ratio
                    val viewWidth = textView.width
                    val textWidth = if (viewWidth > 0) viewWidth else newDrawable.intrinsicWidth
                    // Integer math keeps the aspect ratio: a 400x200 bitmap in an 800px-wide view
                    // gets 800x400 bounds.
                    val imageHeight = newDrawable.intrinsicHeight * textWidth / newDrawable.intrinsicWidth
                    newDrawable.bounds = Rect(0, 0, textWidth, imageHeight)
                    // Only drawables sized to a laid-out view are cached, so intrinsic-size
                    // fallbacks are recomputed on the next parse.
                    if (viewWidth > 0) {
                        drawableCache.put(source, newDrawable)
                    }
                    return newDrawable
                }
            }
            val spanned = fromHtml(html, imageGetter)
            // The TextView may only be touched on the main thread.
            withContext(Dispatchers.Main) {
                textView.text = spanned
            }
        }
    }
}
