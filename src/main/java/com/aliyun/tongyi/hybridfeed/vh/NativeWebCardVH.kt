/*
 * A list view holder that shows a web page inside a chat card. It fills a URL template from the
 * card's metadata, gets a WebView from WebViewCache keyed by card id and URL, and puts it in its
 * container. The card height comes from the cache's stored height, then from the metadata, and
 * later from WindowResizeEvent messages on EventBus that match the card id. EventBus registration
 * follows binding, recycling and the view's attach state. The companion mapper decides which cards
 * use this holder.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.vh.updater.IPayloadParamsUpdater
import com.aliyun.tongyi.hybridfeed.webcard.WebViewCache
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.WindowResizeEvent
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.widget.statuscontainer.StatusContainer
import com.luck.picture.lib.util.ScreenUtil
import java.util.Objects
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NativeWebCardVH(itemView: View, eventHandler: IViewHolder.IEventHandler) : IViewHolder(itemView, eventHandler), IPayloadParamsUpdater {
    private val heightContainer: ConstraintLayout
    private val container: LinearLayout
    private val statusContainer: StatusContainer
    private var url: String? = null
    /**
     * An empty cardId means no card is bound. The attach listener and the event handler check it,
     * so an unbound holder neither registers nor resizes.
     */
    private var cardId = ""

    init {
        container = itemView.findViewById(R.id.web_container)
        heightContainer = itemView.findViewById(R.id.height_container)
        statusContainer = itemView.findViewById(R.id.status_container)
        statusContainer.loadingStyle {
            it.lottieAnimationView.layoutParams = LinearLayout.LayoutParams(60.getDp(), 60.getDp())
            it.hint.visibility = View.GONE
        }
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // On re-attach the holder registers again only if a card is still bound. Detaching
                // always unregisters, so off-screen holders get no resize events.
                if (cardId.isNotEmpty() && !EventBus.getDefault().isRegistered(this@NativeWebCardVH)) {
                    EventBus.getDefault().register(this@NativeWebCardVH)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (EventBus.getDefault().isRegistered(this@NativeWebCardVH)) {
                    EventBus.getDefault().unregister(this@NativeWebCardVH)
                }
            }
        })
    }

    override fun updateContent(cardData: BaseCardData) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        cardId = cardData.cardId.toString()
        val metaData = cardData.getMetaData()
        var templeUrl = metaData?.getString("url")
        // A positive cached height from an earlier resize wins over the metadata height, so a
        // rebound card keeps its last reported size. For example, a cached 0 with metadata 240.0
        // gives 240.
        val h = WebViewCache.getInstance().getWebViewHeight(cardData.cardId)
        val height = if (h > 0) h.toDouble() else metaData?.getDoubleValue("height") ?: 0.0
        val width = metaData?.getDoubleValue("width") ?: 0.0
        val name = metaData?.getString("name") ?: ""
        val resize = metaData?.getBooleanValue("resize") ?: false
        val s = cardData.getFirstInnerString("content")
        // The content is URL-encoded before it goes into the template, so it can sit inside the
        // URL; a null value becomes empty.
        val data = Uri.encode(s ?: "")
        templeUrl = templeUrl?.run {
            replace("{{name}}", name)
                .replace("{{theme}}", DarkThemeManager.curTheme)
                .replace("{{windowId}}", cardData.cardId.toString())
                .replace("{{bool}}", resize.toString())
                .replace("{{data}}", data)
        }
        // With no template, the holder stays registered and its cardId is set, but its height and
        // any existing WebView are left as they were.
        if (templeUrl.isNullOrEmpty()) {
            return
        }
        resizeHeight(height.toInt())
        // Rebinding with the same resulting URL keeps the current WebView. The cache key hashes
        // both the card id and the URL, so a changed URL for the same card gets its own entry.
        if (url != templeUrl) {
            val webView = WebViewCache.getInstance().getWebView(AppContext.getInstance()?.currentActiveActivity
                        ?: itemView.context, Objects.hash(cardData.cardId, templeUrl).toString(), templeUrl, {
                statusContainer.showLoading()
            }, {
                statusContainer.hideOverlay()
            })
            container.removeAllViews()
            container.addView(webView)
            TLogger.debug(TAG, "updateContent: url = $templeUrl")
            url = templeUrl
        }
    }

    /**
     * Clearing cardId and url makes the next updateContent treat the holder as fresh and add a
     * WebView again. Removing the views detaches the cached WebView from this holder.
     */
    override fun onViewRecycled() {
        TLogger.debug(TAG, "onViewRecycled: $url")
        cardId = ""
        container.removeAllViews()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        url = null
    }

    @Subscribe
    fun onMessageEvent(event: WindowResizeEvent) {
        if (cardId.isNotEmpty() && event.windowId == cardId) {
            // EventBus delivers @Subscribe events on the posting thread by default, so posting to
            // itemView moves the layout change onto the view's thread.
            itemView.post { resizeHeight(event.height) }
        }
    }

    fun resizeHeight(webHeight: Int) {
        //可用宽度为屏幕宽度 - 32dp，最大 600dp，高度为 webHeight

        val availableWidth = (ScreenUtil.getScreenWidth(itemView.context) - 32.getDp()).coerceAtMost(600.getDp())
        // The width is the screen width minus 32dp, capped at 600dp: a 360dp screen gives 328dp,
        // and a 700dp screen gives 600dp. The height is skipped when it is not positive or when it
        // already equals the container's height in pixels.
        if (webHeight > 0 && heightContainer.height != webHeight.getDp()) {
            heightContainer.layoutParams = LinearLayout.LayoutParams(availableWidth, webHeight.getDp())
            TLogger.debug(TAG, "updateContent: height = $webHeight, width = $availableWidth")
        }
    }

    companion object {
        private const val TAG = "NativeWebCardVH"
        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeWebCardVH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.vh_native_web_card, parent, false)
            return NativeWebCardVH(view, eventHandler)
        }

        private val NativeWebCardMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                val msgContent = card.firstOrNullContent()?: return null
                // Only native-rendered bot messages of content type CARD whose first content has
                // one of the two listed cardCode values map to WEB_CARD. Any other card, or one
                // with no content, returns null.
                return if (card.renderType == RenderType.NATIVE.type && card.senderType == SenderType.BOT.type && card.contentType == ContentType.CARD.type && (msgContent.getString("cardCode")=="gaode_mcp_card" || msgContent.getString("cardCode")=="quark_sc_card")) {
                    CardType.WEB_CARD
                } else null
            }
        }
        @JvmStatic
        val nativeWebCardMapper: CardTypeMapper.IMapper get() {
            return NativeWebCardMapper
        }
    }

}
