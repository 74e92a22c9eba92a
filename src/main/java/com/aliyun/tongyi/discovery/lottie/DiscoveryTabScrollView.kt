/*
 * Shows a horizontally scrolling row of tabs with a lottie indicator placed at the right edge of
 * the selected tab, minus the indicator's width. Each scroll event recomputes that offset for the
 * tab index the lottie view reports. A click centers the chosen tab, then after layout animates
 * the indicator from the current tab's offset to the new one. Tabs are added, counted and read
 * back by index in the container.
 */
package com.aliyun.tongyi.discovery.lottie

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.aliyun.tongyi.databinding.ViewDiscoveryTabScrollBinding
import com.aliyun.tongyi.discovery.models.TabItemView
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * Description: Discovery Tab 滚动条
 */
class DiscoveryTabScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding =
        ViewDiscoveryTabScrollBinding.inflate(LayoutInflater.from(context), this, true)

    // lottie  风车 宽度
    private val lottieViewWidth = dp2px(23.5f)

    // 当前选中的tabview
    private var curTabView: View = View(context)

    // 横轴上的偏移量
    private var translate: Float = 0f

    init {
        initListener()
    }

    private fun initListener() {
        binding.scrollTab
            .setOnScrollChangedListener(object : ObservableHorizontalScrollView.OnScrollChangedListener {
                override fun onScrollChanged(
                    scrollView: ObservableHorizontalScrollView,
                    x: Int,
                    y: Int,
                    oldx: Int,
                    oldy: Int
                ) {
                    val childAt = binding.tabContainer.getChildAt(binding.discoveryTabLottie.getCurPositionIndex())
                    if (childAt == null) return
                    curTabView = childAt
                    // Example: a tab at x 200 with width 100, an indicator 47 px wide and scroll
                    // 50 gives 200 + 100 - 47 - 50 = 203.
                    translate = curTabView.x + curTabView.width - lottieViewWidth - x
                    binding.discoveryTabLottie.setTranslation(translate)
                }
            })
    }

    fun setTabLottieVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.discoveryTabLottie.visibility = View.VISIBLE
        } else {
            binding.discoveryTabLottie.visibility = View.GONE
        }
    }

    fun addTabView(tab: View, index: Int) {
        binding.tabContainer.addView(tab, index)
    }

    fun getTabItem(index: Int): View {
        // An index with no child yields a new detached TabItemView, so callers never get null, but
        // changes to it never appear on screen.
        return binding.tabContainer.getChildAt(index) ?: TabItemView(context)
    }

    fun getTabItemCount(): Int {
        return binding.tabContainer.childCount
    }

    private fun scrollToTab(index: Int) {
        val targetView = binding.tabContainer.getChildAt(index) ?: return
        val scrollView = binding.scrollTab
        // Centers the tab: left 400, viewport 300, tab 100 gives 400 - 100 = 300;
        // HorizontalScrollView's scrollTo clamps out-of-range values.
        val scrollX = targetView.left - (scrollView.width - targetView.width) / 2
        scrollView.scrollX = scrollX
    }

    fun clickTabItem(index: Int) {
        TLogger.debug("DiscoveryTabScrollView", "clickTabItem index:$index")
        scrollToTab(index)
        // Deferred so child positions reflect finished layout before offsets are measured.
        binding.tabContainer.post {
            val nextTabView = binding.tabContainer.getChildAt(index)
            if (nextTabView == null) return@post
            val curTabView = binding.tabContainer.getChildAt(binding.discoveryTabLottie.getCurPositionIndex())
            if (curTabView == null) return@post
            // Clicking the already selected tab plays no animation.
            if (nextTabView != curTabView) {
                binding.discoveryTabLottie.apply {
                    setNextPositionIndex(index)
                    // 计算横轴的偏移量 卡片宽度-风车宽度-scroll滚动的偏移量
                    val curOffset = curTabView.x + curTabView.width - lottieViewWidth - binding.scrollTab.scrollX
                    val nextOffset = nextTabView.x + nextTabView.width - lottieViewWidth - binding.scrollTab.scrollX
                    setCurX(curOffset)
                    setNextX(nextOffset)
                    playAnimation()
                }
            }
        }
    }
}
