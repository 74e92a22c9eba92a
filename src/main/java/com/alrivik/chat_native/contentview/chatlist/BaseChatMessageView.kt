package com.alrivik.chat_native.contentview.chatlist

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A row of the chat list: shows one message view model. While bound it follows the flows it
 * watches (watch), within the list's lifecycle; a new binding drops the old one's watches.
 */
abstract class BaseChatMessageView<VM : BaseChatMessageViewModel>(
    context: Context,
    protected val lifecycle: Lifecycle
) : FrameLayout(context) {

    private val jobs = ArrayList<Job>()
    private var viewModel: VM? = null

    fun getViewModel(): VM? = viewModel

    /** Binds an item of the list; an item of another type than this view shows is ignored. */
    @Suppress("UNCHECKED_CAST")
    fun bindItem(item: Any) {
        unbind()
        val vm = item as? BaseChatMessageViewModel ?: return
        viewModel = vm as VM
        onBind(vm)
    }

    fun unbind() {
        jobs.forEach { it.cancel() }
        jobs.clear()
        viewModel = null
    }

    protected abstract fun onBind(vm: VM)

    protected fun <T> watch(flow: Flow<T>, action: (T) -> Unit) {
        jobs.add(lifecycle.coroutineScope.launch { flow.collect { action(it) } })
    }
}
