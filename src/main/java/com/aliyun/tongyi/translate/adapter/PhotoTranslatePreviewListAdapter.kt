/*
 * Backs a RecyclerView of image thumbnails, with one row per string passed to setImageUrls, and
 * draws a selected border around the row whose index equals targetPosition. Binding posts work to
 * the row's cover view, which sets the border and then passes the row's string to loadImage.
 * loadImage chooses one of three paths: URLs whose path ends in .base64 are fetched as text,
 * decoded to a Bitmap and shown with Coil; other URLs go straight to Coil; file or content URIs
 * are decoded locally and shown with Glide. Taps report a position through updatePosition, but
 * only setTargetPosition moves the highlight. Every method, and the post, click and download
 * callbacks, first asks InstrumentAPI whether surgeonFlag handles its id; if so, the call is
 * forwarded and the local body is skipped.
 */
package com.aliyun.tongyi.translate.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemImagePreviewBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.BitmapUtils
import com.aliyun.tongyi.utils.RegexUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.inflater
import com.aliyun.tongyi.network.ApiCaller
import com.bumptech.glide.Glide

import java.io.IOException
import java.net.URL

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * context supplies border drawables and the contentResolver for local URIs; updatePosition
 * receives the tapped row's adapter position.
 */
class PhotoTranslatePreviewListAdapter(private val context: Context, private val updatePosition: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A null list means zero rows; getItemCount maps null to 0.
     */
    private var mImageUrls: List<String>? = null
    /**
     * Defaults to 0, so the first row is highlighted until setTargetPosition is called.
     */
    private var targetPosition: Int = 0


    fun setImageUrls(imageUrls: List<String>?) {
        if (InstrumentAPI.support(surgeonFlag, "1163321015")) {
            surgeonFlag?.`surgeon$dispatch`("1163321015", arrayOf(this, imageUrls))
            return
        }
        mImageUrls = imageUrls
        // Full refresh, because any row may now hold a different image.
        notifyDataSetChanged()
    }

    fun setTargetPosition(position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "53784216")) {
            surgeonFlag?.`surgeon$dispatch`("53784216", arrayOf(this, position))
            return
        }
        targetPosition = position
        // Full refresh so the old row loses the selected border and the new one gains it.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "-1991368528")) {
            return surgeonFlag?.`surgeon$dispatch`("-1991368528", arrayOf(this)) as Int
        }
        return mImageUrls?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "1374049865")) {
            surgeonFlag?.`surgeon$dispatch`("1374049865", arrayOf(this, holder, position))
            return
        }
        if (holder is PreviewVH) {
            // Runs after the view's current message, and the closure keeps the position from bind
            // time, not a position looked up later.
            holder.binding.cover.post {
                if (InstrumentAPI.support(surgeonFlag, "-201179466")) {
                    surgeonFlag?.`surgeon$dispatch`("-201179466", arrayOf(position, this, holder))
                    return@post
                }
                if (position == targetPosition) {
                    holder.binding.cover.background = ContextCompat.getDrawable(
                        context, R.drawable.line_translation_picture_preview_selected
                    )
                } else {
                    holder.binding.cover.background = ContextCompat.getDrawable(
                        context, R.drawable.line_translation_picture_preview
                    )
                }

                // getOrNull skips the load if the list was cleared or shortened before the posted
                // block ran.
                mImageUrls?.getOrNull(position)?.let { url ->
                    val iconView = holder.binding.reviewPicture

                    loadImage(url, iconView)

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "-1761273395")) {
            return surgeonFlag?.`surgeon$dispatch`("-1761273395", arrayOf(this, parent, viewType)) as RecyclerView.ViewHolder
        }
        val binding = ItemImagePreviewBinding.inflate(parent.context.inflater, parent, false)
        return PreviewVH(binding).apply {
            binding.cardView.onDebounceClick {
                if (InstrumentAPI.support(surgeonFlag, "-1623543153")) {
                    surgeonFlag?.`surgeon$dispatch`("-1623543153", arrayOf(this, it))
                    return@onDebounceClick
                }
                // Sends the holder's current position rather than the one it was bound with, so
                // the value stays correct after inserts or moves; RecyclerView reports NO_POSITION
                // (-1) when the holder is detached from the adapter.
                updatePosition.invoke(this.bindingAdapterPosition)
            }
        }
    }

    class PreviewVH(private val viewBinding: ItemImagePreviewBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        /**
         * Exposes the private viewBinding so the adapter can reach the cover, picture and card
         * views.
         */
        val binding: ItemImagePreviewBinding
            get() {
                if (InstrumentAPI.support(surgeonFlag, "-1791861220")) {
                    return surgeonFlag?.`surgeon$dispatch`("-1791861220", arrayOf(this)) as ItemImagePreviewBinding
                }
                return viewBinding
            }

        companion object {
            private var surgeonFlag: ISurgeon? = null
        }
    }

    private fun loadCover(imageView: ImageView, bitmap: Bitmap) {
        if (InstrumentAPI.support(surgeonFlag, "-2071877666")) {
            surgeonFlag?.`surgeon$dispatch`("-2071877666", arrayOf(this, imageView, bitmap))
            return
        }
        // Converts 100dp to pixels; at a density of 3.0 this gives 300px.
        val imageSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100f,
            imageView.context.resources.displayMetrics
        )
        Glide.with(imageView.context)
            .load(bitmap)
            .placeholder(R.color.background_masking)
            .error(R.color.background_masking)
            .centerCrop()
            .dontAnimate()
            .override((imageSize / 4 * 3).toInt(), (imageSize / 4 * 3).toInt())
            .into(imageView)
    }

    private fun loadImage(url: String, imageView: ImageView) {
        if (InstrumentAPI.support(surgeonFlag, "1900024310")) {
            surgeonFlag?.`surgeon$dispatch`("1900024310", arrayOf(this, url, imageView))
            return
        }
        // Strings that RegexUtils.isUrl rejects are treated as local file or content URIs.
        if (RegexUtils.isUrl(url)) {

            if (isBase64UrlPath(url)) {
                // The callback may receive null on failure; Coil then shows ic_error_pic.
                downloadBase64Url(url) { bitmap ->
                    if (InstrumentAPI.support(surgeonFlag, "289687617")) {
                        surgeonFlag?.`surgeon$dispatch`("289687617", arrayOf(this, bitmap))
                        return@downloadBase64Url
                    }
                    val imageLoader = Coil.imageLoader(imageView.context)
                    val request = ImageRequest.Builder(imageView.context)
                        .data(bitmap)
                        .target(imageView)
                        .error(R.drawable.ic_error_pic)
                        .build()
                    imageLoader.enqueue(request)
                }
            } else {
                val imageLoader = Coil.imageLoader(imageView.context)
                val request = ImageRequest.Builder(imageView.context)
                    .data(url)
                    .target(imageView)
                    .error(R.drawable.ic_error_pic)
                    .build()
                imageLoader.enqueue(request)
            }
        } else {
            openPicture(url, imageView)
        }

    }

    /**
     * Only drops the list, so getItemCount reports 0; unlike the setters, it does not call
     * notifyDataSetChanged.
     */
    fun clear() {
        if (InstrumentAPI.support(surgeonFlag, "182240186")) {
            surgeonFlag?.`surgeon$dispatch`("182240186", arrayOf(this))
            return
        }
        mImageUrls = null
    }

    private fun openPicture(url: String?, imageView: ImageView) {
        if (InstrumentAPI.support(surgeonFlag, "2091184215")) {
            surgeonFlag?.`surgeon$dispatch`("2091184215", arrayOf(this, url, imageView))
            return
        }
        // A null or empty string leaves the ImageView unchanged.
        if (url.isNullOrEmpty()) {
            return
        }
        var pfd: ParcelFileDescriptor? = null
        try {
            // Only the file and content schemes are handled; any other non-URL string does
            // nothing.
            if ((url.startsWith("file") || url.startsWith("content"))) {
                val uri = Uri.parse(url)
                pfd = context.contentResolver.openFileDescriptor(uri, "r")
                // decodeStream returns null for data it cannot decode, in which case no cover is
                // loaded.
                val bitmap = BitmapFactory.decodeStream(
                    ParcelFileDescriptor.AutoCloseInputStream(
                        pfd!!
                    )
                )
                bitmap?.let {
                    loadCover(imageView, it)
                }
            }
        } catch (e: Exception) {
            TLogger.debug(TAG, e.message)
        } finally {
            // The descriptor is closed in its own try so that a close failure is logged and not
            // thrown.
            try {
                pfd?.close()
            } catch (e: Exception) {
                TLogger.debug(TAG, e.message)
            }
        }
    }


    private fun isBase64UrlPath(urlStr: String): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-2074640710")) {
            return surgeonFlag?.`surgeon$dispatch`("-2074640710", arrayOf(this, urlStr)) as Boolean
        }
        return try {
            val url = URL(urlStr)
            url.path.endsWith(".base64", ignoreCase = true)
        } catch (e: Exception) {
            TLogger.debug(
                TAG,
                "URL解析失败: ${e.message}"
            )
            // An unparsable string counts as a normal URL and is handed to Coil as-is.
            false
        }
    }

    private fun downloadBase64Url(base64Url: String, callback: (Bitmap?) -> Unit) {
        if (InstrumentAPI.support(surgeonFlag, "2078996223")) {
            surgeonFlag?.`surgeon$dispatch`("2078996223", arrayOf(this, base64Url, callback))
            return
        }

        // An empty input returns without calling the callback at all.
        if (base64Url.isEmpty()) {
            return
        }

        ApiCaller.getInstance()
            .downloadCallback(base64Url, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (InstrumentAPI.support(surgeonFlag, "119965446")) {
                        surgeonFlag?.`surgeon$dispatch`("119965446", arrayOf(this, call, e))
                        return
                    }
                    callback(null)
                    TLogger.error(
                        TAG,
                        "下载Base64 URL失败: ${e.message}"
                    )
                }

                override fun onResponse(call: Call, response: Response) {
                    if (InstrumentAPI.support(surgeonFlag, "209584289")) {
                        surgeonFlag?.`surgeon$dispatch`("209584289", arrayOf(this, call, response))
                        return
                    }
                    // A non-2xx status reports null and closes the response before returning.
                    if (!response.isSuccessful) {
                        callback(null)
                        TLogger.error(TAG, "响应不成功: $response")
                        response.close()
                        return
                    }
                    // The body is read in full as text, which must be Base64 image data for the
                    // next step.
                    val responseBody = response.body?.string()
                    if (responseBody.isNullOrEmpty()) {
                        // An empty body returns without calling the callback, so the row's image
                        // is left as it was.
                        return
                    }
                    // BitmapUtils may return null for undecodable text, and the callback receives
                    // that null.
                    val bitmap: Bitmap? = BitmapUtils.decodeBase64ToBitmap(responseBody)
                    callback(bitmap)
                }
            })
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null

        /**
         * Log tag shared by all TLogger calls in this adapter.
         */
        private val TAG = PhotoTranslatePreviewListAdapter::class.java.simpleName
    }
}
