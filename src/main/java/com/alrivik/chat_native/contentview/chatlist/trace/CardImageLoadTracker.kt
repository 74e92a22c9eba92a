/*
 * startTrack stamps an image view with the elapsed-realtime clock in a map with weak keys. The
 * listener, attached to a Glide request, finds that stamp through the request's view target when
 * the load fails or finishes and logs the elapsed milliseconds. Because the keys are weak, a view
 * that is dropped leaves the map even if its load never ends.
 */
package com.alrivik.chat_native.contentview.chatlist.trace

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.uc.sdk.ulog.ULog

/** Times the loads of the cards' images: from startTrack on a view to the load's end, logged with its outcome. */
object CardImageLoadTracker {
    private const val TAG = "CardImageLoadTracker"
    private val starts = java.util.WeakHashMap<ImageView, Long>()

    fun startTrack(view: ImageView) {
        starts[view] = SystemClock.elapsedRealtime()
    }

    fun imageLoadListener(): RequestListener<Drawable> = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            ULog.w(TAG, "failed $model ${cost(target)}ms: ${e?.message}")
            // Returning false lets Glide go on handling the failure as it normally would.
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            ULog.i(TAG, "loaded $model from $dataSource ${cost(target)}ms")
            return false
        }
    }

    private fun cost(target: Target<Drawable>?): Long {
        val view = (target as? com.bumptech.glide.request.target.ViewTarget<*, *>)?.view as? ImageView
        // Reading the stamp also removes it, so each startTrack is timed once. A target that is
        // not a ViewTarget holding an ImageView, or a view that was never stamped, logs -1.
        val start = view?.let { starts.remove(it) } ?: return -1
        return SystemClock.elapsedRealtime() - start
    }
}
