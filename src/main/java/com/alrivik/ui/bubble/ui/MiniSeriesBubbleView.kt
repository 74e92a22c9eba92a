package com.alrivik.ui.bubble.ui

import android.content.Context
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bririlin.browser.R
import com.alrivik.base.glide.GlideApp
import com.alrivik.feature.solvirex.stat.MiniSeriesStatHelper
import com.alrivik.ui.bubble.BubbleConfig
import com.alrivik.ui.bubble.model.MiniSeriesBubbleConfig
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.device.DisplayUtil
import com.ucweb.common.util.lang.NumberUtil
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import org.json.JSONObject

/**
 * Bubble card for a mini-series entry. Besides title and subtitle, it reads cover, series_id and
 * episode_no from the data's extras map.
 */
class MiniSeriesBubbleView(
    context: Context,
    private val handler: IBubbleHandler
) : IBubbleContentView<BubbleConfig.SimpleUIData>(context, handler) {

    /**
     * Inflated with no parent, so the root gets no layout params from the XML; applyStyle supplies
     * them.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.bubble_mini_series, null)
    private val closeView: ImageView = rootView.findViewById(R.id.iv_close)
    private val coverView: ImageView = rootView.findViewById(R.id.iv_cover)
    private val titleView: TextView = rootView.findViewById(R.id.tv_title)
    private val subtitleView: TextView = rootView.findViewById(R.id.tv_subtitle)
    private val confirmView: TextView = rootView.findViewById(R.id.tv_confirm)

    private var currentData: BubbleConfig.SimpleUIData? = null

    init {
        setupViews()
    }

    private fun setupViews() {
        // Tint the close icon a constant grey (RGB 153), keeping its alpha
        closeView.colorFilter = ColorMatrixColorFilter(floatArrayOf(
            0f, 0f, 0f, 0f, 153f,
            0f, 0f, 0f, 0f, 153f,
            0f, 0f, 0f, 0f, 153f,
            0f, 0f, 0f, 1f, 0f
        ))

        // Close button dismisses the bubble and records the close click
        closeView.setOnClickListener {
            // Closing passes action 2, which onBubbleAction records as a close stat.
            handler.dismiss(getBubbleConfig(), false, 2)
            MiniSeriesBubbleConfig.onBubbleCloseClicked()
        }

        applyStyle()
    }

    override fun getContentView(): View = rootView

    override fun getDataClass(): Class<BubbleConfig.SimpleUIData> = BubbleConfig.SimpleUIData::class.java

    override fun bindData(data: BubbleConfig.SimpleUIData?) {
        if (data == null) return

        // Set title from POJO field
        titleView.text = data.title

        // Set subtitle from POJO field
        subtitleView.text = data.subtitle

        // Without extras, title and subtitle stay set but currentData is not stored, so
        // onBubbleAction then does nothing.
        val extras = data.extras ?: return
        currentData = data

        // Load cover from extras map
        val cover = extras["cover"]
        // The cover is skipped when absent; a missing series_id leaves the card and confirm
        // clicks unattached.
        if (cover != null) {
            GlideApp.with(getContext())
                .load(cover)
                .into(coverView)
        }

        // Get series_id from extras map for click handling
        val seriesId = extras["series_id"] ?: return
        // episode_no falls back to 1 when it is absent or not a number.
        val episodeNo = NumberUtil.parseInt(extras["episode_no"], 1)

        // Card click opens the series at the given episode
        rootView.setOnClickListener { openMiniSeries(seriesId, data.title, episodeNo) }

        // Confirm button click opens the series at the given episode
        confirmView.setOnClickListener { openMiniSeries(seriesId, data.title, episodeNo) }
    }

    override fun onDynamicUIDataUpdate(data: BubbleConfig.DynamicUIData?) {
        // No dynamic data updates needed for mini-series bubble
    }

    override fun onBubbleAction(action: Int) {
        // Nothing is recorded until bindData has stored data that has extras.
        val data = currentData ?: return
        val seriesId = data.extras["series_id"] ?: return
        val episodeNo = NumberUtil.parseInt(data.extras["episode_no"], 1)

        // Actions 2 and 3 both record a close stat; other actions are ignored.
        if (action == 2 || action == 3) {
            val title = data.title
            MiniSeriesStatHelper.statBubbleClose(seriesId, title, episodeNo)
        }
    }

    private fun openMiniSeries(seriesId: String, title: String, episodeNo: Int) {
        val episodeInfo = JSONObject().apply {
            put("series_id", seriesId)
            put("episode_no", episodeNo)
        }
        // The same entry tag goes under from, source and entry.
        val data = JSONObject().apply {
            put("episode_info", episodeInfo)
            put("from", "homepage_bubble")
            put("source", "homepage_bubble")
            put("entry", "homepage_bubble")
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_MINI_SERIES_WINDOW, data)
        MiniSeriesStatHelper.statBubbleJump(seriesId, title, episodeNo)
        // A jump resets the close-click count kept by MiniSeriesBubbleConfig.
        MiniSeriesBubbleConfig.resetCloseClickCount()
    }

    override fun applyStyle() {
        // Set width based on screen width, leaving 40dp of horizontal margin in total
        val screenWidth = DisplayUtil.getScreenWidth()
        val padding = ResHelper.dpToPxI(40f)
        // For example, on a 1080px screen at density 3, 40dp is 120px, so the card is 960px wide,
        // and 66dp makes it 198px tall.
        val cardWidth = screenWidth - padding

        // Set height to 66dp
        val cardHeight = ResHelper.dpToPxI(66f)

        // Update card dimensions
        if (rootView.layoutParams == null) {
            // New FrameLayout params are created only when none exist; otherwise the existing ones
            // are edited in place.
            rootView.layoutParams = FrameLayout.LayoutParams(cardWidth, cardHeight)
        } else {
            rootView.layoutParams.width = cardWidth
            rootView.layoutParams.height = cardHeight
        }

        // Apply background with 12dp radius
        val cardDrawable = createRoundedBackground(
            ResHelper.getColor("OnPage_Bg_Grey2"),
            ResHelper.dpToPxI(12f).toFloat()
        )
        rootView.setBackground(cardDrawable)

        // Apply button style with 6dp radius
        confirmView.setTextColor(ResHelper.getColor("White_Constant"))
        val buttonDrawable = createRoundedBackground(
            ResHelper.getColor("Button_Blue"),
            ResHelper.dpToPxI(6f).toFloat()
        )
        confirmView.setBackground(buttonDrawable)

        // Apply text colors
        titleView.setTextColor(ResHelper.getColor("Text_Black"))
        subtitleView.setTextColor(ResHelper.getColor("Text_Grey2"))
    }

    private fun createRoundedBackground(color: Int, radius: Float): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(color)
        }
    }
}
