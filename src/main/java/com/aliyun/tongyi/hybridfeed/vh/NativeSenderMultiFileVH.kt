/*
 * Binds a user-sent, natively rendered card whose content is a JSON array of file objects into a
 * horizontal file list. The companion mapper selects this holder when the render, sender and
 * content types all match. updateContent then parses the array and builds one entity per element.
 * It hands those entities and an event callback to the list view, and finally updateListUI sets
 * the list's margin from the screen width left unused.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSenderFileEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.hybridfeed.widget.view.multifile.NativeSenderMultiFileListView
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.uikit.util.FileTypeUtil

/**
 * 用户侧Card Content多文件(Native)
 */
class NativeSenderMultiFileVH(layoutResId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) : ISelectedViewHolder(layoutResId, parent, eventHandler) {

    companion object {
        private const val TAG = "NativeSenderMultiFileVH"

        /**
         * The holder later looks up R.id.multi_file_list in this layout, so the layout must
         * contain that view.
         */
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeSenderMultiFileVH {
            return NativeSenderMultiFileVH(R.layout.vh_native_sender_multi_file, parent, eventHandler)
        }

        @JvmStatic
        val nativeSenderMultiFileMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Returns SENDER_MULTI_FILE_NATIVE only for native render type, user sender and
            // multi-file content; any other combination, or an exception while reading the card,
            // yields null.
            override fun map(card: BaseCardData): CardType? {
                try {
                    if (card.renderType == RenderType.NATIVE.type &&
                        card.senderType == SenderType.USER.type &&
                        card.contentType == ContentType.MULTI_FILE.type) {
                        return CardType.SENDER_MULTI_FILE_NATIVE
                    }
                } catch (e: Exception) {
                }
                return null
            }
        }
    }

    override fun updateContent(cardData: BaseCardData) {
        val fileListView = itemView.findViewById<NativeSenderMultiFileListView>(R.id.multi_file_list)
        // If the content does not parse into an array, the method returns before touching the list
        // view.
        val fileBeans = JsonUtil.parseArray<JSONObject>(getContent(cardData)) ?: return

        val fileSize = fileBeans.size
        if(fileSize <= 0) return //文件个数不对

        // A null element or missing key gives an empty string, and a missing or non-numeric
        // fileSize becomes 0.
        var nativeFileList = ArrayList<NativeSenderFileEntity>(fileBeans.size)
        fileBeans.forEach {
            val entity = NativeSenderFileEntity().apply {
                this.fileName = (it?.getString("fileName")) ?: ""
                this.fileSize = (it?.getString("fileSize"))?.toLongOrNull() ?: 0L
                // The type comes from the file name, not from a field in the JSON.
                this.fileType = FileTypeUtil.getFileTypeByName(this.fileName)
                this.docId = (it?.getString("docId")) ?: ""
                this.fileId = (it?.getString("fileId")) ?: ""
            }
            nativeFileList.add(entity)
        }

        fileListView.setButtonData(nativeFileList)
        // The lambda reads bindingAdapterPosition when an event fires, so the handler gets the
        // holder's current position rather than its position at bind time.
        fileListView.setEventCallback { event ->
            eventHandler.handleEvent(event, bindingAdapterPosition)
        }

        //多文件的位移适配
        updateListUI(fileSize, fileListView)

    }

    /**
     * Leftover width = screen − 24dp − 16dp − 16dp − n×186dp + 4dp, where the +4dp drops the gap
     * after the last item. On a 360dp screen, one file leaves 122dp; two files give −64dp, which
     * is clamped to 0.
     */
    private fun updateListUI(fileSize: Int, fileListView: NativeSenderMultiFileListView){
        //当个文件的总宽度=ItemView(182dp)的宽度+item之间的间距(4dp)
        val singleFileTotalWidth = (182.dp2px(itemView.context) + 4.dp2px(itemView.context))
        val leftTextPadding = 16.dp2px(itemView.context)
        val rightTextPadding = 24.dp2px(itemView.context)
        val leftBarPadding = 16.dp2px(itemView.context)

        val screenWidth = ScreenUtils.getScreenWidth(itemView.context)
        val remainSpace = screenWidth - rightTextPadding - leftBarPadding - leftTextPadding - fileSize*singleFileTotalWidth + 4.dp2px(itemView.context)
        if (remainSpace > 0) {
            fileListView.updateMargin(remainSpace)
        } else{
            fileListView.updateMargin(0)
        }
    }

    override fun onViewRecycled() {
    }
}
