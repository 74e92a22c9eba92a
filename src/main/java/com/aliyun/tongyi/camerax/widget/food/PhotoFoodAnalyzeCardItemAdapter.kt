/*
 * Feeds a RecyclerView of food rows, each showing the food's type, its whole-number amount with
 * unit, and its energy. Tapping a row opens PhotoFoodEditDialog for that food. A confirmed edit
 * replaces the row's entry, is passed to PhotoFoodDataCenter and redraws only that row. setData
 * replaces the whole list together with the picture index that the dialog receives.
 */
package com.aliyun.tongyi.camerax.widget.food

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.data.PhotoFoodDataCenter
import com.aliyun.tongyi.camerax.data.model.food.SingleFood
import com.aliyun.tongyi.databinding.ItemPhotoFoodAnalyzeCardBinding
import com.aliyun.tongyi.kit.AppContext

class PhotoFoodAnalyzeCardItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created on the first bind and then shared by every row.
     */
    private var onButtonClickListener: OnButtonClickListener? = null
    private var picIndex = 0

    // 数据源
    private val data = mutableListOf<SingleFood>()

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * seen, and redraws every row.
     */
    fun setData(items: List<SingleFood>, picIndex: Int) {
        data.clear()
        data.addAll(items)
        this.picIndex = picIndex
        notifyDataSetChanged()
    }

    // 创建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_photo_food_analyze_card, parent, false
        )
        return ButtonViewHolder(view)
    }

    // 返回数据数量
    override fun getItemCount(): Int = data.size

    // 绑定数据到 ViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ButtonViewHolder) {
            if (onButtonClickListener == null) {
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(button: SingleFood, position: Int) {
                        val dialog = PhotoFoodEditDialog()
                        // picIndex is read at tap time, so it reflects the most recent setData
                        // call.
                        dialog.setDataAndListener(button, picIndex, object :
                            PhotoFoodEditDialog.PhotoFoodEditDialogClickListener {
                            override fun onEditClick(singleFood: SingleFood) {
                                // position is the one captured when the row was bound; that entry
                                // is replaced before the store and the row are updated.
                                data[position] = singleFood
                                PhotoFoodDataCenter.updateSingleFood(singleFood)
                                notifyItemChanged(position)
                            }

                            override fun onCancelClick() {
                                // do nothing
                            }
                        })
                        // The dialog is shown only if the app's current activity is a
                        // FragmentActivity; otherwise the tap has no visible effect.
                        var activity: FragmentActivity? = null
                        AppContext.getInstance()?.currentActiveActivity?.let {
                            if (it is FragmentActivity) {
                                activity = it
                            }
                        }
                        activity?.supportFragmentManager?.let {
                            dialog.show(it, "PhotoFoodEditDialog")
                        }
                    }

                }
            }
            holder.bind(data[position], position, onButtonClickListener)
        }
    }

    // 自定义 ButtonViewHolder
    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemPhotoFoodAnalyzeCardBinding.bind(itemView)

        fun bind(
            button: SingleFood,
            pos: Int,
            listener: OnButtonClickListener?
        ) {
            binding.tvFoodName.text = button.type
            // Amount and energy are truncated toward zero, so an amount of 150.8 and an energy of
            // 99.9 display as 150 and 99.
            binding.tvFoodInfo.text =
                "${button.amount.toInt()}${button.unit} 共${button.energy.toInt()}kcal"

            // 设置点击监听器
            binding.root.setOnClickListener {
                // Reports the food and position as they were when this row was last bound.
                listener?.onButtonClick(button, pos)
            }
        }
    }

    // 定义点击事件接口
    interface OnButtonClickListener {
        fun onButtonClick(button: SingleFood, position: Int)
    }
}
