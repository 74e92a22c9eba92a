/*
 * Renders a file the user sent as a native feed row. The companion mapper assigns this holder's
 * card type to cards with native render type, user sender and file content, and newInstance
 * inflates its layout. Binding a static card reads the file details from the last content's "ext"
 * object, shows an icon plus a "TYPE size" line, and sets a click that forwards docId and fileId
 * to the event handler. The click is refused with a toast while the adapter's last valid bot card
 * reports a generating status. Touch-down events are copied so that a later long press can send
 * the press point to open a pop menu.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.utils.TextUtils
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.HybridFeedListAdapter
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.kit.utils.SizeUtils
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import java.util.concurrent.atomic.AtomicReference

class NativeSenderFileVH(
    layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    companion object {
        private const val TAG = "NativeSenderFileVH"

        @JvmStatic
        val nativeSenderFileMapper = object : CardTypeMapper.IMapper {
            // Returns SENDER_FILE_NATIVE only when render type, sender and content type all match;
            // any other card yields null.
            override fun map(card: BaseCardData): CardType? {
                if (RenderType.NATIVE.type == card.renderType
                    && SenderType.USER.type == card.senderType
                    && ContentType.FILE.type == card.contentType
                ) {
                    return CardType.SENDER_FILE_NATIVE
                }
                return null
            }
        }

        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeSenderFileVH {
            return NativeSenderFileVH(R.layout.vh_native_sender_file, parent, eventHandler)
        }
    }

    private val ivFile = itemView.findViewById<ImageView>(R.id.iv_file)
    private val tvFileName = itemView.findViewById<TextView>(R.id.tv_file_name)
    private val tvFileDesc = itemView.findViewById<TextView>(R.id.tv_file_desc)

    init {
        // Holds a copy of the latest ACTION_DOWN event. MotionEvent.obtain copies it because the
        // framework reuses the original event after dispatch. The long-click handler reads this
        // copy, and it is still null if no down event has arrived.
        val motionEventRef = AtomicReference<MotionEvent>()
        // 长按拿到坐标点
        itemView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                motionEventRef.set(MotionEvent.obtain(event))
            }
            // The inherited listener's return value decides whether the touch is consumed.
            noHorizontalScrollTouchListener.onTouch(v, event)
        }
        // 长按监听
        itemView.setOnLongClickListener { _ ->
            val msg = mapOf("motionEvent" to motionEventRef.get(), "view" to itemView)
            eventHandler.handleEvent(Event(EventType.SHOW_POP_MENU, msg), bindingAdapterPosition)
            // Returning true consumes the long press, so the click listener set in updateContent
            // does not also fire.
            true
        }
    }

    override fun onViewRecycled() {}


    override fun getContent(cardData: BaseCardData): String {
        return ""
    }

    override fun updateContent(cardData: BaseCardData) {
        // Only static cards are bound; for other cards the views and the click listener stay as
        // they were.
        if (cardData.isStatic) {
            val contentObj = cardData.lastOrNullContent()?.getJSONObject("ext")
            val fileName = contentObj?.getString("fileName") ?: ""
            // A missing or non-numeric size becomes 0, e.g. "abc" gives 0L.
            val fileSize = contentObj?.getString("fileSize")?.toLongOrNull() ?: 0L
            val fileType = FileTypeUtil.getFileTypeByName(fileName)
            val docId = contentObj?.getString("docId") ?: ""
            val fileId = contentObj?.getString("fileId") ?: ""
            ivFile.setImageResource(FileTypeUtil.getFileDrawableRes(fileType))
            tvFileName.text = fileName
            // For example, a fileType of "pdf" and 2048 bytes gives "PDF " followed by the size
            // text from SizeUtils.
            tvFileDesc.text = "${fileType?.uppercase()} ${SizeUtils.byteCountToDisplaySize(fileSize)}"
            itemView.setOnClickListener {
                if (isRobotAnswering()) {
                    KAliyunUI.showToast(itemView.context.getString(R.string.generating_please_later))
                    return@setOnClickListener
                }
                // An empty docId makes the click do nothing, while fileId is sent even when it is
                // empty.
                if (!TextUtils.isEmpty(docId)) {
                    eventHandler.handleEvent(Event(EventType.NATIVE_ROUTER_FILE, JSONObject().apply {
                        this["docId"] = docId
                        this["fileId"] = fileId
                    }), bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * 判断机器人回答状态
     * true=回答中, false=回答结束
     */
    private fun isRobotAnswering(): Boolean {
        // If the adapter is not a HybridFeedListAdapter, a null list is passed to the finder. A
        // missing card or status parameter makes the method return false.
        val cardAdapter = bindingAdapter as? HybridFeedListAdapter
        val data = CardFinder.findLastValidBotCard(cardAdapter?.cardList())
        val status = data?.payloadParams?.get(PayloadParamType.MSG_TOTAL_STATUS.type)
        return status == MsgStatusType.GENERATING.status
    }
}
