/*
 * Epoxy header view for the recently used agents list: it shows a fixed title string and takes a
 * click listener for its action area as a model property.
 */
package com.aliyun.tongyi.personal.models

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemMineAgentHistoryHeaderBinding

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class AgentHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding =
        ItemMineAgentHistoryHeaderBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.tvTitle.setText(R.string.agent_recently_used)
    }

    /**
     * NullOnRecycle clears the listener when the view is recycled, and IgnoreRequireHashCode lets
     * lambdas be passed even though their hash codes are not value-based.
     */
    @ModelProp(options = [ModelProp.Option.NullOnRecycle, ModelProp.Option.IgnoreRequireHashCode])
    fun onActionClickListener(listener: View.OnClickListener?) {
        binding.layoutAction.setOnClickListener(listener)
    }
}
