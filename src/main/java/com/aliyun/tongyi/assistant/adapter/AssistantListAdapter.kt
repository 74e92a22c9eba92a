package com.aliyun.tongyi.assistant.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantBean
import com.aliyun.tongyi.assistant.enum_.HumanizationStatusEnum
import com.aliyun.tongyi.setting.databinding.ItemAssistantBinding
import com.aliyun.tongyi.share.util.ShareSharedPreferenceUtil
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

/**
 * The helper list of the select page: each helper's avatar with its check mark, its more button
 * (handed to onEdit), its share button and, while humanization is on, its digital-human sign.
 * Selecting a helper makes it the one in use.
 */
class AssistantListAdapter(
    private val lifecycleScope: LifecycleCoroutineScope,
    private val onEdit: (AssistantBean) -> Unit
) : RecyclerView.Adapter<AssistantListAdapter.AssistantItemViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: AssistantBean)
        fun onClickShare(item: AssistantBean)
    }

    private val items = mutableListOf<AssistantBean>()
    private var onItemClickListener: OnItemClickListener? = null
    private var humanizationEnable = false

    fun setItems(items: List<AssistantBean>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setHumanizationEnable(enable: Boolean) {
        humanizationEnable = enable
        notifyDataSetChanged()
    }

    fun assistantChangeHumanizationStatus(item: AssistantBean, status: String?) {
        item.humanizationStatus = status
        val index = items.indexOf(item)
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    /** Checks the helper, keeps it as the one in use and confirms it to the service. */
    fun setSelectItem(item: AssistantBean) {
        items.forEach { it.isSelected = it === item }
        notifyDataSetChanged()
        val helperId = item.helperId ?: return
        ShareSharedPreferenceUtil.updateAssistantHelperId(helperId)
        lifecycleScope.launch { AssistantRepo.confirm(helperId) }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssistantItemViewHolder =
        AssistantItemViewHolder(ItemAssistantBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AssistantItemViewHolder, position: Int) {
        val bean = items[position]
        val binding = holder.binding
        Glide.with(binding.ivAvatar).load(bean.avatar).into(binding.ivAvatar)
        binding.ivChecked.visibility = if (bean.isSelected) View.VISIBLE else View.GONE
        val status = bean.humanizationStatus
        binding.llSign.visibility =
            if (humanizationEnable && (bean.alreadyGen || bean.allowHumanization)) View.VISIBLE else View.GONE
        binding.tvSignName.text = when (status) {
            HumanizationStatusEnum.PROCESSING.value -> "生成中"
            HumanizationStatusEnum.FINISHED.value -> "数字人"
            HumanizationStatusEnum.FAILED.value -> "生成失败"
            else -> "生成数字人"
        }
        binding.btnShare.visibility = if (bean.isOfficial) View.GONE else View.VISIBLE
        binding.btnMore.setOnClickListener { onEdit(bean) }
        binding.btnShare.setOnClickListener { onItemClickListener?.onClickShare(bean) }
        binding.btnCheck.setOnClickListener { setSelectItem(bean) }
        binding.llSign.setOnClickListener { onItemClickListener?.onItemClick(bean) }
        binding.root.setOnClickListener { onItemClickListener?.onItemClick(bean) }
    }

    class AssistantItemViewHolder(val binding: ItemAssistantBinding) : RecyclerView.ViewHolder(binding.root)
}
