/*
 * Shows one page of paragraph translations as a list, each row pairing a source paragraph with its
 * translated text. setDataList replaces the backing list and redraws every row, and
 * onBindViewHolder fills each row from that list by position. The copy button's click handler is
 * attached once per holder in onCreateViewHolder. It looks up the row at click time, so it stays
 * correct when the holder is recycled for other positions.
 */
package com.aliyun.tongyi.translate.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.databinding.ItemParagraphTranslationBinding
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateParagraphBean
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.inflater
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.UTTrackerHelper

class ParagraphTranslateListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter-owned list. setDataList copies the given items into it, so later changes to the
     * caller's list are not shown until setDataList is called again.
     */
    private val dataList : MutableList<TranslateParagraphBean> = mutableListOf()

    companion object {
        val TAG = "ParagraphTranslateListAdapter"
    }

    fun getContext():Context{
        return this.context
    }

    /**
     * Clears before adding so the list holds exactly the given items. It then requests a full
     * refresh because no per-item diff is computed.
     */
    fun setDataList(dataList: List<TranslateParagraphBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        this.notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh = ParagraphVH(
            ItemParagraphTranslationBinding.inflate(
                parent.context.inflater,
                parent,
                false
            )
        )
        vh.binding.ivCopy.onDebounceClick {
            // getOrNull returns null when bindingAdapterPosition is NO_POSITION (-1) or past the
            // end, for example while the row is being removed, and the click then does nothing.
            val bean: TranslateParagraphBean? = dataList.getOrNull(vh.bindingAdapterPosition)
            bean?.let {
                // Tracking fires only when a bean was found, and before the clipboard write.
                trackParagraphItemCopyClick()
                val text = bean.translate_text
                val cmb =
                    vh.binding.ivCopy.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clipData = ClipData.newPlainText("copy", text)
                // When the clipboard service is unavailable, nothing is copied and no success
                // snackbar is shown.
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData)
                    KAliyunUI.showSnackBar(
                        context = getContext(),
                        content = "已复制本段译文",
                        toastType = KAliyunUI.ToastType.SUCCESS,
                        duration = -1
                    )
                }
            }
        }
        return vh
    }

    /**
     * Reports a copy click. The SPM id sent is the base string with ".0" appended, giving
     * "5176.pic_trans.text_compare_copy.0".
     */
    fun trackParagraphItemCopyClick() {
        var spmd = "5176.pic_trans.text_compare_copy"
        var pageName = "pic_trans"
        var eventId = "pic_trans_text_compare_copy_click"
        //事件上报
        UTTrackerHelper.viewClickReporterSpm(
            spmd + ".0", pageName, eventId
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ParagraphVH) {
            // Only the first row hides both divider views, so separators appear between paragraphs
            // but not above the first one. Holders are recycled, so visibility is set both ways on
            // every bind.
            val isFirst = position == 0

            holder.binding.divider.isVisible = !isFirst
            holder.binding.dividerPadding.isVisible = !isFirst

            val bean = dataList[position]
            holder.binding.tvSource.text = bean.ori_text
            holder.binding.tvTarget.text = bean.translate_text
        }
    }

    class ParagraphVH(
        val binding: ItemParagraphTranslationBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
