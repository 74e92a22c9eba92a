/*
 * Renders a list of food photo thumbnails, each with its image, an analysis status overlay and a
 * selection border. setData replaces the whole list, while updateThumbData redraws only the rows
 * whose id matches. One click listener is created lazily on the first bind and shared by all view
 * holders. A click makes the tapped item the only selected one, posts a select event on the
 * default EventBus and redraws every row. Selection is stored on the wrapped beans themselves, so
 * the adapter's list and the holders read the same objects.
 */
package com.aliyun.tongyi.camerax.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.data.model.food.FoodFileBeanWrap
import com.aliyun.tongyi.camerax.utils.PhotoFoodViewHelper
import com.aliyun.tongyi.databinding.ItemPhotoFoodThumbButtonBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.bumptech.glide.Glide

import org.greenrobot.eventbus.EventBus

/**
 * 食物照片缩略图列表的Adapter
 */
class PhotoFoodThumbAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setData copies the references into this list, so selection flags are set on the caller's
     * bean objects.
     */
    private val buttons = mutableListOf<FoodFileBeanWrap>()
    /**
     * Created on the first bind and then given to every holder.
     */
    private var onButtonClickListener: OnButtonClickListener? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(buttons: List<FoodFileBeanWrap>) {
        this.buttons.clear()
        this.buttons.addAll(buttons)
        notifyDataSetChanged()
    }

    /**
     * Every row with a matching id is refreshed, so duplicate ids each get notified, and an
     * unknown id changes nothing.
     */
    fun updateThumbData(updateId: String) {
        buttons.forEachIndexed { index, bean ->
            if (bean.id == updateId) {
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflateView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_photo_food_thumb_button, parent, false)
        return PhotoFoodThumbViewHolder(inflateView)
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoFoodThumbViewHolder) {
            // The listener reads the adapter's list when it is clicked, so it sees whatever
            // setData last stored.
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    @SuppressLint("NotifyDataSetChanged")
                    override fun onButtonClick(button: FoodFileBeanWrap, position: Int) {
                        // Tapping a thumb that is already selected returns at once, with no event
                        // and no redraw.
                        if (button.isSelected) {
                            return
                        }

                        // 记录当前按钮是否已经是选中状态
                        val originSelected = buttons[position].isSelected
                        // 清除所有按钮的选中状态
                        buttons.forEach { it.isSelected = false }
                        // When button is the item at position, originSelected is false after the
                        // early return, so this leaves exactly that item selected.
                        buttons[position].isSelected = originSelected.not()
                        EventBus.getDefault()
                            .post(
                                MessageEvent(
                                    "event_photo_food_thumb_select",
                                    ""
                                )
                            )
                        // A full redraw is needed because any other row may have just lost its
                        // selection border.
                        notifyDataSetChanged()
                    }
                }
            }
            // The position given here is the bind-time position, and the click later passes it
            // back.
            holder.bind(buttons[position], position, onButtonClickListener)
        }
    }


    /**
     * 按钮被点击的回调
     */
    interface OnButtonClickListener {
        fun onButtonClick(button: FoodFileBeanWrap, position: Int)
    }

    inner class PhotoFoodThumbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemPhotoFoodThumbButtonBinding.bind(itemView)

        fun bind(button: FoodFileBeanWrap, pos: Int, listener: OnButtonClickListener?) {
            handleThumbView(button)
            handleStatusView(button)
            handleSelectView(button)
            setListener(button, listener, pos)
        }

        private fun handleThumbView(button: FoodFileBeanWrap) {
            // The demo item loads its analysis source image URL. Otherwise a non-null remote url
            // takes priority over the local uri. A failed load shows the masking color.
            var loadPath: Any? = button.fileBean.uri

            val url = button.fileBean.url
            if (button.id == "food_demo") {
                loadPath = button.analyzeResult?.sourceImageUrl
            } else if (url != null) {
                loadPath = url
            }
            Glide.with(itemView.context).load(loadPath)
                .error(R.color.background_masking)
                .into(binding.ivThumb)
        }

        private fun handleStatusView(button: FoodFileBeanWrap) {
            // Selected or successful items hide the mask and show a still loading icon. Loading
            // shows the mask, an animated icon and the analyzing text. Failure shows the mask, the
            // warning icon and the failure text. If none of these apply, the views keep what a
            // recycled holder last set.
            if (button.isSelected || PhotoFoodViewHelper.isCurrentSuccess(button.fileBean)) {
                binding.llMask.visibility = View.GONE
                binding.ivLoadingIcon.visibility = View.VISIBLE
                binding.ivLoadingIcon.stopAnimation()
                binding.ivWarningIcon.visibility = View.GONE
            } else if (PhotoFoodViewHelper.isCurrentLoading(button.fileBean)) {
                binding.llMask.visibility = View.VISIBLE
                binding.ivLoadingIcon.visibility = View.VISIBLE
                binding.ivLoadingIcon.startAnimation()
                binding.ivWarningIcon.visibility = View.GONE
                binding.tvTitle.text = itemView.context.getString(R.string.photo_food_status_analyzing)
            } else if (PhotoFoodViewHelper.isCurrentFail(button.fileBean)) {
                binding.llMask.visibility = View.VISIBLE
                binding.ivLoadingIcon.visibility = View.GONE
                binding.ivLoadingIcon.stopAnimation()
                binding.ivWarningIcon.visibility = View.VISIBLE
                binding.tvTitle.text =
                    itemView.context.getString(R.string.photo_food_status_analyze_failed)
            }
        }

        private fun setListener(
            button: FoodFileBeanWrap,
            listener: OnButtonClickListener?,
            pos: Int
        ) {
            // The click captures the bean and position from this bind, and each rebind replaces
            // it.
            binding.root.setOnClickListener {
                listener?.onButtonClick(
                    button,
                    pos
                )
            }
        }

        private fun handleSelectView(button: FoodFileBeanWrap) {
            if (button.isSelected) {
                binding.vSelected.setBackgroundResource(R.drawable.bg_photo_food_thumb_button_selected)
            } else {
                binding.vSelected.setBackgroundResource(R.color.transparent)
            }
        }
    }

}
