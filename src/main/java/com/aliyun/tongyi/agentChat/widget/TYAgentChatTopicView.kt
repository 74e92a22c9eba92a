/*
 * Shows an agent's topic card: a rounded, bordered logo, a title and a list of tappable prompt
 * chips built from an AgentInfoRespEntity. setTopicData drives three private updaters in turn, and
 * each writes only into the views of the inflated binding. Prompt chips are rebuilt from scratch
 * on every call, and a tap on a chip reports its text to the listener set through setListener.
 */
package com.aliyun.tongyi.agentChat.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agentChat.entity.AgentInfoRespEntity
import com.aliyun.tongyi.databinding.LayoutPromptTyAgentChatTopicBinding
import com.aliyun.tongyi.databinding.ViewTyAgentChatTopicBinding
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.widget.transformation.GlideRoundedBorderTransform
import com.bumptech.glide.Glide

class TYAgentChatTopicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout as soon as the view is constructed.
     */
    private val binding = ViewTyAgentChatTopicBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Nullable until setListener is called; prompt taps made before then are dropped.
     */
    private var listener: OnAgentChatTopicListener? = null

    fun setListener(listener: OnAgentChatTopicListener) {
        this.listener = listener
    }

    fun setTopicData(agentInfo: AgentInfoRespEntity) {
        updateLogo(agentInfo)
        updateTitle(agentInfo)
        updatePrompt(agentInfo)
    }

    fun showOfficialLabel(enable: Boolean) {
        binding.ivOfficial.visibility = if (enable) View.VISIBLE else View.GONE
    }

    private fun updateLogo(agentInfo: AgentInfoRespEntity) {
        // Loads the profile picture into the logo view with a transparent placeholder, then
        // applies a rounded-corner transform with a thin border in the line_border color.
        Glide.with(context)
            .load(agentInfo.profilePictureUrl)
            .placeholder(ColorDrawable(context.getColor(R.color.transparent)))
            .transform(
                GlideRoundedBorderTransform(
                    radius = 30.getDp(),
                    borderWith = 0.5.getDp(),
                    borderColor = context.getColor(R.color.line_border)
                )
            )
            .into(binding.ifvLogo)
    }

    private fun updateTitle(agentInfo: AgentInfoRespEntity) {
        binding.tvTitle.text = agentInfo.description
    }

    private fun updatePrompt(agentInfo: AgentInfoRespEntity) {
        // An entry with a null prompt becomes an empty string and is then filtered out, so only
        // non-empty texts become chips.
        val prompts = agentInfo.promptRecommendObj?.content?.list
            ?.map { it.prompt.orEmpty() }
            ?.filter { it.isNotEmpty() }
        // Old chips are cleared before the empty check, so a new entity with no prompts leaves the
        // list empty instead of keeping stale chips.
        binding.llPrompt.removeAllViews()
        if (prompts.isNullOrEmpty()) {
            return
        }
        prompts.forEach { text ->
            val promptBinding = LayoutPromptTyAgentChatTopicBinding.inflate(
                LayoutInflater.from(binding.llPrompt.context), binding.llPrompt, true
            )
            promptBinding.root.background = binding.llPrompt.context.getDrawable(R.drawable.bg_radius_8_background_primary_border_line_border)
            promptBinding.tvText.text = text
            promptBinding.root.setOnClickListener {
                // The captured text is the filtered prompt string, so the listener receives
                // exactly what the chip shows.
                listener?.onClickPrompt(text)
            }
        }
    }

}
