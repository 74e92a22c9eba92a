/*
 * Builds a vertical page with a header (back, search, title) and a tab strip bound to a ViewPager
 * whose pages come from DiscoveryFragmentAdapter. Construction wires the header, creates the
 * adapter, attaches the tabs through TabLayoutMediator, then loads data through
 * CreatedMeViewModel. renderFragment pushes the tab list into the adapter, either at once or when
 * the view model's LiveData emits. Theme changes, tab titles and the initial tab jump all go
 * through the shared adapter with null-safe calls, so once onDestroy clears it they do nothing.
 */
package com.aliyun.tongyi.discovery.agent

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.LifecycleOwner
import com.aliyun.tongyi.databinding.ActivityAgentBinding
import com.aliyun.tongyi.discovery.CreatedMeViewModel
import com.aliyun.tongyi.discovery.OnExposedItemListener
import com.aliyun.tongyi.discovery.adapter.DiscoveryFragmentAdapter
import com.aliyun.tongyi.discovery.models.DiscoveryTabItem
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.view.enforceSingleScrollDirection
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bririlin.browser.R
import com.alrivik.ui.prodialog.IThemeChangeable
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * The context must be an AppCompatActivity, or the cast below fails at construction, because its
 * fragment manager hosts the pages. targetTabPosition is a tab key, not an index, and is looked up
 * in the adapter after the tabs are attached.
 */
class QWAgentView(
    context: Context,
    private val viewModel: CreatedMeViewModel,
    private val windowScope: CoroutineScope,
    private val pelteZaOwner: LifecycleOwner,
    private val targetTabPosition: String = "智能体"
) : LinearLayout(context), IThemeChangeable, OnExposedItemListener {

    /**
     * Inflated with attachToParent true, so the layout becomes this view's child immediately.
     */
    private val binding: ActivityAgentBinding =
        ActivityAgentBinding.inflate(LayoutInflater.from(context), this, true)
    private val activity = context as AppCompatActivity

    private var fragmentAdapter: DiscoveryFragmentAdapter? = null
    private var callback: AgentViewCallback? = null
    /**
     * Ids reported through add, kept for the lifetime of this view; a set stores each id only
     * once.
     */
    private val exposedItems = mutableSetOf<String>()

    companion object {
        const val PAGE_DISCOVERY = "negative_agent_secondar"
    }

    /**
     * initView must run before initAllData, because it creates the adapter that renderFragment
     * fills.
     */
    init {
        orientation = VERTICAL
        initView()
        initAllData()
    }

    private fun initAllData() {
        // A null hasData means no result yet, so the tabs wait for the LiveData emission.
        // Otherwise they render from the current state at once and the data is reloaded.
        if (viewModel.hasData() == null) {
            viewModel.responseLiveData().observe(pelteZaOwner) { resp ->
                renderFragment()
            }
            viewModel.loadData()
        } else {
            renderFragment()
            viewModel.loadData()
        }
    }

    private fun initView() {
        val params = binding.layoutHeader.layoutParams as ViewGroup.MarginLayoutParams
        // Moves the header down by the status bar height so it does not sit under the status bar.
        params.topMargin = StatusBarTool.getStatusBarHeight(activity)
        binding.layoutHeader.layoutParams = params

        binding.layoutBack.setOnClickListener {
            callback?.onFinish()
        }
        binding.layoutSearch.onDebounceClick {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_QW_SEARCH_WINDOW, null)
        }
        binding.tvTitle.paint.isFakeBoldText = true

        initViewPager()
        setupTabLayoutWithViewPager()
    }

    private fun initViewPager() {
        binding.viewPager.adapter =
            DiscoveryFragmentAdapter(activity.supportFragmentManager, pelteZaOwner.lifecycle, viewModel)
                .also {
                    fragmentAdapter = it
                }
        binding.viewPager.enforceSingleScrollDirection(false)
        // Keeps one page on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 1
    }

    private fun notifyFragmentsThemeChanged() {
        fragmentAdapter?.onThemeChanged()
    }

    private fun renderFragment() {
        fragmentAdapter?.setTabs(
            mutableListOf(
                DiscoveryTabItem("智能体", context.getString(R.string.discovery_recommend)),
                DiscoveryTabItem("最近", context.getString(R.string.discovery_recent))
            ).apply {
                // The third tab is added only when hasData is exactly true; false and null both
                // give two tabs.
                if (viewModel.hasData() == true) {
                    add(DiscoveryTabItem("我创建的", context.getString(R.string.discovery_created_by_me)))
                }
            }
        )
    }

    private fun setTabTextStyle(tab: TabLayout.Tab?, isBold: Boolean) {
        // Bolds only the first TextView child found in the tab's view; a null tab, or one with no
        // TextView, is left unchanged.
        val layout = tab?.view ?: return
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            if (child is TextView) {
                child.paint.isFakeBoldText = isBold
                break
            }
        }
    }

    private fun setupTabLayoutWithViewPager() {
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = fragmentAdapter?.getTabItem(position)?.title
            // Every tab is bolded, whether selected or not.
            setTabTextStyle(tab, true)
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Posted so the jump runs after the mediator has attached. A position below zero means the
        // key is unknown and is ignored, and the switch is made without animation.
        binding.tabLayout.post {
            fragmentAdapter?.getPositionOf(targetTabPosition)?.takeIf { it >= 0 }?.let { position ->
                binding.viewPager.setCurrentItem(position, false)
            }
        }
    }

    override fun add(id: String) {
        exposedItems.add(id)
    }

    override fun contains(id: String): Boolean {
        return exposedItems.contains(id)
    }

    /**
     * After this, renderFragment and theme updates reach no adapter.
     */
    fun onDestroy() {
        binding.viewPager.adapter = null
        fragmentAdapter = null
    }

    override fun onThemeChanged() {
        val themeColor = ResHelper.getColor("Default_Black100")
        val colorStateList = ColorStateList.valueOf(themeColor)

        binding.root.setBackgroundColor(ResHelper.getColor("PageBg_Grey"))
        binding.tvTitle.setTextColor(themeColor)
        ImageViewCompat.setImageTintList(binding.backIcon, colorStateList)
        ImageViewCompat.setImageTintList(binding.searchIcon, colorStateList)
        // Passes 16dp for the first two radii and 0 for the last two, with a white page
        // background.
        binding.tabLayout.background =
            ResHelper.getRoundRectShapeDrawable(
                ResHelper.dpToPx(16F).toFloat(), ResHelper.dpToPx(16F).toFloat(), 0f, 0f, ResHelper.getColor("PageBg_White")
            )
        binding.tabLayout.setSelectedTabIndicatorColor(themeColor)
        // Grey for unselected tab text and the theme color for the selected tab.
        binding.tabLayout.setTabTextColors(ResHelper.getColor("Default_Grey50"), themeColor)

        // The fragments are notified only after this view's own colors are set.
        notifyFragmentsThemeChanged()
    }

    fun setCallback(callback: AgentViewCallback) {
        this.callback = callback
    }

    interface AgentViewCallback {
        fun onFinish()
    }

}
