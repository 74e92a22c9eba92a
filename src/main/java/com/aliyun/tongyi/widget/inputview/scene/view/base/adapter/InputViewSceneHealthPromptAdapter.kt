/*
 * Shows a list of health prompt strings as tappable buttons and, on a tap, sends the tapped prompt
 * to the input view under the health-manage scene code. setDataAndListener stores the list and the
 * scene listener and redraws the list. On its first bind, onBindViewHolder creates one shared
 * click listener and hands it, with each item's text and position, to PromptButtonViewHolder. A
 * tap first runs that shared listener, which refreshes the item and reaches the input view through
 * mListener, and then the holder reports a click event with the position and text.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemInputViewSceneMenuButtonBinding
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.ut.tracker.UTTrackerHelper
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

/**
 * 健康管理推荐问句 RecyclerView 适配器
 *
 * 用于展示健康管理场景的推荐提示词按钮
 */
class InputViewSceneHealthPromptAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setDataAndListener is called, so getItemCount reports 0 and nothing is
     * bound before then.
     */
    private var mData: List<String>? = null
    private var mListener: InputViewSceneViewListener? = null

    /**
     * Created once, on the first bind, and reused for every item; since it reads mData and
     * mListener from the adapter at tap time, later calls to setDataAndListener take effect
     * without recreating it.
     */
    private var onButtonClickListener: OnPromptClickListener? = null

    /**
     * 设置数据和监听器
     */
    fun setDataAndListener(
        data: List<String>,
        listener: InputViewSceneViewListener?
    ) {
        mData = data
        mListener = listener
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_input_view_health_prompt_button, parent, false)
        return PromptButtonViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Creating the listener here, before the bind below, means the very first holder already
        // receives a non-null listener.
        if (holder is PromptButtonViewHolder && onButtonClickListener == null) {
            onButtonClickListener = object : OnPromptClickListener {
                override fun onPromptClick(button: String, position: Int, itemView: View) {
                    notifyItemChanged(position)
                    // The text sent is looked up again from mData by position rather than taken
                    // from the button argument, so it follows the list held at tap time; if the
                    // position is past the end, getOrNull gives null and the fallback is sent.
                    mListener?.inputView?.sendInputContent(mData?.getOrNull(position) ?: "", InputViewNavBarEnum.HEALTH_MANAGE.code)
                }
            }
        }

        if (holder is PromptButtonViewHolder) {
            // getOrNull keeps a position beyond the list from throwing; such a holder is simply
            // not bound.
            val button = mData?.getOrNull(position)
            button?.let {
                holder.bind(it, position, onButtonClickListener)
            }
        }
    }

    /**
     * 按钮点击监听器接口
     */
    interface OnPromptClickListener {
        /**
         * 按钮点击回调
         * @param button 提示词文本内容
         * @param position 按钮在列表中的位置
         * @param itemView 点击的 View
         */
        fun onPromptClick(button: String, position: Int, itemView: View)
    }

    /**
     * 推荐提示词按钮 ViewHolder
     */
    inner class PromptButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: ItemInputViewSceneMenuButtonBinding =
            ItemInputViewSceneMenuButtonBinding.bind(itemView)

        /**
         * 绑定数据到 ViewHolder
         * @param button 提示词文本内容
         * @param pos 位置
         * @param listener 点击监听器
         */
        fun bind(button: String, pos: Int, listener: OnPromptClickListener?) {
            // 设置按钮文本
            binding.tvButton.text = button

            // 设置点击监听器
            setClickListener(listener, button, pos)
        }

        /**
         * 设置点击监听器
         */
        private fun setClickListener(listener: OnPromptClickListener?, button: String, pos: Int) {
            // The text and position are captured when the row is bound, so both the listener call
            // and the tracking report use the values from that bind.
            binding.root.setOnClickListener { v ->
                listener?.onPromptClick(button, pos, itemView)
                // SPM 埋点
                handleSpmClick(button, pos)
            }
        }

        /**
         * 处理 SPM 埋点上报
         */
        private fun handleSpmClick(button: String, pos: Int) {
            val spmHost = if (itemView.context is SpmHost) {
                itemView.context as SpmHost
            } else {
                null
            }

            val pageName = spmHost?.pageName ?: ""
            // The SPM C value is the host's pageSpmCntHeader followed by .tool_form.0: for a
            // header X it is X.tool_form.0, and when the context is not an SpmHost or the header
            // is null it is just .tool_form.0.
            val spmc = "${if (itemView.context is SpmHost) (itemView.context as SpmHost).pageSpmCntHeader ?: "" else ""}.tool_form.0"

            val args = mapOf(
                "c1" to pos.toString(),
                "c2" to button
            )

            // The event health_prompt_clk carries c1 as the position in string form (index 2 gives
            // "2") and c2 as the prompt text.
            UTTrackerHelper.viewClickReporterSpm(spmc, pageName, "health_prompt_clk", args)
        }
    }
}
