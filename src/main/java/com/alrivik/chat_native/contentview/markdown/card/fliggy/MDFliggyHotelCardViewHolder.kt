/*
 * Renders the first hotel in a card view model's data list into an inflated card layout, showing
 * or hiding each field depending on whether its data is present. createContentView must run before
 * onBind and onThemeChanged, because both use the lateinit views it assigns. onBind registers the
 * holder with CardHolderMapper under an id built from the message's request id and the card id,
 * and recycle removes that entry and clears the model. Updates arriving through onUpdate go
 * through an OAuth callback check, which may open the hotel's detail URL on the UI thread. Clicks
 * and the first exposure are reported through the message's result card reporter.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bririlin.browser.R
import com.uc.platform.base.util.ThreadUtils
import com.alrivik.chat_native.contentview.markdown.MarkdownConfig
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolder
import com.alrivik.chat_native.contentview.markdown.utils.CardHolderMapper
import com.alrivik.chat_native.contentview.markdown.utils.IUpdateCardHolder
import com.alrivik.chat_native.contentview.utils.ViewUtil
import com.alrivik.ui.ext.setFontWeight
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.rounded.RoundedFrameLayout
import io.noties.markwon.recycler.opt.MarkwonAdapter
import org.json.JSONObject

/**
 * The holder implements IUpdateCardHolder so that CardHolderMapper can route update JSON to
 * onUpdate while the holder is registered.
 */
class MDFliggyHotelCardViewHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDFliggyHotelCardViewModel>(rootView, quarkCustomBlockHandler), IUpdateCardHolder {

    private lateinit var cardContainer: ConstraintLayout
    private lateinit var logoContainer: RoundedFrameLayout
    private lateinit var logoView: ImageView
    private lateinit var brandLogoView: ImageView
    private lateinit var logoMask: View
    private lateinit var hotelNameView: TextView
    private lateinit var hotelTagView: TextView
    private lateinit var rateTagLayout: LinearLayout
    private lateinit var rateView: TextView
    private lateinit var normalTagContainer: LinearLayout
    private lateinit var hotelTagLine: View
    private lateinit var normalTagView: TextView
    private lateinit var distanceView: TextView
    private lateinit var priceContainer: LinearLayout
    private lateinit var priceSymbolView: TextView
    private lateinit var priceView: TextView
    private lateinit var priceEndView: TextView
    private lateinit var bookView: TextView
    private lateinit var highlightView: TextView
    private lateinit var afterPriceTagContainer: LinearLayout
    private lateinit var afterPriceLine: View
    private lateinit var afterPriceTagView: TextView
    private lateinit var underPriceTagContainer: LinearLayout
    private lateinit var underPriceTagView1: TextView
    private lateinit var underPriceLine: View
    private lateinit var underPriceTagView2: TextView
    /**
     * Set in onBind only when the data list has an item. It is read by getCustomCardId and by the
     * companion's openDetail, and nulled in recycle.
     */
    private var cardViewModel: MDFliggyHotelCardViewModel? = null
    /**
     * Captured from the layout params in createContentView, so that onBind can restore the logo
     * height after a bind that forced it to 100dp.
     */
    private var defaultLogoHeight = 0

    override fun onBind(viewModel: MDFliggyHotelCardViewModel) {
        // A null or empty list returns before anything is registered, and the card is hidden.
        val item = viewModel.getCardData()?.list?.firstOrNull() ?: run {
            this.cardContainer.visibility = View.GONE
            return
        }
        this.cardContainer.visibility = View.VISIBLE
        cardViewModel = viewModel
        // This must follow the assignment of cardViewModel, because getCustomCardId reads the card
        // id from it. Registering earlier would use an empty card id.
        CardHolderMapper.register(this.getCustomCardId(), this)
        // Glide is scoped to logoView, so the load follows that view's lifecycle, and loading into
        // the same view replaces any earlier request.
        Glide.with(this.logoView).load(item.mainPic).into(this.logoView)
        this.hotelNameView.text = item.name
        // The rate background and the rate text are shown and hidden together, so an empty score
        // leaves no empty pill.
        if (!item.score.isNullOrEmpty()) {
            this.rateTagLayout.visibility = View.VISIBLE
            this.rateView.visibility = View.VISIBLE
            this.rateView.text = item.score
        } else {
            this.rateTagLayout.visibility = View.GONE
            this.rateView.visibility = View.GONE
        }
        if (!item.star.isNullOrEmpty()) {
            this.hotelTagView.visibility = View.VISIBLE
            this.hotelTagView.text = item.star
        } else {
            this.hotelTagView.visibility = View.GONE
        }
        // A billboard name takes priority: when it is present, labels and themes are not shown at
        // all.
        if (!item.billboardName.isNullOrEmpty()) {
            this.normalTagView.text = item.billboardName
            this.normalTagView.visibility = View.VISIBLE
        } else {
            // Labels come before themes and null entries are dropped. When both are empty,
            // normalTagView is hidden.
            val hotelLabels = item.hotelLabels?.filterNotNull() ?: emptyList<String>()
            val hotelThemes = item.hotelThemes?.filterNotNull() ?: emptyList<String>()
            val labels = hotelLabels + hotelThemes
            if (labels.isNotEmpty()) {
                updateNormalTags(labels)
            } else {
                this.normalTagView.visibility = View.GONE
            }
        }
        // The local named distanceView holds hotelTagLine, the divider, not the distance text; the
        // field itself is reached through this.distanceView below.
        val distanceView = this.hotelTagLine
        val star = item.star
        // The divider shows only when a star text sits next to some other tag. The labels and
        // themes are checked as raw lists here, before null entries are filtered out.
        val containsSuperscript = !star.isNullOrEmpty() && (!item.billboardName.isNullOrEmpty() || !item.hotelLabels.isNullOrEmpty() || !item.hotelThemes.isNullOrEmpty())
        val gone = if (containsSuperscript) View.VISIBLE else View.GONE
        distanceView.visibility = gone
        if (!item.distanceDesc.isNullOrEmpty()) {
            this.distanceView.visibility = View.VISIBLE
            this.distanceView.text = item.distanceDesc
        } else {
            this.distanceView.visibility = View.GONE
        }
        if (!item.price.isNullOrEmpty()) {
            this.priceContainer.visibility = View.VISIBLE
            updatePrice(item.price)
        } else {
            this.priceContainer.visibility = View.GONE
        }
        if (!item.review.isNullOrEmpty()) {
            this.highlightView.visibility = View.VISIBLE
            // A review already wrapped in curly quotes is shown as is, and any other review gets
            // both quotes added. For example, great becomes “great”, while “nice becomes ““nice”
            // because it only starts with one.
            if (item.review.startsWith("\u201c") && item.review.endsWith("\u201d")) {
                this.highlightView.text = item.review
            } else {
                this.highlightView.text = "\u201c" + item.review + "\u201d"
            }
        } else {
            this.highlightView.visibility = View.GONE
        }
        // The first promotion label's text is joined directly to the discount description with no
        // separator. With no labels, only the description is shown.
        val promotionLabel = item.lowestPromotionLabels?.firstOrNull()?.text ?: ""
        if (!item.lowestRateDiscountDesc.isNullOrEmpty()) {
            // The logo height is 100dp here and goes back to the layout's height otherwise.
            this.logoContainer.layoutParams.height = ResHelper.dpToPxI(100)
            this.afterPriceTagContainer.visibility = View.VISIBLE
            this.afterPriceTagView.text = promotionLabel + item.lowestRateDiscountDesc
        } else {
            this.logoContainer.layoutParams.height = this.defaultLogoHeight
            this.afterPriceTagContainer.visibility = View.GONE
        }
        // The under-price row is always hidden on bind; its views are themed but never filled
        // here.
        this.underPriceTagContainer.visibility = View.GONE
        // Both listeners are replaced on every bind and capture this bind's item and viewModel.
        // Each one reports the click before it delegates to FliggyCardClickHelper.
        this.cardContainer.setOnClickListener(object : ViewUtil.NoDoubleClickListener(1500L) {
            override fun onNoDoubleClick(view: View) {
                reportClick(viewModel)
                FliggyCardClickHelper.onHotelDetailClick(blockHandler, getCustomCardId(), item, ChatCardDef.FliggyHotelCard.type)
            }
        })
        // The book button leads to onHotelItemClick, while a tap elsewhere on the card leads to
        // onHotelDetailClick.
        this.bookView.setOnClickListener(object : ViewUtil.NoDoubleClickListener(1500L) {
            override fun onNoDoubleClick(view: View) {
                reportClick(viewModel)
                FliggyCardClickHelper.onHotelItemClick(blockHandler, getCustomCardId(), item, ChatCardDef.FliggyHotelCard.type)
            }
        })
        // This runs last, after the card is filled and visible. reportExposure itself limits the
        // report to once while the rendered flag is unset.
        reportExposure(viewModel)
    }

    override fun createContentView(rootView: FrameLayout) {
        // The view is inflated without attaching it, then added with MATCH_PARENT width,
        // WRAP_CONTENT height and 20dp side margins.
        val view = LayoutInflater.from(rootView.context).inflate(R.layout.chat_fliggy_hotel_card_layout, rootView, false)
        // The bottom padding comes from the shared MarkdownConfig, so spacing below the card
        // follows the global card setting rather than this layout.
        rootView.setPadding(0, 0, 0, MarkdownConfig.instance.cardBottomPadding)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = ResHelper.dpToPxI(20.0f)
        layoutParams.marginEnd = ResHelper.dpToPxI(20.0f)
        rootView.addView(view, layoutParams)
        this.cardContainer = view.findViewById(R.id.cl_fliggy_hotel_card)
        this.logoContainer = view.findViewById(R.id.iv_logo_container)
        // This must be read straight after inflation, before any bind overwrites the height with
        // 100dp, so that it holds the layout's own value.
        this.defaultLogoHeight = this.logoContainer.layoutParams.height
        this.logoView = view.findViewById(R.id.iv_logo)
        this.brandLogoView = view.findViewById(R.id.iv_brand_logo)
        this.logoMask = view.findViewById(R.id.v_logo_mask)
        this.hotelNameView = view.findViewById(R.id.tv_hotel_name)
        this.hotelTagView = view.findViewById(R.id.tv_hotel_tag)
        this.rateTagLayout = view.findViewById(R.id.ll_rate_tag)
        this.rateView = view.findViewById(R.id.tv_rate)
        this.normalTagContainer = view.findViewById(R.id.ll_normal_tag_container)
        this.hotelTagLine = view.findViewById(R.id.v_hotel_tag_line)
        this.normalTagView = view.findViewById(R.id.tv_normal_tag)
        this.distanceView = view.findViewById(R.id.tv_distance)
        this.priceContainer = view.findViewById(R.id.ll_price_container)
        this.priceSymbolView = view.findViewById(R.id.tv_price_symbol)
        this.priceView = view.findViewById(R.id.tv_price)
        this.priceEndView = view.findViewById(R.id.tv_price_end)
        this.bookView = view.findViewById(R.id.tv_book)
        this.highlightView = view.findViewById(R.id.tv_highlight)
        this.afterPriceTagContainer = view.findViewById(R.id.ll_after_price_tag_container)
        this.afterPriceLine = view.findViewById(R.id.v_after_price_line)
        this.afterPriceTagView = view.findViewById(R.id.tv_after_price_tag)
        this.underPriceTagContainer = view.findViewById(R.id.ll_under_price_tag_container)
        this.underPriceTagView1 = view.findViewById(R.id.tv_under_price_tag_1)
        this.underPriceLine = view.findViewById(R.id.v_under_price_line)
        this.underPriceTagView2 = view.findViewById(R.id.tv_under_price_tag_2)
    }

    /**
     * All colours and backgrounds are reapplied on each theme change. Most come from named
     * ResHelper colours, but the price uses a fixed hex colour that stays the same across themes.
     */
    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        this.cardContainer.background = ResHelper.createStrokeRoundRectDrawable(ResHelper.getColor("Line"), ResHelper.dpToPxI(1.0f), ResHelper.getColor("Default_White70"), ResHelper.getColor("Default_White70"), ResHelper.dpToPxI(12.0f))
        this.logoContainer.setRadius(ResHelper.dpToPxI(8.0f))
        this.logoContainer.background = ResHelper.createRoundRectDrawable(ResHelper.dpToPxF(8.0f), ResHelper.getColor("Black_Constant10"))
        // The mask draws only a 1dp stroke with a fully transparent fill. Its 8dp radius matches
        // the logo container's radius set above.
        this.logoMask.background = ResHelper.createStrokeRoundRectDrawable(ResHelper.getColor("Default_Black5"), ResHelper.dpToPxI(1.0f), Color.parseColor("#00000000"), Color.parseColor("#00000000"), ResHelper.dpToPxI(8.0f))
        this.hotelNameView.setTextColor(ResHelper.getColor("Default_Black100"))
        this.hotelNameView.setFontWeight(600)
        this.hotelTagView.setTextColor(ResHelper.getColor("Default_Black100"))
        this.rateTagLayout.background = ResHelper.createRoundRectDrawable(ResHelper.dpToPxF(4.0f), ResHelper.getColor("Default_Black5"))
        this.rateView.setTextColor(ResHelper.getColor("Qwen_Purple"))
        this.rateView.setFontWeight(500)
        this.hotelTagLine.setBackgroundColor(ResHelper.getColor("Default_Grey20"))
        this.normalTagView.setTextColor(ResHelper.getColor("Default_Black100"))
        this.distanceView.setTextColor(ResHelper.getColor("Default_Black100"))
        this.priceView.setTextColor(Color.parseColor("#FF6B3F"))
        this.priceView.setFontWeight(500)
        this.priceEndView.setTextColor(Color.parseColor("#FF6B3F"))
        this.priceEndView.setFontWeight(500)
        this.bookView.setFontWeight(500)
        this.bookView.setTextColor(ResHelper.getColor("Qwen_Purple"))
        this.bookView.background = ResHelper.createRoundRectDrawable(ResHelper.dpToPxF(8.0f), ResHelper.getColor("Qwen_Purple_Light"))
        this.highlightView.setTextColor(ResHelper.getColor("Default_Grey80"))
        this.afterPriceLine.setBackgroundColor(ResHelper.getColor("Orange20"))
        this.afterPriceTagView.setTextColor(ResHelper.getColor("Orange100"))
        this.underPriceLine.setBackgroundColor(ResHelper.getColor("Orange20"))
        this.underPriceTagView1.setTextColor(ResHelper.getColor("Orange100"))
        this.underPriceTagView2.setTextColor(ResHelper.getColor("Orange100"))
    }

    override fun onUpdate(data: JSONObject) {
        // The callback receives a boolean from checkOauthCallback and is posted to the UI thread
        // before any detail page is opened.
        FliggyCardHelper.checkOauthCallback(data) { z -> openDetailOnUiThread(this@MDFliggyHotelCardViewHolder, z) }
    }

    override fun recycle() {
        // The unregister must run before cardViewModel is cleared, because the id includes the
        // card id. Clearing it first would build a different id and leave the registered entry
        // behind.
        super.recycle()
        CardHolderMapper.unregister(this.getCustomCardId())
        this.cardViewModel = null
    }

    private fun getCustomCardId(): String {
        // The id is the request id and the card id joined with no separator: request r1 and card
        // c9 give r1c9. With no model the id is just the request id.
        val requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
        val cardId = this.cardViewModel?.cardId ?: ""
        return "$requestId$cardId".also { "getCustomCardId: $it" }
    }

    private fun updatePrice(price: String) {
        // The currency symbol shows when the raw price starts with ¥ or a digit. Both ¥320 and 320
        // show it, while a price starting with a letter hides it; the text shown is whatever
        // formatPrice returns.
        val startsWith = price.startsWith("¥") || price.getOrNull(0)?.isDigit() == true
        this.priceSymbolView.visibility = if (startsWith) View.VISIBLE else View.GONE
        this.priceView.text = FliggyCardHelper.formatPrice(price)
    }

    private fun reportClick(viewModel: MDFliggyHotelCardViewModel) {
        blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardClick(
            blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
            "card",
            cardId = viewModel.cardId,
            cardType = ChatCardDef.FliggyHotelCard.type
        )
    }

    private fun reportExposure(viewModel: MDFliggyHotelCardViewModel) {
        // The rendered flag comes from the base holder and is set after the first report, so later
        // binds do not report exposure again until that flag is reset.
        if (!isRendered()) {
            blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardExpose(
                blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
                ChatCardDef.FliggyHotelCard.type,
                viewModel.cardId
            )
            setRendered(true)
        }
    }

    private fun updateNormalTags(labels: List<String>) {
        val textView = this.normalTagView
        // Fitting tags needs the view's real width. When the view is laid out with no pending
        // layout, the tags are fitted now; otherwise the work waits for the next layout pass.
        if (ViewCompat.isLaidOut(textView) && !textView.isLayoutRequested) {
            layoutNormalTags(labels)
        } else {
            textView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself first, so the tags are fitted once per call and
                    // listeners do not pile up across binds.
                    view.removeOnLayoutChangeListener(this)
                    layoutNormalTags(labels)
                }
            })
        }
    }

    // Shows as many tags as fit in the view's width, separated by a middle dot
    private fun layoutNormalTags(labels: List<String>) {
        // A width of zero or less means there is nothing to measure against, so the tag view is
        // hidden rather than shown with unmeasured text.
        val width = this.normalTagView.width
        if (width > 0) {
            val paint = this.normalTagView.paint
            val measureText = paint.measureText("·")
            val displayText = mutableListOf<String>()
            var totalWidth = 0f
            for (label in labels) {
                // The separator width is added only from the second label on. For example, with
                // width 100, a dot of 4 and labels of 40, 50 and 20: the total goes 40, then 94,
                // then 118 > 100, so A·B is shown. The loop stops at the first label that does not
                // fit, even if a later, shorter one would.
                totalWidth += paint.measureText(label) + (if (displayText.isNotEmpty()) measureText else 0f)
                if (totalWidth > width) {
                    break
                }
                displayText.add(label)
            }
            if (displayText.isNotEmpty()) {
                this.normalTagView.text = displayText.joinToString("·")
                this.normalTagView.visibility = View.VISIBLE
            } else {
                this.normalTagView.visibility = View.GONE
            }
        } else {
            this.normalTagView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * openDetail reads holder state and may open a page, so it is posted through
         * ThreadUtils.runOnUiThread rather than run on the callback's thread.
         */
        private fun openDetailOnUiThread(holder: MDFliggyHotelCardViewHolder, z: Boolean) {
            ThreadUtils.runOnUiThread(Runnable { openDetail(z, holder) })
        }

        /**
         * Nothing happens unless the callback passes true. The URLs are read from the holder's
         * current model at run time, so both are null if the holder was recycled in the meantime.
         */
        private fun openDetail(z: Boolean, holder: MDFliggyHotelCardViewHolder) {
            if (z) {
                val jumpDetailLayerUrl = holder.cardViewModel?.getCardData()?.list?.firstOrNull()?.jumpDetailLayerUrl
                val detailUrl = holder.cardViewModel?.getCardData()?.list?.firstOrNull()?.detailUrl
                // When A2A is enabled, jumpDetailLayerUrl is used if it is non-empty; otherwise a
                // dialog URL is built from detailUrl and the card type. When A2A is off, detailUrl
                // is used directly.
                val url = if (FliggyCardClickHelper.isA2aEnabled()) {
                    if (jumpDetailLayerUrl.isNullOrEmpty()) FliggyCardClickHelper.buildWebDialogUrl(detailUrl, ChatCardDef.FliggyHotelCard.type) else jumpDetailLayerUrl
                } else {
                    detailUrl
                }
                // The refresh lambda is passed to openWebOrRunDefault as its default action,
                // separate from opening the URL.
                FliggyCardHelper.openWebOrRunDefault(url) { refreshModel(holder) }
            }
        }

        private fun refreshModel(holder: MDFliggyHotelCardViewHolder) {
            // Nothing happens if the holder was recycled, because cardViewModel is then null.
            holder.cardViewModel?.refreshMessage()
        }
    }
}
