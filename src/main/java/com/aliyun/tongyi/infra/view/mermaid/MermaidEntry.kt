/*
 * Binds Markdown block nodes in a Markwon recycler list, showing a rendered image for Mermaid
 * blocks. bindHolder renders the node to cached text and resets the recycled holder. It then
 * either uses a URL already stored in urlCache under the block's literal, or, for a "mermaid"
 * MermaidBlock, shows a loading animation and sends a debounced request with the literal. Glide
 * loads the image, and each callback checks that the holder still expects that URL. The show-image
 * flag is kept per adapter position in statusCache, and tapping the header opens a detail dialog
 * once a usable URL exists.
 */
package com.aliyun.tongyi.infra.view.mermaid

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
import com.aliyun.tongyi.aop.compliances.BehaviorWrapper
import com.aliyun.tongyi.infra.view.MarkwonRecyclerView
import com.aliyun.tongyi.kit.AppContext
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import org.commonmark.node.Block
import org.commonmark.node.MermaidBlock
import org.commonmark.node.Node

/**
 * urlCache maps a block literal to an image URL or to MarkwonRecyclerView.ERROR. statusCache maps
 * an adapter position to its show-image flag. requestSender receives the literal after the
 * debounce delay.
 */
class MermaidEntry(
    @LayoutRes val layoutId: Int,
    val urlCache: LruCache<String, String>,
    val statusCache: LruCache<Int, Boolean>,
    private val requestSender: (String) -> Unit
) : MarkwonRecyclerEntry<Node, MermaidHolder>() {

    /**
     * Rendered text per node, so rebinding the same node skips markwon.render. It is emptied by
     * clear().
     */
    private val cache: HashMap<Node, Spanned> = HashMap()

    /**
     * Main-looper handler, so debounced requests run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Cancels the holder's pending request and schedules a new one 400 ms later, so only the
     * latest literal is sent. For example, binds at 0, 200 and 500 ms send a single request at 900
     * ms.
     */
    private fun debounceRequest(literal: String, holder: MermaidHolder) {
        synchronized(this@MermaidEntry) {
            holder.runnable?.apply { handler.removeCallbacks(this) }
            holder.runnable = Runnable {
                requestSender(literal)
            }.apply { handler.postDelayed(this, 400) }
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

    /**
     * Used both for a cached ERROR URL and for a failed Glide load.
     */
    internal fun showError(holder: MermaidHolder) {
        holder.loading.cancelAnimation()
        holder.loading.visibility = View.GONE
        holder.retry.visibility = View.VISIBLE
    }

    /**
     * The URL is captured at call time because the holder may be rebound before Glide finishes. A
     * result whose URL no longer matches holder.imgUrl is discarded.
     */
    private fun showImage(holder: MermaidHolder) {
        holder.retry.visibility = View.GONE
        val url = holder.imgUrl
        Glide.with(holder.itemView.context).asBitmap().load(url)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    if (holder.imgUrl != url) return
                    holder.imageView.setImageBitmap(bitmap)
                    // 确保View已分配宽高
                    holder.imageView.post {
                        // Checked again because the posted block runs later, after a possible
                        // rebind.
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


    /**
     * Every view and field is reset first because holders are recycled across nodes.
     */
    override fun bindHolder(markwon: Markwon, holder: MermaidHolder, node: Node) {
        var spanned = cache[node]
        if (null == spanned) {
            spanned = markwon.render(node)
            cache[node] = spanned
        }
        holder.imageView.visibility = View.GONE
        holder.loading.cancelAnimation()
        holder.loading.visibility = View.GONE
        holder.retry.visibility = View.GONE
        holder.imgUrl = null
        holder.headerCopyValue = null
        // Positions with no stored status default to showing the image.
        holder.showImg = statusCache[holder.adapterPosition] ?: true

        markwon.setParsedMarkdown(holder.textView, spanned)

        if (node is Block) {
            // The position is read when the callback runs, not at bind time.
            holder.setStatus = { status ->
                synchronized(statusCache) {
                    statusCache.put(holder.adapterPosition, status)
                }
            }

            if (urlCache[node.literal] != null) {
                holder.imgUrl = urlCache[node.literal]
                // ERROR is a sentinel stored in urlCache; it shows the retry view instead of
                // loading.
                if (holder.imgUrl == MarkwonRecyclerView.ERROR) {
                    showError(holder)
                } else {
                    showImage(holder)
                }
            } else {
                // Only a MermaidBlock whose info is exactly "mermaid" starts a request. Other
                // blocks without a cached URL leave the image and loading views hidden.
                when (node) {
                    is MermaidBlock -> {
                        if (node.info == "mermaid") {
                            showLoading(holder)
                            val literal = node.literal
                            debounceRequest(literal, holder)
                        }
                    }
                }
            }
            holder.headerCopyValue = node.literal
            holder.refreshShowState()
            // The dialog opens only when copy text and a non-ERROR URL are both present, and only
            // if a current activity is available.
            BehaviorWrapper.setOnClickListener(holder.headerExpandView) {
                if (holder.headerCopyValue != null && holder.imgUrl != null && holder.imgUrl != MarkwonRecyclerView.ERROR) {
                    holder.headerCopyValue?.let { c ->
                        holder.imgUrl?.let { img ->
                            currentActivity?.let {
                                MermaidDetailDialog.newInstance(
                                    holder.showImg, img, c, markwon, spanned
                                ).show(it.supportFragmentManager, "languageSelectDialog")
                            }
                        }
                    }
                }
            }
        }
    }

    private val currentActivity: FragmentActivity?
        get() = AppContext.instance?.currentActiveActivity as FragmentActivity?

    override fun clear() {
        // Only the rendered-text cache is dropped; urlCache and statusCache are passed in and stay
        // untouched.
        cache.clear()
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): MermaidHolder {
        // attachToRoot is false because the recycler attaches the view itself.
        val view = inflater.inflate(layoutId, parent, false)
        return MermaidHolder(view)
    }

    override fun updateHolder(
        markwon: Markwon,
        holder: MermaidHolder,
        node: Node,
        payload: MarkwonDiffCallback.Payload
    ) {
        // The payload is ignored and a full rebind is done. Cached text keeps this cheap for the
        // same node, but the debounce timer restarts.
        bindHolder(markwon, holder, node)
    }
}
