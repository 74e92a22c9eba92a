/*
 * An adapter that shows recommended camera cases as buttons, each with a title, a thumbnail and an
 * optional "new" tag. setButtons replaces the whole list and redraws it. One click listener is
 * built on the first bind and shared by every holder. A click tracks the case title, then posts an
 * EventBus message carrying the case's prompt, source and URL. After that it finishes the hosting
 * activity when that activity is a TYCameraActivity.
 */
package com.aliyun.tongyi.camerax.widget.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.camerax.TYCameraActivity
import com.aliyun.tongyi.databinding.ItemRecommendCaseButtonBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bririlin.browser.R
import org.greenrobot.eventbus.EventBus

class RecommendCaseExpandAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val buttons = mutableListOf<TYCameraRecommendCaseItemModel>()

    private var clickListener: OnButtonClickListener? = null

    /**
     * The case title is sent as the c1 parameter of the click event.
     */
    private fun trackCaseSend(caseTitle: String) {
        UTTrackerHelper.trackClick(
            "5176.camera_tab.case_send.0", "camera_tab", "case_send_click",
            mapOf(
                "c1" to caseTitle
            )
        )
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * are not shown until setButtons is called again.
     */
    fun setButtons(data: List<TYCameraRecommendCaseItemModel>) {
        buttons.clear()
        buttons.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = buttons.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CaseButtonViewHolder) {
            // The listener is created only once. It captures the holder from that first bind, so
            // every later click takes its context from that holder's itemView.
            if (clickListener == null) {
                clickListener = object : OnButtonClickListener {
                    override fun onButtonClick(model: TYCameraRecommendCaseItemModel, position: Int) {
                        // A null title is tracked as an empty string.
                        trackCaseSend(model.title ?: "")
                        EventBus.getDefault().post(
                            MessageEvent(
                                "event_input_view_send_msg_from_camera_case", SendMsgModel().apply {
                                    this.inputText = model.prompt
                                    this.imgSource = model.source
                                    this.imageUrl = model.url
                                }
                            )
                        )
                        (holder.itemView.context as? TYCameraActivity)?.finishSafely()
                    }
                }
            }
            holder.bind2(buttons[position], position, clickListener)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself. viewType is
        // ignored, as there is only one kind of row.
        return LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_case_button, parent, false).let {
            CaseButtonViewHolder(it)
        }
    }


    inner class CaseButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: ItemRecommendCaseButtonBinding = ItemRecommendCaseButtonBinding.bind(itemView)

        fun bind2(
            model: TYCameraRecommendCaseItemModel,
            position: Int,
            listener: OnButtonClickListener?
        ) {
            binding.run {
                this.tvTitle.text = model.title
                Glide.with(this@CaseButtonViewHolder.itemView.context).load(model.thumbnail)
                    .into(this.ivThumbnail)
                // The click handler is replaced on every bind, so a recycled view reports its
                // current model and position rather than stale ones.
                this.root.setOnClickListener {
                    onItemClick(listener, model, position, it)
                }
                // GONE, unlike INVISIBLE, frees the tag's space when the case is not new.
                this.ivNewTag.visibility = if (model.isNew) View.VISIBLE else View.GONE
            }
        }


        private fun onItemClick(
            listener: OnButtonClickListener?,
            model: TYCameraRecommendCaseItemModel,
            position: Int,
            view: View
        ) {
            // With a null listener the click is ignored. onBindViewHolder always passes a non-null
            // one.
            listener?.onButtonClick(model, position)
        }
    }

    // 按钮点击回调接口
    interface OnButtonClickListener {
        fun onButtonClick(model: TYCameraRecommendCaseItemModel, position: Int)
    }
}
