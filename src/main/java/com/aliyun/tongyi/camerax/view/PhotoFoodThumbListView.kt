/*
 * Horizontal thumbnail strip built on an intercepting horizontal RecyclerView. Init installs a
 * PhotoFoodThumbAdapter, a non-reversed horizontal linear layout manager and a spacing decoration.
 * Both public methods forward to that adapter.
 */
package com.aliyun.tongyi.camerax.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.camerax.adapter.PhotoFoodThumbAdapter
import com.aliyun.tongyi.camerax.data.model.food.FoodFileBeanWrap
import com.aliyun.tongyi.camerax.utils.PhotoFoodViewHelper
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView

class PhotoFoodThumbListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TYInterceptHorizonRecyclerView(context, attrs, defStyle) {

    init {
        initView()
    }

    private fun initView() {
        adapter = PhotoFoodThumbAdapter()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addItemDecoration(PhotoFoodViewHelper.getPhotoFoodThumbItemDecoration(context))
    }

    /**
     * Requires the adapter installed in initView to still be attached, because the cast targets
     * only PhotoFoodThumbAdapter.
     */
    fun setThumbData(buttons: List<FoodFileBeanWrap>) {
        (adapter as PhotoFoodThumbAdapter).setData(buttons)
    }

    /**
     * Passes only an id, and the adapter decides which thumbnail matches and how it refreshes.
     */
    fun updateThumbData(updateId: String) {
        (adapter as PhotoFoodThumbAdapter).updateThumbData(updateId)
    }

}
