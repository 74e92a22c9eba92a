/*
 * Renders the assistant header: a greeting, today's date and an optional weather line with an
 * icon, all filled through setAssistant. The should_change_ui preference picks one of two styles.
 * When it is set, date and weather are hidden and the greeting gets a shadow in a fixed-height
 * row. When it is clear, date and weather show normally. isModified remembers whether the shadow
 * style was applied, so a later greeting pass can undo it. The weather row and date are set up
 * only when the view is built directly with a ConversationActivity as its context.
 */
package com.aliyun.tongyi.recommend

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AssistantBean
import com.aliyun.tongyi.beans.WeatherBean
import com.aliyun.tongyi.kit.utils.PrefUtils
import com.aliyun.tongyi.utils.DateUtils
import com.aliyun.tongyi.utils.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class AssistantView @JvmOverloads constructor(
    private val ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(ctx, attrs, defStyle) {
    private val weatherLayout: ConstraintLayout by lazy { findViewById(R.id.cl_weather) }
    private val tvWelcome: TextView by lazy { findViewById(R.id.tv_welcome) }
    private val tvDate: TextView by lazy { findViewById(R.id.tv_date) }
    private val tvWeather: TextView by lazy { findViewById(R.id.tv_weather) }
    private val ivWeather: ImageView by lazy { findViewById(R.id.iv_weather) }

    private var mData: AssistantBean? = null

    /**
     * Set once the shadow style is applied, so the reset branch in setGreeting runs only when
     * there is something to undo.
     */
    private var isModified: Boolean = false
    /**
     * Read once when the view is created, so later preference changes do not reach this instance.
     */
    private var shouldChangeUI = PrefUtils.getBoolean("should_change_ui")

    init {
        LayoutInflater.from(ctx).inflate(R.layout.view_assistant, this)
        initView()
    }

    private fun initView() {
        // With any other context, the weather row keeps the visibility from the layout file and
        // the date is not filled.
        if (ctx is ConversationActivity) {
            weatherLayout.visibility = View.VISIBLE

            if (shouldChangeUI) {
                tvDate.visibility = View.GONE
            } else {
                tvDate.text = "${DateUtils.formatDate("M月d日")} ${DateUtils.getWeekday()}"
            }
        }
    }

    private fun setGreeting(phrase: String) {
        // TextUtils.isEmpty treats null and "" alike. setAssistant passes "" for a missing
        // greeting, which shows the default phrase resource.
        if (TextUtils.isEmpty(phrase)) {
            tvWelcome.setText(R.string.index_page_recommend_phrase)
        } else {
            tvWelcome.text = phrase
        }

        val weatherLayoutWidthParams: ViewGroup.LayoutParams?
        if (shouldChangeUI) {
            tvWelcome?.setShadowLayer(4f, 0f, 2f, Color.parseColor("#4d000000"))
            weatherLayoutWidthParams = weatherLayout?.layoutParams
            weatherLayoutWidthParams?.height = DensityUtils.dp2px(context, 53f)

            weatherLayout?.layoutParams = weatherLayoutWidthParams

            isModified = true
        } else {
            if (isModified) {
                tvWelcome?.setShadowLayer(0f, 0f, 0f, 0)
                // Reassigning layoutParams makes the row take the restored WRAP_CONTENT height.
                weatherLayoutWidthParams = weatherLayout?.layoutParams
                weatherLayoutWidthParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

                weatherLayout?.layoutParams = weatherLayoutWidthParams

                isModified = false
            }
        }
    }

    private fun setWeather(weather: WeatherBean?) {
        // In the alternate style, weather is hidden whatever data arrives.
        if (shouldChangeUI) {
            tvWeather.visibility = View.GONE
            ivWeather.visibility = View.GONE
            return
        }

        if (weather == null || TextUtils.isEmpty(weather.weatherName)) {
            tvWeather.visibility = View.GONE
            ivWeather.visibility = View.GONE
            return
        }

        tvWeather.visibility = View.VISIBLE
        tvWeather.text = "${weather.temperature}℃ ${weather.weatherName}"

        // A weather entry without a logo still shows its text. Only the icon is hidden.
        if (TextUtils.isEmpty(weather.logo) || context == null) {
            ivWeather.visibility = View.GONE
        } else {
            // Glide refuses loads tied to a finishing or destroyed activity, so the load is
            // skipped and the icon keeps its previous visibility.
            if (context is ConversationActivity) {
                val activity = context as ConversationActivity
                if (activity.isFinishing || activity.isDestroyed) return
            }
            ivWeather.visibility = View.VISIBLE
            Glide.with(context).load(weather.logo)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                .into(ivWeather)
        }
    }

    /**
     * Weather is applied before the greeting. A null bean hides the weather and shows the default
     * phrase.
     */
    fun setAssistant(bean: AssistantBean?) {
        this.mData = bean
        val w = bean?.weather
        setWeather(w)
        val g = mData?.greeting ?: ""
        setGreeting(g)
    }
}
