/*
 * Renders a QR code card for QuarkShortcutsBlock nodes in a Markwon recycler list. When the block
 * has resource infos, the QR text comes from the first result. Otherwise bindHolder loads the
 * block's image with Glide from a worker thread, decodes a QR code from the bitmap and posts the
 * text back to the item view. A weak map from each holder to its last bound node lets that late
 * callback drop results for a holder that has since been rebound.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.kit.utils.ZxingUtils
import com.aliyun.tongyi.markwon.R
import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkShortcutsBlock
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDEndCardNoteListAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonDiffCallback
import io.noties.markwon.recycler.MarkwonRecyclerEntry
import org.commonmark.node.Node
import java.util.WeakHashMap

class ShortCutEntry : MarkwonRecyclerEntry<Node, ShortCutVH>() {

    var adapter = MDEndCardNoteListAdapter()

    /**
     * Records the node each holder last received; weak keys let unreferenced holders drop out
     * without explicit removal.
     */
    private val boundNodes = WeakHashMap<ShortCutVH, Node>()

    override fun bindHolder(markwon: Markwon, holder: ShortCutVH, node: Node) {

        if (node !is QuarkShortcutsBlock){
            return
        }

        val block: BaseQuarkBlock = node
        // Recorded before the early returns below, so a pending decode for an earlier node sees
        // the mismatch.
        boundNodes[holder] = node

        val content = block.getContent() as QuarkShortcutsBlock.MetaData?
        var qrCode = holder.binding.vQRContainer
        // Runs before the null check, so the QR view is set up even when the block has no
        // metadata.
        qrCode.onCreate()
        if (content == null) {
            return
        }

        if (!content.resource_infos.isNullOrEmpty()) {
            // Uses only the first result of the first resource info; with resource_infos
            // [{results: []}] the chain yields null and the empty string is bound.
            val result_ = content.resource_infos?.getOrNull(0)?.results?.getOrNull(0)?.result ?: ""
            qrCode.bind(result_,false)
        }else{
            qrCode.bind("",true)
            val imageUrl = (block.getContent() as QuarkShortcutsBlock.MetaData).imageUrl
            if (!imageUrl.isNullOrEmpty()){
                // Decode the QR code from the image off the main thread
                ThreadPoolUtil.runOnSubThread {
                    try {
                        Glide.with(holder.itemView.context)
                            .asBitmap()
                            .load(imageUrl)
                            .into(object : CustomTarget<Bitmap>(){
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    val parsed = ZxingUtils.parseQrCodeFromBitmap(resource)
                                    if (parsed != null) {
                                        holder.itemView.post {
                                            // Identity check against the node captured by this
                                            // bind; if the holder was rebound meanwhile, the
                                            // decoded text is discarded.
                                            if (boundNodes[holder] === node) {
                                                qrCode.bind(parsed,false)
                                            }
                                        }
                                    }
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                    }catch (e:Exception){
                        holder.itemView.post {
                            qrCode.bind("",false)
                        }
                    }
                }

            }
        }
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ShortCutVH {
        val inflate = inflater.inflate(R.layout.chat_md_qr_view, parent, false)
        return ShortCutVH(inflate)
    }

    override fun updateHolder(markwon: Markwon, holder: ShortCutVH, node: Node,payload: MarkwonDiffCallback.Payload) {
        bindHolder(markwon, holder, node)
    }
}
