/*
 * A RelativeLayout card that shows a recommended book's cover, title and description and forwards
 * taps to an ItemClick listener. setData stores the CardBean, sizes the views for a long or short
 * layout, gives both play buttons the same play-info object and loads the cover with Coil. Each
 * instance registers on the default EventBus when built and refreshes its text and cover when an
 * "event_update_book_card" message carries a CardBean. release must be called to unregister it.
 * One isPlaying flag is shared by both play buttons.
 */
package com.aliyun.tongyi.recommend

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout

import coil.load

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.CardItem
import com.aliyun.tongyi.databinding.ViewRecomendBookBinding
import com.aliyun.tongyi.kit.utils.EventMessage
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.player.api.PlayInfo
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.utils.DensityUtils

import kotlin.jvm.JvmOverloads

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookView @JvmOverloads constructor(
    private val ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    RelativeLayout(ctx, attrs, defStyle) {
    companion object {
        private val TAG = BookView::class.java.simpleName
    }

    private var mData: CardBean? = null
    private var itemClick: ItemClick? = null

    var isPlaying = false
    /**
     * The layout is inflated with this view as its parent, so its children are attached here and
     * the binding wraps them.
     */
    val b: ViewRecomendBookBinding =
        ViewRecomendBookBinding.bind(LayoutInflater.from(ctx).inflate(R.layout.view_recomend_book, this))

    /**
     * Every constructed instance registers, so the bus keeps a reference to it until release is
     * called.
     */
    init {
        initView()
        EventBus.getDefault().register(this)
    }

    enum class TYPE {
        LONG, SHORT
    }

    /**
     * Both play buttons toggle the same flag, so tapping one flips the state for both, but only
     * the tapped view is marked activated. The listener hears the new state only once mData is
     * set.
     */
    private fun dealBookPlay(view: View?) {
        isPlaying = !isPlaying
        view?.isActivated = isPlaying
        mData?.let { data ->
            itemClick?.onPlayClick(data, isPlaying)
        }
    }

    private fun initView() {
        // The cover gets 14dp rounded corners; the outline is rebuilt from the view's current size
        // each time it is queried, so resizing keeps the corners.
        b.ivBook.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius = DensityUtils.dp2px(ctx, 14f).toFloat()
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        b.ivBook.clipToOutline = true
        // Taps do nothing until setData or an update event has supplied mData.
        b.bookRoot.setOnClickListener {
            mData?.let { data ->
                itemClick?.onItemClick(data)
            }
        }
        b.changeIv.setOnClickListener {
            mData?.let { data ->
                itemClick?.onChangeClick(data)
            }
        }

        b.playIv.setOnClickListener {
            dealBookPlay(it)
        }
        b.playIvMin.setOnClickListener {
            dealBookPlay(it)
        }

    }

    /**
     * Posts the played item's source, type and contentId as JSON, sending empty strings for a null
     * PlayInfo or null fields. The callback overrides nothing, so the response is not acted on
     * here.
     */
    private fun reportCurrentPlayVideo(it: PlayInfo?) {
        val params: MutableMap<String, Any?> = com.alibaba.fastjson.JSONObject()
        params["source"] = it?.source ?: ""
        params["type"] = it?.type ?: ""
        params["contentId"] = it?.contentId ?: ""
        HttpClient.getInstance().request(
            ApiUrls.URL_BOOK_PLAY,
            "POST",
            JSON.toJSONString(params),
            object : HttpClient.ResponseCallback<JSONObject>() {})
    }

    /**
     * Delivered on the main thread because it changes views. Other message types, or data that is
     * not a CardBean, are ignored. Later taps report the new card, but the play buttons keep the
     * play info from the last setData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventMessage) {
        if (eventMessage.type == "event_update_book_card") {
            val obj = eventMessage.data
            if (obj is CardBean) {
                mData = obj
                updateBookCard(obj)
            }
        }
    }

    fun release() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * With the default LONG, the cover is 72x96dp, the description has 4 lines, actionLl shows and
     * playIv hides. SHORT gives a 70x70dp cover and 2 lines, hides actionLl and shows playIv.
     * playIvMin's visibility is left unchanged in both cases.
     */
    fun setData(bookBean: CardBean, type: TYPE = TYPE.LONG) {
        mData = bookBean
        val cardBriefInfo = bookBean.cardBriefInfo
        if (type == TYPE.SHORT) {
            b.ivBook.layoutParams.width = DensityUtils.dp2px(ctx, 70F)
            b.ivBook.layoutParams.height = DensityUtils.dp2px(ctx, 70F)
            b.bookDetail.maxLines = 2
            b.bookDetail.minLines = 2
            b.actionLl.visibility = GONE
            b.playIv.visibility = VISIBLE
        } else if (type == TYPE.LONG) {
            b.ivBook.layoutParams.width = DensityUtils.dp2px(ctx, 72F)
            b.ivBook.layoutParams.height = DensityUtils.dp2px(ctx, 96F)
            b.bookDetail.maxLines = 4
            b.bookDetail.minLines = 4
            b.actionLl.visibility = VISIBLE
            b.playIv.visibility = GONE
        }
        // A missing cardBriefInfo yields empty strings here, while the audio URL may stay null.
        val cardTitle = cardBriefInfo?.cardTitle ?: ""
        val cardText = cardBriefInfo?.cardText ?: ""
        val cardIcon = cardBriefInfo?.cardIcon ?: ""
        val contentId = bookBean.id
        val videoUrl = cardBriefInfo?.audioUrl
        // The detail link is the base URL with the card id appended, e.g. id "42" gives
        // URL_BOOK_RECOMMEND_DETAIL + "42".
        val videoDetailUrl = ApiUrls.URL_BOOK_RECOMMEND_DETAIL + contentId
        b.bookTitle.text = cardTitle
        b.bookDetail.text = cardText
        val playInfo = com.alibaba.fastjson.JSONObject()
        playInfo["name"] = cardTitle
        playInfo["artist"] = cardText
        playInfo["thumbnail"] = cardIcon
        playInfo["contentId"] = contentId
        playInfo["detailUrl"] = videoDetailUrl
        playInfo["url"] = videoUrl

        // Both buttons receive the same play-info object, and each reports the item it plays
        // through reportCurrentPlayVideo.
        b.playIv.init(playInfo) { reportCurrentPlayVideo(it) }
        b.playIvMin.init(playInfo) { reportCurrentPlayVideo(it) }

        // The default cover shows while loading and also if the load fails.
        b.ivBook.load(cardIcon) {
            placeholder(R.drawable.ic_book_default)
            error(R.drawable.ic_book_default)
        }
    }

    /**
     * Replaces only the title; a later setData or update event overwrites it again.
     */
    fun setTitle(headerText: String) {
        b.bookTitle.text = headerText
    }

    /**
     * Changes only text and cover; the layout type, play info and isPlaying stay as they were.
     */
    private fun updateBookCard(bookBean: CardBean) {
        val cardBriefInfo = bookBean.cardBriefInfo
        val cardTitle = cardBriefInfo?.cardTitle ?: ""
        val cardText = cardBriefInfo?.cardText ?: ""
        val cardIcon = cardBriefInfo?.cardIcon ?: ""

        b.bookTitle.text = cardTitle
        b.bookDetail.text = cardText

        b.ivBook.load(cardIcon) {
            placeholder(R.drawable.ic_book_default)
            error(R.drawable.ic_book_default)
        }
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    fun setItemClick(click: ItemClick) {
        itemClick = click
    }

    /**
     * Builds a fixed sample card and shows it through setData with the LONG layout.
     */
    fun setMockData() {
        val vid: CardBean = CardBean()
        vid.cardType = "books_recommend"
        vid.cardSource = "zhiwen_books"

        val item: CardItem = CardItem()
        item.cardText = "【科技要闻】1、苹果正在谈判将 Gemini 引入 iPhone  2、英伟达发布新 AI GPU Blackwell  3、DSCC：华为第一季度折叠屏份额或超越三星"
        item.cardTitle = "人工智能圈今天发生了哪些事儿？"
        item.cardIcon = "https://cdn.example/agent/avatar/book_cover_0.jpg"
        item.audioUrl = "http://audio.example/book/audio/sample.wav?OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=2072903589&Signature=YOUR_SIGNATURE"

        vid.cardBriefInfo = item
        setData(vid)
    }

    /**
     * Callbacks get the card currently held in mData; onPlayClick also receives the toggled play
     * state.
     */
    interface ItemClick {
        fun onItemClick(bean: CardBean)
        fun onChangeClick(bean: CardBean)
        fun onPlayClick(bean: CardBean, isPlay: Boolean)
    }
}
