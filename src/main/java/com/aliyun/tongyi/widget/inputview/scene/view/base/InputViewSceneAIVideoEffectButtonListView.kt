/*
 * Shows a horizontally scrolling row of AI video-effect buttons and plays a preview animation on
 * one visible button at a time. setButtonDataAndListener may append a "find more" entry, depending
 * on a remote config flag, and then initView builds one child per item in the same order as the
 * buttons list. An animation starts 500 ms after the row is built, again whenever scrolling goes
 * idle, and again on each EventBus message that reports a played index, which moves the animation
 * to the next index. Scrolling stops the animations of selected items. After onFinish sets
 * isFinishing, no further animation starts.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.view.children

import com.aliyun.tongyi.databinding.LayoutInputViewSceneButtonHorizonScrollViewBinding
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.widget.TYInterceptHorizontalScrollView
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InputViewSceneAIVideoEffectButtonListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding = LayoutInputViewSceneButtonHorizonScrollViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private var listener: InputViewSceneViewListener? = null
    private var buttons: List<InputFormSubBaseItem>? = null

    /**
     * Registering here and unregistering on detach means play-count events only reach this view
     * while it is attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Once onFinish sets this flag, nothing here sets it back, so every later play request on this
     * instance is ignored.
     */
    private var isFinishing: Boolean = false
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == "event_input_view_video_effect_play_num") {
            if (isFinishing) {
                return
            }

            // A missing or non-Int payload counts as 0. A payload of 2 requests index 3, and an
            // index past the last child falls back to 0 inside handlePlayAnimation.
            val data: Int = event.objectData as? Int ?: 0
            handlePlayAnimation(data + 1)
        }
    }

    fun setButtonDataAndListener(
        templateList: List<InputFormSubBaseItem>,
        listener: InputViewSceneViewListener?
    ) {
        this.listener = listener
        // An empty list returns early but still replaces the listener, and it leaves the existing
        // children and buttons as they were.
        if (templateList.isEmpty()) return
        val findMoreButton = buildFindMoreButton()
        val list = templateList.plus(findMoreButton)
        initView(list)
        invalidate()
    }

    private fun buildFindMoreButton(): List<InputFormSubBaseItem> {
        // The flag is read as a string, so only the exact value "true" adds the extra entry. The
        // fallback default is "false".
        if ("true" == OrangeCenter.getConfig("ty_input_view_config", "enableVideoEffectFindMore", "false")) {
            return listOf<InputFormSubBaseItem>(
                InputFormSubBaseItem().apply {
                    code = "ai_video_effect_find_more"
                })
        } else {
            return emptyList<InputFormSubBaseItem>()
        }
    }

    fun initView(buttons: List<InputFormSubBaseItem>) {
        this.buttons = buttons
        binding.llScrollContainer.removeAllViews()

        buttons.forEachIndexed { index, item ->
            if (item.code != "ai_video_effect_find_more") {
                VideoEffectButtonView(context).apply {
                    initView(item, index)
                }.let {
                    // Each child is inserted at its item's index, so child positions match the
                    // indices of the buttons list that handlePlayAnimation and
                    // handleClearAnimation look up.
                    binding.llScrollContainer.addView(it, index)
                }
            } else {
                binding.llScrollContainer.addView(
                    VideoEffectMoreButtonView(context = context, listener = listener),
                    index
                )
            }
        }
        binding.root.setOnScrollStateChangedListener(object :
            TYInterceptHorizontalScrollView.OnScrollStateChangedListener {
            override fun onScrollIdle() {
                handlePlayAnimation(0)
            }

            override fun onScrollActive() {
                // This passes the list captured by initView, so only items whose isSelected is set
                // have their animation stopped.
                handleClearAnimation(buttons)
            }
        })

        // The delay lets the children be laid out before their visible bounds are measured for the
        // first play.
        MainLooper.getInstance().postDelayed({
            handlePlayAnimation(0)
        }, 500)
    }

    private fun handlePlayAnimation(position: Int) {
        if (isFinishing || binding.llScrollContainer.childCount <= 0) return
        // An out-of-range request restarts at the first button. With 5 children, position 5
        // becomes 0.
        var oldPosition = if (position >= 0 && position < binding.llScrollContainer.childCount) position else 0
        val oldPositionButton = buttons?.get(oldPosition)
        // The "find more" button has no animation, so a request that lands on it goes back to
        // index 0.
        if (oldPositionButton?.code == "ai_video_effect_find_more") {
            oldPosition = 0
        }
        val range = getVisibleItemRange()

        // 可视区域内的预览图全部加载失败时不播放
        if (range != null) {
            var allImageError = true
            // Only VideoEffectButtonView children can clear the flag. If the only fully visible
            // child is the "find more" button, nothing plays.
            for (i in range.first..range.second) {
                if (i in 0 until binding.llScrollContainer.childCount) {
                    val view = binding.llScrollContainer.getChildAt(i) as? VideoEffectButtonView
                    if (view?.currentPreImgLoadError == false) {
                        allImageError = false
                    }
                }
            }
            if (allImageError) return
        }

        var videoEffectPosition = oldPosition

        // 如果range不为空，且oldPosition不可视，将videoEffectPosition设为可视区域最左边的位置
        if (range != null) {
            // If the chosen index has scrolled out of view, the leftmost fully visible item plays
            // instead. For a range of 3 to 6, a request for 0 plays index 3.
            if (oldPosition < range.first || oldPosition > range.second) {
                videoEffectPosition = range.first
            }
        }
        TLogger.debug(TAG, "oldPosition: $oldPosition, videoEffectPosition: $videoEffectPosition, min: ${range?.first}, max: ${range?.second}")
        val view = binding.llScrollContainer.getChildAt(videoEffectPosition)
        (view as? VideoEffectButtonView)?.playAnimation()
    }

    private fun handleClearAnimation(buttons: List<InputFormSubBaseItem>?) {
        buttons?.forEachIndexed { index, inputFormSubBaseItem ->
            if (inputFormSubBaseItem.isSelected) {
                val view = binding.llScrollContainer.getChildAt(index)
                (view as? VideoEffectButtonView)?.stopAnimation()
            }
        }
    }

    /**
     * Returns the lowest and highest indices of children that lie entirely inside the scrolled
     * viewport, and null when no child fits entirely. For example, with scrollX 100 and width 300,
     * a child spanning 90 to 200 is excluded.
     */
    private fun getVisibleItemRange(): Pair<Int, Int>? {
        val scrollView = binding.root
        val llContainer = binding.llScrollContainer

        // 获取可视区域范围
        val scrollLeft = scrollView.scrollX
        val scrollRight = scrollLeft + scrollView.width

        // 计算可视区域内的 View 索引
        val visibleIndices = mutableListOf<Int>()
        for (i in 0 until llContainer.childCount) {
            val child = llContainer.getChildAt(i)
            val childLeft = child.left
            val childRight = child.right

            // 判断 View 是否在可视区域内
            if (childLeft >= scrollLeft && childRight <= scrollRight) {
                visibleIndices.add(i)
            }
        }
        if (visibleIndices.isEmpty()) return null
        TLogger.debug(TAG, "min: ${visibleIndices.min()}, max: ${visibleIndices.max()}")
        return visibleIndices.min() to visibleIndices.max()
    }

    fun onFinish() {
        isFinishing = true

        // Every effect button is stopped here, not only the selected ones that
        // handleClearAnimation stops during a scroll.
        binding.llScrollContainer.children.forEach {
            (it as? VideoEffectButtonView)?.stopAnimation()
        }

        binding.root.release()
    }

    companion object {
        private const val TAG = "InputViewSceneAIVideoEffectButtonListView"
        private const val DEBOUNCE_DELAY_MS = 200L // 去抖延迟时间
    }
}
