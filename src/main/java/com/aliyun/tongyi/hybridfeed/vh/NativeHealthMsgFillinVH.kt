/*
 * Shows a native card in a chat feed that collects health details, as a list of editable items
 * with one submit button. updateContent parses the card's JSON into items, fills the list adapter
 * and picks health-info or generic mode from the item types. Taps on a list item go to the event
 * handler with a callback; fillinItemData writes the chosen value back into that item's JSON and
 * refreshes its row. The submit button saves the current items through HealthMsgFillinHelper and
 * then sends a save event whose kind depends on the mode set by the last updateContent.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.VhNativeHealthMsgFillinBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.health.HealthTypeCommonDataBean
import com.aliyun.tongyi.hybridfeed.bean.card.health.HealthTypeInfoDataBean
import com.aliyun.tongyi.hybridfeed.bean.card.health.HealthTypeItemBean
import com.aliyun.tongyi.hybridfeed.bean.card.health.SelectedTypeBean
import com.aliyun.tongyi.hybridfeed.bean.enums.CardCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.DateUtils
import com.aliyun.tongyi.hybridfeed.util.HealthMsgFillinHelper
import com.aliyun.tongyi.hybridfeed.vh.adapter.HealthMsgFillinAdapter
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils

class NativeHealthMsgFillinVH(
    itemView: View, eventHandler: IViewHolder.IEventHandler) : IViewHolder(itemView, eventHandler) {

    /**
     * Bound once in init and reused for every card this holder shows.
     */
    private val binding: VhNativeHealthMsgFillinBinding
    private var adapter: HealthMsgFillinAdapter? = null
    /**
     * Holds the items of the card now bound; it is replaced on each updateContent and read by the
     * submit button, getButText and updateVisible.
     */
    private var items = arrayListOf<HealthTypeItemBean>()
    /**
     * Set by each updateContent; it stays true until the first update, so a tap before any content
     * is bound takes the health-info branch.
     */
    private var isHealthInfo = true

    init {
        // The binding must be set before initView and initRecycleView, since both reach views
        // through it.
        binding = VhNativeHealthMsgFillinBinding.bind(itemView)
        initView()
        initRecycleView()
    }

    companion object {
        const val TAG = "NativeHealthMsgFillinVH"

        /**
         * Inflates without attaching to the parent, because the RecyclerView attaches the item
         * view itself.
         */
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeHealthMsgFillinVH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.vh_native_health_msg_fillin, parent, false)
            return NativeHealthMsgFillinVH(view,eventHandler)
        }

        fun getHealthMsgFillinVHMapper(): CardTypeMapper.IMapper {
            return healthMsgFillinVHMapper
        }

        /**
         * Returns HEALTH_MSG_FILLING_NATIVE only when render type is native, content type is card
         * and the card-code ext param equals the health fill-in code; for any other card, or a
         * missing card code, it returns null.
         */
        private val healthMsgFillinVHMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType?{
                val renderType = card.renderType
                val contentType = card.contentType
                if (renderType == RenderType.NATIVE.type &&
                        contentType == ContentType.CARD.type) {
                    val cardCode = card.extParams[ExtParamType.CARD_CODE.type]
                    if (cardCode == CardCodeType.HEALTH_MSG_FILLIN.type) {
                        return CardType.HEALTH_MSG_FILLING_NATIVE
                    }
                }
                return null
            }
        }
    }

    private fun initView() {
        // Starts with an empty hint; updateContent sets the mode-specific text later.
        binding.hintTitle.text = ""
        binding.hintTitle.visibility = View.VISIBLE
        binding.contentLine.visibility = View.VISIBLE
        binding.butLayout.visibility = View.VISIBLE
        binding.butIcon.visibility = View.VISIBLE
        binding.finishBut.visibility = View.VISIBLE
        binding.butLayout.setOnClickListener {
            // Items are saved before any event is sent, so the save handlers run after the edited
            // data has been stored.
            HealthMsgFillinHelper.saveOptionParam(items)
            if (isHealthInfo) {
                // In health-info mode a click tracking event goes out first, then the save event
                // carrying the finish text.
                val spm = SpmEvent("healthinfo_collecting_card", spmEvent = "healthinfo_collecting_card_summit")
                eventHandler.handleEvent(
                    Event(EventType.UT_CLICK, spm),
                    bindingAdapterPosition
                )
                val text = ContextUtil.getString(R.string.health_fillin_finish)
                eventHandler.handleEvent(
                    Event(EventType.NATIVE_HEALTH_INFO_SAVE, text),
                    bindingAdapterPosition
                )
            } else {
                val text = ContextUtil.getString(R.string.health_but_save)
                eventHandler.handleEvent(
                    Event(EventType.NATIVE_HEALTH_MSG_SAVE, text),
                    bindingAdapterPosition
                )
            }
        }
    }

    fun initRecycleView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        adapter = HealthMsgFillinAdapter(itemView.context)
        adapter?.isClickEnable = true
        adapter?.listener = object : HealthMsgFillinAdapter.HealthMsgFillinAdapterListener{
            // An empty subTypeStr marks a plain health item, sent as a message click keyed by the
            // item type; a non-empty one marks a field inside the health-info item, sent as an
            // info click keyed by that field. The handler must pass a SelectedTypeBean to the
            // callback, since it is cast before the item is updated.
            override fun onItemClick(item: HealthTypeItemBean, subTypeStr: String,position: Int) {
                if (subTypeStr.isEmpty()) {
                    eventHandler.handleEvent(
                        Event(EventType.NATIVE_HEALTH_MSG_CLICK, item.type, {
                            val optionBean = it as SelectedTypeBean
                            fillinItemData(subTypeStr, item, optionBean, position)
                        }),
                        bindingAdapterPosition
                    )
                } else {
                    eventHandler.handleEvent(
                        Event(EventType.NATIVE_HEALTH_INFO_CLICK, subTypeStr, {
                            val optionBean = it as SelectedTypeBean
                            fillinItemData(subTypeStr, item, optionBean, position)
                        }),
                        bindingAdapterPosition
                    )
                }
            }
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // getChildAdapterPosition gives -1 for a view that no longer has an adapter
                // position; the pos >= 0 check gives such a view no offset.
                val pos = parent.getChildAdapterPosition(view)
                val size = state.itemCount
                // Adds 24dp below every row but the last; with 3 items, rows 0 and 1 get the gap
                // and row 2 gets none.
                if (pos >= 0 && pos < size - 1) {
                    outRect.bottom = UiKitUtils.dp2px(itemView.context, 24f)
                }
            }
        })
    }

    /**
     * Parses item.data into a bean, writes the selected value into it, serializes it back into
     * item.data and refreshes row position of the inner list. Any parse or conversion failure is
     * logged and leaves the item and its row unchanged.
     */
    internal fun fillinItemData(subTypeStr: String, item: HealthTypeItemBean,
                                optionBean: SelectedTypeBean, position: Int) {
        if (subTypeStr.isEmpty()) {
            val typeDetailObj = item.data
            try {
                val itemBean = JSON.parseObject(typeDetailObj, HealthTypeCommonDataBean::class.java)
                // Types outside these five keep their fields, but their data is still rewritten in
                // the bean's serialized form.
                when(item.type) {
                    "health_surgery",
                    "health_medicine",
                    "health_allergy",
                    "health_addiction",
                    "health_disease" -> {
                        // A date such as "2020-05-09" becomes getMilliSeconds(2020, 4, 9), with
                        // the month reduced by one. A null dateValue uses 1900, 1, 1. A value with
                        // fewer than three parts, or with a non-numeric part, throws and is caught
                        // below.
                        val dateArr = optionBean.dateValue?.split("-")
                        TLogger.debug(TAG, "dateArr: " + dateArr + " ; dataValue: " + optionBean.dateValue)
                        itemBean.time = DateUtils.getMilliSeconds(dateArr?.get(0)?.toInt() ?: 1900,
                            (dateArr?.get(1)?.toInt() ?:2) - 1, dateArr?.get(2)?.toInt() ?: 1)
                    }
                }
                item.data = JSON.toJSON(itemBean).toString()
                adapter?.notifyItemChanged(position)
            } catch (e: Exception) {
                TLogger.error(TAG, "ItemInfoViewHolder bind() error: " + e.message)
            }
        } else {
            val itemDataObj = item.data
            try {
                val itemInfo = JSON.parseObject(itemDataObj, HealthTypeInfoDataBean::class.java)
                when(subTypeStr) {
                    "gender" -> {
                        // Only a sexValue of exactly 1 stores 1; any other value, null included,
                        // stores 0.
                        itemInfo.gender = if (optionBean.sexValue == 1) 1 else 0
                    }
                    "height" -> {
                        itemInfo.height = optionBean.heightValue
                    }
                    "weight" -> {
                        itemInfo.weight = optionBean.weightValue
                    }
                    "sport_frequency" -> {
                        itemInfo.exiseFrequency = optionBean.sportFrequencyValue
                    }
                    "birthday" -> {
                        // Uses the same split, defaults and month shift as the surgery and disease
                        // dates above; for example "1990-12-31" becomes getMilliSeconds(1990, 11,
                        // 31).
                        val dateArr = optionBean.dateValue?.split("-")
                        TLogger.debug(TAG, "2 dateArr: " + dateArr + " ; dataValue: " + optionBean.dateValue)
                        itemInfo.birthday = DateUtils.getMilliSeconds(dateArr?.get(0)?.toInt() ?: 1900,
                            (dateArr?.get(1)?.toInt() ?:2) - 1, dateArr?.get(2)?.toInt() ?: 1)
                    }
                }
                item.data = JSON.toJSON(itemInfo).toString()
                adapter?.notifyItemChanged(position)
            } catch (e: Exception) {
                TLogger.error(TAG, "ItemInfoViewHolder bind() error: " + e.message)
            }
        }
    }

    /**
     * Sends an exposure tracking event on every bind before parsing, so it still fires when the
     * content fails to parse.
     */
    override fun updateContent(cardData: BaseCardData) {
        val content = getContent(cardData)
        TLogger.debug(TAG, "updateContent() content: " + content)
        val spm = SpmEvent("healthinfo_collecting_card", spmEvent = "healthinfo_collecting_card_exp")
        eventHandler.handleEvent(Event(EventType.UT_EXPOSURE, spm),
            bindingAdapterPosition)
        try {
            // A null parse result becomes an empty list. Any exception clears the items and the
            // adapter data; the texts stay in place.
            items = (JSON.parseArray(content, HealthTypeItemBean::class.java)
                ?: ArrayList()) as ArrayList<HealthTypeItemBean>
            setDefaultValue(items)
            updateVisible()
            // Health-info mode is chosen if any item has type health_info, wherever it sits in the
            // list; the hint, the icon and the button text all follow that choice.
            if (items.any { it.type  == "health_info" }) {
                isHealthInfo = true
                binding.hintTitle.text = ContextUtil.getString(R.string.health_info_hint)
                binding.butIcon.setImageResource(R.drawable.ic_xingxing)
                binding.finishBut.text = getButText(true)
            } else {
                isHealthInfo = false
                binding.hintTitle.text = ContextUtil.getString(R.string.health_msg_fillin_hint)
                binding.butIcon.setImageResource(R.drawable.ic_duigou)
                binding.finishBut.text = getButText(false)
            }
            // The adapter gets the same list object that fillinItemData edits, so writes to
            // item.data show up when a row is refreshed.
            adapter?.setData(items)
        } catch (e: Exception) {
            TLogger.error(TAG, "updateContent() parseArray error: " + e)
            items = ArrayList()
            adapter?.setData(items)
        }
    }

    override fun onViewRecycled() {
    }

    /**
     * Re-serializes each health_info item's data through HealthTypeInfoDataBean, so the adapter
     * reads it in the bean's form, including defaults for fields the JSON lacked. A failure leaves
     * that item's data as it was.
     */
    private fun setDefaultValue(items: ArrayList<HealthTypeItemBean>) {
        items.filter {
            it.type == "health_info"
        }.map {
            try {
                val itemInfo = JSON.parseObject(it.data, HealthTypeInfoDataBean::class.java)
                it.data = JSON.toJSON(itemInfo).toString()
            }catch (e: Exception) {
                TLogger.error(TAG, "setDefaultValue() parseArray error: " + e)
            }
        }
    }

    /**
     * In health-info mode it reads the first health_info item, otherwise the first item of the
     * list. The item's data is parsed as HealthTypeItemBean and its action text is used. A missing
     * text, an empty list, a null parse result or a parse error falls back to the finish or save
     * string.
     */
    fun getButText(isHealthInfo: Boolean): String {
        if (isHealthInfo) {
            val data = items.firstOrNull { it.type == "health_info" }
                ?.data
            return try {
                (JSON.parseObject(data, HealthTypeItemBean::class.java).action?.text
                    ?: ContextUtil.getString(R.string.health_fillin_finish))
            } catch (e: Exception) {
                TLogger.error(TAG, "updateContent() parseArray error: " + e)
                ContextUtil.getString(R.string.health_fillin_finish)
            }
        } else {
            val data = items.firstOrNull()?.data
            return try {
                (JSON.parseObject(data, HealthTypeItemBean::class.java).action?.text
                    ?: ContextUtil.getString(R.string.health_but_save))
            } catch (e: Exception) {
                TLogger.error(TAG, "updateContent() 1 parseArray error: " + e)
                ContextUtil.getString(R.string.health_but_save)
            }
        }
    }

    /**
     * Hides the whole card if any item's action is already saved, and shows it otherwise.
     */
    fun updateVisible() {
        // Reset to visible first, because the holder is reused, and a card hidden for an earlier
        // item would otherwise stay hidden.
        binding.fillinCard.visibility = View.VISIBLE
        items.firstOrNull {
            it.action?.isSaved == true
        }?.let {
            binding.fillinCard.visibility = View.GONE
        }
    }
}
