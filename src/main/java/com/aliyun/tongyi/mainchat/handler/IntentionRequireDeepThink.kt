/*
 * Saves the deep-think intention setting when a matching event reaches the chat message list.
 * canHandleEvents reports the one event type this handler accepts. handleEvent takes the event
 * payload, logs it and passes it to GeneralConfig.reqSaveVoiceChatSwitchStatusConfig under the
 * "deepthink.intention" key. Each method, including the save callback, first asks
 * InstrumentAPI.support about its own key; if support is reported, it hands the call and its
 * arguments to surgeonFlag's dispatch instead of running its own body.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.ConfigValueDeepThink
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.setting.helper.GeneralConfig

/**
 * 意图识别切换深度思考模式
 */
class IntentionRequireDeepThink : IEndPointEventHandler<IMessageListPresenter> {
    /**
     * Each method copies this field into a local before the support check, so the non-null
     * assertion on dispatch applies to the same reference that was checked.
     */
    @Transient
    private val surgeonFlag: ISurgeon? = null
    override fun canHandleEvents(): List<EventType> {
        val surgeon = surgeonFlag
        // Without dispatch, the result is a one-element list, so this handler is only offered
        // INTENTION_REQUIRE_DEEP_THINK events.
        return if (InstrumentAPI.support(
                surgeon,
                "-90646039"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "-90646039",
                arrayOf(this)
            ) as List<EventType>
        } else listOf<EventType>(EventType.INTENTION_REQUIRE_DEEP_THINK)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "-1685288206"
            )
        ) {
            return (surgeon!!.`surgeon$dispatch`(
                "-1685288206",
                arrayOf<Any>(
                    this,
                    cardList,
                    position,
                    event,
                    viewModel,
                    addon
                )
            ) as Boolean)
        }
        val p = event.obj
        // Any other payload, null included, is replaced by an empty string, so the config request
        // always receives a non-null value.
        val params: Any = if (p is ConfigValueDeepThink) {
            p
        } else {
            ""
        }
        TLogger.debug("IntentionRequireDeepThink", "params $params")
        GeneralConfig.reqSaveVoiceChatSwitchStatusConfig(
            "deepthink.intention",
            params
        ) {
            // The completion lambda has no logic of its own; it only forwards its argument to the
            // dispatcher when support is reported.
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(
                    surgeon,
                    "-1070604276"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "-1070604276",
                    arrayOf<Any>(this, it)
                )
            }
        }
        // Reports the event as handled whatever the save request's outcome.
        return true
    }
}
