/*
 * Runs a discovery screen with a header holding search and create entries, a tab strip, and a
 * ViewPager2 of child pages, all driven by a DiscoveryTabViewModel shared at activity scope. On
 * view creation it hands the arguments to the view model, wires the views and observers, then
 * loads stored config followed by a config request. Each successful LiveData result feeds the
 * pager adapter, the header entry links and the tab strip. Tab clicks, page swipes and bus events
 * all go through updateTabSelect and clickTabItem, which keeps the strip and pager in step. A bus
 * event may also name a target view, which is posted to the JS layer after a delay.
 */
package com.aliyun.tongyi.discovery

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.base.TYBaseFragment
import com.aliyun.tongyi.databinding.FragmentDiscoveryTabBinding
import com.aliyun.tongyi.discovery.adapter.DiscoveryFragmentAdapter
import com.aliyun.tongyi.discovery.event.DiscoveryTabChangeEvent
import com.aliyun.tongyi.discovery.models.TabItemView
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.enforceSingleScrollDirection
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.velriria.infra.abmate.experiments.DiscoveryCuratedExp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 发现页
 */
class DiscoveryTabFragment : TYBaseFragment() {


    companion object {
        const val TAG = "DiscoveryTabFragment"
        /**
         * The bundle becomes the fragment arguments, which onViewCreated later forwards to the
         * view model.
         */
        fun newInstance(bundle: Bundle? = null) =
            DiscoveryTabFragment().apply {
                arguments = bundle
            }
    }

    /**
     * Scoped to the activity, so the selection and config state are shared with anything else in
     * that activity using the same view model.
     */
    private val viewModel: DiscoveryTabViewModel by activityViewModels()

    private lateinit var binding: FragmentDiscoveryTabBinding

    /**
     * Holds the tab-change bus subscription; onDestroyView clears it, and clear leaves the
     * container reusable if the view is created again.
     */
    private var subscriptions = CompositeDisposable()

    private var fragmentAdapter: DiscoveryFragmentAdapter? = null

    /**
     * 当前目标需要曝光的view
     */
    private var targetView: String? = null

    /**
     * 当前目标需要曝光的Tab
     */
    private var targetViewIndex: Int? = null

    /**
     * 首次 onPageSelected 回调不处理
     */
    private var isViewPagerInitialized: Boolean = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned root itself.
        binding =
            FragmentDiscoveryTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var bundle = arguments
        if (bundle != null) {
            viewModel.setBundle(bundle)
            // When the arguments ask for the inspiration action, tab 0 is selected in both the
            // strip and the view model before any config is bound.
            if (bundle.getString("extra_key_next_action") == "action_go_inspiration") {
                binding.discoveryTab.clickTabItem(0)
                viewModel.updateTabSelect(0)
            }
        }
        binding.layoutBack.setOnClickListener {
            activity?.finish()
        }
        // Views and observers are set up before data loading starts, so the config results have an
        // observer to reach.
        initView()
        initAllData()
    }

    /**
     * Stored config is loaded first and the request is sent second, so the cached tabs can show
     * before the requested ones replace them.
     */
    private fun initAllData() {
        // 1.获取本地存储的配置信息
        viewModel.loadSp()
        // 2.请求配置信息
        viewModel.requestData()
    }

    fun initView() {
        // Without an attached activity nothing is wired, including the bus listener, the config
        // observer and the pager.
        val context = getActivity() ?: return
        subscriptions.addAll(
            RxBusUtil.listen(DiscoveryTabChangeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bus ->
                    val index = findPositionByName(bus.tabName)
                    viewModel.updateTabSelect(index)
                    // Only a non-empty target is kept, together with its tab index, so that
                    // checkLocateTargetView can post it again when that tab becomes current.
                    bus.targetView?.takeIf { it.isNotEmpty() }?.let { targetViewName ->
                        this.targetView = targetViewName
                        this.targetViewIndex = index
                        postNotificationToLaunchTargetView(targetViewName)
                    }
                }
        )

        // Pushes the header below the status bar; a status bar height of 72 px becomes a top
        // margin of 72.
        val topMargin = StatusBarTool.getStatusBarHeight(getActivity()).toFloat()
        val marginLayoutParams = binding.layoutHeader.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.topMargin = topMargin.toInt()
        binding.layoutHeader.setLayoutParams(marginLayoutParams)
        // The Lottie stays hidden until bindTabList has handled at least one tab that has a url.
        binding.discoveryTab.setTabLottieVisible(false)
        viewModel.agentConfigListLiveData.observe(viewLifecycleOwner) { result ->
            if (result == null) {
                return@observe
            }
            if (result.isFailure) {
                return@observe
            }
            // 绑定搜索、创建配置
            result.getOrNull().let {
                // A null config reaches bindAction and bindTabList as null, which both ignore, and
                // the adapter receives an empty list.
                bindAction(context, it)
                // 展示发现tab
                fragmentAdapter?.updateData(it?.tabList ?: listOf(), DiscoveryCuratedExp.enabledNative)
                // 绑定tab配置
                bindTabList(it)
            }

        }
        initViewPage()
    }

    // 绑定tab页配置
    private fun bindTabList(configData: DiscoveryTabViewModel.TabConfigData?) =
        configData?.let { tabConfig ->
            binding.viewPager.setCurrentItem(tabConfig.selectedIndex)
            // Tabs with no url are skipped, but index still counts them, so the strip positions
            // passed to addTabView and clickTabItem follow tabList positions.
            tabConfig.tabList.forEachIndexed { index, tabData ->
                if (tabData.url.isNullOrEmpty()) {
                    return@forEachIndexed
                }

                var isSelect = (index == tabConfig.selectedIndex)
                val isDarkMode = DarkThemeManager.isDarkMode()

                // 复用已存在的tabItemView
                val tabItemView =
                    binding.discoveryTab.findViewWithTag<TabItemView>(tabData.name)?.also {
                        // A view tagged with this tab name is reused, so a second config result
                        // updates existing tabs instead of adding duplicates.
                        updateTabItemViewConfig(
                            it,
                            tabData.name,
                            isSelect,
                            isDarkMode,
                            tabData,
                            index
                        )
                    }
                        ?: context?.let {
                            // A new view is tagged with the name, or with an empty string, so
                            // later results can find it again.
                            TabItemView(it).also { view -> view.tag = tabData.name ?: "" }
                        }?.let {
                            updateTabItemViewConfig(
                                it,
                                tabData.name,
                                isSelect,
                                isDarkMode,
                                tabData,
                                index
                            )
                            binding.discoveryTab.addTabView(it, index)
                        }
                binding.discoveryTab.setTabLottieVisible(true)
            }
        }

    // tabItemView 配置
    private fun updateTabItemViewConfig(
        tabItemView: TabItemView,
        name: String?,
        isSelect: Boolean,
        isDarkMode: Boolean,
        tabData: DiscoveryTabViewModel.TabConfigItemData,
        index: Int
    ) {
        // Dark mode picks the dark image variants; in each mode, the image for the other selection
        // state is preloaded.
        val image = if (isDarkMode) tabData.darkImage else tabData.image
        val selectedImage = if (isDarkMode) tabData.darkSelectedImage else tabData.selectedImage
        tabItemView.setTabName(name ?: "")
        tabItemView.setTabImage(if (isSelect) selectedImage else image)
        // For a selected tab, selectedImage is shown and image is preloaded; for an unselected tab
        // it is the other way round.
        tabItemView.setTabPreloadImage(if (!isSelect) selectedImage else image)
        // The listener captures the tabList index and drives both the view model and the strip
        // with it.
        tabItemView.setTabClickListener {
            viewModel.updateTabSelect(index)
            TLogger.debug(
                "DiscoveryTabScrollView",
                "setTabClickListener index:" + index
            )
            binding.discoveryTab.clickTabItem(index)
        }
    }

    // 绑定搜索、创建入口的跳转url
    private fun bindAction(context: Context, configData: DiscoveryTabViewModel.TabConfigData?) {
        // A listener is set only for a non-empty url, so an empty value leaves any earlier
        // listener in place.
        configData?.searchUrl.takeUnless { it.isNullOrEmpty() }?.let {
            binding.layoutSearch.setOnClickListener { v ->
                RouterUtils.routerNavigator(context, Uri.parse(it))
            }
        }

        configData?.createUrl.takeUnless { it.isNullOrEmpty() }?.let {
            binding.layoutCreate.setOnClickListener { v ->
                RouterUtils.routerNavigator(context, Uri.parse(it))
            }
        }
    }

    private fun initViewPage() {
        val mViewPager = binding.viewPager
        // Child pages belong to the child fragment manager and to this fragment's lifecycle, not
        // the activity's.
        fragmentAdapter = DiscoveryFragmentAdapter(childFragmentManager, lifecycle)
        mViewPager.adapter = fragmentAdapter
        enforceSingleScrollDirection(mViewPager, false)
        // Keeps one page on each side of the current page alive.
        mViewPager.offscreenPageLimit = 1

        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The first selection callback is swallowed so it doesn't push a selection into
                // the view model; every later swipe updates both the view model and the strip.
                if (!isViewPagerInitialized) {
                    isViewPagerInitialized = true
                    return
                }

                viewModel.updateTabSelect(position)
                TLogger.debug("DiscoveryTabScrollView", "onPageSelected index:" + position)
                binding.discoveryTab.clickTabItem(position)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the bus subscription so events don't reach a binding whose view is gone.
        subscriptions.clear()
    }

    private fun findPositionByName(name: String?): Int {

        // An empty strip maps every name to position 0.
        if (binding.discoveryTab.tabItemCount <= 0) {
            return 0
        }

        var mPosition = 0
        for (index in (0 until binding.discoveryTab.tabItemCount)) {
            // Casts each strip item to TabItemView, because only TabItemView instances are added
            // to the strip here.
            var tabItemView = binding.discoveryTab.getTabItem(index) as TabItemView
            if (tabItemView.tabName == name) {
                mPosition = index
                break
            }
        }
        return mPosition
    }


    /**
     * 【切换目标tab】检测是否需要定位到目标View
     */
    fun checkLocateTargetView(position: Int) {
        // Fires only when position matches the stored index, with a longer 2000 ms delay, then
        // clears both fields so the target is posted once per bus event.
        targetView.takeUnless { it.isNullOrEmpty() }
            ?.let {
                val targetViewIndex = this.targetViewIndex ?: return@let
                if (position == targetViewIndex) {
                    this.targetView?.let {
                        postNotificationToLaunchTargetView(
                            targetView = it,
                            delayToLaunch = 2000
                        )
                    }
                    this.targetView = null
                    this.targetViewIndex = null
                }
            }
    }

    /**
     * 延迟通知H5定位到目标View
     *
     * @param  targetView 目标组件Tag
     */
    private fun postNotificationToLaunchTargetView(
        targetView: String,
        delayToLaunch: Long = 500,
    ) {
        // Runs on the main looper after the delay (500 ms by default) and sends the JSON
        // {"targetView": name} to JS as TYEvent.onMoveToTargetView.
        MainLooper.getInstance().postDelayed({
            val params = JSONObject()
            params["targetView"] = targetView
            WVStandardEventCenter.postNotificationToJS(
                "TYEvent.onMoveToTargetView",
                params.toJSONString()
            )
            TLogger.debug("DiscoveryTabFragment", "launchTargetView targetView:$targetView")
        }, delayToLaunch)
    }

    override fun onFirstVisible() {

    }

}
