/*
 * Shows a bottom-sheet dialog that renders deep-thinking card content as Markwon blocks in a
 * recycler placed inside a scroll container. initContainer builds a Markwon instance whose
 * QuarkCommonCardPlugin uses this fragment for metadata lookups, inflates the content view, wires
 * the image and reference click handlers, and binds the card once. The content comes from static
 * fields on CardBodyData: DeepThinkCOTContent or TEMPLE_CARD_BODY_DATA, chosen by the flag that
 * onCreate reads from the arguments. Outside COT mode, each NativeDeepThinkUpdateEvent rebinds
 * from TEMPLE_CARD_BODY_DATA. onDismiss disposes that subscription and clears the shared title.
 */
package com.aliyun.tongyi.messagelist.deepthink

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import com.alibaba.fastjson.JSON
import com.aliyun.midware.mainchat.deepthink.CardBodyData
import com.aliyun.tongyi.databinding.ViewDeepThinkDetailBinding
import com.aliyun.tongyi.hybridfeed.bean.event.NativeDeepThinkUpdateEvent
import com.aliyun.tongyi.hybridfeed.bean.event.NativePreviewImageEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.markwon.quark.block.QuarkImageInlineBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkImageTextListBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkRefSourceInlineBlock
import com.aliyun.tongyi.markwon.quark.block.QuarkWaterfallBlock
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import com.aliyun.tongyi.markwon.view.recycler.entry.QuarkImageInlineEntry
import com.aliyun.tongyi.markwon.view.recycler.entry.QuarkRefSourceInlineEntry
import com.aliyun.tongyi.messagelist.reference.TyReferenceQuarkRefSourceInlineBottomSheetDialogFragment
import com.aliyun.tongyi.uikit.databinding.FragmentEmbeddedFullViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.BaseBottomSheetDialog
import com.aliyun.tongyi.uikit.widget.dialog.EmbeddedContainerDialogFragment
import com.aliyun.tongyi.widget.imageview.PicPreviewActivity
import io.noties.markwon.Markwon
import io.noties.markwon.core.quark.QuarkCommonCardPlugin
import io.noties.markwon.core.quark.QuarkMetaData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.commonmark.node.Node

/**
 * 深度思考弹框DialogFragment
 */
class DeepThinkDetailDialogFragment private constructor() : EmbeddedContainerDialogFragment(), QuarkCommonCardPlugin.QuarkMultiDataHandler{

    /**
     * Holds the RxBus update subscription made in initContainer; onDismiss disposes it.
     */
    private var subscriptions = CompositeDisposable()
    /**
     * Assigned only at the end of initContainer, so any update event that arrives before then
     * fails the null check and is ignored.
     */
    private var contentBinding: ViewDeepThinkDetailBinding? = null
    /**
     * Defaults to false. When true, the dialog shows DeepThinkCOTContent, and update events no
     * longer rebind it.
     */
    private var isDeepThinkCOT: Boolean = false


    companion object {
        const val TAG = "DeepResearchDetailDialogFragment"

        /**
         * The constructor is private, so this factory is the way to create the fragment; it puts
         * the flag in the arguments bundle, where onCreate reads it back.
         */
        fun newInstance(isDeepThinkCOT: Boolean = false): DeepThinkDetailDialogFragment {
            return DeepThinkDetailDialogFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("isDeepThinkCOT", isDeepThinkCOT)
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, the flag stays false and the dialog uses
        // TEMPLE_CARD_BODY_DATA.
        arguments?.run {
            isDeepThinkCOT = getBoolean("isDeepThinkCOT")
        }
    }

    override fun initContainer(
        binding: FragmentEmbeddedFullViewBinding,
        dialog: BaseBottomSheetDialog
    ) {
        // If the fragment is not attached to an activity, the method returns and builds no content
        // view at all.
        val context = activity ?: return
        val markwonRecyclerViewBuilder =
            MarkwonUtil.getMarkwonRecyclerViewBuilder(context)
        // Passing this makes getMetaDataByKey the source of metadata for the card blocks this
        // Markwon renders.
        markwonRecyclerViewBuilder.usePlugin(QuarkCommonCardPlugin(this))
        val markwon: Markwon = markwonRecyclerViewBuilder.build()
        subscriptions.addAll(RxBusUtil.listen(NativeDeepThinkUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                if (!this.isDeepThinkCOT){
                    // The payload is read from the static field again on every event; the event
                    // object itself is not used.
                    val deepResearchData = CardBodyData.TEMPLE_CARD_BODY_DATA
                    if (deepResearchData != null && contentBinding != null){
                        bindCard(contentBinding!!, deepResearchData, markwon)
                    }
                }

            }))
        // Picks the content for the first bind; the same flag controls whether later update events
        // apply.
        val data = if (this.isDeepThinkCOT) CardBodyData.DeepThinkCOTContent else  CardBodyData.TEMPLE_CARD_BODY_DATA

        // Inflated with attachToParent true, so the view is added straight into the container's
        // contentView.
        val contentBinding = ViewDeepThinkDetailBinding.inflate(layoutInflater, binding.contentView, true)
        contentBinding.recyclerContent.setQuarkEntryClick(object : MarkwonRecyclerView.QuarkEntryClick {
            override fun onQuarkImageListClick(list: List<QuarkWaterfallBlock.MDImageModel>, index: Int) {
                val imageUrlList: MutableList<String?> = ArrayList()

                for (mdImageModel in list) {
                    // Null URLs are skipped, and index is shifted to match the filtered list.
                    if (mdImageModel.image_url != null) {
                        imageUrlList.add(mdImageModel.image_url)
                    }
                }

                val previewImageEvent = NativePreviewImageEvent()
                previewImageEvent.useArrayParameter = true
                previewImageEvent.imageUrls = imageUrlList.filterNotNull()
                // Worked example: for URLs [a, null, b] and index 2, take(2) contains one null, so
                // selectIndex is "1", which points at b in the filtered list [a, b].
                previewImageEvent.selectIndex = (index - list.take(index).count { it.image_url == null }).toString()
                PicPreviewActivity.launch(
                    context,
                    JSON.toJSONString(previewImageEvent),
                    true
                ) { isChatImageExpose: Boolean?, imageUrl: String? -> }
            }

            override fun onQuarkImageTextListActionClick(node: Node, index: Int) {
                if (node is QuarkImageTextListBlock) {
                    // If the block has no content, an empty list is used, and the preview still
                    // launches with no URLs.
                    val list = node.content?.list ?: emptyList<QuarkImageTextListBlock.ImageTextListItemBean>()

                    val imageUrlList: MutableList<String?> = ArrayList()

                    for (quarkCommonBean in list) {
                        if (quarkCommonBean.image_url != null) {
                            imageUrlList.add(quarkCommonBean.image_url)
                        }
                    }

                    val previewImageEvent = NativePreviewImageEvent()
                    previewImageEvent.useArrayParameter = true
                    previewImageEvent.imageUrls = imageUrlList.filterNotNull()
                    previewImageEvent.selectIndex = index.toString()
                    PicPreviewActivity.launch(
                        context,
                        JSON.toJSONString(previewImageEvent),
                        true
                    ) { isChatImageExpose: Boolean?, imageUrl: String? -> }
                }
            }

            override fun onQuarkImageInlineActionClick(
                holder: QuarkImageInlineEntry.Holder,
                node: Node,
                index: Int
            ) {
                if (node is QuarkImageInlineBlock) {
                    val list = node.content?.list ?: emptyList<QuarkImageInlineBlock.ImageInlineItemBean>()

                    val imageUrlList: MutableList<String?> = ArrayList()

                    for (imageBean in list) {
                        if (imageBean.img_url != null) {
                            imageUrlList.add(imageBean.img_url)
                        }
                    }

                    val previewImageEvent = NativePreviewImageEvent()
                    previewImageEvent.useArrayParameter = true
                    previewImageEvent.imageUrls = imageUrlList.filterNotNull()
                    previewImageEvent.selectIndex = index.toString()
                    PicPreviewActivity.launch(
                        context,
                        JSON.toJSONString(previewImageEvent),
                        true
                    ) { isChatImageExpose: Boolean?, imageUrl: String? -> }
                }

            }

            override fun onQuarkRefSourceInlineActionClick(
                holder: QuarkRefSourceInlineEntry.Holder,
                node: Node
            ) {
                if (node is QuarkRefSourceInlineBlock) {
                    val refSourceList = node.content?.list

                    // A missing or empty source list opens no sheet.
                    if (refSourceList.isNullOrEmpty()) return

                    // The reference sheet is shown on the activity's fragment manager, not on this
                    // fragment's child manager.
                    TyReferenceQuarkRefSourceInlineBottomSheetDialogFragment.newInstance(refSourceList).show(context.supportFragmentManager, "TyReferenceQuarkRefSourceInlineBottomSheetDialogFragment")
                }

            }
        })
        // The field is assigned after the first bind, so update events can only rebind once the
        // view is fully set up.
        bindCard(contentBinding, data, markwon)
        this.contentBinding = contentBinding
    }

    /**
     * Runs on the first bind and again on each update. Every call resets the back button and the
     * title, which falls back to the built-in text when the shared title is null. Null or invalid
     * data leaves the recycler as it is. Unfinished content triggers the auto-scroll so the view
     * follows the growing text.
     */
    private fun bindCard(
        binding: ViewDeepThinkDetailBinding,
        deepResearchData: CardBodyData?,
        markwon: Markwon?
    ) {
        binding.ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.tvTitle.text = CardBodyData.DeepThinkDetailTitle ?: "深度思考过程"

        // Nested scrolling is turned off so that the outer scrollContent does the scrolling, and
        // tryScrollContent measures against that container.
        binding.recyclerContent.setNestedScrollingEnabled(false)
        markwon?.let { binding.recyclerContent.setMarkwon(it) }

        if (deepResearchData == null || deepResearchData.isInValid()){
            return
        }
        val content = deepResearchData.content
        binding.recyclerContent.setData(content)
        if (!deepResearchData.isDone){
            tryScrollContent(binding)
        }
    }

    /**
     * Posting lets pending layout run first. If the recycler is already laid out, with no layout
     * pending, it is measured at once; otherwise the measurement waits for its next layout change.
     * The viewport is the scroll height minus its vertical padding. Example: height 1000 with
     * padding 20 and 20 gives 960; a body of 1200 exceeds that and scrolls toward y 1200. No
     * scroll happens while hasRecordMoveTouchEvent() returns true.
     */
    private fun tryScrollContent(binding: ViewDeepThinkDetailBinding){
        binding.scrollContent.post {
            val viewToLayout = binding.recyclerContent
            if (ViewCompat.isLaidOut(viewToLayout) && viewToLayout.isLayoutRequested.not()) {
                val maxHeight =
                    binding.scrollContent.height - binding.scrollContent.paddingTop - binding.scrollContent.paddingBottom
                val bodyHeight = binding.recyclerContent.height
                if (bodyHeight > maxHeight && !binding.scrollContent.hasRecordMoveTouchEvent()) {
                    binding.scrollContent.smoothScrollTo(0, bodyHeight)
                }
            } else {
                viewToLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so it handles a single layout pass;
                        // otherwise every later layout would scroll again, and listeners would
                        // pile up across updates.
                        viewToLayout.removeOnLayoutChangeListener(this)

                        val maxHeight =
                            binding.scrollContent.height - binding.scrollContent.paddingTop - binding.scrollContent.paddingBottom
                        val bodyHeight = binding.recyclerContent.height
                        if (bodyHeight > maxHeight && !binding.scrollContent.hasRecordMoveTouchEvent()) {
                            binding.scrollContent.smoothScrollTo(0, bodyHeight)
                        }
                    }
                })
            }
        }
    }

    /**
     * Always reads TEMPLE_CARD_BODY_DATA, even in COT mode. It returns null when that data, its
     * metadata map or the key is missing.
     */
    override fun getMetaDataByKey(key: String): QuarkMetaData? {
        val deepResearchTempleData = CardBodyData.TEMPLE_CARD_BODY_DATA
        if (deepResearchTempleData == null){
            return null
        }
        return deepResearchTempleData.quarkMetaDataMap?.get(key)
    }

    override fun onDismiss(dialog: DialogInterface) {        super.onDismiss(dialog)
        // Stops update events from rebinding views after the dialog is gone.
        subscriptions.dispose()
        // Clears the shared title, so the next dialog shows the default title unless a new one is
        // set.
        CardBodyData.DeepThinkDetailTitle = null
    }
}
