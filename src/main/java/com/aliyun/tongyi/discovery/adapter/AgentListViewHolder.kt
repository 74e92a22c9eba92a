package com.aliyun.tongyi.discovery.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.databinding.DiscoveryAgentItemLayoutBinding
import com.aliyun.tongyi.discovery.models.DiscoveryAgent
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.bumptech.glide.Glide

/**
 * One agent row of the discovery and search lists: avatar, name, description and the use button.
 */
class AgentListViewHolder(val binding: DiscoveryAgentItemLayoutBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(agent: DiscoveryAgent, position: Int, onActionClick: () -> Unit) {
        binding.tvName.text = agent.nameAsSpanned
        binding.tvDescription.text = agent.descriptionAsSpanned
        Glide.with(itemView.context)
            .load(agent.profilePictureUrl)
            .into(binding.ivAvatar)
        binding.tvUse.onDebounceClick {
            onActionClick()
        }
    }

    /** Skeleton state while the adapter shows fake rows; no clicks while loading. */
    fun showLoading(isShow: Boolean) {
        if (isShow) {
            binding.layoutLoading.visibility = View.VISIBLE
            binding.layoutAgentInfo.visibility = View.GONE
            itemView.setOnClickListener(null)
        } else {
            binding.layoutAgentInfo.visibility = View.VISIBLE
            binding.layoutLoading.visibility = View.GONE
        }
    }
}
