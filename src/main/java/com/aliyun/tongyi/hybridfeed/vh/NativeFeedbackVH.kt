/*
 * Renders the row of action icons under a chat answer (copy, voice playback, dislike, regenerate,
 * smart write note) as a RecyclerView view holder. The companion mapper picks this holder for
 * native append-feedback cards, and newInstance inflates its layout. bind wires click listeners
 * that forward Events with the current adapter position to the shared event handler. updateParams
 * reads string flags from the card's payloadParams to set each icon's visibility and image, report
 * exposures, rebind the regenerate click and hide the whole row in share or delete mode. The
 * mode-dependent state lives in updateParams, so it has to run for the row to reflect the card.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.aliyun.midware.iproviders.IAccountHandler
import com.aliyun.midware.iproviders.IUserConfigHandler
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgFeedbackStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.vh.updater.IPayloadParamsUpdater
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.aliyun.tongyi.chatfeeds.R

/**
 * Holds the icon views found once at construction and reuses them across every card bound to this
 * holder.
 */
class NativeFeedbackVH(
    itemView: View,
    parentWidth: Int,
    val eventHandler: IViewHolder.IEventHandler,
) : IViewHolder(itemView), IPayloadParamsUpdater {

    // 复制
    private val ivCopy: ImageView = itemView.findViewById(R.id.ivCopy)

    /**
     * Its image is swapped in updateParams between selected and normal drawables according to the
     * feedback status.
     */
    private val ivDislike: ImageView = itemView.findViewById(R.id.ivDislike)
    private val ivTTS: ImageView = itemView.findViewById(R.id.ivTTS)
    private val ivRegenerate: ImageView = itemView.findViewById(R.id.ivRegenerate)
    private val ivSmartWriteNote: ImageView = itemView.findViewById(R.id.ivSmartWriteNote)

    /**
     * Each click passes the clicked view and bindingAdapterPosition read at click time, so the
     * handler gets the row's current position even after items shift; regenerate is left out here
     * because its action depends on flags read in updateParams.
     */
    override fun bind(cardData: BaseCardData) {
        super.bind(cardData)
        

        ivCopy.onDebounceClick {
            eventHandler.handleEvent(Event(EventType.COPY_TEXT, it), bindingAdapterPosition)
        }

        ivTTS.onDebounceClick {
            eventHandler.handleEvent(Event(EventType.TTS_PLAY, it), bindingAdapterPosition)
            // Tracking parameters fall back to empty strings when the message id or voice config
            // code is absent, so the map never holds null.
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.chat.0",
                "main_agent",
                "main_agent_answer_broadcast_clk",
                mapOf(
                    "c1" to ((cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?)
                        ?: ""),
                    "c2" to (IUserConfigHandler.getInstance().getVoiceConfigCode() ?: ""),
                    "c3" to "answer",
                )
            )
        }

        ivDislike.onDebounceClick {
            eventHandler.handleEvent(Event(EventType.DISAPPROVE, it), bindingAdapterPosition)
        }

        // The click is reported before the event is handed to the handler.
        ivSmartWriteNote.onDebounceClick {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.chat.0",
                "main_agent",
                "main_agent_answer_edit_clk",
            )
            eventHandler.handleEvent(Event(EventType.ROUTE_SMART_WRITE_AI_NOTE, it), bindingAdapterPosition)
        }

    }

    /**
     * Clearing the Glide request stops a playing animation started for an earlier card from
     * landing in the reused ivTTS.
     */
    override fun onViewRecycled() {

        Glide.with(ivTTS).clear(ivTTS)

    }

    /**
     * Every flag is true only when its payload value is a string that toBoolean reads as true
     * (case-insensitive "true"); a missing key or any other text gives false.
     */
    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)

        // Guest mode overrides the TTS and dislike flags, so those two icons stay hidden even when
        // the payload allows them.
        val isGuestMode = IAccountHandler.getInstance().isGuestMode

        val supportCopy =
            (payload.payloadParams[PayloadParamType.MSG_SUPPORT_COPY.type] as String?)?.toBoolean() ?: false
        val supportTTS =
            (payload.payloadParams[PayloadParamType.MSG_SUPPORT_TTS.type] as String?)?.toBoolean() ?: false
        val supportFeedback =
            (payload.payloadParams[PayloadParamType.MSG_SUPPORT_FEEDBACK.type] as String?)?.toBoolean() ?: false
        val supportMenuRegenerate =
            (payload.payloadParams[PayloadParamType.MSG_SUPPORT_MENU_REGENERATE.type] as String?)?.toBoolean() ?: false
        val supportRegenerate =
            (payload.payloadParams[PayloadParamType.MSG_SUPPORT_REGENERATE.type] as String?)?.toBoolean() ?: false
        val supportSmartWriteNote =
            (payload.payloadParams[PayloadParamType.MSG_SUPPORT_SMART_WRITE_NOTE.type] as String?)?.toBoolean() ?: false

        ivCopy.visibility = if (supportCopy) View.VISIBLE else View.GONE
        ivTTS.visibility = if (supportTTS && !isGuestMode) View.VISIBLE else View.GONE // 游客模式都不显示
        // Either regenerate flag shows the same icon; which action it takes is decided in its
        // click listener below.
        ivRegenerate.visibility = if (supportMenuRegenerate || supportRegenerate) View.VISIBLE else View.GONE
        ivDislike.visibility = if (supportFeedback && !isGuestMode) View.VISIBLE else View.GONE // 游客模式都不显示
        ivSmartWriteNote.visibility = if (supportSmartWriteNote) View.VISIBLE else View.GONE

        // Exposure is reported on every updateParams call that leaves an icon visible, so repeated
        // payload updates report again.
        if (ivCopy.visibility == View.VISIBLE) {
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.main_agent.chat.0",
                "main_agent",
                "main_agent_answer_copy_exp"
            )
        }
        if (ivTTS.visibility == View.VISIBLE) {
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.main_agent.chat.0",
                "main_agent",
                "main_agent_answer_broadcast_exp"
            )
        }
        if (ivDislike.visibility == View.VISIBLE) {
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.main_agent.chat.0",
                "main_agent",
                "main_agent_answer_dontlike_exp"
            )
        }
        if (ivRegenerate.visibility == View.VISIBLE) {
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.main_agent.chat.0",
                "main_agent",
                "main_agent_answer_retry_exp"
            )
        }
        if (ivSmartWriteNote.visibility == View.VISIBLE) {
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.main_agent.chat.0",
                "main_agent",
                "main_agent_answer_edit_exp"
            )
        }

        // Only an exact match with the DISLIKE status shows the selected icon; null or any other
        // status resets it, which matters because the view is reused.
        if ((payload.payloadParams[PayloadParamType.MSG_FEEDBACK_STATUS.type] as String?) == MsgFeedbackStatus.DISLIKE.status) {
            ivDislike.setImageResource(com.aliyun.tongyi.chatfeeds.R.drawable.icon_conversation_dis_approve_select)
        } else {
            ivDislike.setImageResource(com.aliyun.tongyi.chatfeeds.R.drawable.icon_conversation_dis_approve)
        }

        // The message id and both regenerate flags are captured by the listener, which is replaced
        // on each updateParams, so a click always uses the latest payload.
        val msgId = (payload.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?) ?: ""
        ivRegenerate.onDebounceClick {
            // Menu takes priority: when both flags are true the pop-up menu is shown and retry is
            // not sent; with neither flag no event is sent but the click is still reported.
            if (supportMenuRegenerate) {
                eventHandler.handleEvent(Event(EventType.SHOW_POP_RE_PLAYER_MENU, it), bindingAdapterPosition)
            } else if (supportRegenerate) {
                eventHandler.handleEvent(Event(EventType.REGENERATE_RETRY, it), bindingAdapterPosition)
            }
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.chat.0",
                "main_agent",
                "main_agent_optimize_answer_clk",
                mapOf(
                    "c1" to msgId
                )
            )
        }

        // A playing message loads img_voice_playing through Glide, otherwise a static icon is set,
        // so the icon follows the payload's playing flag.
        val isPlaying = (payload.payloadParams[PayloadParamType.MSG_TTS_PLAYING.type] as String?)?.toBoolean() ?: false
        if (isPlaying) {
            Glide.with(ivTTS).load(R.drawable.img_voice_playing).into(ivTTS)
        } else {
            ivTTS.setImageResource(com.aliyun.tongyi.chatfeeds.R.drawable.icon_conversation_voice_broadcast)
        }

        // The raw payload value is compared with the SHARE and DELETE types; in either mode the
        // whole row is gone, and any other value, including none, shows it.
        if (payload.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] == HybridAdapterShowMode.SHARE.type ||
            payload.payloadParams[PayloadParamType.FEED_SHOW_MODE.type] == HybridAdapterShowMode.DELETE.type
        ) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
        }
    }

    /**
     * Always returns an empty string, so this holder supplies no text content.
     */
    override fun getContent(cardData: BaseCardData): String {
        return ""
    }

    override fun updateContent(cardData: BaseCardData) {

    }

    companion object {

        /**
         * The layout is inflated with attachToRoot false, since RecyclerView attaches the item
         * view itself.
         */
        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeFeedbackVH {
            return NativeFeedbackVH(
                LayoutInflater.from(parent.context).inflate(R.layout.item_native_feedback, parent, false),
                parent.width, eventHandler
            )
        }

        @JvmStatic
        val NativeFeedbackMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Returns FEEDBACK_NATIVE only when render type, sender type and content type all
            // match; null means this mapper does not claim the card.
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType == RenderType.NATIVE.type
                    && card.senderType == SenderType.APPEND.type
                    && card.contentType == ContentType.APPEND_FEEDBACK.type
                ) {
                    return CardType.FEEDBACK_NATIVE
                }

                return null
            }
        }
    }
}
