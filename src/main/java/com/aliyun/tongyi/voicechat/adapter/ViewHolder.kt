/*
 * Renders one sub-scene row and reports taps on it. bind stores the bean, then looks up
 * MainVoiceChatVM through the hosting FragmentActivity and marks the row selected when the bean's
 * code matches the selected sub-scene code in the view model's state. The debounced click set up
 * in init later hands the stored bean to onSelect. Both paths defer to the surgeonFlag hook when
 * InstrumentAPI reports support for their key.
 */
package com.aliyun.tongyi.voicechat.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.databinding.LayoutMainVoiceChatSubSceneItemBinding
import com.aliyun.tongyi.glide.GlideUtil
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.tryAsFragmentActivity
import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatVM

class ViewHolder(
    private val binding: LayoutMainVoiceChatSubSceneItemBinding,
    private val onSelect: (VoiceChatSubSceneItemBean) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The last bean passed to bind; it stays null until the first bind, so a tap before then does
     * nothing.
     */
    private var item: VoiceChatSubSceneItemBean? = null

    init {
        binding.root.onDebounceClick {
            if (InstrumentAPI.support(surgeonFlag, "1539366820")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1539366820",
                    arrayOf(
                        this,
                        it,
                    ),
                )
            } else {
                // Read at tap time, so a recycled holder reports whichever bean was bound to it
                // most recently.
                item?.let {
                    onSelect(it)
                }
            }
        }
    }

    fun bind(item: VoiceChatSubSceneItemBean, isTail: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "415738636")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "415738636",
                arrayOf(
                    this,
                    item,
                    isTail,
                ),
            )
            return
        }
        // Stored before the early returns, so taps still work when no activity or view model is
        // found; in that case the views keep whatever an earlier bind put in them.
        this.item = item
        val activity = itemView.context.tryAsFragmentActivity() ?: return
        val vm = MainVoiceChatVM.get(activity) ?: return

        val selected =
            item.code == vm.voiceChatState.subSceneState.selectedSubBizSceneBeanCode

        binding.icon.run {
            GlideUtil.showImage(this, item.icon.orEmpty())
            isSelected = selected
        }

        binding.title.run {
            text = item.title
            isSelected = selected
        }

        binding.check.run {
            // GONE rather than INVISIBLE, so the check mark takes no space on unselected rows.
            visibility = if (selected) View.VISIBLE else View.GONE
        }

        binding.divider.run {
            visibility = if (isTail) View.GONE else View.VISIBLE
        }
    }

    companion object {
        // Hot-patch hook; when set, calls are dispatched to the installed patch.
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
