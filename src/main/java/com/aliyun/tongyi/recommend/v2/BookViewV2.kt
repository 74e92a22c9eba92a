/*
 * A LinearLayout card that shows one recommended book in a long or short layout, with title,
 * detail text and a Coil-loaded cover, and forwards clicks to an ItemClick listener. setData
 * stores the card, switches layouts, builds one JSON play object handed to all four play controls,
 * and picks cover style A or B. Those controls share a single playing flag, and their reports are
 * posted to the book-play URL. The view registers on the default EventBus when built and stays
 * registered until release is called. "event_update_book_card" events replace the card and refresh
 * its text and images.
 */
package com.aliyun.tongyi.recommend.v2

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import coil.Coil
import coil.request.ImageRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.CardItem
import com.aliyun.tongyi.databinding.ViewRecomendBookV2Binding
import com.aliyun.tongyi.kit.utils.EventMessage
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.player.api.PlayInfo
import com.aliyun.tongyi.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookViewV2 @JvmOverloads constructor(
    private val ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(ctx, attrs, defStyle) {

    /**
     * Inflates the layout with this view as parent, so its children are added to this
     * LinearLayout. Kotlin runs initializers and init blocks in declaration order, so this must
     * stay above init for initView to use it.
     */
    val b: ViewRecomendBookV2Binding = ViewRecomendBookV2Binding.bind(
        LayoutInflater.from(ctx).inflate(R.layout.view_recomend_book_v2, this)
    )

    init {
        initView()
        // From here until release, the global bus holds this view and delivers events to
        // onMessageEvent.
        EventBus.getDefault().register(this)
    }

    /**
     * One flag shared by all four play controls; setData does not reset it.
     */
    var isPlaying: Boolean = false
    private var mData: CardBean? = null
    private var itemClick: ItemClick? = null
    private var showType: TYPE = TYPE.SHORT

    /**
     * Each callback gets the current card, and none fires while no card has been set.
     */
    interface ItemClick {
        fun onItemClick(bean: CardBean)

        fun onChangeClick(bean: CardBean)

        fun onPlayClick(bean: CardBean, isPlay: Boolean)
    }

    private fun initView() {
        // The 14dp radius is converted to pixels each time the outline is asked for, so the
        // rounded rect follows the view's current width and height.
        b.ivBook.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius: Float = DensityUtils.dip2px(ctx, 14f)
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without clipping, the outline would only shape the shadow and the image would keep
        // square corners.
        b.ivBook.setClipToOutline(true)

        b.smallIvBook.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius: Float = DensityUtils.dip2px(ctx, 14f)
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        b.smallIvBook.setClipToOutline(true)

        // Clicks before setData or an update event find mData null and are dropped.
        b.bookRoot.setOnClickListener(OnClickListener {
            mData?.let {
                itemClick?.onItemClick(it)
            }
        })

        b.changeIv.setOnClickListener(OnClickListener {
            mData?.let {
                itemClick?.onChangeClick(it)
            }
        })

        b.playIv.setOnClickListener(OnClickListener { v: View? -> dealBookPlay(v) })
        b.playIvMin.setOnClickListener(OnClickListener { v: View? -> dealBookPlay(v) })
        b.playBut.setOnClickListener(OnClickListener { v: View? -> dealBookPlay(v) })
        b.playIvB.setOnClickListener(OnClickListener { v: View? -> dealBookPlay(v) })
    }


    /**
     * Flips the shared flag and marks only the clicked control as activated. For example, starting
     * at false, clicking playIv gives true, activates playIv and calls onPlayClick(card, true).
     * Clicking playBut next gives false, while playIv stays activated.
     */
    private fun dealBookPlay(v: View?) {
        this.isPlaying = !this.isPlaying
        v?.isActivated = this.isPlaying

        mData?.let {
            itemClick?.onPlayClick(it, this.isPlaying)
        }
    }

    /**
     * Null info or null fields become empty strings. The map is sent as a JSON POST body, and the
     * response is ignored.
     */
    private fun reportCurrentPlayVideo(info: PlayInfo?) {
        val params: MutableMap<String, Any?> = JSONObject()
        params["source"] = info?.source ?: ""
        params["type"] = info?.type ?: ""
        params["contentId"] = info?.contentId ?: ""

        HttpClient.getInstance().request(
            ApiUrls.URL_BOOK_PLAY,
            "POST",
            JSON.toJSONString(params),
            ReportCallback()
        )
    }

    // The report response is not handled.
    private class ReportCallback : HttpClient.ResponseCallback<JSONObject>()

    /**
     * Defaults to LONG. SHORT hides the big layout and shows the small one, and LONG does the
     * reverse.
     */
    fun setData(bookBean: CardBean, type: TYPE = TYPE.LONG) {
        this.mData = bookBean
        this.showType = type

        if (TYPE.SHORT.equals(type)) {
            b.bigLayoutStyle.visibility = GONE
            b.smallLayoutStyle.visibility = VISIBLE
        } else if (TYPE.LONG.equals(type)) {
            b.bigLayoutStyle.visibility = VISIBLE
            b.smallLayoutStyle.visibility = GONE
        }

        /**
         * Missing brief info falls back to empty strings. audioUrl stays nullable, so "url" in the
         * play object may be null.
         */
        val bookTitle = bookBean.cardBriefInfo?.cardTitle ?: ""
        val bookDetail = bookBean.cardBriefInfo?.cardText ?: ""
        val cardIcon = bookBean.cardBriefInfo?.cardIcon ?: ""
        val cardId = bookBean.id
        val radioUrl = bookBean.cardBriefInfo?.audioUrl
        val clickUrl = ApiUrls.URL_BOOK_RECOMMEND_DETAIL + cardId

        b.bookTitle.text = bookTitle
        b.smallBookTitle.text = bookTitle
        b.bookDetail.text = bookDetail
        b.smallBookDetail.text = bookDetail

        /**
         * The same object is passed to every play control, so they all describe the same track.
         */
        val playObj = JSONObject().apply {
            put("name", bookTitle)
            put("artist", bookDetail)
            put("thumbnail", cardIcon)
            put("contentId", cardId);
            put("detailUrl", clickUrl)
            put("url", radioUrl)
        }
        b.playIv.init(playObj) { report -> reportCurrentPlayVideo(report) }
        b.playIvMin.init(playObj) { report -> reportCurrentPlayVideo(report) }
        b.playBut.init(playObj) { report -> reportCurrentPlayVideo(report) }
        b.playIvB.init(playObj) { report -> reportCurrentPlayVideo(report) }

        /**
         * The big cover is always loaded, using the default drawable while loading and on error.
         */
        val ivBookRequest = ImageRequest.Builder(b.ivBook.context)
            .data(cardIcon)
            .target(b.ivBook)
            .placeholder(R.drawable.ic_book_default)
            .error(R.drawable.ic_book_default)
            .build()

        Coil.imageLoader(b.ivBook.context).enqueue(ivBookRequest)

        /**
         * Any value other than "version2", null included, gives style A. Style B hides layout A as
         * INVISIBLE, so it keeps its space, and does not load the small cover.
         */
        if ("version1".equals(bookBean.cardUIStyleType)) {
            showBookViewA(cardIcon)
        } else if ("version2".equals(bookBean.cardUIStyleType)) {
            b.bookImgLayoutA.visibility = INVISIBLE
            b.bookImgLayoutB.visibility = VISIBLE
        } else {
            showBookViewA(cardIcon)
        }
    }

    fun setItemClick(click: ItemClick) {
        itemClick = click
    }

    private fun showBookViewA(cardIcon: String) {
        b.bookImgLayoutA.visibility = VISIBLE
        b.bookImgLayoutB.visibility = INVISIBLE

        val smallIvBookRequest = ImageRequest.Builder(b.smallIvBook.context)
            .data(cardIcon)
            .target(b.smallIvBook)
            .placeholder(R.drawable.ic_book_default)
            .error(R.drawable.ic_book_default)
            .build()

        Coil.imageLoader(b.smallIvBook.context).enqueue(smallIvBookRequest)
    }


    // Fills the view with sample content.
    fun setMockData() {
        val bean = CardBean()
        bean.apply {
            bean.cardType = "books_recommend"
            bean.cardSource = "zhiwen_books"

            bean.cardBriefInfo = CardItem().apply {
                cardText = "【科技要闻】1、苹果正在谈判将 Gemini 引入 iPhone  2、英伟达发布新 AI GPU Blackwell  3、DSCC：华为第一季度折叠屏份额或超越三星"
                cardTitle = "人工智能圈今天发生了哪些事儿？"
                cardIcon = "https://cdn.example/agent/avatar/sample.jpg"
                audioUrl = "http://audio.example/book/audio/sample.wav?OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=2072903589&Signature=YOUR_SIGNATURE"
            }
        }

        // No type is passed, so the LONG layout is used.
        setData(bean)
    }

    /**
     * Changes only the shown titles. The play objects keep the old name.
     */
    fun setTitle(headerText: String) {
        b.bookTitle.text = headerText
        b.smallBookTitle.text = headerText
    }

    /**
     * Delivered on the main thread, so views can be updated directly. Payloads that are not a
     * CardBean are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: EventMessage) {
        if ("event_update_book_card".equals(message.type)) {
            val bookBean = message.data
            if (bookBean is CardBean) {
                // Later clicks carry the new card, but the play objects, layout type and cover
                // style from setData are kept.
                this.mData = bookBean
                updateBookCard(bookBean)
            }
        }
    }

    /**
     * Refreshes text in both layouts and loads the cover into both images, whichever style is
     * showing.
     */
    private fun updateBookCard(bookBean: CardBean) {
        val bookTitle = bookBean.cardBriefInfo?.cardTitle ?: ""
        val bookDetail = bookBean.cardBriefInfo?.cardText ?: ""
        val cardIcon = bookBean.cardBriefInfo?.cardIcon ?: ""

        b.bookTitle.text = bookTitle
        b.bookDetail.text = bookDetail

        b.ivBook.let {
            val ivBookRequest = ImageRequest.Builder(it.context)
                .data(cardIcon)
                .target(it)
                .placeholder(R.drawable.ic_book_default)
                .error(R.drawable.ic_book_default)
                .build()

            Coil.imageLoader(it.context).enqueue(ivBookRequest)
        }

        b.smallBookTitle.text = bookTitle
        b.smallBookDetail.text = bookDetail

        b.smallIvBook.let {
            val ivBookRequest = ImageRequest.Builder(it.context)
                .data(cardIcon)
                .target(it)
                .placeholder(R.drawable.ic_book_default)
                .error(R.drawable.ic_book_default)
                .build()

            Coil.imageLoader(it.context).enqueue(ivBookRequest)
        }
    }

    /**
     * Must be called when the view is discarded, or the bus keeps a reference to it and keeps
     * delivering update events.
     */
    fun release() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * LONG shows the big layout and SHORT the small one.
     */
    enum class TYPE {
        LONG,
        SHORT
    }

    companion object {
        private val TAG = BookViewV2::class.java.simpleName
    }
}
