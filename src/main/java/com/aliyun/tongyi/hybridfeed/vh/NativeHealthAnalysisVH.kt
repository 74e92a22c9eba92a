/*
 * Declares a native view holder for bot health-analysis plugin cards. Its view is the shared
 * empty-text health layout, and its content and recycle hooks do nothing, so no card data reaches
 * the view here. The companion's newInstance creates the holder, and nativeHealthAnalysisMapper
 * assigns HEALTH_ANALYSIS_NATIVE to matching cards.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import kotlin.jvm.JvmStatic

/**
 * 原生健康分析
 */
class NativeHealthAnalysisVH(
    itemView: View,
    eventHandler: IEventHandler
) : IViewHolder(itemView, eventHandler) {

    override fun updateContent(cardData: BaseCardData) {
    }

    override fun onViewRecycled() {
    }

    companion object {
        const val TAG = "NativeHealthAnalysisVH"

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IEventHandler): NativeHealthAnalysisVH {
            // The holder inflates the same layout as NativeFoodAnalysisVH without attaching it,
            // since the RecyclerView adds item views itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_native_health_empty_text, parent, false)
            return NativeHealthAnalysisVH(view, eventHandler)
        }

        @JvmStatic
        val nativeHealthAnalysisMapper = object : CardTypeMapper.IMapper {
            // This mapper matches the food mapper except for the plugin code it checks and the
            // type it returns. A missing plugin-code key yields null and fails the last check.
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType != RenderType.NATIVE.type) {
                    return null
                }
                if (card.senderType != SenderType.BOT.type) {
                    return null
                }
                if (card.contentType != ContentType.PLUGIN.type) {
                    return null
                }
                if (card.extParams[ExtParamType.PLUGIN_CODE.type] != PluginCodeType.HEALTH_ANALYSIS.type) {
                    return null
                }
                return CardType.HEALTH_ANALYSIS_NATIVE
            }
        }
    }
}
