/*
 * Shows health tool entries, each with a title and a background image loaded through GlideUtil,
 * and turns a tap into either opening the training-record scene plugin or routing to the item's
 * link. setDataAndListener stores the items and the scene listener and redraws the list. On its
 * first bind, onBindViewHolder builds one shared click listener and passes it with each item to
 * ToolsButtonViewHolder. On a tap, the shared listener logs, refreshes the item, reports scene use
 * and then branches on referLink. After that, the holder sends a click event carrying the tool's
 * title.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemHealthToolType2Binding
import com.aliyun.tongyi.glide.GlideUtil
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneActionEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.HealthToolsItem
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.util.InputViewSceneUseTracker
import com.aliyun.ut.tracker.UTTrackerHelper
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

/**
 * 健康管理工具 RecyclerView 适配器
 *
 * 用于展示健康管理场景的工具入口按钮
 */
class InputViewSceneHealthToolsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setDataAndListener runs, so the list shows no items and getItemCount returns 0
     * before that.
     */
    private var mData: List<HealthToolsItem>? = null
    private var mListener: InputViewSceneViewListener? = null
    private val TAG = "InputViewSceneHealthToolsAdapter"

    /**
     * One instance is shared by all rows; it is built lazily in onBindViewHolder and reads
     * mListener at tap time, so a listener passed in a later setDataAndListener call is the one
     * used.
     */
    private var onButtonClickListener: OnToolsClickListener? = null

    /**
     * 设置数据和监听器
     */
    fun setDataAndListener(
        data: List<HealthToolsItem>,
        listener: InputViewSceneViewListener?
    ) {

        mData = data
        mListener = listener
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_health_tool_type2, parent, false)
        return ToolsButtonViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The check on null makes this block run only on the first bind that sees a
        // ToolsButtonViewHolder; later binds reuse the same object.
        if (holder is ToolsButtonViewHolder && onButtonClickListener == null) {
            onButtonClickListener = object : OnToolsClickListener {
                override fun onToolClick(button: HealthToolsItem, position: Int, itemView: View) {

                    TLogger.debug(TAG, "onToolClick: $position")
                    notifyItemChanged(position)

                    // Scene usage is reported under the health-manage code before the branch, so
                    // every tap is counted whichever branch runs.
                    InputViewSceneUseTracker.useSceneReport(InputViewNavBarEnum.HEALTH_MANAGE.code, InputViewSceneActionEnum.CLICK)

                    // Only this exact link stays inside the input view. It becomes an
                    // InputFunButton labelled with the tool's title and carrying the
                    // training-record code, and the scene plugin for it is opened instead of
                    // navigating.
                    if ("tongyi://page/chat?action=health_exercise_record" == button.referLink) {
                        val inputFunButton = InputFunButton()
                        inputFunButton.text = button.content
                        inputFunButton.code = InputViewNavBarEnum.TRAINING_RECORD.code
                        mListener?.inputView?.openScenePlugin(inputFunButton)
                    } else {
                        // 跳转页面
                        RouterUtils.routerNavigator(itemView.context, button.referLink)
                        // In this branch the router is first given referLink with the row's
                        // context, and then the scene plugin is asked to close; the
                        // training-record branch never reaches this call.
                        mListener?.inputView?.tryCloseScenePlugin()
                    }


                }
            }
        }

        if (holder is ToolsButtonViewHolder) {
            // getOrNull guards against a position past the end of mData; for such a position
            // nothing is bound.
            val button = mData?.getOrNull(position)
            button?.let {
                holder.bind(it, position, onButtonClickListener)
            }
        }
    }

    /**
     * 工具点击监听器接口
     */
    interface OnToolsClickListener {
        /**
         * 工具点击回调
         * @param button 工具项数据
         * @param position 工具在列表中的位置
         * @param itemView 点击的 View
         */
        fun onToolClick(button: HealthToolsItem, position: Int, itemView: View)
    }

    /**
     * 工具入口按钮 ViewHolder
     */
    inner class ToolsButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Bound to the view inflated from item_health_tool_type2 in onCreateViewHolder; htTv
         * receives the title and bgIv the icon image.
         */
        private val binding: ItemHealthToolType2Binding =
            ItemHealthToolType2Binding.bind(itemView)

        /**
         * 绑定数据到 ViewHolder
         * @param button 工具项数据
         * @param pos 位置
         * @param listener 点击监听器
         */
        fun bind(button: HealthToolsItem, pos: Int, listener: OnToolsClickListener?) {
            // 设置工具标题
            binding.htTv.text = button.content

            // 使用Glide设置背景图
            GlideUtil.showImage(binding.bgIv, button.icon)

            // 设置点击监听器
            setClickListener(listener, button, pos)
        }

        /**
         * 设置点击监听器
         */
        private fun setClickListener(listener: OnToolsClickListener?, button: HealthToolsItem, pos: Int) {
            // The adapter's listener runs before the tracking report, and both use the item and
            // position captured at bind time rather than the holder's current position.
            binding.root.setOnClickListener { v ->
                listener?.onToolClick(button, pos, itemView)
                // SPM 埋点
                handleSpmClick(button.content)
            }
        }

        /**
         * 处理 SPM 埋点上报
         */
        private fun handleSpmClick(buttonName: String) {
            val spmHost = if (itemView.context is SpmHost) {
                itemView.context as SpmHost
            } else {
                null
            }

            val pageName = spmHost?.pageName ?: ""
            // Built the same way as in the prompt adapter: the host's pageSpmCntHeader, or nothing
            // when the context is not an SpmHost or the header is null, followed by .tool_form.0.
            val spmc = "${if (itemView.context is SpmHost) (itemView.context as SpmHost).pageSpmCntHeader ?: "" else ""}.tool_form.0"

            val args = mapOf(
                "c1" to buttonName
            )

            // Unlike the prompt adapter, this report goes through viewClickReporter with event
            // health_service_clk and a single argument, c1, holding the tool's title; the position
            // is not sent.
            UTTrackerHelper.viewClickReporter(spmc, pageName, "health_service_clk", args)
        }
    }
}
