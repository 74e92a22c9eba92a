/*
 * Hosts a discovery screen whose header sits under the status bar, with a back button, a search
 * button and a ViewPager2 of two tabs joined to a TabLayout. launch() builds the Intent, and
 * onCreate() reads the transition flag from it before building the UI. initView() wires the
 * buttons and the header margin, creates the pager adapter and attaches the tabs. Only after that
 * does initAllData() feed the tab items into the adapter. Selecting a tab bolds its label and
 * unselecting it clears the bold, while the Rx subscriptions live in a CompositeDisposable cleared
 * in onDestroy().
 */
package com.aliyun.tongyi.discovery

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.FragmentDiscoveryBinding
import com.aliyun.tongyi.discovery.adapter.DiscoveryFragmentAdapter
import com.aliyun.tongyi.discovery.event.DiscoveryTabChangeEvent
import com.aliyun.tongyi.discovery.models.DiscoveryTabItem
import com.aliyun.tongyi.discovery.search.SearchActivity
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.view.enforceSingleScrollDirection
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DiscoveryActivity : TYBaseActivity() {

    private val binding by inflateViewBinding(FragmentDiscoveryBinding::inflate)
    private val viewModel by viewModels<DiscoveryViewModel>()

    /*ViewPager2的Fragment适配器*/
    private var fragmentAdapter: DiscoveryFragmentAdapter? = null

    /*RxBus事件监听*/
    private var subscriptions = CompositeDisposable()

    companion object {
        private const val TAG = "DiscoveryActivity"
        const val PAGE_DISCOVERY = "new_tongyi_discovery"
        const val EXTRA_KEY_NEXT_ACTION = "extra_key_next_action"
        const val EXTRA_KEY_TRANSITION_ANIMATION = "extra_key_transition_anima"

        // Does nothing when the activity is null; otherwise the caller's bundle extras are copied
        // into the Intent first.
        fun launch(
            activity: FragmentActivity?,
            bundle: Bundle? = null,
            isTransitionAnima: Boolean? = false
        ) {
            if (activity == null) return
            val intent = Intent(activity, DiscoveryActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            // Written after putExtras, so a same-named key in the caller's bundle is replaced by
            // this flag.
            intent.putExtra(
                EXTRA_KEY_TRANSITION_ANIMATION,
                isTransitionAnima
            )
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // 根据Intent中的标志决定是否应用开场动画
        if (intent.getBooleanExtra(EXTRA_KEY_TRANSITION_ANIMATION, false)) {
            // 应用渐显动画和消失动画
            overridePendingTransition(R.anim.discovery_fade_in, android.R.anim.fade_out)
        }
        // Order matters: initView() creates fragmentAdapter via initViewPager(), so calling
        // initAllData() first would find it null and the tab data would be skipped.
        initView()
        initAllData()
        setBackPage("discover")
    }

    fun initView() {
        // 监听Tab切换事件
        subscriptions.addAll(
            RxBusUtil.listen(DiscoveryTabChangeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                }
        )
        // 返回按钮
        binding.layoutBack.setOnClickListener {
            finishWithAction()
        }
        // 搜索按钮
        binding.layoutSearch.setOnClickListener {
            SearchActivity.launch(this)
        }

        // Pushes the header down by the status bar height; reassigning layoutParams makes the view
        // lay out again with the new margin.
        binding.layoutHeader.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).let { lp ->
                lp.topMargin = StatusBarTool.getStatusBarHeight(
                    this@DiscoveryActivity
                )
                layoutParams = lp
            }
        }

        initViewPager()
        setupTabLayoutWithViewPager()
    }

    private fun initAllData() {
        val dataList = listOf(
            DiscoveryTabItem("AI创作", "AI创作"),
            DiscoveryTabItem("智能体", "智能体")
        )
        // The safe call means nothing is loaded if the adapter has not been created yet.
        fragmentAdapter?.updateData(dataList)
    }

    /**
     * 初始化 ViewPager2
     */
    private fun initViewPager() {
        // The adapter is bound to the activity's FragmentManager and lifecycle. With two tabs and
        // offscreenPageLimit 2, both pages stay created once shown.
        fragmentAdapter = DiscoveryFragmentAdapter(
            supportFragmentManager,
            lifecycle
        )
        binding.viewPager.adapter = fragmentAdapter

        //限制单一方向滑动
        binding.viewPager.enforceSingleScrollDirection(false)

        // 设置 offscreenPageLimit
        binding.viewPager.offscreenPageLimit = 2
    }

    /**
     * 将 TabLayout 与 ViewPager2 关联
     */
    private fun setupTabLayoutWithViewPager() {
        // Each tab's text is the title of the adapter item at that position, or null if the
        // adapter is missing.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val lampItem = fragmentAdapter?.getTabItem(position)
            tab.text = lampItem?.title
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabTextStyle(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabTextStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // 初始化当前选中 Tab 的样式
        binding.tabLayout.post {
            // The listener only reacts to later selection changes, so the tab selected at start is
            // bolded here. It is posted so it runs after the tab views exist.
            setTabTextStyle(binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition), true)
        }
    }

    /** Shows the tab with the code (such as "智能体"); an unknown code leaves the page as it is. */
    fun positionTab(code: String) {
        // A missing adapter counts as index -1. setCurrentItem with false jumps straight to the
        // page without scrolling through the ones between.
        val index = fragmentAdapter?.indexOf(code) ?: -1
        if (index >= 0) {
            binding.viewPager.setCurrentItem(index, false)
        }
    }

    /**
     * 设置 TabLayout 中 Tab 字体加粗的辅助函数。
     */
    private fun setTabTextStyle(tab: TabLayout.Tab?, isBold: Boolean) {
        // Bolds or unbolds only the first TextView child of the tab view, then stops. A null tab
        // or tab view changes nothing.
        tab?.view?.let { tabView ->
            val childCount = tabView.childCount
            for (i in 0 until childCount) {
                val tabView = tabView.getChildAt(i)
                if (tabView is TextView) {
                    tabView.paint.isFakeBoldText = isBold
                    return@let
                }
            }
        }
    }

    override fun onDestroy() {
        // Disposes every listener added in initView() before the activity is torn down.
        subscriptions.clear()
        super.onDestroy()
    }

    private fun finishWithAction() {
        finish()
    }
}
