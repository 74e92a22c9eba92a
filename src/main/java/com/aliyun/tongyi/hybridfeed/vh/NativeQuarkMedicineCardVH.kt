/*
 * Binds a native plugin card that shows how many valid reference entries a message carried and
 * opens a detail list when tapped. updateContent reads the pluginResult array from the card's last
 * content and parses it first as TyReferenceQuarkMedicine, then as TyReferenceQuarkMedicineSearch,
 * keeping only entries whose isValid passes. The first type that yields a non-empty list sets the
 * title count and the click event. Otherwise the count is zero and the click listener is cleared.
 * Every bind also sends an exposure event, and the companion's mapper selects this card type.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.View
import android.view.ViewGroup

import com.alibaba.fastjson.JSONArray
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.VhNativeQuarkMedicineBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicine
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicineSearch
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.view.ContentViewHelper

import java.util.ArrayList

class NativeQuarkMedicineCardVH(
    layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    /**
     * The binding is attached to the root_container child rather than to itemView itself, so the
     * layout must contain a view with that id.
     */
    private val binding = VhNativeQuarkMedicineBinding.bind(itemView.findViewById(R.id.root_container))

    init {
        // The icon is set only once, at construction; later binds change only the title text and
        // the action visibility.
        binding.layoutTitleContainer.ivIcon.setImageResource(R.drawable.loading_star)
    }

    override fun updateContent(cardData: BaseCardData) {
        val binding = binding
        // This status later decides in bindTitle whether the loading text overrides the reference
        // count.
        val contentStatusType = with(ContentViewHelper) { cardData.getContentStatusType() }

        val jsonArray = getContentJSONArray(cardData)
        // Missing content, a missing content/pluginResult path, or an empty array all give a zero
        // count and a null listener, so a recycled holder does not keep the previous card's click
        // action.
        if (jsonArray == null || jsonArray.isEmpty()) {
            bindTitle(contentStatusType, 0)
            binding.rootContainer.setOnClickListener(null)
        } else {
            // The labeled outer run lets either parse attempt return@outer on success, which skips
            // the later attempt and the zero-count fallback. For example, with three entries of
            // which two are valid under the first type, the count is 2, the event is the
            // reference-list one, and the second type is never tried.
            run outer@{
                run {
                    // The same JSON array is mapped onto this type, and only isValid below decides
                    // which entries count.
                    val referenceList = jsonArray.toJavaList(TyReferenceQuarkMedicine::class.java)
                    val filteredList = ArrayList<TyReferenceQuarkMedicine>()
                    for (ref in referenceList) {
                        if (ref.isValid()) {
                            filteredList.add(ref)
                        }
                    }
                    // 夸克回复的参考资料
                    if (filteredList.isNotEmpty()) {
                        bindTitle(contentStatusType, filteredList.size)
                        // The lambda captures filteredList, while bindingAdapterPosition is read
                        // when the click happens rather than at bind time.
                        binding.rootContainer.setOnClickListener {
                            eventHandler.handleEvent(
                                Event(EventType.NATIVE_SHOW_TY_REFERENCE_LIST_DETAIL, filteredList),
                                bindingAdapterPosition
                            )
                        }
                        return@outer
                    }
                }
                // This attempt runs only when no entry passed the first type's validity check.
                run {
                    val referenceList =
                        jsonArray.toJavaList(TyReferenceQuarkMedicineSearch::class.java)

                    val filteredList = ArrayList<TyReferenceQuarkMedicineSearch>()
                    for (ref in referenceList) {
                        if (ref.isValid()) {
                            filteredList.add(ref)
                        }
                    }
                    // 夸克回复的参考资料
                    if (filteredList.isNotEmpty()) {
                        bindTitle(contentStatusType, filteredList.size)
                        binding.rootContainer.setOnClickListener {
                            eventHandler.handleEvent(
                                Event(EventType.NATIVE_SHOW_QUARK_MEDICINE_LIST_DETAIL, filteredList),
                                bindingAdapterPosition
                            )
                        }
                        return@outer
                    }
                }
                // When neither type yields a valid entry, the card ends in the same state as the
                // empty-array branch.
                bindTitle(contentStatusType, 0)
                binding.rootContainer.setOnClickListener(null)
            }
        }

        // Exposure is sent on every updateContent call, including loading and empty states, so
        // rebinding the same card reports it again.
        eventHandler.handleEvent(
            Event(
                EventType.UT_EXPOSURE,
                SpmEvent(
                    spmC = "chat_medicalscene_nothink_foldablecard_exp",
                    spmEvent = "chat_medicalscene_nothink_foldablecard_exp"
                )
            ),
            bindingAdapterPosition
        )
    }

    /**
     * GENERATING or PREPARE overrides the count, so a generating message with 5 references still
     * shows the analyzing text. Otherwise a positive count shows the found text and zero shows the
     * not-found text. A null status counts as not loading.
     */
    private fun bindTitle(status: MsgStatusType?, referenceSize: Int) {
        val isLoading = (status == MsgStatusType.GENERATING || status == MsgStatusType.PREPARE)

        val titleText =
            if (isLoading) "问题分析中"
            else if (referenceSize > 0) "在医学知识库和搜索找到 $referenceSize 篇参考资料"
            else "在医学知识库中未找到相关资料"

        // INVISIBLE keeps the action icon's space while it is hidden, so the title row keeps the
        // same layout before and after loading.
        val actionVisibility = if (isLoading) View.INVISIBLE else View.VISIBLE

        val binding = binding
        binding.layoutTitleContainer.tvTitle.text = titleText
        binding.layoutTitleContainer.ivAction.visibility = actionVisibility
    }

    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
    }

    private fun getContentJSONArray(cardData: BaseCardData): JSONArray? {
        // Only the last content entry is read, and a null at any step of the chain makes the
        // result null.
        val contentData = cardData.lastOrNullContent()
        return contentData?.getJSONObject("content")?.getJSONArray("pluginResult")
    }

    companion object {
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) =
            NativeQuarkMedicineCardVH(R.layout.vh_native_quark_medicine, parent, eventHandler)

        private const val INVALID_REFERENCE_SIZE = 0

        private val cardTypeMapperInstance = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                // All three checks must match (native render, plugin content, and this plugin
                // code), or the mapper returns null.
                if (card.renderType == RenderType.NATIVE.type && card.contentType == ContentType.PLUGIN.type && card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.TONGYI_QUARK_MEDICINE_SEARCH.type) {
                    return CardType.QUARK_MEDICINE_SEARCH_NATIVE
                }
                return null
            }
        }

        val cardTypeMapper: CardTypeMapper.IMapper
            get() = cardTypeMapperInstance
    }
}
