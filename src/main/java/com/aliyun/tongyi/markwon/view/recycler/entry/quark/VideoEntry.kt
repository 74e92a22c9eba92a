/*
 * Renders a video block node as a card: it sizes the cover from the block's cover ratio, loads the
 * cover through Glide with rounded corners, sets the title, and opens a web player on click.
 * createHolder inflates the card layout into a VideoCardVH, bindHolder fills it, and updateHolder
 * repeats bindHolder. An ImageTag stored on the image view keeps a rebind from reloading an
 * unchanged cover. A shared weak map remembers each view's first scale type so it can be restored
 * after a failed load has changed it. Each override first asks InstrumentAPI whether the
 * companion's surgeon flag handles its id; if so, it hands off its arguments and returns.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.utils.addQueryParameter
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.quark.block.QuarkVideoBlock
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.util.ImageURLRequest
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.RoundedCornersTransformation
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.mdImageBackgroundDrawable
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.mdImageForegroundDrawable
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.config.NetworkEnvManager
import com.aliyun.tongyi.router.RouterUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.luck.picture.lib.util.ScreenUtil
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import org.commonmark.node.Node
import java.util.WeakHashMap

class VideoEntry : MarkwonRecyclerEntry<Node, VideoCardVH>() {
    override fun bindHolder(markwon: Markwon, holder: VideoCardVH, node: Node) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "979820312")) {
            surgeon!!.`surgeon$dispatch`("979820312", arrayOf<Any?>(this, markwon, holder, node))
            return
        }
        // Other node types, and a block with null content, do nothing, so a recycled holder keeps
        // its earlier content.
        if (node is QuarkVideoBlock) {
            val videoModel = node.content ?: return
            val imageView = holder.binding.imageView
            val containerLayout = holder.binding.containerLayout
            val screenWidth = ScreenUtil.getScreenWidth(holder.itemView.context)
            // This is 20 dp in pixels, applied as a margin on both sides of the screen width.
            val margin = (20 * holder.itemView.context.resources.displayMetrics.density).toInt()
            // cover_ratio is read as width and height separated by a semicolon, such as "16;9". A
            // missing field, a missing part or an unparsable number becomes 0.
            val ratioList = videoModel.cover_ratio?.split(";")?.map { item -> item.trim() }
            val widthRatio = ratioList?.getOrNull(0)?.toFloatOrNull() ?: 0f
            val heightRatio = ratioList?.getOrNull(1)?.toFloatOrNull() ?: 0f
            // A zero height ratio yields 0 instead of dividing, so an unknown ratio falls into the
            // portrait branch.
            val coverRatio = if (heightRatio != 0f) widthRatio / heightRatio else 0f
            // Take a 1080 px screen at density 3, so the margin is 60 px. A ratio of 16;9 (1.78)
            // gives 960 by 540. A ratio of 3;4 (0.75) gives a width of 960 / 16 * 9 = 540 and a
            // height of 720.
            val params = if (coverRatio >= 1.33f) { //大于4:3
                val width = screenWidth - 2 * margin
                val height = width * 9 / 16
                FrameLayout.LayoutParams(width, height)
            } else {
                val width = (screenWidth - 2 * margin) / 16f * 9
                FrameLayout.LayoutParams(width.toInt(), (width * 4 / 3).toInt())
            }

            // The params are assigned before the tag and the request URL are built, because both
            // read the size back from them.
            imageView.layoutParams = params

            val newTag = ImageTag(
                url = videoModel.cover,
                width = imageView.layoutParams.width,
                height = imageView.layoutParams.height
            )

            holder.binding.titleTv.text = videoModel.title
            // The scale type is recorded the first time a view is seen, before any failed load can
            // switch it to CENTER, so a later success restores the layout's own value. getOrPut
            // leaves an existing entry alone.
            val defaultScaleType = defaultScaleTypes.getOrPut(imageView) { imageView.scaleType }
            // A load starts only when the view has no ImageTag yet, or when isChange reports a
            // difference from the stored tag. Otherwise the current image stays, and only the
            // title and click listener are refreshed.
            if (imageView.tag !is ImageTag || newTag.isChange(imageView.tag as ImageTag)) {
                imageView.tag = newTag

                // The request URL is built from the cover and the view's target pixel size.
                val url = ImageURLRequest.requestFixedSizeUrl(
                    url = videoModel.cover,
                    width = imageView.layoutParams.width,
                    height = imageView.layoutParams.height
                )

                // These are placeholder background and foreground drawables with 8 dp corners. The
                // background is cleared once the resource arrives.
                imageView.background = mdImageBackgroundDrawable(imageView.context, 8.getDp(), 8.getDp(), 8.getDp(), 8.getDp(), false)
                imageView.foreground = mdImageForegroundDrawable(imageView.context, 8.getDp(), 8.getDp(), 8.getDp(), 8.getDp())

                // The image loads with the container's context at immediate priority. The error
                // icon is tinted with the primary text color, and the let block returns it so
                // error() gets the tinted drawable, or null if the resource is missing.
                Glide.with(containerLayout.context)
                    .load(url)
                    .error(ContextCompat.getDrawable(containerLayout.context, R.drawable.icon_image_load_error)?.let {
                        it.setTint(ContextCompat.getColor(containerLayout.context, R.color.text_primary))
                        it
                    })
                    .transform(RoundedCornersTransformation(8.getDp()))
                    .priority(Priority.IMMEDIATE)
                    .addListener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // CENTER shows the error icon at its own size. Returning false lets
                            // Glide still set the error drawable.
                            imageView.scaleType = ImageView.ScaleType.CENTER
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide put the resource into the view itself.
                            imageView.background = null
                            imageView.scaleType = defaultScaleType
                            return false
                        }

                    })
                    .into(imageView)
            }

            // The listener is set on every bind, replacing the previous one, so a click uses this
            // bind's video model. The dispatch check runs at click time and receives the model and
            // the view.
            containerLayout.setOnClickListener { view ->
                val clickSurgeon = `$surgeonFlag`
                if (InstrumentAPI.support(clickSurgeon, "1429459493")) {
                    clickSurgeon!!.`surgeon$dispatch`("1429459493", arrayOf<Any?>(videoModel, view))
                    return@setOnClickListener
                }
                // A null url does nothing. Otherwise the id and h query parameters are read from
                // it, empty when absent, and appended to the player page under the H5 base URL,
                // which opens from the current active activity. Any exception during parsing or
                // routing is only printed.
                videoModel.url?.let { url ->
                    try {
                        val uri = Uri.parse(url)
                        val h5 = uri.getQueryParameter("h") ?: ""
                        val id = uri.getQueryParameter("id") ?: ""
                        val webUri = Uri.parse("${NetworkEnvManager.getBaseUrlByDomain(DomainEnum.BASE_H5_URL)}/app/tongyi-fe/tongyi-hybrid-assets/player?hideNavBar=true&inFullScreen=1")
                        RouterUtils.routerWeb(AppContext.getInstance()?.getCurrentActiveActivity(), webUri.addQueryParameter("id", id).addQueryParameter("h", h5).toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): VideoCardVH {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "414916652")) {
            return surgeon!!.`surgeon$dispatch`("414916652", arrayOf<Any?>(this, inflater, parent)) as VideoCardVH
        }
        // The layout is inflated without attaching it to the parent, leaving attachment to the
        // RecyclerView.
        return VideoCardVH(inflater.inflate(R.layout.vh_native_video_card, parent, false))
    }

    override fun updateHolder(markwon: Markwon, holder: VideoCardVH, node: Node, payload: MarkwonDiffCallback.Payload) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "687229126")) {
            surgeon!!.`surgeon$dispatch`("687229126", arrayOf<Any?>(this, markwon, holder, node, payload))
            return
        }
        // The payload is ignored and the full bind runs again; the ImageTag check keeps an
        // unchanged cover from reloading.
        bindHolder(markwon, holder, node)
    }

    companion object {
        // Set by the hot-patch framework, which looks this field up by name.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        // Scale type each image view had when first bound, restored after a successful load.
        private val defaultScaleTypes = WeakHashMap<ImageView, ImageView.ScaleType>()
    }
}
