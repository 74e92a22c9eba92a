package com.alrivik.chat_native.contentview.chatlist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are message views: a subclass makes the view for a view type
 * (createView) and names the item of a position (getItem); the row's view is bound to its item.
 */
abstract class DataBindingAdapter<T : BaseChatMessageViewModel> : RecyclerView.Adapter<DataBindingAdapter.ViewHolder>() {

    class ViewHolder(val messageView: BaseChatMessageView<*>) : RecyclerView.ViewHolder(messageView)

    abstract fun getItem(position: Int): T

    abstract fun createView(parent: ViewGroup, viewType: Int): BaseChatMessageView<out T>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = createView(parent, viewType)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.messageView.bindItem(getItem(position))
    }

    override fun onViewRecycled(holder: ViewHolder) {
        holder.messageView.unbind()
    }
}
