/*
 * Renders a health-food chat card and turns taps and long presses on it into events for the host
 * handler. `updateContent` parses the card's JSON into a meal entity, fills the markdown summary,
 * badge and basic info, and rebuilds one row per detected food with an energy total in the footer.
 * The footer is shown only for finished or history messages that have foods. Long presses on the
 * header and footer send a popup-menu event carrying the press's down event. The companion maps
 * matching cards to this type and builds holders, assigning the shared Markwon before each
 * constructor runs because `init` reads it.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.BasicInfo
import com.aliyun.tongyi.hybridfeed.bean.entity.Food
import com.aliyun.tongyi.hybridfeed.bean.entity.MealInfo
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeHealthFootBaseInfoEntity
import com.aliyun.tongyi.hybridfeed.bean.entity.SendQueryEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.HealthFootUtil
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

/**
 * Keeps only the last parsed meal info between bindings; every view is refilled from each
 * `updateContent` call.
 */
class NativeHealthFoodEntityVH(
    itemView: View,
    eventHandler: IViewHolder.IEventHandler
) : IViewHolder(itemView, eventHandler), View.OnClickListener {

    /**
     * Shows the meal summary as markdown, rendered with the shared `MARKWON` instance attached in
     * `init`.
     */
    private val tvHeader: MarkwonRecyclerView = itemView.findViewById(R.id.tv_header)
    private val tvenergy: TextView = itemView.findViewById(R.id.tv_energy)
    private val tvHaveLunchTime: TextView = itemView.findViewById(R.id.tv_have_lunch_time)
    private val tvHaveLunchPerson: TextView = itemView.findViewById(R.id.tv_have_lunch_person)
    private val tvFull: TextView = itemView.findViewById(R.id.tv_full)
    private val ivHeadImage: ImageView = itemView.findViewById(R.id.iv_head_image)
    private val ivRightImage: ImageView = itemView.findViewById(R.id.iv_right_image)
    private val tvRightCard: TextView = itemView.findViewById(R.id.tv_right_card)
    private val rlFooter: RelativeLayout = itemView.findViewById(R.id.rl_footer)
    private val tvShare: TextView = itemView.findViewById(R.id.tv_share)
    private val tvHealthAnalysis: TextView = itemView.findViewById(R.id.tv_health_analysis)
    private val llContent: LinearLayout = itemView.findViewById(R.id.ll_container)
    /**
     * Is null until a parse succeeds. A failed parse leaves the previous value, which the
     * health-analysis click then serializes.
     */
    private var mealInfo: MealInfo? = null

    /**
     * `MARKWON` is lateinit, so building this holder before `newInstance` assigns it throws
     * `UninitializedPropertyAccessException`.
     */
    init {
        tvHeader.setMarkwon(MARKWON)
        tvHeader.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        tvShare.setOnClickListener(this)
        tvHealthAnalysis.setOnClickListener(this)
        setOnLongClickListener(tvHeader)
        setOnLongClickListener(rlFooter)
    }

    /**
     * Stores a copy of each ACTION_DOWN so the long-click handler can report where the press
     * started. The recycler view gets the down through its intercept watcher; other views get it
     * through a touch listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setOnLongClickListener(view: View) {
        // Each view has its own reference holding its latest down copy. It stays null until the
        // first down, so the event map may carry a null `motionEvent`.
        val motionEventReference = AtomicReference<MotionEvent>()
        if (view is MarkwonRecyclerView) {
            view.setInterceptTouchEventWatcher(object : InterceptTouchEventWatcher {
                override fun onInterceptTouchEvent(motionEvent: MotionEvent?) {
                    if (motionEvent != null && motionEvent.action == MotionEvent.ACTION_DOWN) {
                        // ACTION_DOWN时保存触摸事件
                        motionEventReference.set(MotionEvent.obtain(motionEvent))
                    }
                }
            })
        } else {
            view.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    motionEventReference.set(MotionEvent.obtain(event))
                }
                // The listener's result becomes the consumed flag. If it returns true, the view's
                // own touch handling, including long-click detection, is skipped.
                noHorizontalScrollTouchListener.onTouch(view, event)
            }
        }

        // Returning true consumes the long press, so no normal click follows it.
        view.setOnLongClickListener { v: View ->
            val data = mapOf(
                "motionEvent" to motionEventReference.get(),
                "view" to view
            )

            val event1 = Event(EventType.SHOW_POP_MENU, data)
            eventHandler.handleEvent(event1, bindingAdapterPosition)

            true
        }
    }


    /**
     * `content` is the card's JSON body. `s` is the overall message status that decides whether
     * the footer can appear.
     */
    override fun updateContent(cardData: BaseCardData) {
        val content = getContent(cardData)
        // This cast runs outside the try, so a non-String status throws instead of showing the
        // parse-error text.
        val s = cardData.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] as String?
        TLogger.debug("updateContent msgStatus", s)
        // Any exception during parsing or rendering is logged, and the header then shows a retry
        // message.
        try {
            val nativeHealthFootBaseInfoEntity =
                JSON.parseObject(content, NativeHealthFootBaseInfoEntity::class.java)
            if (nativeHealthFootBaseInfoEntity != null) {
                // A null summary or badge leaves those views as an earlier binding left them.
                nativeHealthFootBaseInfoEntity.mealInfo.summary?.let {
                    tvHeader.setData(it)
                }
                nativeHealthFootBaseInfoEntity.mealInfo.badge?.let {
                    val requestManager = Glide.with(itemView.context)
                    requestManager.load(it.icon)
                        .into(ivRightImage)
                    tvRightCard.text = it.code
                }
                // Stored before the footer branches, so the analysis query reflects this binding
                // even when the footer stays hidden.
                mealInfo = nativeHealthFootBaseInfoEntity.mealInfo
                nativeHealthFootBaseInfoEntity.mealInfo.basicInfo?.let {
                    setBaseInfo(it)
                }
                // While the message is unfinished, the footer stays hidden unless the card is a
                // history message. Finished or history cards with no detected foods hide the footer
                // and clear its rows, energy total and header image.
                if (s != MsgStatusType.FINISHED.status && !(cardData.extParams[ExtParamType.IS_HISTORY_MSG.type] == "true")) {
                    rlFooter.visibility = View.GONE

                } else if (!nativeHealthFootBaseInfoEntity.mealInfo.detectedFoods.isEmpty()) {
                    // The header image comes only from the first detected group's source image.
                    Glide.with(itemView.context)
                        .load(nativeHealthFootBaseInfoEntity.mealInfo.detectedFoods[0].sourceImageUrl)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(UiKitUtils.dp2px(itemView.context, 12.0f))
                        )
                        .into(ivHeadImage)
                    // Old rows are cleared first so rebinding never duplicates them.
                    llContent.removeAllViews()
                    // Flattens the foods of all groups in order, then reverses them. For example,
                    // groups [A,B] and [C] give A,B,C, which is shown as C,B,A.
                    val childEntityList = mutableListOf<Food>()
                    nativeHealthFootBaseInfoEntity.mealInfo.detectedFoods.forEach {
                        childEntityList.addAll(it.foods)
                    }
                    childEntityList.reverse()
                    // Only non-null energies are summed, as a Float. For example, 120 and 80
                    // display as "200.0kcal", and no energies display as "0.0kcal".
                    var allEnergy = 0f
                    childEntityList.forEach {
                        addView(it, nativeHealthFootBaseInfoEntity.mealInfo.basicInfo)
                        it.energy?.let { energy ->
                            allEnergy += energy.toFloat()
                        }
                    }
                    tvenergy.text = "${allEnergy}kcal"
                    rlFooter.visibility = View.VISIBLE
                } else {
                    // Cancels any pending image load and empties the image, so a recycled holder
                    // shows no earlier meal.
                    Glide.with(itemView.context).clear(ivHeadImage)
                    llContent.removeAllViews()
                    tvenergy.text = ""
                    rlFooter.visibility = View.GONE
                }
            } else {
                // A null parse result still renders a header message instead of leaving stale
                // content.
                tvHeader.setData("无法解析内容")
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "error: content {$content}  failure:{${e.message}}")
            tvHeader.setData("解析错误，请稍后重试")
        }
    }

    /**
     * Labels are fixed Chinese prefixes. It runs after the badge code is written to `tvRightCard`,
     * so `setTextClockIn` acts on that view last.
     */
    private fun setBaseInfo(mealInfo: BasicInfo) {
        tvFull.text = "我的胃口: ${
            HealthFootUtil.getAppetiteByAppetiteName(
                mealInfo.recordType,
                mealInfo.appetite
            )
        }"
        tvHaveLunchPerson.text = "供餐人数: ${mealInfo.sharePeopleText}"
        // `recordTime` is a timestamp, shown as hours and minutes.
        tvHaveLunchTime.text = "供餐时间: ${HealthFootUtil.timestampToHHmm(mealInfo.recordTime)}"

        HealthFootUtil.setTextClockIn(mealInfo.mealType, tvRightCard)
    }

    /**
     * Inflates one food row and appends it to `llContent`, so rows appear in call order.
     * `mealInfo` is the basic info and may be null.
     */
    private fun addView(childEntity: Food, mealInfo: BasicInfo?) {
        // Passing the parent without attaching gives the row `llContent`'s layout params;
        // `addView` at the end attaches it.
        val childView = LayoutInflater.from(itemView.context).inflate(
            R.layout.item_native_health_foot_middle_child_entity,
            llContent,
            false
        )
        val tvTitle = childView.findViewById<TextView>(R.id.tv_title)
        val tvHeft = childView.findViewById<TextView>(R.id.tv_heft)
        val tvAnalysis = childView.findViewById<TextView>(R.id.tv_analysis)
        val tvKcal = childView.findViewById<TextView>(R.id.tv_kcal)
        val ivImage = childView.findViewById<ImageView>(R.id.iv_image)
        val tvSign = childView.findViewById<TextView>(R.id.tv_sign)
        val flImage = childView.findViewById<FrameLayout>(R.id.fl_image)
        tvTitle.text = childEntity.type
        // The analysis line appears only when the food has content.
        if (childEntity.content == null) {
            tvAnalysis.visibility = View.GONE
        } else {
            tvAnalysis.text = childEntity.content
            tvAnalysis.visibility = View.VISIBLE
        }
        // Amount and unit are joined without a space, and a null value renders as the text "null".
        tvHeft.text = "${childEntity.amount}${childEntity.unit}"
        tvKcal.text = "${childEntity.energy}kcal"
        // The sign shows only when `mvp` is exactly "true". It is styled by meal type only when
        // basic info exists.
        if (childEntity.mvp == null || childEntity.mvp != "true") {
            tvSign.visibility = View.GONE
        } else {
            tvSign.visibility = View.VISIBLE
            if (mealInfo != null) {
                HealthFootUtil.setTextSign(mealInfo.mealType, tvSign)
                HealthFootUtil.setMealTypeBackground(mealInfo.mealType, flImage)
            }

        }
        // The placeholder shows both while loading and when the load fails.
        Glide.with(itemView.context)
            .load(childEntity.imageUrl)
            .placeholder(R.drawable.ps_ic_placeholder)
            .error(R.drawable.ps_ic_placeholder)
            .transform(
                CenterCrop(),
                RoundedCorners(UiKitUtils.dp2px(itemView.context, 16.0f))
            )
            .into(ivImage)
        llContent.addView(childView)
    }

    /**
     * Each click sends its event with the holder's current adapter position so the handler can
     * find the item.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_share -> {
                val event = Event(EventType.SHARE_FRIEND)
                eventHandler.handleEvent(event, bindingAdapterPosition)
            }

            R.id.tv_health_analysis -> {
                // The query payload names the action and prompt, and it carries the stored meal
                // info as a JSON string.
                val jsonObject = JSONObject()
                jsonObject["userAction"] = "food_health_analyze"
                jsonObject["analyzePrompt"] = "健康分析"
                jsonObject["foodAnalyze"] = JSON.toJSONString(mealInfo)
                // The first argument is the visible query text, and it matches the analysis
                // prompt.
                val sendQueryEntity = SendQueryEntity(
                    "健康分析",
                    jsonObject
                )
                val event = Event(EventType.SEND_QUERY, sendQueryEntity)
                eventHandler.handleEvent(event, bindingAdapterPosition)
            }
        }
    }

    override fun onViewRecycled() {
    }


    companion object {
        const val TAG = "NativeHealthFootEntityVH"
        /**
         * Shared by all holders. Each `newInstance` replaces it, while existing holders keep the
         * instance attached in their `init`.
         */
        lateinit var MARKWON: Markwon

        /**
         * Returns `HEALTH_FOOT_NATIVE` only for native bot card messages whose card code is the
         * health-food plugin, and null otherwise.
         */
        private val nativeHealthFootImageMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                return if (card.renderType == RenderType.NATIVE.type
                    && card.senderType == SenderType.BOT.type
                    && card.contentType == ContentType.CARD.type
                    && card.extParams[ExtParamType.CARD_CODE.type] == "tongyi-plugin-health-food"
                ) {
                    CardType.HEALTH_FOOT_NATIVE
                } else {
                    null
                }
            }
        }

        @JvmStatic
        fun getNativeHealthFootImageMapper(): CardTypeMapper.IMapper {
            return nativeHealthFootImageMapper
        }

        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IViewHolder.IEventHandler
        ): NativeHealthFoodEntityVH {
            val context = parent.context
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_native_health_foot_middle_entity, parent, false)
            // Rebuilt on every call, before the constructor reads it in `init`.
            MARKWON =
                MarkwonUtil.getMarkwonRecyclerViewBuilder(context)
                    .build()

            return NativeHealthFoodEntityVH(itemView, eventHandler)
        }
    }
}
