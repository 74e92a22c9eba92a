/*
 * Renders a native card whose content string is a JSON array of health-type items, shown as a
 * vertical list. The constructor binds the inflated layout, hides the hint title, divider and
 * button views, then builds the list with its adapter and spacing decoration. updateContent later
 * parses the card content and passes the items to that adapter. The companion mapper assigns this
 * holder's card type only to native card content whose card-code ext param equals the
 * health-message-save code, and newInstance inflates the matching layout.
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
import com.aliyun.tongyi.hybridfeed.bean.card.health.HealthTypeItemBean
import com.aliyun.tongyi.hybridfeed.bean.enums.CardCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.vh.adapter.HealthMsgFillinAdapter
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils

class NativeHealthMsgCardVH(itemView: View, eventHandler: IEventHandler) : IViewHolder(itemView, eventHandler) {
    /**
     * Assigned in init before initView and initRecycleView run, since both read it; moving those
     * calls ahead of the bind would fail.
     */
    private var binding: VhNativeHealthMsgFillinBinding
    private var adapter: HealthMsgFillinAdapter? = null
    /**
     * Reassigned to a new list on every updateContent call rather than cleared in place.
     */
    private var items: ArrayList<HealthTypeItemBean> = ArrayList()

    init {
        binding = VhNativeHealthMsgFillinBinding.bind(itemView)
        initView()
        initRecycleView()
    }

    /**
     * Hides the title, divider and every button view so the card shows only the list.
     */
    private fun initView() {
        binding.hintTitle.text = ""
        binding.hintTitle.visibility = View.GONE
        binding.contentLine.visibility = View.GONE
        binding.butLayout.visibility = View.GONE
        binding.butIcon.visibility = View.GONE
        binding.finishBut.visibility = View.GONE
    }

    /**
     * 初始化列表
     */
    fun initRecycleView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        adapter = HealthMsgFillinAdapter(itemView.context)
        adapter!!.isClickEnable = false
        binding.recyclerView.adapter = adapter
        // Adds 24dp below every item except the last: with 3 items, positions 0 and 1 get 24dp and
        // position 2 gets none. The >= 0 check skips views whose adapter position is NO_POSITION
        // (-1). The decoration is added only once, from the constructor; each extra call to
        // initRecycleView would add another decoration and stack the spacing.
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemPosition: Int = parent.getChildAdapterPosition(view)
                val itemCount: Int = state.getItemCount()
                if (itemPosition >= 0 && itemPosition < itemCount - 1) {
                    outRect.bottom = UiKitUtils.dp2px(itemView.context, 24f)
                }
            }
        })
    }

    override fun updateContent(cardData: BaseCardData) {
        val content: String = getContent(cardData)
        //解析内容
        try {
            // A null parse result becomes an empty list, so the adapter is cleared. If parsing
            // throws, the error is logged and items and the adapter are cleared.
            items = (JSON.parseArray(content, HealthTypeItemBean::class.java)
                ?: ArrayList<HealthTypeItemBean>()) as ArrayList<HealthTypeItemBean>
            if (adapter != null) {
                adapter!!.setData(items)
            }
        } catch (e: Exception) {
            TLogger.error("NativeHealthMsgFillinVH", "updateContent() parseArray error: $e")
            items = ArrayList()
            adapter?.setData(items)
        }
    }

    /**
     * Nothing is released on recycle, so the adapter keeps the last items until the next
     * updateContent call.
     */
    override fun onViewRecycled() {
    }

    companion object {
        const val TAG: String = "NativeHealthMsgCardVH"

        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeHealthMsgCardVH {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.vh_native_health_msg_fillin, parent, false)
            return NativeHealthMsgCardVH(view, eventHandler)
        }

        /**
         * Returns null for any other card, including one with no card-code entry, since the
         * missing value compares unequal.
         */
        private val healthMsgCardVHMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType == RenderType.NATIVE.type &&
                    card.contentType == ContentType.CARD.type &&
                    card.extParams.get(ExtParamType.CARD_CODE.type) == CardCodeType.HEALTH_MSG_SAVE.type
                ) {
                    return CardType.HEALTH_MSG_CARD_NATIVE
                }
                return null
            }
        }

        fun getHealthMsgCardVHMapper(): CardTypeMapper.IMapper {
            return healthMsgCardVHMapper
        }
    }
}
