/*
 * Renders a list of chat cards, framed by a header row and a QR-code footer row, into one tall
 * bitmap with rounded corners, and shows it for sharing or saving. On construction,
 * ChatListAdapter places the cards in a RecyclerView. 200 ms later,
 * captureRecyclerViewAsLongBitmap builds every row off-screen and draws the rows onto one canvas,
 * and roundCornerBitmap masks the corners. OSSShareImage then passes the result to the image view
 * through Glide and flips the isLoading flow to false, which lets a waiting saveShareImg collector
 * write the displayed bitmap as a PNG. Failures, denied permissions and closing all end in
 * dismissImgShare, which hides the layers, detaches this view and notifies the callback.
 */
package com.aliyun.tongyi.mainchat.popup.impl

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutShareImgViewBinding
import com.aliyun.tongyi.hybridfeed.HybridFeedDXHelper
import com.aliyun.tongyi.hybridfeed.HybridFeedItemDecoration
import com.aliyun.tongyi.hybridfeed.HybridFeedViewHolderFactory
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.TypewriterController
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.hybridfeed.vh.IViewHolder
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView
import com.aliyun.tongyi.kit.extension.bottomMargin
import com.aliyun.tongyi.kit.utils.FileUtils
import com.aliyun.tongyi.kit.utils.GenerateQrCode
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.popup.IBuildShareImageListener
import com.aliyun.tongyi.mainchat.popup.IGetOssShareImgCallBack
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.PermissionUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Built in code from the card list and callback rather than inflated from XML, so the lint check
 * for standard view constructors is suppressed; attrs and defStyle have defaults.
 */
@SuppressLint("ViewConstructor")
class ShareImageView(
    context: Context,
    baseCards: List<BaseCardData>,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val callBack: IGetOssShareImgCallBack?
) : FrameLayout(context, attrs, defStyle), IBuildShareImageListener {
    companion object {
        /**
         * Fixed view types for the header and footer rows; card view types are shifted by
         * VIEW_TYPE_CONTENT_OFFSET (2) so they never equal these two values.
         */
        private const val VIEW_TYPE_HEADER: Int = 0
        private const val VIEW_TYPE_FOOTER: Int = 1

        /**
         * Shared hook checked at the top of each method: when InstrumentAPI.support reports it for
         * that method's id, the receiver and arguments go to surgeon$dispatch, and the normal body
         * is skipped.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    private val TAG: String = ShareImageView::class.java.name
    private val binding: LayoutShareImgViewBinding
    /**
     * Main-thread scope for display and saving. The SupervisorJob keeps one failing child from
     * cancelling the others. The scope is cancelled in onDetachedFromWindow, which also ends the
     * saveShareImg collector.
     */
    private val viewScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * True from construction until the captured bitmap has been passed to displayRoundedImage;
     * saveShareImg waits on the read-only isLoading view of this flow before reading the image
     * view.
     */
    private val _isLoading = MutableStateFlow(false)
    private val isLoading: StateFlow<Boolean> = _isLoading
    /**
     * Glide target of the latest displayRoundedImage call. It is lateinit because capture can fail
     * before any display, so onDetachedFromWindow checks isInitialized before clearing it.
     */
    private lateinit var target: CustomTarget<Bitmap>
    private val dxManager = HybridFeedDXHelper()
    private var hybridFeedViewModel: HybridFeedViewModel
    private var adapter: ChatListAdapter
    var mHandler: Handler? = null

    init {
        // Attaches the inflated layout to this FrameLayout at once, so every binding view exists
        // before the list and overlay are configured below.
        binding = LayoutShareImgViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        hybridFeedViewModel = HybridFeedViewModel(binding.recyclerView)
        // 动态设置
        for (cardData in baseCards) {
            // Mutates the caller's card objects in place: each card is forced into normal feed
            // display and marked as not the trailing bot card. This has to happen before the
            // adapter is created so the first bind sees these payloads.
            cardData.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] =
                HybridAdapterShowMode.NORMAL.type
            cardData.payloadParams[PayloadParamType.IS_TAIL_BOT_CARD.type] = "false"
        }
        this.adapter = ChatListAdapter(baseCards)
        binding.recyclerView.adapter = this.adapter
        binding.recyclerView.addItemDecoration(ChatListDecoration())
        // Loading is set true before capture starts, so a save requested in the meantime waits.
        // showLoading(true) keeps the list invisible behind the progress overlay while it lays
        // out.
        _isLoading.value = true
        showLoading(true)
        // The delay gives the RecyclerView a layout pass so its width is known; if the width is
        // still zero, the capture reports null and shareFailed runs. The capture walks the adapter
        // itself, so the on-screen list only supplies the width and acts as parent.
        binding.recyclerView.postDelayed({
            if (InstrumentAPI.support(`$surgeonFlag`, "995851148")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("995851148", arrayOf<Any?>(this))
                return@postDelayed
            }
            captureRecyclerViewAsLongBitmap(binding.recyclerView) { bitmap: Bitmap? ->
                if (bitmap != null) {
                    OSSShareImage(bitmap)
                } else {
                    shareFailed()
                }
            }
        }, 200)
    }

    /**
     * Applies the margin to the result image view, not to this container.
     */
    fun setBottomMargin(margin: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-701556117")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-701556117", arrayOf<Any?>(this, margin))
            return
        }
        binding.imageView.bottomMargin(margin)
    }

    /**
     * Cancelling viewScope stops any pending display or save coroutine. Clearing the Glide target
     * lets Glide release the loaded bitmap, which in turn calls the target's onLoadCleared.
     */
    override fun onDetachedFromWindow() {
        if (InstrumentAPI.support(`$surgeonFlag`, "1219366284")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1219366284", arrayOf<Any?>(this))
            return
        }
        super.onDetachedFromWindow()
        viewScope.cancel()
        if (::target.isInitialized) {
            Glide.with(context.applicationContext).clear(target)
        }
    }

    /**
     * Adapter that puts an optional header row before the cards and an optional footer row after
     * them. A layout id of 0 turns either row off, and every position calculation subtracts one
     * for the header only when the header is present. The adapter is also the event handler for
     * its holders and declines every event.
     */
    inner class ChatListAdapter(cardList: List<BaseCardData>) :
        RecyclerView.Adapter<IViewHolder>(), IViewHolder.IEventHandler {
        private var recyclerView: HybridFeedRecyclerView? = null

        val cardList: List<BaseCardData> = cardList
            get() {
                if (InstrumentAPI.support(`$surgeonFlag`, "-849002941")) {
                    @Suppress("UNCHECKED_CAST")
                    return `$surgeonFlag`!!.`surgeon$dispatch`(
                        "-849002941",
                        arrayOf<Any?>(this)
                    ) as List<BaseCardData>
                }
                return field
            }
        private val TAG: String = "ChatListAdapter"
        /**
         * Passed to every content holder the factory creates; its completion lambda does nothing
         * here.
         */
        private val typewriterController =
            TypewriterController(hybridFeedViewModel) { }
        /**
         * Non-zero by default, so the header row is shown; setting it to 0 removes the header from
         * getItemCount, getItemViewType and every position shift.
         */
        var headerLayoutResId: Int = R.layout.layout_share_img_header
            get() {
                if (InstrumentAPI.support(`$surgeonFlag`, "1838089959")) {
                    return `$surgeonFlag`!!.`surgeon$dispatch`("1838089959", arrayOf<Any?>(this)) as Int
                }
                return field
            }
            set(layoutResId) {
                if (InstrumentAPI.support(`$surgeonFlag`, "342162691")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`("342162691", arrayOf<Any?>(this, layoutResId))
                    return
                }
                field = layoutResId
            }

        /**
         * Non-zero by default, so the footer row is shown as the last position; setting it to 0
         * drops that position from getItemCount and getItemViewType.
         */
        var footerLayoutResId: Int = R.layout.layout_share_img_footer
            get() {
                if (InstrumentAPI.support(`$surgeonFlag`, "1904961909")) {
                    return `$surgeonFlag`!!.`surgeon$dispatch`("1904961909", arrayOf<Any?>(this)) as Int
                }
                return field
            }
            set(layoutResId) {
                if (InstrumentAPI.support(`$surgeonFlag`, "-1879774155")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`("-1879774155", arrayOf<Any?>(this, layoutResId))
                    return
                }
                field = layoutResId
            }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            if (InstrumentAPI.support(`$surgeonFlag`, "418261591")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("418261591", arrayOf<Any?>(this, recyclerView))
                return
            }
            // The cast means the adapter must be attached to a HybridFeedRecyclerView; any other
            // RecyclerView throws ClassCastException here.
            this.recyclerView = recyclerView as HybridFeedRecyclerView
            super.onAttachedToRecyclerView(recyclerView)
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-167225708")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("-167225708", arrayOf<Any?>(this, recyclerView))
                return
            }
            // Cleared on detach so the adapter no longer references the list.
            this.recyclerView = null
            super.onDetachedFromRecyclerView(recyclerView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IViewHolder {
            if (InstrumentAPI.support(`$surgeonFlag`, "-2072394709")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`(
                    "-2072394709",
                    arrayOf<Any?>(this, parent, viewType)
                ) as IViewHolder
            }
            TLogger.info(TAG, "onCreateViewHolder viewType: $viewType")
            val holder: IViewHolder
            // Content view types arrive shifted by VIEW_TYPE_CONTENT_OFFSET, so the offset is
            // removed before calling the factory; for example, CardTypeMapper ordinal 3 is stored
            // as view type 5 and passed back to the factory as 3.
            when (viewType) {
                VIEW_TYPE_HEADER -> {
                    val headerView = LayoutInflater.from(parent.context)
                        .inflate(headerLayoutResId, parent, false)
                    holder = HeaderViewHolder(headerView, this)
                }

                VIEW_TYPE_FOOTER -> {
                    val footerView = LayoutInflater.from(parent.context)
                        .inflate(footerLayoutResId, parent, false)
                    holder = FooterViewHolder(footerView, this)
                }

                else -> {
                    holder = HybridFeedViewHolderFactory.onCreateViewHolder(
                        this, parent, viewType - VIEW_TYPE_CONTENT_OFFSET,
                        dxManager, typewriterController
                    )
                }
            }
            return holder
        }

        override fun getItemCount(): Int {
            if (InstrumentAPI.support(`$surgeonFlag`, "1294506287")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("1294506287", arrayOf<Any?>(this)) as Int
            }
            // With 3 cards and both rows enabled this gives 3 + 1 + 1 = 5 positions: the header at
            // 0, cards at 1 to 3 and the footer at 4.
            return cardList.size + (if (headerLayoutResId != 0) 1 else 0) + (if (footerLayoutResId != 0) 1 else 0)
        }

        /**
         * RecyclerView's bindViewHolder enters through this overload, so adapter positions are
         * turned into card indexes before delegating. The two-argument overload below therefore
         * expects a card index, not an adapter position.
         */
        override fun onBindViewHolder(
            holder: IViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (InstrumentAPI.support(`$surgeonFlag`, "-303491364")) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "-303491364",
                    arrayOf<Any?>(this, holder, position, payloads)
                )
                return
            }
            TLogger.info(TAG, "onBindViewHolder " + holder.javaClass.simpleName + " -> " + payloads)
            when (holder.itemViewType) {
                VIEW_TYPE_HEADER -> {}
                // The footer's QR bitmap is generated synchronously on each bind, and the capture
                // binds the footer twice: once to measure and once to draw.
                VIEW_TYPE_FOOTER -> {
                    // 首先获取二维码图片
                    val qr =
                        GenerateQrCode.generateQRCode("https://m.share.example/app/download-guide?scheme=shareapp://page/mainChatCamera?loadFromLastUse=false&source=share")
                    (holder as FooterViewHolder).qrCode.setImageBitmap(qr)
                }

                else -> {
                    // With a header present, adapter position 2 becomes card index 1.
                    onBindViewHolder(holder, position - if (headerLayoutResId != 0) 1 else 0)
                }
            }
        }

        override fun onBindViewHolder(holder: IViewHolder, position: Int) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1818869739")) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "1818869739",
                    arrayOf<Any?>(this, holder, position)
                )
                return
            }
            // Header and footer holders are skipped here, so the index is only used for card
            // holders.
            when (holder.itemViewType) {
                VIEW_TYPE_HEADER, VIEW_TYPE_FOOTER -> {}
                else -> holder.bind(cardList[position])
            }
        }

        /**
         * Forwards recycling to the holder's own cleanup.
         */
        override fun onViewRecycled(holder: IViewHolder) {
            if (InstrumentAPI.support(`$surgeonFlag`, "776331200")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("776331200", arrayOf<Any?>(this, holder))
                return
            }
            TLogger.info(TAG, "onViewRecycled " + holder.javaClass.simpleName)
            holder.onViewRecycled()
        }

        /**
         * The header is checked before the footer, so with one card and both rows, positions 0, 1
         * and 2 map to header, card 0 and footer. Any other position is a card whose mapped type
         * is offset past the two fixed types.
         */
        override fun getItemViewType(position: Int): Int {
            if (InstrumentAPI.support(`$surgeonFlag`, "703030358")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("703030358", arrayOf<Any?>(this, position)) as Int
            }
            if (headerLayoutResId != 0 && position == 0) {
                return VIEW_TYPE_HEADER
            }
            if (footerLayoutResId != 0 && position == itemCount - 1) {
                return VIEW_TYPE_FOOTER
            }
            val dataPosition = position - (if (headerLayoutResId != 0) 1 else 0)
            val type = CardTypeMapper.map(cardList[dataPosition]).ordinal
            return type + VIEW_TYPE_CONTENT_OFFSET
        }

        /**
         * Returns false for every event, so no card event is handled by this adapter.
         */
        override fun handleEvent(event: Event, position: Int): Boolean {
            if (InstrumentAPI.support(`$surgeonFlag`, "-1962685831")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`(
                    "-1962685831",
                    arrayOf<Any?>(this, event, position)
                ) as Boolean
            }
            return false
        }

        /**
         * Declared after its first use in source, but as an initialized instance val it is set
         * during construction, before any adapter callback runs.
         */
        private val VIEW_TYPE_CONTENT_OFFSET = 2
    }

    /**
     * Holder for the footer row; it exposes the QR image view, carries no card data, and its
     * content updates do nothing.
     */
    class FooterViewHolder(itemView: View, eventHandler: IViewHolder.IEventHandler) :
        IViewHolder(itemView, eventHandler) {
        val qrCode: ImageView = itemView.findViewById(R.id.qr_code)
            get() {
                if (InstrumentAPI.support(`$surgeonFlag`, "-498461269")) {
                    return `$surgeonFlag`!!.`surgeon$dispatch`("-498461269", arrayOf<Any?>(this)) as ImageView
                }
                return field
            }


        override fun getContent(cardData: BaseCardData): String {
            if (InstrumentAPI.support(`$surgeonFlag`, "-2030666881")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`(
                    "-2030666881",
                    arrayOf<Any?>(this, cardData)
                ) as String
            }
            return ""
        }

        override fun updateContent(cardData: BaseCardData) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1886052998")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1886052998", arrayOf<Any?>(this, cardData))
                return
            }
        }

        override fun onViewRecycled() {
            if (InstrumentAPI.support(`$surgeonFlag`, "580963116")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("580963116", arrayOf<Any?>(this))
            }
        }
    }

    /**
     * Holder for the header row; it carries no card data, so the header shows its inflated layout
     * unchanged.
     */
    class HeaderViewHolder(itemView: View, eventHandler: IViewHolder.IEventHandler) :
        IViewHolder(itemView, eventHandler) {
        override fun getContent(cardData: BaseCardData): String {
            if (InstrumentAPI.support(`$surgeonFlag`, "-496385971")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`(
                    "-496385971",
                    arrayOf<Any?>(this, cardData)
                ) as String
            }
            return ""
        }

        override fun updateContent(cardData: BaseCardData) {
            if (InstrumentAPI.support(`$surgeonFlag`, "105416660")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("105416660", arrayOf<Any?>(this, cardData))
                return
            }
        }

        override fun onViewRecycled() {
            if (InstrumentAPI.support(`$surgeonFlag`, "675568506")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("675568506", arrayOf<Any?>(this))
            }
        }
    }

    /**
     * Spacing rule shared by ChatListDecoration on screen and by the off-screen capture, so the
     * bitmap keeps the same gaps: 16 dp below the header, 16 dp above the footer, and card spacing
     * from HybridFeedItemDecoration based on the card index.
     */
    private fun decorateListItem(
        outRect: Rect, view: View, adapter: ChatListAdapter, viewType: Int,
        position: Int
    ) {
        if (InstrumentAPI.support(`$surgeonFlag`, "673110367")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "673110367",
                arrayOf<Any?>(this, outRect, view, adapter, viewType, position)
            )
            return
        }
        when (viewType) {
            VIEW_TYPE_HEADER -> {
                outRect.set(0, 0, 0, 16.dp2px(view.context))
            }

            VIEW_TYPE_FOOTER -> {
                outRect.set(0, 16.dp2px(view.context), 0, 0)
            }

            else -> {
                var headerCount = 0
                if (adapter.headerLayoutResId != 0) {
                    headerCount = 1
                }
                // With a header present, adapter position 1 is card index 0.
                val cardPosition = position - headerCount

                HybridFeedItemDecoration.getCardItemDecoration(
                    outRect, view,
                    adapter.cardList, cardPosition
                )
            }
        }
    }


    /**
     * Looks up the view type from the child's adapter position and passes it to decorateListItem.
     */
    inner class ChatListDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            if (InstrumentAPI.support(`$surgeonFlag`, "1064633212")) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "1064633212",
                    arrayOf<Any?>(this, outRect, view, parent, state)
                )
                return
            }
            // Returns early for other adapters and for views without an adapter position, such as
            // views being removed; their offsets stay at zero.
            val adapter = parent.adapter as? ChatListAdapter

            if (adapter == null) {
                return
            }

            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            val viewType = adapter.getItemViewType(position)
            decorateListItem(outRect, view, adapter, viewType, position)
        }
    }

    /**
     * Common end point for failure, denial and closing. It hides the overlay, the result scroller
     * and the list, detaches this view from its parent, then tells the callback to close the
     * dialog.
     */
    override fun dismissImgShare() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-300467603")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-300467603", arrayOf<Any?>(this))
            return
        }
        binding.shareOverlayLayout.visibility = GONE
        binding.scrollView.visibility = GONE
        binding.recyclerView.visibility = GONE
        removeSelf()
        if (callBack != null) {
            callBack.dismissShareDialog()
        }
    }

    /**
     * Does nothing when the parent is not a ViewGroup, so repeated calls have no further effect.
     */
    private fun removeSelf() {
        if (InstrumentAPI.support(`$surgeonFlag`, "239116679")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("239116679", arrayOf<Any?>(this))
            return
        }
        val parent = this.parent
        if (parent is ViewGroup) {
            parent.removeView(this)
        }
    }

    /**
     * true shows the progress overlay, while false only hides the progress indicator. In both
     * cases the list stays invisible, because the result is shown in the scroll view instead.
     */
    fun showLoading(isShow: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-565718144")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-565718144", arrayOf<Any?>(this, isShow))
            return
        }
        if (isShow) {
            binding.shareOverlayLayout.visibility = VISIBLE
            binding.recyclerView.visibility = INVISIBLE
            binding.progressLayout.visibility = VISIBLE
        } else {
            binding.progressLayout.visibility = GONE
            binding.recyclerView.visibility = INVISIBLE
        }
    }

    /**
     * Hands the storage permission request to the callback; nothing happens when the callback is
     * null, and the answer comes back through onPermissionsResult.
     */
    private fun requestPermission() {
        if (InstrumentAPI.support(`$surgeonFlag`, "810524853")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("810524853", arrayOf<Any?>(this))
            return
        }
        callBack?.requestPermissions(
            arrayOf<String>(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
        )
    }

    /**
     * If granted, the permission statement is hidden and the image is saved. If permanently
     * denied, the guide dialog opens and the share view stays up. A plain denial shows a message
     * and dismisses the share view.
     */
    fun onPermissionsResult(activity: FragmentActivity, granted: Boolean, permanentlyDenied: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1589441222")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "-1589441222",
                arrayOf<Any?>(this, activity, granted, permanentlyDenied)
            )
            return
        }
        if (granted) {
            PermissionUtil.hidePermissionStatement()
            saveShareImg()
        } else if (permanentlyDenied) {
            PermissionUtil.showPermissionGuideDialog(
                activity,
                arrayOf<String>(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                )
            )
        } else {
            showPermissionDeniedMessage()
        }
    }

    private fun showPermissionDeniedMessage() {
        if (InstrumentAPI.support(`$surgeonFlag`, "275270419")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("275270419", arrayOf<Any?>(this))
            return
        }
        // Hides the permission statement before showing the snackbar, then tears the share view
        // down.
        PermissionUtil.hidePermissionStatement()
        KAliyunUI.showSnackBar(
            context,
            context.getString(R.string.permission_permanent_deny),
            KAliyunUI.ToastType.EXCEPTION
        )
        dismissImgShare()
    }

    //保存分享图片
    override fun saveShareImg() {
        // Waits on isLoading with collectLatest: nothing happens while capture and display are
        // pending. Once the flag turns false, the bitmap currently in the image view is written on
        // the IO dispatcher. A missing BitmapDrawable or a failed write ends in shareFailed. The
        // collector stays active until viewScope is cancelled.
        if (InstrumentAPI.support(`$surgeonFlag`, "-1399696042")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1399696042", arrayOf<Any?>(this))
            return
        }
        viewScope.launch {
            isLoading.collectLatest { loading ->
                if (!loading) {
                    val bitmap = (binding.imageView.drawable as? BitmapDrawable)?.bitmap
                    val file = bitmap?.let { withContext(Dispatchers.IO) { saveShareImg(context, it) } }
                    if (file == null) {
                        shareFailed()
                    }
                }
            }
        }
    }

    /**
     * Builds one bitmap holding every adapter row, not just the visible ones, by creating and
     * binding a throwaway holder per position twice: first to measure, then to draw. onResult gets
     * the rounded bitmap, or null when there are no rows, the width is not positive or memory runs
     * out. An adapter that is not a ChatListAdapter makes it return without calling onResult.
     */
    private fun captureRecyclerViewAsLongBitmap(
        recyclerView: RecyclerView,
        onResult: (Bitmap?) -> Unit
    ) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-633731823")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "-633731823",
                arrayOf<Any?>(this, recyclerView, onResult)
            )
            return
        }
        // 步骤1：确保有适配器
        val adapter = recyclerView.adapter as? ChatListAdapter ?: return
        val itemCount = adapter.itemCount
        if (itemCount == 0) {
            onResult(null)
            return
        }

        // 步骤2：获取宽度
        val width = recyclerView.width
        if (width <= 0) {
            onResult(null)
            return
        }

        // 步骤3：临时 viewHolder 测量所有 item 的高度（累计总高度）
        var totalHeight = 0
        // An UNSPECIFIED height lets each row report its full content height, whatever the list's
        // own height is.
        val heightStrSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        try {
            val heights = IntArray(itemCount)
            // Offsets from the measuring pass are kept so the drawing pass lays the rows out with
            // the same gaps.
            val dividers = Array<Rect>(itemCount) { _ -> Rect() }
            for (i in 0 until itemCount) {
                val viewType = adapter.getItemViewType(i)
                val holder =
                    adapter.createViewHolder(recyclerView, viewType) // 创建 viewHolder
                adapter.bindViewHolder(holder, i) // 绑定数据

                val itemView = holder.itemView
                val divider = Rect()
                decorateListItem(divider, itemView, adapter, viewType, i)
                dividers[i].set(divider)
                val widthSpec =
                    View.MeasureSpec.makeMeasureSpec(
                        width - dividers[i].left - dividers[i].right,
                        View.MeasureSpec.EXACTLY
                    )
                itemView.measure(widthSpec, heightStrSpec)
                // layout after measure turns the measured size into the view's bounds and
                // positions its children, which draw needs to render anything.
                itemView.layout(0, 0, itemView.measuredWidth, itemView.measuredHeight)

                heights[i] = itemView.measuredHeight
                // Example: a 200 px header with a 48 px bottom offset, one 300 px card with no
                // offset and a 400 px footer with a 48 px top offset total 200 + 48 + 300 + 48 +
                // 400 = 996 px.
                totalHeight += heights[i] + dividers[i].top + dividers[i].bottom
            }

            // 步骤5：创建 Bitmap
            val longBitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(longBitmap)
            // SRC mode replaces every pixel with the popup background colour, so the gaps between
            // rows are filled rather than transparent.
            canvas.drawColor(
                recyclerView.resources.getColor(R.color.background_pop),
                PorterDuff.Mode.SRC
            )

            // 步骤6：逐个绘制 item（使用新的临时 viewHolder）
            var currentTop = 0
            // currentTop first advances by each row's top offset, then by its height and bottom
            // offset; with the numbers above, the rows are drawn at 0, 248 and 596.
            for (i in 0 until itemCount) {
                // 再次创建临时 holder 用于绘制
                val viewType = adapter.getItemViewType(i)
                // A fresh holder is created and bound again here; the holders from the measuring
                // pass are not reused.
                val drawHolder = adapter.createViewHolder(recyclerView, viewType)
                adapter.bindViewHolder(drawHolder, i)

                val itemView = drawHolder.itemView
                val divider = dividers[i]
                val widthSpec =
                    View.MeasureSpec.makeMeasureSpec(
                        width - divider.left - divider.right,
                        View.MeasureSpec.EXACTLY
                    )
                itemView.measure(widthSpec, heightStrSpec)
                itemView.layout(0, 0, itemView.measuredWidth, itemView.measuredHeight)

                val measuredHeight = itemView.measuredHeight
                currentTop += divider.top
                canvas.save()
                // Translating by the left offset and currentTop places the row in the long image;
                // save and restore stop the translation from adding up across rows.
                canvas.translate(divider.left.toFloat(), currentTop.toFloat())
                itemView.draw(canvas)
                canvas.restore()

                currentTop += measuredHeight + divider.bottom
            }


            onResult(roundCornerBitmap(longBitmap))
        } catch (e: OutOfMemoryError) {
            // 步骤7：异常处理
            e.printStackTrace()
            // Only OutOfMemoryError is caught, which createBitmap can raise for a very tall list;
            // other throwables are not caught here.
            onResult(null)
        }
    }

    /**
     * Masks the bitmap to a rounded rectangle. An opaque rounded rectangle is painted first, then
     * SRC_IN keeps source pixels only where that rectangle has alpha, leaving the corners
     * transparent. The radius of 32 is in pixels, not dp, and the result is a new bitmap of the
     * same size.
     */
    private fun roundCornerBitmap(bitmap: Bitmap): Bitmap {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1933918261")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "-1933918261",
                arrayOf<Any?>(this, bitmap)
            ) as Bitmap
        }
        val width = bitmap.width
        val height = bitmap.height

        val output = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val cornerRadius: Float = 32f
        // 绘制圆角矩形
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        // 图层混合
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(bitmap, 0f, 0f, paint)

        // 恢复混合模式
        paint.setXfermode(null)

        return output
    }

    //分享图片
    fun OSSShareImage(bitmap: Bitmap) {
        // Hops to IO and back to Main to pass the bitmap to displayRoundedImage, then sets
        // isLoading false, which releases a waiting saveShareImg. No upload happens in this
        // method. Glide delivers the bitmap to the image view through the target callback, not
        // during this call.
        if (InstrumentAPI.support(`$surgeonFlag`, "505989606")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("505989606", arrayOf<Any?>(this, bitmap))
            return
        }
        viewScope.launch {
            withContext(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    displayRoundedImage(bitmap)
                }
                _isLoading.value = false
            }
        }
    }

   /**
    * Shows a warning snackbar and tears the share view down through dismissImgShare.
    */
   fun shareFailed() {
        if (InstrumentAPI.support(`$surgeonFlag`, "509695799")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("509695799", arrayOf<Any?>(this))
            return
        }
        KAliyunUI.showSnackBar(context, context.getString(R.string.share_action_fail), KAliyunUI.ToastType.WARNING)
        dismissImgShare()
    }

    /**
     * URL variant: Glide loads the image, then the list is hidden and the scroll view shown, with
     * the image view sized to the loaded bitmap's pixel dimensions. Assigning target replaces any
     * earlier target, so only the latest one is cleared on detach.
     */
    private fun displayRoundedImage(targetUrl: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1176932307")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1176932307", arrayOf<Any?>(this, targetUrl))
            return
        }
        TLogger.debug(TAG, "displayRoundedImage: $targetUrl")
        showLoading(false)
        target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                data: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                if (InstrumentAPI.support(`$surgeonFlag`, "236591159")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`(
                        "236591159",
                        arrayOf<Any?>(this, data, transition)
                    )
                    return
                }
                val width: Int = data.width
                val height: Int = data.height
                binding.recyclerView.visibility = GONE
                binding.scrollView.visibility = VISIBLE

                val layoutP: ViewGroup.LayoutParams = binding.imageView.layoutParams
                layoutP.width = width
                layoutP.height = height
                // 3. 设置到 ImageView
                binding.imageView.layoutParams = layoutP
                binding.imageView.setImageBitmap(data)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                if (InstrumentAPI.support(`$surgeonFlag`, "1349750889")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`(
                        "1349750889",
                        arrayOf<Any?>(this, placeholder)
                    )
                    return
                }
                // Glide calls this when it releases the resource, so the image view stops drawing
                // that bitmap.
                binding.imageView.setImageBitmap(null)
            }
        }

        Glide.with(context)
            .asBitmap()
            .load(targetUrl)
            .into(target)
    }

    /**
     * Bitmap variant used after capture. Like the URL variant, it sizes the image view to the
     * bitmap's pixels so the scroll view can scroll its full height, but it leaves the list's
     * visibility as showLoading set it.
     */
    private fun displayRoundedImage(bm: Bitmap) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1172869525")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("-1172869525", arrayOf<Any?>(this, bm))
            return
        }
        showLoading(false)
        target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                data: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                if (InstrumentAPI.support(`$surgeonFlag`, "-291774442")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`(
                        "-291774442",
                        arrayOf<Any?>(this, data, transition)
                    )
                    return
                }
                val width: Int = data.width
                val height: Int = data.height
                binding.scrollView.visibility = VISIBLE
                val layoutP: ViewGroup.LayoutParams = binding.imageView.layoutParams
                layoutP.width = width
                layoutP.height = height
                // 3. 设置到 ImageView
                binding.imageView.layoutParams = layoutP
                binding.imageView.setImageBitmap(data)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                if (InstrumentAPI.support(`$surgeonFlag`, "2043143594")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`(
                        "2043143594",
                        arrayOf<Any?>(this, placeholder)
                    )
                    return
                }
                binding.imageView.setImageBitmap(null)
            }
        }
        Glide.with(context)
            .asBitmap()
            .load(bm)
            .into(target)
    }

    /**
     * Writes the bitmap as a PNG into a temp file that FileUtils creates under the app's external
     * Pictures directory, and returns that file. It returns null when the file cannot be created
     * or any exception occurs. It blocks on disk I/O, so saveShareImg runs it on Dispatchers.IO.
     */
    fun saveShareImg(context: Context, finalBitmap: Bitmap): File? {
        if (InstrumentAPI.support(`$surgeonFlag`, "916714321")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "916714321",
                arrayOf<Any?>(this, context, finalBitmap)
            ) as File?
        }
        try {
            // 3. 准备文件路径
            val file: File? =
                FileUtils.createTempFile(
                    context,
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + File.separator,
                    "",
                    ".png"
                )
            if (null == file) return null
            // use closes the stream even when compress throws, and that exception then reaches the
            // catch below. PNG is lossless, so the quality value 100 has no effect.
            FileOutputStream(file).use { out ->
                // 3. 生成PNG格式字节流
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush() // 确保所有数据写入文件
            }
            return file
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
