/*
 * Hosts a tabbed screen in which a ViewPager2 backed by DiscoveryFragmentAdapter is linked to a
 * TabLayout through TabLayoutMediator. onCreate sets up the views and adapter first, then loads
 * data, and renderFragment rebuilds the tab list from the view model's hasData result. The
 * activity also keeps a set of exposed item ids that other code can add to and query through
 * OnExposedItemListener. An intent extra names the starting tab, which is matched by key once the
 * tab layout has run.
 */
package com.aliyun.tongyi.discovery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.view.updateLayoutParams

import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityAgentBinding
import com.aliyun.tongyi.discovery.adapter.DiscoveryFragmentAdapter
import com.aliyun.tongyi.discovery.models.DiscoveryTabItem
import com.aliyun.tongyi.discovery.search.SearchActivity
import com.aliyun.tongyi.kit.extension.setOnClick
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.view.enforceSingleScrollDirection
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bririlin.browser.R

class AgentActivity : TYBaseActivity(), OnExposedItemListener {

    companion object {
        const val TAG = "AgentActivity"

        const val PAGE_DISCOVERY = "negative_agent_secondar"
        /** 目标TabId */
        const val TARGET_TAB_POSITION = "target_tab_position"

        private const val SCROLLED_THRESHOLD = 8

        /**
         * A null context returns without launching. The default key equals the first tab key built
         * in renderFragment, so the screen opens on that tab.
         */
        fun start(context: Context?, targetTabPosition: String = "智能体") {
            context ?: return
            val intent = Intent(context, AgentActivity::class.java).apply {
                putExtra(AgentActivity.TARGET_TAB_POSITION, targetTabPosition)
            }
            context.startActivity(intent)
        }
    }


    // UI Components Lazy
    private val binding: ActivityAgentBinding by inflateViewBinding(ActivityAgentBinding::inflate)
    private val viewModel by viewModels<CreatedMeViewModel>()
    private var fragmentAdapter: DiscoveryFragmentAdapter? = null
    /**
     * Holds ids for the life of this activity instance. Being a set, repeated adds are ignored,
     * and it is not saved across recreation.
     */
    private val exposedItems: MutableSet<String> = mutableSetOf()

    override fun add(id: String) {
        exposedItems.add(id)
    }

    override fun contains(id: String): Boolean {
        return exposedItems.contains(id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        initAllData()
    }



    private fun initAllData() {
        // A null hasData means the answer is not known yet, so the observer re-renders the tabs on
        // every response. In the else branch no observer is attached, so the tabs reflect only the
        // value known at this point.
        if (viewModel.hasData() == null) {
                viewModel.responseLiveData().observe(this) {
                    renderFragment()
                }
            viewModel.loadData()
        } else {
            renderFragment()
            viewModel.loadData()
        }
    }

    private fun initView() {
        binding.layoutHeader.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = StatusBarTool.getStatusBarHeight(this@AgentActivity)
        }
        binding.layoutBack.setOnClickListener {
            finishWithAction()
        }
        binding.layoutSearch.setOnClick {
            SearchActivity.launch(this)
        }

        binding.layoutHeader.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            this.topMargin = StatusBarTool.getStatusBarHeight(this@AgentActivity)
        }
        binding.tvTitle.paint.setFakeBoldText(true)

        initViewPager()
        setupTabLayoutWithViewPager()
    }

    private fun initViewPager() {
        // Must exist before initAllData calls renderFragment. onCreate calls initView first, which
        // creates it.
        fragmentAdapter = DiscoveryFragmentAdapter(supportFragmentManager, lifecycle, viewModel)
        binding.viewPager.adapter = fragmentAdapter
        binding.viewPager.enforceSingleScrollDirection(false)
        // Keeps one page on each side of the current page alive.
        binding.viewPager.offscreenPageLimit = 1
    }

    private fun renderFragment() {
        val items = mutableListOf(
            DiscoveryTabItem("智能体", getString(R.string.discovery_recommend)),
            DiscoveryTabItem("最近", getString(R.string.discovery_recent))
        )
        // Null or false gives two tabs, and true adds the third tab.
        if (viewModel.hasData() == true) {
            items.add(
                DiscoveryTabItem("我创建的", getString(R.string.discovery_created_by_me))
            )
        }
        fragmentAdapter?.updateItems(items)
    }

    private fun finishWithAction() {
        finish()
    }

    private fun setTabTextStyle(
        tab: TabLayout.Tab?,
        bold: Boolean
    ) {
        tab ?: return
        // Only the first TextView child of the tab view is restyled.
        val tabView: ViewGroup = tab.view ?: return
        for (i in 0 until tabView.childCount) {
            val child = tabView.getChildAt(i)
            if (child is TextView) {
                child.paint.setFakeBoldText(bold)
                break
            }
        }
    }

    private fun setupTabLayoutWithViewPager() {
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            tab.text = fragmentAdapter?.getItem(position)?.title

            // Every tab is bolded here, and the selection listener below leaves the style
            // unchanged.
            setTabTextStyle(tab, true)
        }.attach()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // post defers the lookup until the queued layout work has run. If indexOf returns -1 or
        // the extra is missing, the page is not changed.
        binding.tabLayout.post {
            val targetTabPosition = intent.getStringExtra(TARGET_TAB_POSITION)
            targetTabPosition?.let {
                val index = fragmentAdapter?.indexOf(it) ?: -1
                if (index >= 0) {
                    // Passing false jumps straight to the page without a smooth-scroll animation.
                    binding.viewPager.setCurrentItem(index, false)
                }
            }
        }
    }
}
