/*
 * Inflates a card layout into this LinearLayout and, through initView, applies size, margins,
 * background colour and a vertical food list from a PhotoFoodAnalyzeCardViewData. Each initView
 * call builds a fresh PhotoFoodAnalyzeCardItemAdapter and passes picIndex on to it, so the edit
 * dialog it opens for a food knows which picture the food came from.
 */
package com.aliyun.tongyi.camerax.widget.food

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.camerax.utils.PhotoFoodViewHelper
import com.aliyun.tongyi.databinding.LayoutPhotoFoodAnalyzeCardBinding

class PhotoFoodAnalyzeCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val binding = LayoutPhotoFoodAnalyzeCardBinding.inflate(
        LayoutInflater.from(getContext()), this, true
    )
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    fun initView(data: PhotoFoodAnalyzeCardViewData, picIndex: Int) {
        // Layout params exist only once a parent has assigned them; when they are null or not
        // margin-based, height and margins stay as they are.
        binding.root.layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                // A cardMaxHeight of zero or less keeps the current height, while margins are
                // applied either way.
                if (data.cardMaxHeight > 0) {
                    it.height = data.cardMaxHeight
                }
                it.leftMargin = data.marginLeft
                it.topMargin = data.marginTop
            }
        }
        binding.root.background = ContextCompat.getDrawable(getContext(), data.bgRes.bgRes)
        binding.rvFoodList.run {
            adapter = PhotoFoodAnalyzeCardItemAdapter().apply { setData(data.foodData, picIndex) }
            layoutManager = this@PhotoFoodAnalyzeCard.layoutManager
            addItemDecoration(PhotoFoodViewHelper.getPhotoFoodAnalyzeCardItemDecoration(context))
        }
        // Asks for a new layout pass so the changed params take effect.
        this.requestLayout()
    }
}
