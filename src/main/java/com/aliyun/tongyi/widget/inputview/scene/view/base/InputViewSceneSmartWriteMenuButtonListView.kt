/*
 * Shows a horizontally scrolling row of smart-writing menu buttons, backed by one
 * InputViewSceneSmartWriteMenuButtonAdapter. Callers can push a genre directly through
 * setButtonData. The view also refreshes itself from the cached smart-writing config when an
 * EventBus message of the matching type arrives. It is subscribed only between attach and detach
 * to the window, and release() unsubscribes early.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonListBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.SmartWritingGenre
import com.aliyun.tongyi.widget.inputview.scene.view.base.adapter.InputViewSceneSmartWriteMenuButtonAdapter
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InputViewSceneSmartWriteMenuButtonListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Horizontal and not reversed. It is held as a field because initView hands this exact
     * instance to the RecyclerView.
     */
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    /**
     * Declared before the init block, because Kotlin runs property initializers and init blocks in
     * source order, and initView needs the binding to exist.
     */
    private val binding = LayoutInputViewSceneButtonListBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach means events are delivered only while
        // the view is on screen.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        binding.rvButtonList.run {
            adapter = InputViewSceneSmartWriteMenuButtonAdapter()
            // The label is needed because inside run the bare name layoutManager refers to the
            // RecyclerView's own property, not to this view's field.
            layoutManager = this@InputViewSceneSmartWriteMenuButtonListView.layoutManager
            addItemDecoration(InputViewUIHelper.getHorizonLinearlayoutItemDecoration(context))
        }
    }

    /**
     * The cast holds because initView installs this adapter type during construction. The genre
     * replaces whatever the adapter showed before.
     */
    fun setButtonData(data: SmartWritingGenre) {
        (binding.rvButtonList.adapter as InputViewSceneSmartWriteMenuButtonAdapter).setData(data)
    }

    /**
     * MAIN thread mode lets the handler touch the RecyclerView adapter, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            "event_input_view_smart_write_claim_update_view" -> {
                // With no cached config the list is empty, so the fallback chain reaches return
                // and the current buttons stay unchanged.
                val items = InputViewSceneDataCenter.getSmartWritingConfigFromCache()?.genres ?: emptyList()
                // Prefer the selected genre, then the default one, then the first available
                val item = items.find { it.isSelected }
                    ?: items.find { it.isDefault }
                    ?: items.firstOrNull()
                    ?: return
                (binding.rvButtonList.adapter as InputViewSceneSmartWriteMenuButtonAdapter).setData(item)
            }
        }
    }

    fun release() {
        EventBus.getDefault().unregister(this)
    }

}
