/*
 * Binds a markdown block node into a recycled MermaidHolder, showing its rendered text and, for
 * diagram blocks, an image loaded from a URL. bindHolder renders the node (memoised per node),
 * resets the holder, then checks urlCache by the block's literal. A cached URL is loaded with
 * Glide, or the error state is shown. A "mermaid" block with no cached URL shows a loading
 * animation and sends its literal through the debounced requestSender. The show-image flag is kept
 * in statusCache by adapter position, and clear() empties only the render cache.
 */
package com.aliyun.tongyi.markwon.view.mermaid

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity

import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry

import java.util.HashMap

import org.commonmark.node.Block
import org.commonmark.node.MermaidBlock
import org.commonmark.node.Node

class MermaidEntry(
    @LayoutRes val layoutId: Int,
    val urlCache: LruCache<String, String>,
    val statusCache: LruCache<Int, Boolean>,
    private val requestSender : (data: String) -> Unit
) : MarkwonRecyclerEntry<Node, MermaidHolder>() {

    /**
     * Rendered output keyed by node, so repeated binds of the same node skip markwon.render until
     * clear() is called.
     */
    private val cache: HashMap<Node, Spanned> = HashMap()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Each call cancels the runnable still pending for this holder and posts a new one 400 ms
     * later on the main looper. Only the last bind within the window sends a request: binds at t=0
     * ms and t=300 ms give one request at t=700 ms.
     */
    private fun debounceRequest(literal: String, holder: MermaidHolder) {
        synchronized(this) {
            holder.runnable?.let { handler.removeCallbacks(it) }
            holder.runnable = Runnable {
                requestSender(literal)
            }
            holder.runnable?.let { handler.postDelayed(it, 400) }
        }
    }


    fun startAnimation(v: LottieAnimationView) {
        v.visibility = View.VISIBLE
        v.playAnimation()
    }

    private fun showLoading(holder: MermaidHolder) {
        holder.loading.visibility = View.VISIBLE
        holder.retry.visibility = View.GONE
        startAnimation(holder.loading)
    }
    fun showError(holder: MermaidHolder) {
        holder.loading.cancelAnimation()
        holder.loading.visibility = View.GONE
        holder.retry.visibility = View.VISIBLE
    }

    private fun showImage(holder: MermaidHolder) {
        holder.retry.visibility = View.GONE
        val url = holder.imgUrl
        // The URL is captured here because the holder may be rebound to another node before Glide
        // finishes. Each callback compares it with holder.imgUrl and drops stale results.
        Glide.with(holder.itemView.context).asBitmap().load(url)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    if (holder.imgUrl != url) return
                    holder.imageView.setImageBitmap(bitmap)
                    // Runs on the view's message queue after the bitmap is set, so the URL is
                    // checked again in case the holder was rebound in between.
                    holder.imageView.post {
                        if (holder.imgUrl != url) return@post
                        holder.imageView.setRatio()
                        holder.loading.cancelAnimation()
                        holder.loading.visibility = View.GONE
                        holder.imageView.visibility = View.VISIBLE
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (holder.imgUrl != url) return
                    showError(holder)
                }
            })
    }

    override fun bindHolder(markwon: Markwon, holder: MermaidHolder, node: Node) {
        val spanned = cache[node] ?: markwon.render(node).also { cache[node] = it }
        // Holders are recycled, so the image, loading and retry views, URL and copy value from a
        // previous node are reset before rebinding.
        holder.imageView.visibility = View.GONE
        holder.loading.cancelAnimation()
        holder.loading.visibility = View.GONE
        holder.retry.visibility = View.GONE
        holder.imgUrl = null
        holder.headerCopyValue = null
        // With no stored entry for this position, the image is shown by default.
        holder.showImg  = statusCache[holder.adapterPosition] ?: true

        markwon.setParsedMarkdown(holder.textView, spanned)
        if (node is Block) {
            // The status is stored under the adapter position current when setStatus is called,
            // not the one at bind time.
            holder.setStatus = {status ->
                synchronized(statusCache) {
                    statusCache.put(holder.adapterPosition, status)
                }
            }

            // A cached URL wins over a new request, and the ERROR sentinel shows the retry view
            // instead of loading an image.
            if (urlCache[(node as Block).literal] != null) {
                holder.imgUrl = urlCache[(node as Block).literal]
                if(holder.imgUrl == MarkwonRecyclerView.ERROR) {
                    showError(holder)
                } else {
                    showImage(holder)
                }
            } else if (node is MermaidBlock) {
                val info = (node as MermaidBlock).info
                // Only an info string of exactly "mermaid" starts loading and a request. Other
                // blocks without a cached URL show neither loading nor image.
                if (info == "mermaid") {
                    showLoading(holder)
                    val literal = (node as MermaidBlock).literal
                    debounceRequest(literal, holder)
                }
            }
            holder.headerCopyValue = (node as Block).literal
            holder.refreshShowState()
            // 设置展开按钮点击事件，打开详情弹窗
            holder.headerExpandView.setOnClickListener {
                // The detail dialog opens only when the block literal and a non-error image URL
                // are both present and an active activity is found.
                if (holder.headerCopyValue != null && holder.imgUrl != null && holder.imgUrl != MarkwonRecyclerView.ERROR) {
                    holder.headerCopyValue?.let{copyValue ->
                        holder.imgUrl?.let {url ->
                            currentActivity?.let { activity ->
                                MermaidDetailDialog.newInstance(holder.showImg, url, copyValue, markwon, spanned)
                                    .show(activity.supportFragmentManager, "languageSelectDialog")
                            }
                        }
                    }
                }
            }
        }
    }

    private val currentActivity:  FragmentActivity?
        get() {
            val currentActiveActivity: Activity? =
                AppContext.getInstance()?.currentActiveActivity
            // Null when the app context reports no active activity.
            return (currentActiveActivity ?: return null) as FragmentActivity
        }

    override fun clear() {
        cache.clear()
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): MermaidHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        val root = inflater.inflate(layoutId, parent, false)
        return MermaidHolder(root)
    }

    override fun updateHolder(
        markwon: Markwon,
        holder: MermaidHolder,
        node: Node,
        payload: MarkwonDiffCallback.Payload
    ) {
        // The payload is ignored and the holder is fully rebound, so the reset and cache lookups
        // in bindHolder also run on partial updates.
        bindHolder(markwon, holder, node)
    }
}
