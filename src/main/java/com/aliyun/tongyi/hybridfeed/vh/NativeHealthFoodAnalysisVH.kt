/*
 * Shows a bot card with a food analysis: a spinner turns while the card content cannot be read
 * yet, then the content JSON is parsed into a meal entity. From that entity, the summed food
 * energy fills the headline, the nutrition values fill a macro line, the first detected food
 * supplies the image, and the content text goes to a Markdown list. The companion's mapper picks
 * this card type from render, sender and content type plus card code, and newInstance builds the
 * shared Markwon before it creates each holder. Long presses send a pop-menu event that carries
 * the last press-down event.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.DetectedFood
import com.aliyun.tongyi.hybridfeed.bean.entity.Food
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeHealthFootAnalysisPluginResultItem
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeHealthFootBaseInfoEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.markwon.view.InterceptTouchEventWatcher
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import io.noties.markwon.Markwon
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmStatic

class NativeHealthFoodAnalysisVH(itemView: View, eventHandler: IViewHolder.IEventHandler) : IViewHolder(itemView, eventHandler) {
    private var tvAnalysisHot: TextView
    private var ivAnalysisImage: ImageView
    private var markwonView: MarkwonRecyclerView
    private var tvEnergy: TextView
    private var ivLoading: ImageView
    private var llHealthAnalysis: LinearLayout
    /**
     * One animator per holder, turning from 0 to 360 degrees; it starts here and updateContent
     * starts it again after onViewRecycled has cancelled it.
     */
    private var valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 360f)

    init {
        tvAnalysisHot = itemView.findViewById(R.id.tv_analysis_hot)
        tvEnergy = itemView.findViewById(R.id.tv_energy)
        markwonView = itemView.findViewById(R.id.tv_analysis_desc)
        // MARKWON is lateinit, so it must be set before this constructor runs; newInstance does
        // this, and building the holder any other way without it throws.
        markwonView.setMarkwon(MARKWON)
        markwonView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        ivLoading = itemView.findViewById(R.id.iv_loading)
        ivLoading.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.icon_loading_circle))
        ivAnalysisImage = itemView.findViewById(R.id.iv_analysis_image)
        llHealthAnalysis = itemView.findViewById(R.id.ll_health_analysis)
        setOnLongClickListener(llHealthAnalysis)
        setOnLongClickListener(markwonView)

        // 旋转角度从 0 变化到 360 度
        valueAnimator.duration = 1000 // 单次旋转所需的时间，总的旋转时间应是该值的倍数
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            ivLoading.rotation = value
        }
        valueAnimator.start()
    }

    // 记录按下时的事件，长按时随视图一起通过 SHOW_POP_MENU 事件发出
    @SuppressLint("ClickableViewAccessibility")
    fun setOnLongClickListener(view: View) {
        // Holds a copy of the latest press-down on this view; it stays empty until the first
        // press, so the event map can carry null for motionEvent.
        val motionEventRef = AtomicReference<MotionEvent>()

        // The Markdown list reports its down events through its intercept watcher; every other
        // view gets a touch listener whose return value comes from
        // noHorizontalScrollTouchListener.
        if (view is MarkwonRecyclerView) {
            view.setInterceptTouchEventWatcher(object : InterceptTouchEventWatcher {
                override fun onInterceptTouchEvent(motionEvent: MotionEvent?) {
                    if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                        motionEventRef.set(MotionEvent.obtain(motionEvent))
                    }
                }

            })
        } else {
            view.setOnTouchListener { v, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    motionEventRef.set(MotionEvent.obtain(motionEvent))
                }
                // 触摸事件仍交给通用的 noHorizontalScrollTouchListener 处理
                noHorizontalScrollTouchListener.onTouch(v, motionEvent)
            }
        }

        // Returning true consumes the long press; the handler receives the event with the holder's
        // current adapter position, which may differ from the bind position.
        view.setOnLongClickListener {
            val map = mapOf("motionEvent" to motionEventRef.get(), "view" to view)
            val event = Event(EventType.SHOW_POP_MENU, map)
            eventHandler.handleEvent(event, bindingAdapterPosition)
            true
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        // Every bind first resets to the loading state, so content that parses to null keeps the
        // spinner and the 解析中 text; a parse exception is only logged and leaves that same state.
        ivLoading.visibility = View.VISIBLE
        if (!valueAnimator.isStarted) valueAnimator.start()
        tvEnergy.text = "解析中"
        tvEnergy.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_theme))
        val content: String = getContent(cardData)
        try {
            val entity: NativeHealthFootBaseInfoEntity? =
                JSON.parseObject<NativeHealthFootBaseInfoEntity>(content, NativeHealthFootBaseInfoEntity::class.java)
            // Only a parsed entity stops the spinner and fills the card.
            if (entity != null) {
                ivLoading.visibility = View.GONE
                valueAnimator.cancel()
                val foodList = ArrayList<Food>()
                // Flattens the foods of all detected groups into one list; groups with no foods
                // add nothing.
                entity.mealInfo.detectedFoods.forEach { detectedFood: DetectedFood ->
                    if (detectedFood.foods.isNotEmpty()) {
                        foodList.addAll(detectedFood.foods)
                    }
                }
                // Sums each non-null energy as a float, e.g. energies 120 and 80.5 give 200.5,
                // shown as 预估总热量：200.5kcal; with no foods the total is 0.0.
                var totalEnergy = 0f
                foodList.forEach { food: Food ->
                    food.energy?.let { totalEnergy += it.toFloat() }
                }
                tvAnalysisHot.text = "预估总热量：${totalEnergy}kcal"
                val nutrition: NativeHealthFootAnalysisPluginResultItem? = entity.mealInfo.nutrition
                // Without nutrition the energy line keeps the loading text and theme colour,
                // though the spinner is hidden.
                if (nutrition != null) {
                    val str = StringBuilder()
                    val carbohydrate: String? = nutrition.carbohydrate
                    val protein = nutrition.protein
                    val fat = nutrition.fat

                    // Each present value is joined with 、 only after a previous one, e.g.
                    // carbohydrate 30, protein null and fat 10 give 碳水30g、脂肪10g; all three null
                    // give an empty line.
                    if (carbohydrate != null) {
                        str.append("碳水" + carbohydrate + "g")
                    }
                    if (protein != null) {
                        str.append((if (str.isEmpty()) "" else "、") + "蛋白质" + protein + "g")
                    }
                    if (fat != null) {
                        str.append((if (str.isEmpty()) "" else "、") + "脂肪" + fat + "g")
                    }
                    tvEnergy.setText(str.toString())
                    tvEnergy.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_caption))
                }
                // Only the first detected group's image is loaded, center-cropped with 12dp
                // rounded corners; with no groups the image view is left as it was.
                if (entity.mealInfo.detectedFoods.isNotEmpty()) {
                    Glide.with(itemView.context).load(entity.mealInfo.detectedFoods[0].sourceImageUrl)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(UiKitUtils.dp2px(itemView.context, 12f))
                        )
                        .into(ivAnalysisImage)
                }
                // The Markdown data is replaced only when content is present.
                entity.content?.let { markwonView.setData(it) }
            }
        } catch (e: Exception) {
            TLogger.error(
                "NativeHealthFootEntityVH",
                "error: content {${content}}  failure:{${e.message}}"
            )
        }
    }

    override fun onViewRecycled() {
        // Cancelling resets isStarted, which lets the next updateContent restart the spinner.
        valueAnimator.cancel()
    }

    companion object {
        const val TAG: String = "NativeHealthFoodAnalysisVH"
        lateinit var MARKWON: Markwon

        @JvmStatic
        val nativeHealthFootAnalysisMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                var cardType: CardType? = null
                // All four checks must hold, with the card code read from extParams; any other
                // card gets null from this mapper.
                if (card.renderType == RenderType.NATIVE.type
                    && card.senderType == SenderType.BOT.type
                    && card.contentType == ContentType.CARD.type
                    && "tongyi-plugin-health-food-analyze" == card.extParams[ExtParamType.CARD_CODE.type]
                ) {
                    cardType = CardType.HEALTH_FOOT_ANALYSIS_NATIVE
                }
                return cardType
            }
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeHealthFoodAnalysisVH {
            val context: Context = parent.context
            val v: View = LayoutInflater.from(context).inflate(
                R.layout.item_native_health_food_analysis,
                parent,
                false
            )
            // Rebuilt for each new holder and stored in the shared field before the constructor
            // reads it; holders made earlier keep the instance they were given.
            MARKWON = MarkwonUtil.getMarkwonRecyclerViewBuilder(context).build()
            return NativeHealthFoodAnalysisVH(v, eventHandler)
        }
    }
}
